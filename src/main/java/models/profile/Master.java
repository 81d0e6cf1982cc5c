/*
 * Models a response with an is_midalor flag and a list of Sources entries, each giving a name, id
 * and url; all fields are read through getters only.
 */
package models.profile;

import java.util.List;

public class Master
{
	public class Response
	{
		public class Sources
		{
			String name;
			String id;
			String url;
			
			public String getName()
			{
				return name;
			}
			
			public String getId()
			{
				return id;
			}
			
			public String getUrl()
			{
				return url;
			}
		}
		
		boolean is_midalor;
		List<Sources> sources;
		
		public boolean isIs_midalor() {
			return is_midalor;
		}
		
		public List<Sources> getSources() {
			return sources;
		}
	}
	
	Response response;
	
	public Response getResponse()
	{
		return response;
	}
}
