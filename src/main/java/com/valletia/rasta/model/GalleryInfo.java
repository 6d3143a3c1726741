/*
 * One gallery image: id, name and url can be set, but only url can be read back.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

public class GalleryInfo implements Serializable {

    private String id;
    private String name;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
