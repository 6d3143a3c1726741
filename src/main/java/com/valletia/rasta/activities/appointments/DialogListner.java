/*
 * Callback for reporting a chosen row action with its item.
 */
package com.valletia.rasta.activities.appointments;

public interface DialogListner {

    public void onSaveClicked(String action,Object obj);

    void onCancelClicked();
}
