/*
 * Models a dashboard response: a Response holding a daily message with name, text and title, and a
 * Sources set with one Source per network (Feedly, LinkedIn, Twitter, Facebook). Each Source
 * carries an id, url, status text and a connection flag.
 */
package models.profile;

public class Dashboard
{
	public class Response
	{
		public class Sources
		{
			public class Source
			{
				String id;
				String url;
				boolean connection;
				String status;
				
				public boolean isConnection() {
					return connection;
				}
				
				/**
				 * The only setter in this model, letting callers change a source's connection flag
				 * after it was loaded; id, url and status stay read-only.
				 */
				public void setConnectionStatus(boolean stat)
				{
					connection = stat;
				}
				
				public String getId()
				{
					return id;
				}
				
				public String getUrl()
				{
					return url;
				}
				
				public String getStatus()
				{
					return status;
				}
			}
			
			Source feedly;
			Source linkedin;
			Source twitter;
			Source facebook;
			

			public Source getFacebook() {
				return facebook;
			}

			public Source getLinkedin() {
				return linkedin;
			}

			public Source getTwitter() {
				return twitter;
			}

			public Source getFeedly() {
				return feedly;
			}
		}
		
		public class DailyMessage
		{
			String name;
			String text;
			String title;
			
			public String getName()
			{
				return name;
			}

			public String getText()
			{
				return text;
			}

			public String getTitle()
			{
				return title;
			}
		}
		
		DailyMessage dailyMessage;
		Sources sources;
		
		public Sources getSources()
		{
			return sources;
		}
		
		public DailyMessage getDailyMessage()
		{
			return dailyMessage;
		}
	}
	
	Response response;

	public Response getResponse() {
		return response;
	}
}
