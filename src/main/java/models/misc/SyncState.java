/*
 * Tracks per-network sync progress in two State sets, one for contacts and one for the feed, plus
 * a refresh flag and per-network notify flags. The constructor marks every feed network as synced,
 * while contacts stays null until setContacts is called. isContactsSyncing compares the contact
 * flags with the connection flags of the application's session data to tell whether a contacts
 * sync is still pending.
 */
package models.misc;

import net.midalor.hubit.MidalorApplication;

public class SyncState
{
	public class State
	{
		boolean facebook;
		boolean linkedin;
		boolean twitter;
		boolean feedly;

		public boolean isFacebook()
		{
			return facebook;
		}

		public void setFacebook(boolean facebook)
		{
			this.facebook = facebook;
		}

		public boolean isLinkedin()
		{
			return linkedin;
		}

		public void setLinkedin(boolean linkedin)
		{
			this.linkedin = linkedin;
		}

		public boolean isTwitter()
		{
			return twitter;
		}

		public void setTwitter(boolean twitter)
		{
			this.twitter = twitter;
		}

		public boolean isFeedly()
		{
			return feedly;
		}

		public void setFeedly(boolean feedly)
		{
			this.feedly = feedly;
		}
		
		public void setAllGood()
		{
			facebook = true;
			linkedin = true;
			twitter = true;
			feedly = true;
		}
	}

	public SyncState()
	{
		feed = new State();
		feed.setAllGood();
	}

	/**
	 * Null until setContacts runs; isContactsSyncing and toString dereference it, so it has to be
	 * set first.
	 */
	State contacts;
	State feed;
	
	private boolean isRefreshNeeded;
	boolean needFacebookNotify;
	boolean needLinkedinNotify;
	boolean needTwitterNotify;
	boolean needFeedlyNotify;

	public boolean isRefreshNeeded()
	{
		return isRefreshNeeded;
	}

	public void setRefreshNeeded(boolean isRefreshNeeded)
	{
		this.isRefreshNeeded = isRefreshNeeded;
	}
	
	public State getContacts()
	{
		return contacts;
	}
	
	public void setContacts(State contacts)
	{
		this.contacts = contacts;
	}
	
	public State getFeed()
	{
		return feed;
	}
	
	public void setFeed(State feed)
	{
		this.feed = feed;
	}
	
	/**
	 * True when LinkedIn, Twitter or Feedly is connected in the session but its contact flag is
	 * still false; e.g. LinkedIn connected with contacts.linkedin false gives true. Facebook is
	 * not checked here.
	 */
	public boolean isContactsSyncing()
	{
		return 	( MidalorApplication.getInstance().getSessionData().isLinkedinConnect() && !getContacts().isLinkedin() ) || 
				( MidalorApplication.getInstance().getSessionData().isTwitterConnect() && !getContacts().isTwitter() ) ||
				( MidalorApplication.getInstance().getSessionData().isFeedlyConnect() && !getContacts().isFeedly() );
	}
	
	/**
	 * Reads the Facebook notify flag, which setNotifyneed writes.
	 */
	public boolean isNotifyneed()
	{
		return needFacebookNotify;
	}
	
	public boolean isNeedLinkedinNotify() {
		return needLinkedinNotify;
	}

	public void setNeedLinkedinNotify(boolean needLinkedinNotify) {
		this.needLinkedinNotify = needLinkedinNotify;
	}

	public boolean isNeedTwitterNotify() {
		return needTwitterNotify;
	}

	public void setNeedTwitterNotify(boolean needTwitterNotify) {
		this.needTwitterNotify = needTwitterNotify;
	}

	public boolean isNeedFeedlyNotify() {
		return needFeedlyNotify;
	}

	public void setNeedFeedlyNotify(boolean needFeedlyNotify) {
		this.needFeedlyNotify = needFeedlyNotify;
	}

	/**
	 * Reads the Facebook flag of the feed State, which the constructor sets to true.
	 */
	public boolean isFacebookSync()
	{
		return getFeed().isFacebook();
	}
	
	public void setNotifyneed(boolean notifyneed)
	{
		this.needFacebookNotify = notifyneed;
	}
	
	@Override
	public String toString()
	{
		return "contacts: \n" +
				"facebook: " + getContacts().isFacebook() +
				"feedly: " + getContacts().isFeedly() + "\n\n" + 
				" feed: \n"+
				" facebook: " + getFeed().isFacebook() + "1n linkedion; " + getFeed().isLinkedin();
	}
}
