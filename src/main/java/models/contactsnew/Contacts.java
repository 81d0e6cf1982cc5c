/*
 * Keeps a list of contacts and answers text searches against it, with a flag that holds searches
 * back while the list is being changed. A writer calls setEditingContacts(true) before altering
 * the list and setEditingContacts(false) afterwards, which wakes any searchContacts call waiting
 * on this object's monitor. A search strips accents from the query and from each full name, keeps
 * case-insensitive substring matches, then sorts them so first names starting with the query come
 * first. The caller passes in its worker thread, which is polled so that an interrupted search
 * returns null instead of a list.
 */
package models.contactsnew;

import android.os.Build;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Contacts {
    List<models.timelinenew.Error> errors;
    /**
     * Set to true while the list is being updated; searchContacts waits on this object until it
     * turns false.
     */
    private boolean isContactEditing;
    List<Contact> response = new ArrayList();

    public List<Contact> getResponse() {
        return this.response;
    }

    public List<models.timelinenew.Error> getErrors() {
        return this.errors;
    }

    public List<Contact> getContacts() {
        return this.response;
    }

    /**
     * Appends without checking for an existing id, so duplicates are kept as given.
     */
    public void addContact(Contact ct) {
        this.response.add(ct);
    }

    /**
     * Synchronized so the flag change and notifyAll use the same monitor that searchContacts waits
     * on; only clearing the flag wakes waiters.
     */
    public synchronized void setEditingContacts(boolean isContactEditing) {
        this.isContactEditing = isContactEditing;
        if (!isContactEditing) {
            notifyAll();
        }
    }

    public synchronized List<Contact> searchContacts(String search, Thread thread) {
        String normalizedSearch;
        List<Contact> contactSearchs;
        normalizedSearch = removeDiacriticalMarks(search);
        contactSearchs = new ArrayList<>();
        List<Contact> contactSearchsByFirstName = new ArrayList<>();
        List<Contact> contactSearchsByLastName = new ArrayList<>();
        List<Contact> contactSearchsByEmail = new ArrayList<>();
        // Block until any ongoing contact update has finished
        while (this.isContactEditing) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                // On interruption while waiting, the interrupt status is restored and null signals
                // that no result was produced.
                return null;
            }
        }
        for (Contact contact : this.response) {
            // Checks the thread handed in by the caller rather than the current one, so the caller
            // decides which thread's interrupt cancels the scan.
            if (thread.isInterrupted()) {
                return null;
            }
            String normalizedName = removeDiacriticalMarks(contact.getName().getFull());
            // The id check keeps a contact from being added twice when the list holds duplicates;
            // e.g. the search 'jose' matches the full name 'José Ruiz' because both sides are
            // accent-stripped and compared ignoring case.
            if (StringUtils.containsIgnoreCase(normalizedName, normalizedSearch) && !contactsExists(contactSearchsByFirstName, contact.getId())) {
                contactSearchsByFirstName.add(contact);
            }
        }
        // Both branches append the three lists in the same order: first-name matches, then
        // last-name matches, then email matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            contactSearchs.addAll(contactSearchsByFirstName);
            contactSearchs.addAll(contactSearchsByLastName);
            contactSearchs.addAll(contactSearchsByEmail);
        } else {
            for (Contact contact : contactSearchsByFirstName) {
                contactSearchs.add(contact);
            }
            for (Contact contact : contactSearchsByLastName) {
                contactSearchs.add(contact);
            }
            for (Contact contact : contactSearchsByEmail) {
                contactSearchs.add(contact);
            }
        }
        // Collections.sort is stable, so contacts that the comparator treats as equal keep the
        // order of the stored list.
        Collections.sort(contactSearchs, new MyContactsComparator(search));
        return !thread.isInterrupted() ? contactSearchs : null;
    }

    private String removeDiacriticalMarks(String string) {
        // NFD splits an accented letter into its base letter plus combining marks, and the regex
        // drops those marks, so 'José' becomes 'Jose'.
        return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /**
     * Linear scan comparing ids with equals; it runs once per match, so a search costs time
     * proportional to the matches times the list size.
     */
    public boolean contactsExists(List<Contact> contactsList, String id_contact) {
        for (Contact contact : contactsList) {
            if (contact.getId().equals(id_contact)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exposes the editing flag so callers can tell that an update is in progress without blocking.
     */
    public boolean downloadingContacts() {
        return this.isContactEditing;
    }

    /**
     * Sorts the stored list in place by full name using String.compareTo, which is case-sensitive
     * and compares character codes, so 'bob' sorts after 'Zoe'.
     */
    public void orderByName() {
        Collections.sort(this.response, new Comparator<Contact>() {
            @Override
            public int compare(Contact lhs, Contact rhs) {
                return lhs.getName().getFull().compareTo(rhs.getName().getFull());
            }
        });
    }

    public class MyContactsComparator implements Comparator<Contact> {
        private String search;

        public MyContactsComparator(String search) {
            this.search = search;
        }

        // Contacts whose first name starts with the search text come first
        @Override
        public int compare(Contact lhs, Contact rhs) {
            // The query is accent-stripped with removeDiacriticalMarks and the first names with
            // stripAccents; e.g. for the search 'an', comparing 'Ana' with 'Daniel' gives -1.
            if (StringUtils.startsWithIgnoreCase(StringUtils.stripAccents(lhs.getName().getFirst()), Contacts.this.removeDiacriticalMarks(this.search)) && !StringUtils.startsWithIgnoreCase(StringUtils.stripAccents(rhs.getName().getFirst()), Contacts.this.removeDiacriticalMarks(this.search))) {
                return -1;
            }
            // Reached when lhs does not win. If both prefixes match or neither does, the result is
            // 0, and if only rhs matches it is 1, so 'Daniel' against 'Ana' returns 1.
            if (StringUtils.startsWithIgnoreCase(StringUtils.stripAccents(lhs.getName().getFirst()), Contacts.this.removeDiacriticalMarks(this.search)) || !StringUtils.startsWithIgnoreCase(StringUtils.stripAccents(rhs.getName().getFirst()), Contacts.this.removeDiacriticalMarks(this.search))) {
                return 0;
            }
            return 1;
        }
    }
}
