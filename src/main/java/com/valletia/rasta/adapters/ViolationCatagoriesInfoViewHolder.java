/*
 * Holds the nine TextViews of one violation code row, plus the item currently bound to it, so
 * ViolationCodeAdapter can refill a recycled row without looking the views up again.
 */
package com.valletia.rasta.adapters;

import android.widget.TextView;

import com.valletia.rasta.model.ViolationCatagoriesInfo;

class ViolationCatagoriesInfoViewHolder {

	public ViolationCatagoriesInfo info;
	public TextView txtCodeNumber;
	public TextView txtViolationEnglish;
	public TextView txtViolationUrdu;
	public TextView txtMotorCycleAmount;
	public TextView txtMotorCyclePoint;
	public TextView txtCarJeepAmount;
	public TextView txtCarJeepPoint;
	public TextView txtOtherAmount;
	public TextView txtOtherPoint;
}
