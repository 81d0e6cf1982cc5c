package net.midalor.hubit;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.karumi.dexter.Dexter;

import java.util.HashMap;

import models.explore.RealistCategories;
import models.timeline.SessionData;

import rest.services.MidalorRetrofitServices;

import utils.Storage;

import webServices.Endpoints;

/**
 * Process-wide state: the session, the current content project, cached explore data and the
 * analytics trackers.
 */
public class MidalorApplication extends Application {

    /** The analytics trackers the app uses. */
    public enum TrackerName {
        APP_TRACKER
    }

    /**
     * Null until onCreate has run.
     */
    private static MidalorApplication instance;

    private SessionData session;
    private String currentAppID;
    private RealistCategories explore;
    private final HashMap<TrackerName, Tracker> trackers = new HashMap<>();

    public static MidalorApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // set first: Endpoints reads resources through the instance in its static initialisers
        instance = this;
        super.onCreate();

        Dexter.initialize(this);
        // Set up before setSession, which hands the session's token to these services.
        MidalorRetrofitServices.init(Endpoints.ENDPOINT);
        setSession(Storage.readSession(this));
    }

    public SessionData getSession() {
        return session;
    }

    public void setSession(SessionData session) {
        this.session = session;
        SessionData.Session_data data = getSessionData();
        // A missing session or response sets the token to null.
        MidalorRetrofitServices.getInstance().setToken(data == null ? null : data.getIdtoken());
    }

    public SessionData.Session_data getSessionData() {
        // Null when there is no session or its response is missing, as before sign-in.
        if (session == null || session.getResponse() == null) {
            return null;
        }
        return session.getResponse().getSession_data();
    }

    public String getCurrentAppID() {
        return currentAppID;
    }

    /** The content project the user is in: sent as idContentProject with the backend calls. */
    public void setCurrentAppID(String currentAppID) {
        this.currentAppID = currentAppID;
    }

    /** The explore categories (or followed content projects) last loaded, kept for the screens that list them. */
    public RealistCategories getExplore() {
        return explore;
    }

    public void setExplore(RealistCategories explore) {
        this.explore = explore;
    }

    /**
     * Holds at most 100 entries; the least recently used is dropped first.
     */
    private final android.util.LruCache<String, String> urlRedirectCache = new android.util.LruCache<>(100);

    /** Picture addresses and where they really lead (PicassoPlus), shared by every list. */
    public android.util.LruCache<String, String> getUrlRedirectCache() {
        return urlRedirectCache;
    }

    /** The display width in px. */
    public int getScreen_width() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** The analytics tracker, made on first use with the app's tracking id. */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        // synchronized keeps two threads from creating two trackers for the same name.
        if (!trackers.containsKey(trackerId)) {
            trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId)));
        }
        return trackers.get(trackerId);
    }
}
