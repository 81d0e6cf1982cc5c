/*
 * Models the senders and recipients of a ticket as lists of entities, each with a name, avatars, a
 * description with embedded url entries, identifiers, type, url and tags. The large avatar getter
 * adds a Facebook access token to Graph URLs when a token is active.
 */
package models.timelinenew;

import connects.FacebookConnect;

import java.io.Serializable;
import java.util.List;

import rest.models.tickets.Tag;

public class Entities implements Serializable {

    List<TicketEntity> from;
    List<TicketEntity> to;


    public List<TicketEntity> getFrom() {
        return from;
    }

    /**
     * Returns the first sender and requires from to be non-null and non-empty; otherwise it throws
     * NullPointerException or IndexOutOfBoundsException.
     */
    public TicketEntity getFromUnique() {
        return from.get(0);
    }

    public List<TicketEntity> getTo() {
        return to;
    }

    public class TicketEntity implements Serializable {

        Name name;
        Avatar avatars;
        Description description;
        String id;
        String idSource;
        String type;
        String url;
        Tags tags;

        public Name getName() {
            return name;
        }

        public Avatar getAvatars() {
            return avatars;
        }

        public Description getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }

        public String getIdSource() {
            return idSource;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public Tags getTags() {
            return tags;
        }

        public class Avatar implements Serializable {
            String small;
            String large;
            String original;

            public String getSmall() {
                return small;
            }

            /**
             * For a large URL containing "graph.facebook", appends "&access_token=" plus the
             * active token when one exists. For example, URL U and token T give U&access_token=T.
             * It joins with '&', not '?'.
             */
            public String getLarge() {
                if (large != null && large.contains("graph.facebook")) {
                    try {
                        return FacebookConnect.getActiveToken() != null ? large + "&access_token=" + FacebookConnect.getActiveToken() : large;
                    } catch (Exception e) {
                    }
                }
                return large;
            }

            public String getOriginal() {
                return original;
            }
        }

        public class Name implements Serializable {
            String full;
            String first;
            String last;

            /**
             * Falls back to the first name when no full name is set, so it still returns null if
             * both are absent.
             */
            public String getFull() {
                return full != null ? full : first;
            }

            public String getFirst() {
                return first;
            }

            public String getLast() {
                return last;
            }
        }

        public class Description implements Serializable {
            String text;
            List<Url> urls;

            /**
             * Carries a url with pos and len values held as boxed Longs, which may be null.
             */
            public class Url {
                Long len;
                Long pos;
                String url;


                public String getUrl() {
                    return url;
                }

                public Long getPos() {
                    return pos;
                }

                public Long getLen() {
                    return len;
                }
            }

            public String getText() {
                return text;
            }

            public List<Url> getUrls() {
                return urls;
            }
        }

        /**
         * Tags split into two lists, entity and user, either of which may be null.
         */
        public class Tags implements Serializable {
            List<Tag> entity;
            List<Tag> user;

            public List<Tag> getEntity() {
                return entity;
            }

            public List<Tag> getUser() {
                return user;
            }
        }
    }
}
