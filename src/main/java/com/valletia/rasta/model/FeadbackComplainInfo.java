/*
 * Plain holder of four strings with getters and setters; the same shape serves both a feedback or
 * complaint entry and a single chat message.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

/**
 * A feedback or complaint, or one chat message. In a chat message type "1" is the admin and "0" the user.
 */
public class FeadbackComplainInfo implements Serializable {

    private String id;
    private String subject;
    private String description;
    /**
     * A string, so an unset type is null rather than either of the two chat values.
     */
    private String type;

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }
}
