/*
 * RecyclerView adapter for appointment rows that the caller fills by replacing the whole list.
 * Each bind writes the row's text fields, with null shown as empty. The slot type picks between a
 * test-category section and a license-type section. The appointment status decides whether the
 * cancel and download buttons or a status label show. Button clicks are passed to the
 * DialogListner as "Cancel" or "Download" together with the appointment stored in the button's
 * tag.
 */
package com.valletia.rasta.activities.appointments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletia.rasta.R;
import com.valletia.rasta.model.MyAppointment;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.List;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.ViewHolder> {

    private List<MyAppointment> ticketDataList;
    Context context;
    DialogListner listener;

    /**
     * The list starts empty, so getItemCount is 0 until updateAdapter is called.
     */
    public AppointmentAdapter(Context context, DialogListner listener) {
        this.context = context;
        this.listener = listener;
        ticketDataList = new ArrayList<>();
    }

    @Override
    @NonNull
    public AppointmentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_appointment, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return ticketDataList.size();
    }

    /**
     * Ids and view types both equal the position, so each position has its own view type and a
     * holder is only reused for rows at the same position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull AppointmentAdapter.ViewHolder holder, final int position) {

        MyAppointment ticketData = ticketDataList.get(position);
        holder.cnic.setText(ticketData.getCnic() != null ? ticketData.getCnic() : "");
        holder.centerName.setText(ticketData.getCenterName() != null ? ticketData.getCenterName() : "");
        holder.date.setText(ticketData.getDate() != null ? ticketData.getDate() : "");
        holder.time.setText(ticketData.getTime() != null ? ticketData.getTime() : "");

        // Slot type "1", in any case, shows the driving test section with the license category.
        // Any other value, including null, shows the license type section.
        if (ticketData.getSlotType() != null && ticketData.getSlotType().equalsIgnoreCase("1")) {
            holder.drivingTestTypeLayout.setVisibility(View.VISIBLE);
            holder.licenseTypeLayout.setVisibility(View.GONE);
            holder.testType.setText(ticketData.getLicenseCategory() != null ? ticketData.getLicenseCategory() : "");
        } else {
            holder.drivingTestTypeLayout.setVisibility(View.GONE);
            holder.licenseTypeLayout.setVisibility(View.VISIBLE);
            holder.licenseType.setText(ticketData.getLicenseTypeName() != null ? ticketData.getLicenseTypeName() : "");
        }


        // The click handlers read the appointment from the view tag instead of capturing the
        // position, so they act on whatever tag was last set on the button during binding.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAppointment appointment = (MyAppointment) v.getTag();
                if (appointment != null && listener != null) {
                    listener.onSaveClicked("Cancel", appointment);
                }
            }
        });
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAppointment appointment = (MyAppointment) v.getTag();
                if (appointment != null && listener != null) {
                    listener.onSaveClicked("Download", appointment);
                }
            }
        });

        // Tags are set on every bind, so a reused holder's buttons always carry the appointment
        // currently shown in that row.
        holder.downloadButton.setTag(ticketData);
        holder.cancelButton.setTag(ticketData);


        Utile.setButtonTheme(context, holder.cancelButton);
        Utile.setButtonTheme(context, holder.downloadButton);


        // Only status "0" shows the cancel and download buttons; every other status, or null,
        // hides them.
        if (ticketData.getAppointmentStatus() != null && ticketData.getAppointmentStatus().equalsIgnoreCase("0")) {
            holder.buttonLayout.setVisibility(View.VISIBLE);
        } else {
            holder.buttonLayout.setVisibility(View.GONE);
        }
        //status   "4" cancelled "5" expired

        if (ticketData.getAppointmentStatus() != null&&(ticketData.getAppointmentStatus().equalsIgnoreCase("4")||ticketData.getAppointmentStatus().equalsIgnoreCase("5"))) {

            if(ticketData.getAppointmentStatus().equalsIgnoreCase("4")){
                holder.statusText.setText("Cancelled");
            }
            else if(ticketData.getAppointmentStatus().equalsIgnoreCase("5")){
                holder.statusText.setText("Expired");
            }
            holder.statusLayout.setVisibility(View.VISIBLE);

        } else {
            holder.statusLayout.setVisibility(View.GONE);
        }


    }


    /**
     * The caller's list is stored by reference, not copied, so later changes to it appear on the
     * next bind. notifyDataSetChanged rebinds every row.
     */
    public void updateAdapter(ArrayList<MyAppointment> list) {
        this.ticketDataList = list;
        this.notifyDataSetChanged();
    }


    /**
     * Looks up the row's child views once per inflated row so binding does not search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView cnic;
        TextView centerName;
        TextView date;
        TextView time;
        LinearLayout licenseTypeLayout, drivingTestTypeLayout;
        TextView licenseType, testType;
        Button downloadButton, cancelButton;
        LinearLayout buttonLayout;
        LinearLayout statusLayout;
        TextView statusText;

        public ViewHolder(View v) {
            super(v);

            centerName = (TextView) v.findViewById(R.id.tvCenterName);
            cnic = (TextView) v.findViewById(R.id.tvCNIC);
            date = (TextView) v.findViewById(R.id.tvDate);
            time = (TextView) v.findViewById(R.id.tvTime);
            licenseType = (TextView) v.findViewById(R.id.tvLicenseType);
            testType = (TextView) v.findViewById(R.id.tvTestType);
            licenseTypeLayout = (LinearLayout) v.findViewById(R.id.llLicenseType);
            drivingTestTypeLayout = (LinearLayout) v.findViewById(R.id.llDrivingTestType);
            downloadButton = (Button) v.findViewById(R.id.btnDownload);
            cancelButton = (Button) v.findViewById(R.id.btnCancel);
            buttonLayout = (LinearLayout) v.findViewById(R.id.llButton);
            statusLayout = (LinearLayout) v.findViewById(R.id.llStatus);
            statusText = (TextView) v.findViewById(R.id.tvStatus);

        }
    }
}
