package content_project;

import rest.models.SelvatraItem;

/** The content project grid's contract with its host. */
public class ContentProjectAdapter {

    /**
     * Implemented by the grid's host to handle a tapped item.
     */
    public interface ContentProjectOnItemClickListener {
        void onContentProjectItemClicked(SelvatraItem item);
    }
}
