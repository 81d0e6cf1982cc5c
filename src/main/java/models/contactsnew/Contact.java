/*
 * Holds one contact's profile as plain fields (identity, type, names, nickname, birthdate,
 * location, description, avatars, jobs, schools, tags and a list of sources) and exposes each
 * through a getter, with no setters or logic. Name, description and avatars reuse the nested
 * ticket entity types from the timeline model. The fields are package-private, so only code in
 * this package or reflection can fill them.
 */
package models.contactsnew;

import java.util.List;

import models.timelinenew.Entities;

public class Contact {
    Entities.TicketEntity.Avatar avatars;
    String birthdate;
    Entities.TicketEntity.Description description;
    String id;
    Jobs jobs;
    String location;
    Entities.TicketEntity.Name name;
    String nickname;
    Schools schools;
    List<Source> sources;
    Tags tags;
    String type;

    public String getId() {
        return this.id;
    }

    public String getType() {
        return this.type;
    }

    public String getNickname() {
        return this.nickname;
    }

    public Entities.TicketEntity.Description getDescription() {
        return this.description;
    }

    public String getLocation() {
        return this.location;
    }

    public String getBirthdate() {
        return this.birthdate;
    }

    public Entities.TicketEntity.Name getName() {
        return this.name;
    }

    public List<Source> getSources() {
        return this.sources;
    }

    public Jobs getJobs() {
        return this.jobs;
    }

    public Schools getSchools() {
        return this.schools;
    }

    public Entities.TicketEntity.Avatar getAvatars() {
        return this.avatars;
    }

    public Tags getTags() {
        return this.tags;
    }
}
