/*
 * Holds two int values, optionalUpdate and forcedUpdate, with plain getters and setters; both are
 * 0 until set.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

public class AppInfo implements Serializable {

    private int optionalUpdate;
    private int forcedUpdate;

    public int getOptionalUpdate() {
        return optionalUpdate;
    }

    public int getForcedUpdate() {
        return forcedUpdate;
    }

    public void setOptionalUpdate(int optionalUpdate) {
        this.optionalUpdate = optionalUpdate;
    }

    public void setForcedUpdate(int forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }
}
