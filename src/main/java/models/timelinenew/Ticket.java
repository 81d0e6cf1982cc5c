/*
 * Models one timeline ticket: identifiers, source, text fields, expand settings and urls, plus
 * nested objects for media, story, entities, event, actions, tags, creation time, triggers and a
 * display builder. Most members are plain getters. The logic lies in trigger lookup, the source
 * checks and the story text, which escapes HTML and turns story subjects into links.
 */
package models.timelinenew;

import brands.ComponentObject;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

import rest.models.tickets.Tags;

public class Ticket implements Serializable {

    private String id;
    private String key;
    private String ownerId;
    private String postType;
    private String source;
    private String sourceLabel;
    private String contentType;
    private String title;
    private String message;
    private String description;
    private boolean expandable;
    private String expandType;
    private String expandInfo;
    private String url;
    private String originUrl;

    private Media media;
    private Story story;
    private Entities entities;
    private Event event;
    private Actions actions;
    private Tags tags;
    private Created created;
    private List<ComponentObject> triggers;
    private Builder builder;

    public List<ComponentObject> getTriggers() {
        return triggers;
    }

    /**
     * Scans the list in order and returns the first trigger whose id equals the argument. It
     * returns null when triggers is null or nothing matches; a trigger with a null id throws
     * NullPointerException.
     */
    public ComponentObject getTriggerById(String id) {
        if (triggers != null) {
            for (ComponentObject c : triggers) {
                if (c.getIdTrigger().equals(id)) {
                    return c;
                }
            }

        }
        return null;
    }


    public Builder getBuilder() {
        return builder;
    }


    public boolean isExpandable() {
        return expandable;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getSource() {
        return source;
    }

    public String getExpandInfo() {
        return expandInfo;
    }

    public String getExpandType() {
        return expandType;
    }

    public String getSourceLabel() {
        return sourceLabel;
    }


    /**
     * Exact, case-sensitive match against lower-case "feedly"; a null source throws
     * NullPointerException.
     */
    public boolean isFeedly() {
        return source.equals("feedly");
    }

    /**
     * Same exact lower-case comparison as isFeedly, for "facebook".
     */
    public boolean isFacebook() {
        return source.equals("facebook");
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getContentType() {
        return contentType;
    }

    public String getPostType() {
        return postType;
    }

    public String getUrl() {
        return url;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getDescription() {
        return description;
    }

    public Story getStory() {
        return story;
    }

    public Created getCreated() {
        return created;
    }

    public Entities getEntities() {
        return entities;
    }

    public Tags getTags() {
        return tags;
    }

    public Actions getActions() {
        return actions;
    }

    public Media getMedia() {
        return media;
    }

    public Event getEvent() {
        return event;
    }

    /**
     * Per-ticket action endpoints, each a TicketAction reference that may be null.
     */
    public class Actions implements Serializable {
        TicketAction read;
        TicketAction delete;
        TicketAction expand;
        TicketAction comment;
        TicketAction like;
        TicketAction expandFallback;
        TicketAction bookmark;

        public TicketAction getLike() {
            return like;
        }

        public TicketAction getBookmark() {
            return bookmark;
        }

        public TicketAction getRead() {
            return read;
        }

        public TicketAction getDelete() {
            return delete;
        }

        public TicketAction getExpand() {
            return expand;
        }

        public TicketAction getExpandFallback() {
            return expandFallback;
        }

        public TicketAction getComment() {
            return comment;
        }
    }

    /**
     * Holds the url, status and count of one action. Only status has a setter, so it can be
     * changed locally while url and count stay as received.
     */
    public class TicketAction implements Serializable {
        String url;
        boolean status;
        int count;

        public String getUrl() {
            return url;
        }

        public boolean getStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public int getCount() {
            return count;
        }
    }

    public class Story implements Serializable {
        String text;
        List<Info> info;

        /**
         * Builds HTML from the story. The whole text is escaped first, then each non-empty subject
         * is escaped the same way so it matches the escaped text, and every occurrence is wrapped
         * in a link to its escaped url. For example, text "Ann & Bob" with subject "Bob" and url
         * "u" gives Ann &amp; <a href="u">Bob</a>.
         */
        public String getText() {

            String story=StringEscapeUtils.escapeHtml4(text);
            if(info != null){
                // Subjects are applied in list order, and each replace works on the output of the
                // previous one, so a later subject can also match text inside links already
                // inserted.
                for(Info i : info){
                    if(!StringUtils.isEmpty(i.getSubject())){
                        String subject = StringEscapeUtils.escapeHtml4(i.getSubject());
                        story = story.replace(subject, "<a href=\""+StringEscapeUtils.escapeHtml4(i.getUrl())+"\">"+subject+"</a>");
                    }
                }
                return story;
            }
            return story;

        }

        public List<Info> getInfo() {
            return info;
        }

        public class Info implements Serializable {

            String subject;
            String url;

            public String getUrl() {
                return url;
            }

            public String getSubject() {
                return subject;
            }
        }
    }

    /**
     * Creation time, given both as a timestamp string and as unix, a boxed Long that may be null.
     */
    public class Created implements Serializable {
        private String timestamp;
        private Long unix;

        public Long getUnix() {
            return unix;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
