/*
 * Keeps gaps in a separate list per source and selects one of those lists from a source label.
 */
package models.timelinenew;

import java.io.Serializable;
import java.util.List;

public class Gaps implements Serializable {

    List<Gap> feedly;
    List<Gap> twitter;
    List<Gap> linkedin;
    List<Gap> facebook;
    List<Gap> bookmark;


    public List<Gap> getFacebook() {
        return facebook;
    }

    public List<Gap> getLinkedin() {
        return linkedin;
    }

    public List<Gap> getTwitter() {
        return twitter;
    }

    public List<Gap> getFeedly() {
        return feedly;
    }

    public List<Gap> getBookmark() {
        return bookmark;
    }

    /**
     * Matches case-sensitive labels: "Facebook", "LinkedIn", "Twitter", "BOOKMARK", and "RSS",
     * which maps to the feedly list. Any other label gives null; for example, lower-case "twitter"
     * returns null. A null source throws NullPointerException.
     */
    public List<Gap> getGapBySource(String source) {
        return (source.equals("Facebook") ? facebook : (
                source.equals("LinkedIn") ? linkedin : (
                        source.equals("Twitter") ? twitter : (
                                source.equals("BOOKMARK") ? bookmark : (
                                        source.equals("RSS") ? feedly : null)))));
    }

    /**
     * Inner class whose from, to and type ints default to zero until set.
     */
    public class Gap implements Serializable {


        int from;
        int to;
        int type;

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public int getTo() {
            return to;
        }

        public void setTo(int to) {
            this.to = to;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
