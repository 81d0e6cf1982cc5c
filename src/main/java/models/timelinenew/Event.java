/*
 * Holds an event attached to a ticket: a calendar span with timezone, a type and colour string, an
 * optional place and a list of component items. Place, Calendar and Time are static nested
 * classes, so they can be created without an Event instance.
 */
package models.timelinenew;

import java.io.Serializable;
import java.util.List;

import rest.models.SelvatraItem;

public class Event implements Serializable {
    Calendar calendar;
    String type;
    String typeColor;
    Place place;
    private List<SelvatraItem> components;

    public Calendar getCalendar() {
        return calendar;
    }

    public String getType() {
        return type;
    }

    public Place getPlace() {
        return place;
    }

    public List<SelvatraItem> getComponents() {
        return components;
    }

    public String getTypeColor() {
        return typeColor;
    }

    public static class Place implements Serializable {

        String name;
        String id;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }

    public static class Calendar implements Serializable {

        Time start;
        Time end;
        String timezone;

        public String getTimezone() {
            return timezone;
        }

        public Time getStart() {
            return start;
        }

        public Time getEnd() {
            return end;
        }

        /**
         * Each end of the span is given twice as strings, a timestamp and a utc form, and no
         * parsing happens here.
         */
        public static class Time implements Serializable  {
            String timestamp;
            String utc;

            public String getUtc() {
                return utc;
            }

            public String getTimestamp() {
                return timestamp;
            }
        }

    }
}
