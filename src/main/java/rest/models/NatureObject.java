/*
 * Describes one query criterion: a named field (mqlField) with a nature, an operator, a filters
 * template and a tree of Filter choices. MidalorRetrofitServices parses lists of these from JSON
 * query strings and posts them as request bodies. EvvaVik groups them into three lists. No
 * NatureObject field has a setter; on a Filter, only isChecked can be changed.
 */
package rest.models;

import java.io.Serializable;
import java.util.List;

public class NatureObject implements Serializable {

    private boolean isVisible;
    private String  name;
    private String  mqlField;
    private List<Filter> filters;
    private String  filtersTemplate;
    private String  nature;
    private String  operator;

    public boolean isVisible() {
        return isVisible;
    }

    public String getName() {
        return name;
    }

    public String getMqlField() {
        return mqlField;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public String getFiltersTemplate() {
        return filtersTemplate;
    }

    public String getNature() {
        return nature;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * Filter is an inner, non-static class, so each instance belongs to an enclosing NatureObject.
     * children nest further Filters to any depth.
     */
    public class Filter implements Serializable {
        private String type;
        private String value;
        private String name;
        private String avatar;
        private List<Filter> children;
        private String id;
        private boolean isVisible;
        private boolean isChecked;
        int             position;

        public boolean isVisible() {
            return isVisible;
        }

        public boolean isChecked() {
            return isChecked;
        }

        /**
         * This is the only setter in the class, so a selection can be toggled on an existing
         * filter while the other values stay as received.
         */
        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<Filter> getChildren() {
            return children;
        }

        public String getId() {
            return id;
        }

        public int getPosition() {
            return position;
        }
    }
}
