/*
 * Holds a list of read-list items and turns each item into a query URL for the master timeline.
 * Each item carries formula metadata plus a list of required field names. generateURL walks those
 * names, looks up the matching getter on the item by reflection, and pairs each name with the
 * string that getter returns. generateFormulaURL and generateOrganizeURL encode those pairs as a
 * UTF-8 query string and append it to the timeline endpoint, the second under the organize path.
 * The getters for the list fields networks and types return comma-joined strings so they can take
 * part in this process. Items, actions and owners implement Serializable.
 */
package models.explore;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import utils.Text;

import webServices.Endpoints;

public class ReadList {
    List<ReadListItem> response;

    public List<ReadListItem> getResponse() {
        return this.response;
    }

    /**
     * An inner, non-static class, so each item holds a reference to an enclosing ReadList
     * instance.
     */
    public class ReadListItem implements Serializable {
        private static final long serialVersionUID = 2439209257670708235L;
        String UUID;
        Actions actions;
        String alias;
        String avatar;
        String cover;
        String description;
        String descriptionPreview;
        boolean favorite;
        String idformula;
        String name;
        List<String> networks;
        List<Owner> owner;
        List<String> requestFields;
        String type;
        List<String> types;

        public ReadListItem() {
        }

        /**
         * Joins types with commas: ['a','b'] gives 'a,b', an empty list gives an empty string, and
         * a null list gives the text 'null'.
         */
        public String getTypes() {
            String res = "";
            if (this.types == null) {
                res = "null";
            } else {
                for (String typ : this.types) {
                    if (!res.equals("")) {
                        res = res + ",";
                    }
                    res = res + typ;
                }
            }
            return res;
        }

        public List<String> getRequiredFields() {
            return this.requestFields;
        }

        public String getAlias() {
            return this.alias;
        }

        /**
         * Same value as getIdformula; both read idformula.
         */
        public String getIdReadList() {
            return this.idformula;
        }

        public String getIdformula() {
            return this.idformula;
        }

        public String getType() {
            return this.type;
        }

        public String getName() {
            return this.name;
        }

        public String getDescription() {
            return this.description;
        }

        public String getAvatar() {
            return this.avatar;
        }

        public String getCover() {
            return this.cover;
        }

        public String getUUID() {
            return this.UUID;
        }

        /**
         * Returns the joined string rather than the list, so a required field named networks
         * resolves to a String that the reflective lookup can cast.
         */
        public String getNetworks() {
            return getSource();
        }

        /**
         * Uses the same joining rule as getTypes: null gives 'null' and an empty list gives ''.
         */
        public String getSource() {
            String res = "";
            if (this.networks == null) {
                res = "null";
            } else {
                for (String soc : this.networks) {
                    if (!res.equals("")) {
                        res = res + ",";
                    }
                    res = res + soc;
                }
            }
            return res;
        }

        public boolean isFavorite() {
            return this.favorite;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public String getDescriptionPreview() {
            return this.descriptionPreview;
        }

        public List<Owner> getOwner() {
            return this.owner;
        }

        public Actions getActions() {
            return this.actions;
        }

        // Builds query parameters by calling the getter of each required field via reflection
        private List<NameValuePair> generateURL() {
            List<NameValuePair> qparams = new ArrayList<>();
            for (String field : getRequiredFields()) {
                // getDeclaredMethod finds only methods declared directly on the item's runtime
                // class, and only those taking no parameters here.
                Class<? extends ReadListItem> c_class = getClass();
                try {
                    // The getter name is 'get' followed by the field name as returned by
                    // Text.capitalize, and it must match a method spelling exactly, such as
                    // getIdformula for the field idformula.
                    Method method = c_class.getDeclaredMethod("get" + Text.capitalize(field), new Class[0]);
                    String res = (String) method.invoke(this, new Object[0]);
                    // The query parameter keeps the raw field name from the required list, not the
                    // getter name.
                    qparams.add(new BasicNameValuePair(field, res));
                } catch (SecurityException e) {
                    System.out.println(e);
                } catch (IllegalAccessException e) {
                    System.out.println(e);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            return qparams;
        }

        public String generateFormulaURL() {
            // URLEncodedUtils.format joins the pairs as name=value separated by '&' and
            // form-encodes them as UTF-8; e.g. alias 'my list' gives '?alias=my+list'.
            return Endpoints.MASTER_TIMELINE + "?" + URLEncodedUtils.format(generateURL(), "UTF-8");
        }

        public String generateOrganizeURL() {
            // Same query as generateFormulaURL, placed under the organize path.
            return Endpoints.MASTER_TIMELINE + "/organize?" + URLEncodedUtils.format(generateURL(), "UTF-8");
        }

        public class Actions implements Serializable {
            private static final long serialVersionUID = 4610283910119952166L;
            String share;

            public Actions() {
            }

            public String getShare() {
                return this.share;
            }
        }

        public class Owner implements Serializable {
            private static final long serialVersionUID = 4941207710340861461L;
            String avatar;
            String description;
            String name;

            public Owner() {
            }

            public String getName() {
                return this.name;
            }

            public String getDescription() {
                return this.description;
            }

            public String getAvatar() {
                return this.avatar;
            }
        }
    }
}
