/*
 * Wraps a single MvrsInfo under mvrs, which can be read and set.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

public class FetchInfo implements Serializable {

    private MvrsInfo mvrs;

    public MvrsInfo getMvrs() {
        return mvrs;
    }

    public void setMvrs(MvrsInfo mvrs) {
        this.mvrs = mvrs;
    }
}
