package utils;

import java.net.URI;
import java.net.URISyntaxException;

public class UrlUtils {

    /** The uri with `appendQuery` (key=value) added to its query. */
    public static URI appendUri(String uri, String appendQuery) throws URISyntaxException {
        // "a?x=1" plus "y=2" gives "a?x=1&y=2". appendQuery is appended as given, unencoded.
        return new URI(uri + (new URI(uri).getRawQuery() == null ? "?" : "&") + appendQuery);
    }
}
