/*
 * Walks the licence verification certificate flow: the CNIC search screen, the certificate screen
 * it starts, the office map, and the apply request. The certificate() helper types a CNIC,
 * searches and waits for the progress dialog to close. It then asserts that the started intent
 * targets the certificate activity and builds that activity, waiting again for its own load. The
 * second test covers the refusals: a malformed CNIC is toasted locally, an unknown one is answered
 * with "No data found.", one with no licence is told so and closed on OK, and an expired one opens
 * but is refused on apply.
 */
package com.valletia.rasta.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.valletia.rasta.Jobs;
import com.valletia.rasta.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: a licence verification certificate, from the CNIC to the request and the office on the map. */
@RunWith(RobolectricTestRunner.class)
public class CertificateTest {

    @Before
    public void setUp() {
        Jobs.startServer();
        Jobs.signIn();
        Jobs.locate(31.52, 74.35);
    }

    /**
     * Holds once the latest dialog is not a ProgressDialog, including when there is none, or has
     * been dismissed.
     */
    private static void answered() {
        Jobs.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return !(d instanceof ProgressDialog) || !d.isShowing();
        });
    }

    private static String message() {
        // The message of the most recent AlertDialog, whether or not it is still showing.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Searches the CNIC and opens the certificate screen that the search starts. */
    private static LicenseVerificationCertificateActivity certificate(LicenseVerifyCnicActivity verify, String cnic) {
        ((EditText) verify.findViewById(R.id.edtCNIC)).setText(cnic);
        verify.findViewById(R.id.btnSearch).performClick();
        // The search must come back from the server before the next started activity can be read.
        answered();
        Intent intent = shadowOf(verify).getNextStartedActivity();
        assertEquals(LicenseVerificationCertificateActivity.class.getName(), intent.getComponent().getClassName());
        LicenseVerificationCertificateActivity certificate = Robolectric.buildActivity(LicenseVerificationCertificateActivity.class, intent).setup().get();
        // The certificate screen makes its own request on start, which is waited out before its
        // fields are read.
        answered();
        return certificate;
    }

    @Test
    public void validLicenceGetsItsCertificateRequestedAndTheOfficeShownOnTheMap() {
        LicenseInformationActivity info = Robolectric.buildActivity(LicenseInformationActivity.class).setup().get();
        info.findViewById(R.id.btnGetCertificate).performClick();
        LicenseVerifyCnicActivity verify = Robolectric.buildActivity(LicenseVerifyCnicActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // Searches with whatever CNIC the verify screen already shows, rather than a typed one.
        LicenseVerificationCertificateActivity certificate = certificate(verify, text(verify, R.id.edtCNIC));

        assertEquals("3520212345671", text(certificate, R.id.txtCNIC));
        assertEquals("Ali Raza", text(certificate, R.id.edtName));
        // The picture buttons stay hidden for a valid licence. In the expired case below they are
        // visible.
        assertEquals(View.GONE, certificate.findViewById(R.id.LLPicButtons).getVisibility());
        assertEquals("National", text(certificate, R.id.edtType));
        assertEquals("LHR-2019-001234", text(certificate, R.id.edtLicenseNo));
        // The vehicle classes are joined by three spaces.
        assertEquals("Motorcycle   Car", text(certificate, R.id.edtVehicleApplid));
        // Switching to international replaces the type, the number and the vehicles with the
        // international licence's values.
        certificate.findViewById(R.id.radioInternational).performClick();
        assertEquals("Inter-National", text(certificate, R.id.edtType));
        assertEquals("INT-LHR-000567", text(certificate, R.id.edtLicenseNo));
        assertEquals("Car", text(certificate, R.id.edtVehicleApplid));

        certificate.findViewById(R.id.txtLicenseCenters).performClick();
        MapsLocationActivity office = Robolectric.buildActivity(MapsLocationActivity.class,
                shadowOf(certificate).getNextStartedActivity()).setup().get();
        // A one-element array lets the lambda store the map. The getMapAsync callback runs only
        // when the main looper is idled on the next line.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) office.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        List<Marker> markers = map[0].getMarkers();
        // The screen shows exactly one marker, titled with the office address string resource, and
        // checks its position to within 1e-6 degrees.
        assertEquals(1, markers.size());
        assertEquals(office.getString(R.string.cto_office_address), markers.get(0).getTitle());
        assertEquals(31.5497, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(74.3436, markers.get(0).getPosition().longitude, 1e-6);

        certificate.findViewById(R.id.btnApply).performClick();
        answered();
        // A successful request is confirmed by a toast and closes the certificate screen.
        assertEquals("You have successfully applied for license verification certificate.", ShadowToast.getTextOfLatestToast());
        assertTrue(certificate.isFinishing());
    }

    @Test
    public void wrongUnknownUnlicensedAndExpiredCnicsGetNoCertificate() {
        LicenseVerifyCnicActivity verify = Robolectric.buildActivity(LicenseVerifyCnicActivity.class).setup().get();
        ((EditText) verify.findViewById(R.id.edtCNIC)).setText("35202-123");
        verify.findViewById(R.id.btnSearch).performClick();
        // The short CNIC is rejected by a local check, so no answered() is needed before reading
        // the toast.
        assertEquals(verify.getString(R.string.cnic_correct), ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.edtCNIC)).setText("3520211111116");
        verify.findViewById(R.id.btnSearch).performClick();
        answered();
        assertEquals("No data found.", ShadowToast.getTextOfLatestToast());

        LicenseVerificationCertificateActivity certificate = certificate(verify, "3520255555553");
        // With no licence, the certificate screen still opens but immediately shows this alert.
        assertEquals(certificate.getString(R.string.no_license_message), message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's handling is posted to the main looper, so it is idled before checking that
        // the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(certificate.isFinishing());

        certificate = certificate(verify, "3520298765432");
        // An expired licence shows the picture buttons, and apply is refused with the expiry
        // alert, which is read straight after the click.
        assertEquals(View.VISIBLE, certificate.findViewById(R.id.LLPicButtons).getVisibility());
        certificate.findViewById(R.id.btnApply).performClick();
        assertEquals(certificate.getString(R.string.licese_expire_message), message());
    }
}
