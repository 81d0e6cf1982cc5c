package net.midalor.hubit;

public class MidalorSettings {

    /** The production backend and analytics; false points the app at the development endpoint. */
    public static final boolean PROD = false;

    /** The app's flavour: "hubit" unless set to "mitx". */
    public static String FLAVOUR = "hubit";
}
