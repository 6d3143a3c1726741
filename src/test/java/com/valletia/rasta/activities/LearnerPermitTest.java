/*
 * Drives the citizen lookup by CNIC, the registration of an unknown citizen and the learner permit
 * application against the test server. Private helpers wait for the latest progress dialog to
 * close (answered), wait for a started intent (started), and pair a click with reading the newest
 * alert's message (click); the others type text, pick spinner items by value and read visibility.
 * lookUp returns the intent that the verify screen starts: LearnerApplyActivity for a known CNIC
 * or LearnerRegistrationActivity for an unknown one. The tests reopen the apply screen with that
 * same intent to see what the server kept after an application.
 */
package com.valletia.rasta.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;
import com.valletia.rasta.model.CitizenInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 citizen lookup and registration, J19 learner permit application. */
@RunWith(RobolectricTestRunner.class)
public class LearnerPermitTest {

    @Before
    public void setUp() {
        Jobs.startServer();
        Jobs.signIn();
    }

    /** Waits until the server call behind the latest progress dialog has been answered. */
    private static void answered() {
        // The wait ends when the latest dialog is not a progress dialog or is no longer showing.
        // With no dialog at all, instanceof is false and the wait ends at once.
        Jobs.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return !(d instanceof ProgressDialog) || !d.isShowing();
        });
    }

    private static Intent started(Activity activity) {
        // A one-element array lets the lambda keep the intent it found. Because
        // getNextStartedActivity consumes each intent, the first non-null one is the one returned.
        Intent[] next = new Intent[1];
        Jobs.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String message() {
        // This reads whichever alert was shown last, so each caller's click must open a fresh
        // alert for the message to belong to it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        answered();
        return message();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Items are compared by equals, and every match is selected, so the last match wins; an item
     * that is not present leaves the selection unchanged.
     */
    private static void select(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item))
                spinner.setSelection(i);
        }
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static LearnerApplyActivity openApply(Intent intent) {
        LearnerApplyActivity apply = Robolectric.buildActivity(LearnerApplyActivity.class, intent).setup().get();
        // The apply screen loads from the server when it is created, so callers see its panels
        // only after that progress dialog closes.
        answered();
        return apply;
    }

    private static Intent lookUp(String cnic) {
        LearnerVerifyCnicActivity verify = Robolectric.buildActivity(LearnerVerifyCnicActivity.class).setup().get();
        // With null, the field keeps whatever the screen put in it; in the first test that lookup
        // finds the record for 3520212345671.
        if (cnic != null)
            type(verify, R.id.edtCNIC, cnic);
        verify.findViewById(R.id.btnSearch).performClick();
        return started(verify);
    }

    @Test
    public void knownCnicOpensItsRecordAndTheApplicationIsStored() {
        Intent intent = lookUp(null);
        assertEquals(LearnerApplyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3520212345671", ((CitizenInfo) intent.getSerializableExtra("citizenInfo")).getCnic());

        LearnerApplyActivity apply = openApply(intent);
        assertEquals("Ali Raza", text(apply, R.id.edtName));
        // A record that already has a picture hides the picture panel. Here LLV2_A is shown in
        // place of LLV2, while LLV3 can still be chosen and is labelled LTV.
        assertEquals(View.GONE, shown(apply, R.id.rlPicture));
        assertEquals(View.VISIBLE, shown(apply, R.id.LLV2_A));
        assertEquals(View.GONE, shown(apply, R.id.LLV2));
        assertEquals(View.VISIBLE, shown(apply, R.id.LLV3));
        assertEquals("LTV", ((CheckBox) apply.findViewById(R.id.checkBoxV3)).getText().toString());

        apply.findViewById(R.id.txtDeclaraion).performClick();
        DeclarationActivity declaration = Robolectric.buildActivity(DeclarationActivity.class,
                shadowOf(apply).getNextStartedActivity()).setup().get();
        assertEquals(Html.fromHtml(apply.getString(R.string.declaration)).toString(), text(declaration, R.id.txtDeclaraion));
        // The declaration screen shows the declaration string rendered from HTML and hides the
        // Urdu heading.
        assertEquals(View.GONE, shown(declaration, R.id.txtDeclaraionHeadingUrdu));

        apply.findViewById(R.id.checkBoxAccept).performClick();
        apply.findViewById(R.id.checkBoxV3).performClick();
        type(apply, R.id.edtBankChallan, "BC-1001");
        // Accepting the declaration, choosing LTV and giving a bank challan is enough; the reply
        // tells the applicant to visit the licence centre.
        assertEquals(apply.getString(R.string.visit_license_center_onpopup), click(apply, R.id.btnApply));

        apply = openApply(intent);
        // Reopening with the same intent shows LLV3_A in place of LLV3, which proves the
        // application was stored on the server.
        assertEquals(View.VISIBLE, shown(apply, R.id.LLV3_A));
        assertEquals(View.GONE, shown(apply, R.id.LLV3));
    }

    @Test
    public void unknownCnicRegistersAfterEachCheckThenUploadsAPictureAndApplies() {
        Intent intent = lookUp("3520211111116");
        assertEquals(LearnerRegistrationActivity.class.getName(), intent.getComponent().getClassName());
        LearnerRegistrationActivity form = Robolectric.buildActivity(LearnerRegistrationActivity.class, intent).setup().get();
        assertEquals("3520211111116", text(form, R.id.txtCNIC));
        type(form, R.id.edtName, "Bilal Ahmed");
        type(form, R.id.edtfhName, "Ahmed Ali");

        // Only the last failing check speaks: mend them from the last to the first.
        assertEquals("Please, enter height feet.", click(form, R.id.btnSubmit));
        type(form, R.id.edtHeightFeet, "5");
        // Twelve inches is refused and nine is accepted, so inches must be 0 to 11.
        type(form, R.id.edtHeightInches, "12");
        assertEquals("Please, enter inches less than 12.", click(form, R.id.btnSubmit));
        type(form, R.id.edtHeightInches, "9");
        assertEquals("Please, enter correct mobile number.", click(form, R.id.btnSubmit));
        type(form, R.id.edtPersonalContact, "03001112223");
        assertEquals(form.getString(R.string.select_permanent_district), click(form, R.id.btnSubmit));
        select(form, R.id.spinnerPermanentDistrict, "Multan");
        assertEquals(form.getString(R.string.select_present_district), click(form, R.id.btnSubmit));
        select(form, R.id.spinnerPresentDistrict, "Faisalabad");
        // A present district of Faisalabad with a permanent district of Multan is refused;
        // changing the present district to Lahore passes this check.
        assertEquals(form.getString(R.string.psnt_prmt_dist_not_lhr), click(form, R.id.btnSubmit));
        select(form, R.id.spinnerPresentDistrict, "Lahore");
        assertEquals(form.getString(R.string.select_birth_date), click(form, R.id.btnSubmit));

        form.findViewById(R.id.txtDateofBirth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar eighteen = Calendar.getInstance();
        eighteen.add(Calendar.YEAR, -18);
        // The picker allows no date later than 18 years ago. The test picks a date one year
        // earlier, so the citizen is 19, which the stored age confirms below.
        assertTrue(picker.getDatePicker().getMaxDate() <= eighteen.getTimeInMillis());
        picker.updateDate(eighteen.get(Calendar.YEAR) - 1, eighteen.get(Calendar.MONTH), eighteen.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date callback fill the birth date before the next submit.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(R.string.select_blood_group), click(form, R.id.btnSubmit));
        select(form, R.id.spinnerBloodGroup, "O+");
        assertEquals(form.getString(R.string.select_gender), click(form, R.id.btnSubmit));
        select(form, R.id.spinnerGender, "Male");

        form.findViewById(R.id.btnSubmit).performClick();
        intent = started(form);
        // A successful registration shows a toast asking for a picture and vehicle class, closes
        // the form and hands the new CitizenInfo to the apply screen.
        assertEquals(form.getString(R.string.upload_picture_class_vehicle), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        CitizenInfo citizen = (CitizenInfo) intent.getSerializableExtra("citizenInfo");
        assertEquals("Bilal Ahmed", citizen.getfName());
        assertEquals("19", citizen.getAge());

        // J19 for the new citizen: no picture yet, so it is chosen from the gallery and uploaded.
        LearnerApplyActivity apply = openApply(intent);
        assertEquals(View.VISIBLE, shown(apply, R.id.rlPicture));
        // Uploading before any picture is chosen is refused with an alert, not sent.
        assertEquals("Please, select picture.", click(apply, R.id.btnUploadPic));
        apply.findViewById(R.id.btnTakePic).performClick();
        String[] asked = shadowOf(apply).getLastRequestedPermission().requestedPermissions;
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Every requested permission is granted under the request code that was recorded, and a
        // chooser alert follows; item 0 starts an ACTION_PICK gallery request.
        apply.onRequestPermissionsResult(shadowOf(apply).getLastRequestedPermission().requestCode, asked, granted);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(0);
        Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver serves a 400 by 500 PNG for this URI, so the screen can decode real
        // image bytes when the pick result comes back.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertNotNull(((ImageView) apply.findViewById(R.id.imgPicture)).getDrawable());
        apply.findViewById(R.id.btnUploadPic).performClick();
        answered();
        // Once the upload is answered, the upload button is hidden.
        assertEquals(View.GONE, shown(apply, R.id.btnUploadPic));

        assertEquals(apply.getString(R.string.declaration_accept_message), click(apply, R.id.btnApply));
        apply.findViewById(R.id.checkBoxAccept).performClick();
        assertEquals("Please, enter bank challan", click(apply, R.id.btnApply));
        type(apply, R.id.edtBankChallan, "BC-2002");
        assertEquals("Please, select at least vehicle", click(apply, R.id.btnApply));
        apply.findViewById(R.id.checkBoxV3).performClick();
        apply.findViewById(R.id.checkBoxV6).performClick();
        // With LTV and the LLV6 class both ticked, the 19-year-old gets the learner age limit
        // message for LTV at 21. Unticking LTV leaves one class, and the application goes through.
        assertEquals(apply.getString(R.string.license_learner_age_limit, "LTV", 21), click(apply, R.id.btnApply));
        apply.findViewById(R.id.checkBoxV3).performClick();
        assertEquals(apply.getString(R.string.visit_license_center_onpopup), click(apply, R.id.btnApply));

        apply = openApply(intent);
        // The reopened screen no longer asks for a picture and shows LLV6_A, so both the upload
        // and the application were stored.
        assertEquals(View.GONE, shown(apply, R.id.rlPicture));
        assertEquals(View.VISIBLE, shown(apply, R.id.LLV6_A));

        // A record of neither Lahore district is refused before anything is sent.
        citizen.setPrsntDistrict("2");
        // new Intent(intent) copies the original, and putExtra replaces only citizenInfo with the
        // record whose present district is now "2".
        apply = openApply(new Intent(intent).putExtra("citizenInfo", citizen));
        apply.findViewById(R.id.checkBoxAccept).performClick();
        apply.findViewById(R.id.checkBoxV1).performClick();
        type(apply, R.id.edtBankChallan, "BC-2003");
        assertEquals(apply.getString(R.string.psnt_prmt_dist_not_lhr), click(apply, R.id.btnApply));
    }
}
