package models.contactsnew;

/** One of a contact's sources (Contact.getSources); the app reads none of its fields. */
public class Source {
}
