package net.midalor.hubit;

import android.app.Application;

import com.karumi.dexter.Dexter;

import models.timeline.SessionData;

import rest.services.MidalorRetrofitServices;

import utils.Storage;

import webServices.Endpoints;

public class MidalorApplication extends Application {

    private static MidalorApplication instance;

    private SessionData session;
    private String currentAppID;

    public static MidalorApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // set first: Endpoints reads resources through the instance in its static initialisers
        instance = this;
        super.onCreate();

        Dexter.initialize(this);
        MidalorRetrofitServices.init(Endpoints.ENDPOINT);
        setSession(Storage.readSession(this));
    }

    public SessionData getSession() {
        return session;
    }

    public void setSession(SessionData session) {
        this.session = session;
        SessionData.Session_data data = getSessionData();
        MidalorRetrofitServices.getInstance().setToken(data == null ? null : data.getIdtoken());
    }

    public SessionData.Session_data getSessionData() {
        if (session == null || session.getResponse() == null) {
            return null;
        }
        return session.getResponse().getSession_data();
    }

    public String getCurrentAppID() {
        return currentAppID;
    }
}
