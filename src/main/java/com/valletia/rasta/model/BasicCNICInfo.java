/*
 * Wraps a list of CNICInfo rows under mvrs; the list can only be set, not read, through this
 * class.
 */
package com.valletia.rasta.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BasicCNICInfo implements Serializable {

    private ArrayList<CNICInfo> mvrs;

    public void setMvrs(ArrayList<CNICInfo> mvrs) {
        this.mvrs = mvrs;
    }
}
