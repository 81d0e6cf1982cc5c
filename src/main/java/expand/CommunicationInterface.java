package expand;

import models.timelinenew.Ticket;

/**
 * Callback from a pager page to the activity that holds it.
 */
public interface CommunicationInterface {
    /**
     * Called each time a page becomes visible, with that page's ticket.
     */
    void onFragmentVisible(Ticket item);
}
