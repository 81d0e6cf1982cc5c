/*
 * Holds card metadata for a link: type, image, url, title, description, creator, site, two
 * data/label pairs and a Player block, plus a hasInfo flag. Everything is read through getters; no
 * field is set in this class.
 */
package models.timeline;

public class TwitterMetaData
{
	boolean hasInfo;
	String type;
	String image;
	String url;
	String title;
	String description;
	String creator;
	String site;
	String data1;
	String label1;
	String data2;
	String label2;
	Player player;
	
	public class Player
	{
		String pathPlayer;
		/**
		 * Width and height are kept as strings, so callers must parse them before using them as
		 * sizes.
		 */
		String width;
		String height;
		String stream;
		String streamContentType;
		
		/**
		 * The getter is spelled getPathplayer while the field is pathPlayer.
		 */
		public String getPathplayer()
		{
			return pathPlayer;
		}
		
		public String getWidth()
		{
			return width;
		}
		
		public String getHeight()
		{
			return height;
		}
		
		public String getStream()
		{
			return stream;
		}
		
		public String getStreamContentType()
		{
			return streamContentType;
		}
	}
	
	public boolean getHasInfo()
	{
		return hasInfo;
	}
	
	public String getType()
	{
		return type;
	}
	
	public String getImage()
	{
		return image;
	}
	
	public String getUrl()
	{
		return url;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public String getCreator()
	{
		return creator;
	}
	
	public String getSite()
	{
		return site;
	}
	
	public String getData1()
	{
		return data1;
	}
	
	public String getLabel1()
	{
		return label1;
	}
	
	public String getData2()
	{
		return data2;
	}
	
	public String getLabel2()
	{
		return label2;
	}
	
	public Player getPlayer()
	{
		return player;
	}
}
