/*
 * A downloadable form with an id, a name, a title and a link; the id can be set but not read back.
 * The link is plain text and is not checked to be a valid url.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

public class DownloadFormsInfo implements Serializable {

    private String id;
    private String name;
    private String title;
    private String link;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
