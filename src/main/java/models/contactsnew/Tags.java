/*
 * Groups tags into two lists, one under entity and one under user, each exposed through a getter.
 */
package models.contactsnew;

import java.util.List;

import rest.models.tickets.Tag;

public class Tags {
    List<Tag> entity;
    List<Tag> user;

    public List<Tag> getEntity() {
        return this.entity;
    }

    public List<Tag> getUser() {
        return this.user;
    }
}
