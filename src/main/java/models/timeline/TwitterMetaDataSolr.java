/*
 * Models a search result: a Response with a numFound count and a list of Docs, each carrying type,
 * image, title, description, url, author, video fields and a hasInfo flag.
 */
package models.timeline;

import java.util.List;

public class TwitterMetaDataSolr
{
	public class Response
	{
		public class Docs
		{
			String type;
			String image;
			String title;
			String description;
			String video;
			String url;
			String video_player;
			String video_stream;
			String author;
			boolean hasInfo;
			
			public String getType()
			{
				return type;
			}
			
			public String getImage()
			{
				return image;
			}
			
			public String getTitle()
			{
				return title;
			}
			
			public String getDescription()
			{
				return description;
			}

			public String getVideo()
			{
				return video;
			}
			
			public String getUrl()
			{
				return url;
			}

			public String getVideo_player()
			{
				return video_player;
			}
			
			public String getVideo_stream()
			{
				return video_stream;
			}
			
			public String getAuthor()
			{
				return author;
			}
			
			public boolean getHasInfo()
			{
				return hasInfo;
			}
		}
		
		/**
		 * numFound is read as its own field and is not derived from docs, so it can differ from
		 * docs.size().
		 */
		int numFound;
		List<Docs>  docs;
		
		
		public int getNumFound() {
			return numFound;
		}

		public List<Docs> getDocs()
		{
			return docs;
		}
	}
	
	Response response;
	
	public Response getResponse()
	{
		return response;
	}
}
