/*
 * Holds the three NatureObject lists (filters, explore, manager) returned by the evvaVik endpoint,
 * plus an isEdited flag that has a setter; the lists do not.
 */
package rest.models;

import java.io.Serializable;
import java.util.List;

public class EvvaVik implements Serializable {

    private List<NatureObject> filters;
    private List<NatureObject> explore;
    private List<NatureObject> manager;
    /**
     * Starts as false, and the three-list constructor leaves it unchanged.
     */
    private boolean            isEdited;


    /**
     * Leaves all three lists null.
     */
    public EvvaVik() {
    }

    public EvvaVik(List<NatureObject> filters, List<NatureObject> explore, List<NatureObject> manager) {
        this.filters = filters;
        this.explore = explore;
        this.manager = manager;
    }

    public List<NatureObject> getFilters() {
        return filters;
    }

    public List<NatureObject> getExplore() {
        return explore;
    }

    public List<NatureObject> getManager() {
        return manager;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setIsEdited(boolean isEdited) {
        this.isEdited = isEdited;
    }
}
