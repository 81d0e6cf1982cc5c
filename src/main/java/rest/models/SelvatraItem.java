/*
 * Models one item of a content project's home screen or feed as a Ticket with display fields such
 * as icons, cover, templates and link. posts, components and formula hold further items of the
 * same type, so items form a tree. queryExpression can be read back as a JSON string. The nested
 * EvvaVik tells which panels exist for the item.
 */
package rest.models;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import models.timelinenew.Ticket;

public class SelvatraItem extends Ticket implements Serializable {


    String                category;
    String                type;
    String                idTag;
    String                avatar;
    String                icon;
    String                iconM;
    String                enabled;
    String                hasAudience;
    String                qrcode;
    List<String>          formulasIn;
    String                cover;
    String                link;
    String                component;
    String                previewTemplate;
    List<SelvatraItem>     posts;
    String                headerTemplate;
    List<SelvatraItem>     components;
    String                name;
    List<NatureObject>    queryExpression;
    /**
     * Points to another SelvatraItem, so a formula can carry its own posts and components.
     */
    SelvatraItem           formula;
    /**
     * This type is the nested SelvatraItem.EvvaVik declared below, which shadows
     * rest.models.EvvaVik inside this class. It holds only flags and an id, not the NatureObject
     * lists.
     */
    EvvaVik             evvaVik;
    String                position;

    public SelvatraItem getFormula() {
        return formula;
    }

    public List<SelvatraItem> getPosts() {
        return posts;
    }

    public EvvaVik getEvvaVik() {
        return evvaVik;
    }


    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getIdTag() {
        return idTag;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconM() {
        return iconM;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getHasAudience() {
        return hasAudience;
    }

    public String getQrcode() {
        return qrcode;
    }

    /**
     * TextUtils.isEmpty is true for both null and "". So previewTemplate = "" or null yields
     * "square-corporate", while a value such as "list" is returned unchanged.
     */
    public String getPreviewTemplate() {
        return TextUtils.isEmpty(previewTemplate) ? "square-corporate" : previewTemplate;
    }

    /**
     * Re-serializes the NatureObject list on every call. The result is a JSON array of the shape
     * that getFeed and getEvvaVik in MidalorRetrofitServices parse back into a list.
     */
    public String getQueryExpression() {
        return new Gson().toJson(queryExpression);
    }

    public List<SelvatraItem> getComponents() {
        return components;
    }


    public String getHeaderTemplate() {
        return headerTemplate;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getComponent() {
        return component;
    }

    public List<String> getFormulasIn() {
        return formulasIn;
    }

    public String getCover() {
        return cover;
    }

    public String getLink() {
        return link;
    }

    public class EvvaVik implements Serializable {
        boolean hasFilters;
        boolean hasExplore;
        boolean hasManage;
        int     idEvvaVik;

        public int getIdEvvaVik() {
            return idEvvaVik;
        }

        /**
         * Returns true when at least one of the three flags is set. An item with all three false
         * counts as having no EvvaVik.
         */
        public boolean exists() {
            return hasFilters || hasExplore || hasManage;
        }

        public boolean hasFilters() {
            return hasFilters;
        }

        public boolean isExplore() {
            return hasExplore;
        }

        public boolean isManage() {
            return hasManage;
        }

    }
}
