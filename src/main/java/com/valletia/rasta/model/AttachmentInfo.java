/*
 * Holds a single file name string with a getter and setter; an unset instance returns null.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

/**
 * The name of an uploaded attachment; it is also the tag of the attachment's close button.
 */
public class AttachmentInfo implements Serializable {

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
