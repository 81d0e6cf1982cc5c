/*
 * Holds the server URLs used by the web-service classes as static strings that are fixed once,
 * when the class first loads. The base address comes from one of two string resources, chosen by
 * the production flag. The login, sign-up and user-data URLs also carry device-identifying query
 * parameters.
 */
package webServices;

import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.MidalorSettings;

import utils.AppRes;
import utils.AppUtils;

public class Endpoints {

    /**
     * This is evaluated at class load, so changing MidalorSettings.PROD afterwards does not change
     * any URL here.
     */
    public static final String ENDPOINT = MidalorSettings.PROD ? AppRes.get(2131165309) : AppRes.get(2131165308);

    public static final String MASTER_TIMELINE = ENDPOINT + "/feed";
    public static final String READLIST_TIMELINE = ENDPOINT + "/feed?readlist=";
    public static final String READ_LISTS = ENDPOINT + "/readlist/list";
    /**
     * This resolves to the same path as FORMULAS_CATEGORIES.
     */
    public static final String READ_LISTS_CATEGORIES = ENDPOINT + "/formulas/categories";
    public static final String FAVORITE_FORMULAS = ENDPOINT + "/formulas/favorites";
    public static final String FORMULAS = ENDPOINT + "/formula";
    public static final String FORMULAS_CATEGORIES = ENDPOINT + "/formulas/categories";

    /**
     * The id is inserted as a path segment, so for id 7 the result ends in /formulas/7/favorites.
     */
    public static String favoriteCategories(String formulaId) { return ENDPOINT + "/formulas/" + formulaId + "/favorites";}

    /**
     * It begins with '?', so it must be the first query part of any URL it is appended to. Reading
     * the device id needs the application instance to exist when this class loads.
     */
    public static final String DEVICEID = "?device=" + AppUtils.getDeviceId(MidalorApplication.getInstance()) + "&devicetype=androidid&appId=" + AppRes.get(2131296261);

    public static final String LOGIN = ENDPOINT + "/login" + DEVICEID;
    public static final String LOGIN_FACEBOOK = ENDPOINT + "/login/facebook" + DEVICEID;
    public static final String SIGNUP = ENDPOINT + "/signup" + DEVICEID;
    public static final String USERDATA = ENDPOINT + "/user/data" + DEVICEID;

    public static final String FACEBOOK_TIMELINE = ENDPOINT + "/feed?source=facebook";
    public static final String LINKEDIN_TIMELINE = ENDPOINT + "/feed?source=linkedin";
    public static final String TWITTER_TIMELINE = ENDPOINT + "/feed?source=twitter";

    public static final String FEEDLY_TIMELINE = ENDPOINT + "/feed?source=feedly";

    public static final String BOOKMARKS_TIMELINE = ENDPOINT + "/pipeline";

}
