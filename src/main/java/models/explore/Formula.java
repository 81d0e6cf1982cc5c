/*
 * Describes one formula as shown in the explore listing: identity, name and alias, description
 * texts, images, access, order, networks, the expert and favorite flags, and its tags. Only the
 * favorite flag has a setter; everything else is read-only through getters. getCategoryTags builds
 * a fresh list on each call holding only the tags whose type is category, and ExploreObject uses
 * that list for grouping.
 */
package models.explore;

import java.util.ArrayList;
import java.util.List;

public class Formula {
    private String access;
    private String alias;
    private String avatar;
    private String cover;
    private String description;
    private String descriptionPreview;
    private boolean favorite;
    private boolean hasExpert;
    private String id;
    private String name;
    private List<String> networks;
    /**
     * The order is kept as a string and read through getnOrder.
     */
    private String nOrder;
    private List<Tags> tags;

    public String getAlias() {
        return this.alias;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getCover() {
        return this.cover;
    }

    public String getnOrder() {
        return this.nOrder;
    }

    public String getAccess() {
        return this.access;
    }

    public String getDescriptionPreview() {
        return this.descriptionPreview;
    }

    public boolean isHasExpert() {
        return this.hasExpert;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public List<Tags> getTags() {
        return this.tags;
    }

    public List<Tags> getCategoryTags() {
        List<Tags> categories = new ArrayList<>();
        for (Tags tag : this.tags) {
            if (tag.getType().equals("category")) {
                categories.add(tag);
            }
        }
        return categories;
    }

    public List<String> getNetworks() {
        return this.networks;
    }
}
