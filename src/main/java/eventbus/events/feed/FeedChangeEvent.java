package eventbus.events.feed;

/** A feed of FeedManager has new tickets: the first page (refresh) or the next one (pagination). */
public class FeedChangeEvent {

    private final String feedId;
    private final boolean pagination;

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
