/*
 * Resets and inspects the check state of the filter trees held by an EvvaVik object and of plain
 * filter lists. Both tree walks visit each NatureObject's filters plus one level of their
 * children, and only visible entries are touched or counted. The filters, explore and manager
 * lists are all handled, and a null list is skipped.
 */
package evvavik;

import java.util.List;

import rest.models.NatureObject;
import rest.models.EvvaVik;

public class EvvaVikUtils {
    public static void clear(EvvaVik evvaVik) {
        clear(evvaVik.getFilters());
        clear(evvaVik.getExplore());
        clear(evvaVik.getManager());

        evvaVik.setIsEdited(false);
    }

    private static void clear(List<NatureObject> baseItem) {
        if (baseItem != null) {
            for (NatureObject evvaVikBaseItem : baseItem) {
                // Hidden filters and children keep whatever check state they had, so a clear
                // changes only what the user can see.
                for (NatureObject.Filter filter : evvaVikBaseItem.getFilters()) {
                    if (filter.isVisible()) {
                        filter.setIsChecked(false);
                    }
                    if (filter.getChildren() != null) {
                        for (NatureObject.Filter f : filter.getChildren())
                            if (f.isVisible())
                                f.setIsChecked(false);
                    }
                }
            }
        }
    }

    public static boolean isAllUnchecked(EvvaVik evvaVik) {
        return isAllUnchecked(evvaVik.getExplore()) &&
                isAllUnchecked(evvaVik.getFilters()) &&
                isAllUnchecked(evvaVik.getManager());
    }

    /**
     * Returns false at the first visible checked filter or child. A null list, or one whose
     * entries are all hidden or unchecked, counts as unchecked.
     */
    private static boolean isAllUnchecked(List<NatureObject> baseItem) {
        if (baseItem != null) {
            for (NatureObject evvaVikBaseItem : baseItem) {
                for (NatureObject.Filter filter : evvaVikBaseItem.getFilters()) {
                    if (filter.isVisible() && filter.isChecked())
                        return false;
                    if (filter.getChildren() != null) {
                        for (NatureObject.Filter f : filter.getChildren())
                            if (f.isVisible() && f.isChecked())
                                return false;
                    }

                }
            }
            return true;
        }
        return true;
    }

    /**
     * Unlike clear, these three helpers ignore visibility and act on every item in the list.
     */
    public static void selectAll(List<NatureObject.Filter> mItems) {
        for (NatureObject.Filter filter : mItems)
            filter.setIsChecked(true);
    }

    public static void unselectAll(List<NatureObject.Filter> mItems) {
        for (NatureObject.Filter filter : mItems)
            filter.setIsChecked(false);
    }

    /**
     * An empty list counts as all selected.
     */
    public static boolean isAllSelected(List<NatureObject.Filter> mItems) {
        for (NatureObject.Filter filter : mItems)
            if (!filter.isChecked())
                return false;
        return true;
    }


}
