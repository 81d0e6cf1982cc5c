package eventbus.events.feed;

/** A feed of FeedManager has new tickets: the first page (refresh) or the next one (pagination). */
public class FeedChangeEvent {

    private final String feedId;
    /**
     * True when the next page was added; false for a refresh or an unchanged feed.
     */
    private final boolean pagination;

    /** The feed as it stands (no new page). */
    public FeedChangeEvent(String feedId) {
        this(feedId, false);
    }

    public FeedChangeEvent(String feedId, boolean pagination) {
        this.feedId = feedId;
        this.pagination = pagination;
    }

    public String getFeedId() {
        return feedId;
    }

    public boolean isPagination() {
        return pagination;
    }
}
