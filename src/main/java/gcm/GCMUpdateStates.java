package gcm;

/**
 * Process-wide holder of the flag telling timelines whether their categories must be refreshed.
 * The single instance is created on the first call to getInstance.
 */
public class GCMUpdateStates {

    public static GCMUpdateStates instance;
    private boolean categoriesNeedUpdate;

    /**
     * Gets an instance
     *
     * @return GCMUpdateStates instance to manage if any GCM related update is flagged to occur.
     */
    public static GCMUpdateStates getInstance() {
        if (instance == null) {
            instance = new GCMUpdateStates();
        }
        return instance;
    }

    public void setCategoriesNeedUpdate(boolean state) {
        categoriesNeedUpdate = state;
    }

    /**
     * @return true if timelines categories need to be refreshed.
     */
    public boolean isCategoriesNeedUpdate() {
        return categoriesNeedUpdate;
    }


}
