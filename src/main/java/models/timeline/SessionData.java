/*
 * Models a session response and parses it with Gson through fromJson, which fills fields by their
 * names. The top level carries an errors list, a type and a Response; the Response holds the
 * user's Session_data, a message, a Description with a numeric message and exception text, a list
 * of Sync events and an int type. Session_data keeps the user's identity, tokens, per-network
 * connect flags and a Settings block with its own Tokens. All classes are Serializable, so a
 * parsed session can go through Java serialization as a whole.
 */
package models.timeline;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class SessionData implements Serializable
{
	/**
	 * Inner, non-static class: each instance holds a reference to its SessionData, which is
	 * Serializable too, so serializing a Session_data also writes that outer object.
	 */
	public class Session_data implements Serializable
	{
		public class Settings implements Serializable
		{
			public class Tokens implements Serializable
			{
				boolean facebook;
				boolean midalor;

				public boolean isMidalor() {
					return midalor;
				}
				
				public void setMidalor(boolean midalor)
				{
					this.midalor = midalor;
				}

				public boolean isFacebook() {
					return facebook;
				}
				
				public void setFacebook(boolean facebook)
				{
					this.facebook = facebook;
				}
			}
			
			/**
			 * Fixed serialVersionUID values: changing one makes Java serialization reject streams
			 * written with the old value.
			 */
			private static final long serialVersionUID = -8634083521143337921L;
			boolean hasFacebook;
			boolean hasFavorites;
			boolean newUser;
			boolean dashboard;
			boolean ninjaMode;
			String defaultChannel;
			Tokens tokens;
			
			/**
			 * Two token-presence flags, with setters so the session can be updated in place.
			 */
			public Tokens getTokens()
			{
				return tokens;
			}
			
			public boolean hasFavorite()
			{
				return hasFavorites;
			}
			
			public boolean hasFacebook()
			{
				return hasFacebook;
			}
			
			public void setHasFacebook(boolean hasFacebook)
			{
				this.hasFacebook = hasFacebook;
			}
			
			
			public boolean isNewUser()
			{
				return newUser;
			}
			
			public boolean isDashboard()
			{
				return dashboard;
			}
			
			public void setDashboard(boolean dashboard)
			{
				this.dashboard = dashboard;
			}
			
			public String getDefaultChannel()
			{
				return defaultChannel;
			}
			
			public void setDefaultChannel(String defaultChannel)
			{
				this.defaultChannel = defaultChannel;
			}
			
			public boolean isNinjaMode()
			{
				return ninjaMode;
			}
		}
		private static final long serialVersionUID = -5705807564384983379L;
		String type;
		String first_name;
		String last_name;
		String userid;
		String idtoken;
		String step;
		String avatar;
		String email;
		String description;
		String facebookToken;
		Settings settings;
		boolean feedlyConnect;
		boolean facebookConnect;
		boolean linkedinConnect;
		boolean twitterConnect;
		
		public Settings getSettings() {
			return settings;
		}
		
		public void setSettings(Settings settings) {
			this.settings = settings;
		}

		public String getDescription() {
			return description;
		}

		public boolean isFeedlyConnect() {
			return feedlyConnect;
		}
		
		public void setFeedlyConnect(boolean feedlyConnect)
		{
			this.feedlyConnect = feedlyConnect;
		}
		public void setFacebookConnect(boolean facebookConnect)
		{
			this.facebookConnect = facebookConnect;
		}
		
		public void setLinkedinConnect(boolean linkedinConnect) {
			this.linkedinConnect = linkedinConnect;
		}

		public void setTwitterConnect(boolean twitterConnect) {
			this.twitterConnect = twitterConnect;
		}
		
		public String getFirst_name() {
			return first_name;
		}

		public String getType() {
			return type;
		}

		public String getLast_name() {
			return last_name;
		}
		
		/**
		 * Adds a single space and the last name only when last_name has text: first "A" and last
		 * "B" give "A B", while a null or empty last_name gives just the first name.
		 */
		public String getFullName()
		{
			return first_name + (TextUtils.isEmpty(last_name) ? "" : " " + last_name);
		}

		public String getUserid() {
			return userid;
		}

		public String getEmail() {
			return email;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getIdtoken() {
			return idtoken;
		}
		
		public void setIdtoken(String idToken) {
			idtoken = idToken;
		}

		public String getFacebookToken() {
			return facebookToken;
		}
		
		public void setFacebookToken(String facebookToken) {
			this.facebookToken = facebookToken;
		}

		public String getStep() {
			return step;
		}

		public boolean isFacebookConnect() {
			return facebookConnect;
		}

		public boolean isLinkedinConnect() {
			return linkedinConnect;
		}

		public boolean isTwitterConnect() {
			return twitterConnect;
		}
		
		/**
		 * This Description belongs to Session_data and holds original and short texts;
		 * getDescription above returns the plain description string instead.
		 */
		public class Description implements Serializable
		{
			private static final long serialVersionUID = 2053435593117341247L;
			String Original, Short;
			
			public String getOriginal()
			{
				return Original;
			}
			
			public String getShort()
			{
				return Short;
			}
		}
	}
	
	public class Response implements Serializable
	{
		private static final long serialVersionUID = -5127253949457235976L;
		Session_data sessionData;
		String message;
		/**
		 * Resolves to Response.Description, the member class declared below, not
		 * Session_data.Description.
		 */
		Description description;
		List<Sync> sync;
		int type;
		
		public List<Sync> getSync()
		{
			return sync;
		}
		
		public int getType()
		{
			return type;
		}
		
		public String getMessage()
		{
			return message;
		}
		
		public Description getDescription()
		{
			return description;
		}
		
		public Session_data getSession_data()
		{
			return sessionData;
		}
		
		public class Description implements Serializable
		{
			private static final long serialVersionUID = -5809813707050074898L;
			int Message;
			String Exception;
			
			public String getException()
			{
				return Exception;
			}
			
			public int getMessage()
			{
				return Message;
			}
		}
	}
	
	private static final long serialVersionUID = 2903426337166123522L;

	/**
	 * Returns the outer class's own serialization id, not the ids of the nested classes.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	/**
	 * Spelled with its package so the type cannot resolve to java.lang.Error.
	 */
	List<models.timelinenew.Error> errors;
	String type;
	Response response;
	
	public List<models.timelinenew.Error> getErrors()
	{
		return errors;
	}
	
	public String getType()
	{
		return type;
	}
	
	public Response getResponse()
	{
		return response;
	}
	
	// returns null when the JSON can't be parsed
	public static SessionData fromJson(String jsonData)
	{
		Gson gson = new Gson();
		SessionData data = null;
		
		try
		{
			data = gson.fromJson(jsonData, SessionData.class);
		}
		catch (Exception e)
		{
		}
		
		return data;
	}
	
	/**
	 * One sync event entry, listed in Response.sync, with event name, id and type as strings.
	 */
	public class Sync implements Serializable
	{
		private static final long serialVersionUID = -6105134600104220750L;
		String event;
		String id;
		String type;
		
		public String getId()
		{
			return id;
		}
		
		public String getType()
		{
			return type;
		}
		
		public String getEvent()
		{
			return event;
		}
	}
}
