/*
 * Finds a device account whose name is a valid e-mail address.
 */
package utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

public class Email {

    /** The first e-mail among the device's accounts, or "" when there is none. */
    public static String getPrimaryMail(Context context) {
        // Reading accounts can throw SecurityException; that is treated as having no account, and
        // the method returns "".
        try {
            for (Account account : AccountManager.get(context).getAccounts()) {
                if (isValid(account.name)) {
                    return account.name;
                }
            }
        } catch (SecurityException ignore) {
        }
        return "";
    }

    public static boolean isValid(String email) {
        // Android's EMAIL_ADDRESS pattern must match the whole string, not just part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
