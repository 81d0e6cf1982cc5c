/*
 * A Serializable model for a response that holds a list of ReadListItem entries. Each entry
 * describes an item by id, name, description, images, category, type and template names, plus an
 * optional Actions holding a QR code address. Some setters let app code build or adjust items by
 * hand: setImage writes the avatar, and setQrcode creates a fresh Actions.
 */
package models.explore;

import java.io.Serializable;
import java.util.List;

/**
 * The explore categories (GET /formulas/categories) and the followed content projects (GET /contentProjects):
 * {"response": [ReadListItem]}.
 */
public class RealistCategories implements Serializable {
    /**
     * Fixed so that serialized instances keep the same version id; each nested class fixes its
     * own.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until it is filled; getResponse returns this list itself.
     */
    List<ReadListItem> response;

    public List<ReadListItem> getResponse() {
        return response;
    }

    public static class ReadListItem implements Serializable {
        private static final long serialVersionUID = 1L;

        String id;
        String name;
        String description;
        String avatar;
        String cover;
        String icon;
        String iconM;
        String category;
        String type;
        String previewTemplate;
        String headerTemplate;
        /**
         * Null unless it was filled with the item or set through setQrcode.
         */
        Actions actions;

        /**
         * A no-argument constructor for building an item field by field through the setters.
         */
        public ReadListItem() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAvatar() {
            return avatar;
        }

        /** The item's image is its avatar. */
        public void setImage(String image) {
            this.avatar = image;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getIcon() {
            return icon;
        }

        public String getIconM() {
            return iconM;
        }

        public String getCategory() {
            return category;
        }

        public String getType() {
            return type;
        }

        public String getPreviewTemplate() {
            return previewTemplate;
        }

        public void setPreviewTemplate(String previewTemplate) {
            this.previewTemplate = previewTemplate;
        }

        public String getHeaderTemplate() {
            return headerTemplate;
        }

        public void setHeaderTemplate(String headerTemplate) {
            this.headerTemplate = headerTemplate;
        }

        public Actions getActions() {
            return actions;
        }

        /** A project opened from a component gets its QR code address from it. */
        public void setQrcode(String qrcode) {
            // Replaces any existing Actions with a new one holding only this address, so calling
            // it again overwrites the previous value.
            this.actions = new Actions();
            this.actions.qrcode = qrcode;
        }
    }

    public static class Actions implements Serializable {
        private static final long serialVersionUID = 1L;

        String qrcode;

        public String getQrcode() {
            return qrcode;
        }
    }
}
