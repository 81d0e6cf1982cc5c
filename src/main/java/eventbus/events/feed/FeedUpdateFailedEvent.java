package eventbus.events.feed;

/** A request of a FeedManager feed failed (HTTP error or no connection): its list stays as it was. */
public class FeedUpdateFailedEvent {

    /**
     * Lets each subscriber ignore failures of feeds other than its own.
     */
    private final String feedId;

    public FeedUpdateFailedEvent(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }
}
