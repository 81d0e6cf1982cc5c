/*
 * Holds one error reported with a timeline page: a numeric code and type, message, title, source
 * and account. Only the title is writable.
 */
package models.timelinenew;

import java.io.Serializable;

public class Error implements Serializable{

    private int code;
    private int type;
    String message;
    String title;
    String source;
    String account;


    /**
     * Falls back to type when code is zero. For example, code 0 and type 5 give 5, while code 3
     * gives 3 whatever the type.
     */
    public int getCode() {
        return code!=0?code:type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public String getSource() {
        return source;
    }

    public String getAccount() {
        return account;
    }

    public class ErrorAction{
        String action;
        String type;

        public String getType() {
            return type;
        }

        public String getAction() {
            return action;
        }
    }
}
