/*
 * Holds a picture URL at several named sizes and picks one usable URL from them.
 */
package models.timelinenew;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class Pictures implements Serializable {

    private static final long serialVersionUID = -3189032602624172833L;

    String small;
    String medium;
    String large;
    String extraLarge;
    String original;
    String raw;

    public String getSmall() {
        return small;
    }

    public String getMedium() {
        return medium;
    }

    public String getLarge() {
        return large;
    }

    public String getExtraLarge() {
        return extraLarge;
    }

    public String getOriginal() {
        return original;
    }

    public String getRaw() {
        return raw;
    }

    /**
     * Prefers large, then medium, then original, treating null and empty strings alike as missing.
     * For example, large "" and medium "m" give "m". If both are missing, original is returned
     * even when it is also null or empty.
     */
    public String getOne() {
        return StringUtils.isNotEmpty(large) ? large : (StringUtils.isNotEmpty(medium) ? medium : original);
    }

    public void setLarge(String large) {
        this.large = large;
    }
}
