package models.explore;

/** A formula's tag: {id, type}; the ones of type "category" are its categories. */
public class Tags {
    private String id;
    private String type;

    public String getId() {
        return this.id;
    }

    public String getType() {
        return this.type;
    }

    /** Tags are the same tag when their ids are (ExploreObject.getCategories removes duplicates). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Tags)) {
            return false;
        }
        Tags other = (Tags) o;
        // Tags with null ids count as equal, and hashCode gives them 0, so equal tags always share
        // a hash.
        return this.id == null ? other.id == null : this.id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return this.id == null ? 0 : this.id.hashCode();
    }
}
