/*
 * Shows ChallanInfo records in challan_list_row rows, each row's tag holding a ViewHolder with its
 * nine TextViews. getCount and getItem read the list passed to the constructor, which is kept by
 * reference, not copied, so later changes to that list appear on the next getView. Each field is
 * set in its own try block, so an exception while reading one field blanks only that TextView and
 * the rest of the row still fills.
 */
package com.valletia.rasta.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valletia.rasta.R;
import com.valletia.rasta.model.ChallanInfo;

import java.util.ArrayList;

public class ChallanListAdapter extends BaseAdapter
{

	public Activity context;
	public LayoutInflater inflater;
	/**
	 * This empty list is always replaced by the constructor's argument.
	 */
	ArrayList<ChallanInfo> challans = new ArrayList<ChallanInfo>();

	public ChallanListAdapter(Activity context, ArrayList<ChallanInfo> challans)
	{
		super();
		this.context = context;
		this.challans = challans;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return challans.size();
	}

	@Override
	public Object getItem(int position)
	{
		return challans.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root, the layout_ attributes on the row layout's root element are not
			// applied.
			vi = inflater.inflate(R.layout.challan_list_row, null);

			holder.ticketNumber = (TextView) vi.findViewById(R.id.txtTicketNumber);
			holder.licenseNumber = (TextView) vi.findViewById(R.id.txtLicenseNumber);
			holder.licenseType = (TextView) vi.findViewById(R.id.txtLicenseType);
			holder.cnic = (TextView) vi.findViewById(R.id.txtCNIC);
			holder.status = (TextView) vi.findViewById(R.id.txtStatus);
			holder.vehicleRegNo = (TextView) vi.findViewById(R.id.txtVehicleRegNo);
			holder.amount = (TextView) vi.findViewById(R.id.txtAmount);
			holder.vehicleMake = (TextView) vi.findViewById(R.id.txtVehicleMake);
			holder.addedOn = (TextView) vi.findViewById(R.id.txtAddedOn);

			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		try {
			holder.ticketNumber.setText(challans.get(position).getTicketNumber());
		} catch (Exception e) {
			holder.ticketNumber.setText("");
		}

		try {
			holder.licenseNumber.setText(challans.get(position).getLicenseNumber());
		} catch (Exception e) {
			holder.licenseNumber.setText("");
		}

		try {
			holder.licenseType.setText(challans.get(position).getLicenseType());
		} catch (Exception e) {
			holder.licenseType.setText("");
		}

		try {
			holder.cnic.setText(challans.get(position).getCnic());
		} catch (Exception e) {
			holder.cnic.setText("");
		}

		// A status of "0" reads "Unpaid" in red and any other value, such as "1", reads "Paid" in
		// #00a304. A null status throws into the catch, which blanks the text.
		try {
			if (challans.get(position).getStatus().equals("0")) {
				holder.status.setText("Unpaid");
				holder.status.setTextColor(Color.RED);
			} else {
				holder.status.setText("Paid");
				holder.status.setTextColor(Color.parseColor("#00a304"));
			}
		} catch (Exception e) {
			holder.status.setText("");
		}

		try {
			holder.vehicleRegNo.setText(challans.get(position).getVehicleRegNo());
		} catch (Exception e) {
			holder.vehicleRegNo.setText("");
		}

		try {
			// Concatenating with an empty string turns the amount into text whatever its type.
			holder.amount.setText("" + challans.get(position).getAmount());
		} catch (Exception e) {
			holder.amount.setText("");
		}

		try {
			holder.vehicleMake.setText(challans.get(position).getVehicleMake());
		} catch (Exception e) {
			holder.vehicleMake.setText("");
		}

		try {
			holder.addedOn.setText(challans.get(position).getAddedOn());
		} catch (Exception e) {
			holder.addedOn.setText("");
		}

		return vi;
	}

	/**
	 * Non-static inner class, so each holder keeps a reference to its adapter.
	 */
	public class ViewHolder
	{
		TextView ticketNumber;
		TextView licenseNumber;
		TextView licenseType;
		TextView cnic;
		TextView status;
		TextView vehicleRegNo;
		TextView amount;
		TextView vehicleMake;
		TextView addedOn;
	}
}
