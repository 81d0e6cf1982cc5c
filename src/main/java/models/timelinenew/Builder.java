/*
 * Describes which parts of a ticket are shown, as two sets of boolean display flags: one for the
 * preview and one for the expanded view. Each set groups nested flag holders for date, body,
 * actions and expand data.
 */
package models.timelinenew;

import java.io.Serializable;

public class Builder implements Serializable {
    /**
     * Flags for the compact view; the class has no setter for it, so it stays null until assigned
     * from within the package.
     */
    Fields preview;
    /**
     * Flags for the expanded view, held apart from preview so the two views can differ.
     */
    Fields expand;

    public Fields getPreview() {
        return preview;
    }


    public Fields getExpand() {
        return expand;
    }

    /**
     * Inner (non-static) class, so each instance is tied to an enclosing Builder. Only ExpandData
     * offers a setter; all other flags are read-only outside this package.
     */
    public class Fields implements Serializable {

        boolean entityCard;
        Date date;
        Body body;
        ExpandData expandData;
        boolean tags;
        Actions actions;
        boolean actionBar;

        public boolean isEntityCard() {
            return entityCard;
        }

        public Date getDate() {
            return date;
        }

        public Body getBody() {
            return body;
        }

        public ExpandData getExpandData() {
            return expandData;
        }

        public boolean isTags() {
            return tags;
        }

        public Actions getActions() {
            return actions;
        }

        /**
         * Returns the actionBar flag, not anything from the Actions object returned by getActions.
         */
        public boolean isActions() {
            return actionBar;
        }


        /**
         * Per-action visibility flags; isShare reports the same field as isGoToLink.
         */
        public class Actions implements Serializable{
            boolean expand;
            boolean bookmark;
            boolean markAsRead;
            boolean like;
            boolean goToSource;
            boolean goToLink;

            public boolean isGoToLink() {
                return goToLink;
            }

            public boolean isGoToSource() {
                return goToSource;
            }

            public boolean isBookmark() {
                return bookmark;
            }

            public boolean isMarkAsRead() {
                return markAsRead;
            }

            public boolean isLike() {
                return like;
            }

            public boolean isExpand() {
                return expand;
            }

            public boolean isShare() {
                return goToLink;
            }
        }

        public class Date implements Serializable{
            boolean visible;
            boolean hours;
            boolean day;

            public boolean isVisible() {
                return visible;
            }

            public boolean isHours() {
                return hours;
            }

            public boolean isDay() {
                return day;
            }
        }

        public class Body implements Serializable {
            boolean title;
            boolean message;
            boolean description;

            public boolean isTitle() {
                return title;
            }

            public boolean isMessage() {
                return message;
            }

            public boolean isDescription() {
                return description;
            }
        }

        /**
         * readMore is the only flag in this file with a setter, so callers can change it after the
         * object is built.
         */
        public class ExpandData implements Serializable {
            boolean readMore;

            public boolean isReadMore() {
                return readMore;
            }

            public void setReadMore(boolean readMore) {
                this.readMore = readMore;
            }
        }


    }
}
