/*
 * Stateless helpers, apart from the public static districtId and the two city coordinate pairs,
 * which any screen can change. Theme helpers read the theme text from AppSession on every call and
 * turn it into an index into three parallel resource arrays. Id tables all go through lookup, and
 * sign and legend drawables through indexOfId. Dialog helpers show their dialog and return at
 * once, so their effects come later through the button listeners.
 */
package com.valletia.rasta.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.valletia.rasta.BuildConfig;
import com.valletia.rasta.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: connectivity, location, dialogs, theme colours, lookup
 * tables for the learner and e-test screens, and image and date conversions.
 */
public class Utile {
    private static final String TAG = "Utile";

    /**
     * The district the app is showing: "1" Lahore, "2" Multan, "3" Gujranwala, "19" Faisalabad,
     * "36" Sialkot. Set by the dashboard from the geocoded locality or the district buttons.
     */
    public static String districtId = "1";

    /**
     * getLocation(activity, districtId) returns these fixed centres for Multan and Faisalabad
     * instead of a device fix. They are public and mutable, so a change affects every later call.
     */
    public static double multabLat = 30.1575, multanLong = 71.5249;
    public static double faisalabadLat = 31.4504, faisalabadLong = 73.1350;

    /**
     * The only type codes getOutputMediaFile accepts; any other value gives null.
     */
    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Indexed by the theme: 0 red (also any unknown value), 1 blue, 2 green.
     */
    private static final int[] TOP_TITLE = {R.drawable.top_title_red, R.drawable.top_title_blue, R.drawable.top_title_green};
    /**
     * Both arrays keep TOP_TITLE's order of red, blue and green, because getThemeIndex indexes all
     * three with the same value; a new theme needs an entry in each.
     */
    private static final int[] STATUS_BAR = {R.color.statusbar_red, R.color.statusbar_blue, R.color.statusbar_green};
    private static final int[] BUTTON = {R.drawable.btn_red_bg, R.drawable.blue_btn, R.drawable.btn_green_bg};

    /**
     * District ids (sent as PRSNT_DISTRICT and PERMNT_DISTRICT) and the names of
     * R.array.district_arrays. Lahore "1", Multan "2", Gujranwala "3", Faisalabad "19" and Sialkot
     * "36" are the app's own district ids; the others fill the gaps in alphabetical order.
     */
    private static final String[][] DISTRICTS = {
            {"1", "Lahore"}, {"2", "Multan"}, {"3", "Gujranwala"}, {"4", "Attock"},
            {"5", "Bahawalnagar"}, {"6", "Bahawalpur"}, {"7", "Bhakkar"}, {"8", "Chakwal"},
            {"9", "Chiniot"}, {"10", "Dera Ghazi Khan"}, {"11", "Gujrat"}, {"12", "Hafizabad"},
            {"13", "Jhang"}, {"14", "Jhelum"}, {"15", "Kasur"}, {"16", "Khanewal"},
            {"17", "Khushab"}, {"18", "Layyah"}, {"19", "Faisalabad"}, {"20", "Lodhran"},
            {"21", "Mandi Bahauddin"}, {"22", "Mianwali"}, {"23", "Muzaffargarh"},
            {"24", "Nankana Sahib"}, {"25", "Narowal"}, {"26", "Okara"}, {"27", "Pakpattan"},
            {"28", "Rahim Yar Khan"}, {"29", "Rajanpur"}, {"30", "Rawalpindi"}, {"31", "Sahiwal"},
            {"32", "Sargodha"}, {"33", "Sheikhupura"}, {"34", "Toba Tek Singh"}, {"35", "Vehari"},
            {"36", "Sialkot"}};

    /**
     * Ids follow the order of R.array.blood_group_arrays and R.array.gender_arrays, after the
     * "select" entry.
     */
    private static final String[][] BLOOD_GROUPS = {
            {"1", "A+"}, {"2", "A-"}, {"3", "B+"}, {"4", "B-"},
            {"5", "AB+"}, {"6", "AB-"}, {"7", "O+"}, {"8", "O-"}};
    /**
     * Looked up by name, so "female" or " Female " gives "2" and anything else gives "".
     */
    private static final String[][] GENDERS = {{"1", "Male"}, {"2", "Female"}};

    /**
     * DLIMS vehicle codes, as on the learner apply checkboxes V1-V7, V9 and V10.
     */
    private static final String[][] VEHICLE_TYPES = {
            {"1", "Motorcycle"}, {"2", "Car"}, {"3", "LTV"}, {"4", "HTV"}, {"5", "PSV"},
            {"6", "Tractor"}, {"7", "Rickshaw"}, {"9", "Invalid Carriage"}, {"10", "Motor Cab"}};

    /**
     * Traffic sign drawables for the e-test option ids "1" to "40".
     */
    private static final int[] SIGNS = {
            R.drawable.sign_1, R.drawable.sign_2, R.drawable.sign_3, R.drawable.sign_4, R.drawable.sign_5,
            R.drawable.sign_6, R.drawable.sign_7, R.drawable.sign_8, R.drawable.sign_9, R.drawable.sign_10,
            R.drawable.sign_11, R.drawable.sign_12, R.drawable.sign_13, R.drawable.sign_14, R.drawable.sign_15,
            R.drawable.sign_16, R.drawable.sign_17, R.drawable.sign_18, R.drawable.sign_19, R.drawable.sign_20,
            R.drawable.sign_21, R.drawable.sign_22, R.drawable.sign_23, R.drawable.sign_24, R.drawable.sign_25,
            R.drawable.sign_26, R.drawable.sign_27, R.drawable.sign_28, R.drawable.sign_29, R.drawable.sign_30,
            R.drawable.sign_31, R.drawable.sign_32, R.drawable.sign_33, R.drawable.sign_34, R.drawable.sign_35,
            R.drawable.sign_36, R.drawable.sign_37, R.drawable.sign_38, R.drawable.sign_39, R.drawable.sign_40};

    /**
     * Marker drawables and swatch colours of the important places legends "1" to "8".
     */
    private static final int[] LEGENDS = {
            R.drawable.legend_1, R.drawable.legend_2, R.drawable.legend_3, R.drawable.legend_4,
            R.drawable.legend_5, R.drawable.legend_6, R.drawable.legend_7, R.drawable.legend_8};
    /**
     * Indexed the same way as LEGENDS, so both arrays must keep the same length and order.
     */
    private static final int[] LEGEND_COLORS = {
            R.color.legend_1, R.color.legend_2, R.color.legend_3, R.color.legend_4,
            R.color.legend_5, R.color.legend_6, R.color.legend_7, R.color.legend_8};

    public static boolean isDebuggable() {
        return BuildConfig.DEBUG;
    }

    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, which reads as not
        // connected; a network that is still connecting also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns {latitude, longitude} of the newest last-known fix of the GPS, network and passive
     * providers. Without a location permission or a fix, the last coordinates kept in Constants
     * are returned. Never null.
     */
    public static double[] getLocation(Activity activity) {
        // Starts from the Constants coordinates, so an early return or a loop with no fix still
        // yields two numbers.
        double[] location = {Constants.UPDATEDLAT, Constants.UPDATEDLNG};
        boolean fine = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Either permission is enough to try the providers; with only the coarse one, the GPS
        // provider may throw SecurityException, which the loop catches.
        if (!fine && !coarse) {
            return location;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        Location best = null;
        for (String provider : providers) {
            try {
                Location fix = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the largest getTime. The comparison is strict, so on a tie
                // the provider earlier in the order GPS, network, passive wins.
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            } catch (SecurityException e) {
                Log.e(TAG, "getLocation permission " + provider);
            } catch (Exception e) {
                Log.e(TAG, "getLocation " + provider + " " + e.getMessage());
            }
        }
        if (best != null) {
            location[0] = best.getLatitude();
            location[1] = best.getLongitude();
        }
        return location;
    }

    /**
     * Multan ("2") and Faisalabad ("19") give their fixed city coordinates; any other district
     * gives the device location.
     */
    public static double[] getLocation(Activity activity, String districtId) {
        // Ids are compared exactly, so "2" matches but " 2" does not and gets the device location.
        if ("2".equals(districtId)) {
            return new double[]{multabLat, multanLong};
        } else if ("19".equals(districtId)) {
            return new double[]{faisalabadLat, faisalabadLong};
        }
        return getLocation(activity);
    }

    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        // Passes the arguments unchanged to LatLongArea.getDistance, which defines the unit.
        return LatLongArea.getDistance(lat1, lon1, lat2, lon2);
    }

    public static void closeKeyboard(View view, Activity activity) {
        // Does nothing when either the view or the activity is missing.
        if (view == null || activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void failuerDialog(Activity activity, String message) {
        // This short form never closes the activity.
        failuerDialog(activity, message, false);
    }

    /**
     * When finishActivity is true, pressing OK also closes the activity.
     */
    public static void failuerDialog(final Activity activity, String message, final boolean finishActivity) {
        // The dialog stays cancelable, so closing it with back runs no listener and never finishes
        // the activity, even when finishActivity is true.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finishActivity) {
                            activity.finish();
                        }
                    }
                });
        // show returns at once; the activity is finished later, from the OK listener.
        builder.create().show();
    }

    public static void failureDialog(String message, Activity activity) {
        // Shows the same dialog, only with the arguments in the other order.
        failuerDialog(activity, message, false);
    }

    public static void failureDialog(String message, Activity activity, boolean finishActivity) {
        failuerDialog(activity, message, finishActivity);
    }

    /**
     * Returns true when the GPS or the network provider is enabled. Otherwise it offers the
     * location settings and returns false.
     */
    public static boolean showLocationEnableDialog(final Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = false;
        try {
            // Only GPS and network count; a device with only the passive provider is treated as
            // disabled. An exception leaves enabled false, so the dialog is shown.
            enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            Log.e(TAG, "showLocationEnableDialog " + e.getMessage());
        }
        if (enabled) {
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.app_name))
                .setMessage(activity.getString(R.string.location_enable_message))
                .setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only opens the system settings screen. This method has already returned
                        // false, so the caller must check again when the user comes back.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
        // Returns before the user answers, because show does not block.
        return false;
    }

    public static void turnOnGPS(Activity activity) {
        // The result is dropped, so the caller cannot tell whether location was already on.
        showLocationEnableDialog(activity);
    }

    /**
     * "Don't show again" stores Constants.PINK_RIBBON, which stops the dashboard from showing it.
     */
    public static void showDialogPinkRibbon(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.app_name))
                .setMessage(activity.getString(R.string.pink_ribbon_message))
                .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(activity.getString(R.string.dont_show_again), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this button stores the flag; OK and back just close the dialog, so
                        // it can appear again.
                        AppPreference.saveBoolean(activity, true, Constants.PINK_RIBBON);
                    }
                });
        builder.create().show();
    }

    public static void makeMeBlink(View view) {
        // Fades from invisible to fully visible over 500 ms after a 20 ms offset, then reverses
        // forever, until the view's animation is cleared or replaced.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        view.startAnimation(anim);
    }

    /**
     * 0 red, 1 blue, 2 green. Red is the default for any stored theme that is not blue or green.
     */
    private static int getThemeIndex(Context context) {
        // An unset theme reads as AppSession.BLANK, which matches neither name, so a new install
        // gets red (0).
        String theme = AppSession.get(context, context.getString(R.string.app_theme));
        // Compared ignoring case, so the stored text may differ in case from the theme strings and
        // still select that theme.
        if (context.getString(R.string.theme_blue).equalsIgnoreCase(theme)) {
            return 1;
        } else if (context.getString(R.string.theme_green).equalsIgnoreCase(theme)) {
            return 2;
        }
        return 0;
    }

    /**
     * Colours the action bar and the status bar with the stored theme.
     */
    public static void setTheme(Activity activity) {
        // Reads the theme here for the action bar, and setStatusBarBg reads it again.
        int top = TOP_TITLE[getThemeIndex(activity)];
        // AppCompat screens use the support action bar and others the framework one; on a screen
        // with neither, only the status bar changes.
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(ContextCompat.getDrawable(activity, top));
            }
        } else if (activity.getActionBar() != null) {
            activity.getActionBar().setBackgroundDrawable(ContextCompat.getDrawable(activity, top));
        }
        setStatusBarBg(activity);
    }

    public static void setStatusBarBg(Activity activity) {
        // setStatusBarColor needs API 21, so older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag must be cleared and the bar-background flag added, or the
            // colour set below does not show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, STATUS_BAR[getThemeIndex(activity)]));
        }
    }

    public static void setButtonTheme(Context context, Button button) {
        // Reads the theme on every call, so a theme change reaches only the buttons themed after
        // it.
        button.setBackgroundResource(BUTTON[getThemeIndex(context)]);
    }

    public static void setViewBackground(Activity activity, View view) {
        // Uses the title drawable, so the view matches the action bar that setTheme paints.
        view.setBackgroundResource(TOP_TITLE[getThemeIndex(activity)]);
    }

    public static void setViewBg(Activity activity, View view, int drawableId) {
        // Ignores both the activity and the theme and applies the drawable as given.
        view.setBackgroundResource(drawableId);
    }

    public static void setTextColor(Activity activity, TextView textView, int colorId) {
        // colorId is a colour resource that ContextCompat resolves, not a colour value.
        textView.setTextColor(ContextCompat.getColor(activity, colorId));
    }

    public static void changeButtonBg(Activity activity, Button button, int drawableId) {
        // Like setViewBg, applies the given drawable whatever the theme is.
        button.setBackgroundResource(drawableId);
    }

    /**
     * The district id stored by the location service, or 0 when none is stored.
     */
    public static int getDistrictId(Context context) {
        try {
            // A missing value reads as BLANK, which fails to parse, so the result is 0; a stored
            // "19 " gives 19 after trimming.
            return Integer.parseInt(AppSession.get(context, context.getString(R.string.current_district_id)).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the column "to" of the row whose column "from" matches value (trimmed, ignoring
     * case), or "" when none does.
     */
    private static String lookup(String[][] table, int from, int to, String value) {
        // Null gives "" before any trimming, so callers can pass a field that was never set.
        if (value == null) {
            return "";
        }
        for (String[] row : table) {
            // The first match wins, so getDistrictId(" lahore ") gives "1" and getDistrict("99")
            // gives "".
            if (row[from].equalsIgnoreCase(value.trim())) {
                return row[to];
            }
        }
        return "";
    }

    /**
     * Unlike getDistrictId(Context), this takes a name and returns the id as a string.
     */
    public static String getDistrictId(String districtName) {
        return lookup(DISTRICTS, 1, 0, districtName);
    }

    public static String getDistrict(String districtId) {
        return lookup(DISTRICTS, 0, 1, districtId);
    }

    public static String getBloodGroupId(String bloodGroup) {
        return lookup(BLOOD_GROUPS, 1, 0, bloodGroup);
    }

    public static String getGenderId(String gender) {
        return lookup(GENDERS, 1, 0, gender);
    }

    public static String getVehicletypeName(String vehicleType) {
        // Ids missing from the table, such as "8", give "".
        return lookup(VEHICLE_TYPES, 0, 1, vehicleType);
    }

    /**
     * Minimum age in years for a learner permit: 21 for LTV, 22 for HTV and PSV, 18 otherwise.
     */
    public static int getAgeLimitDateForLicenseLearnerInYears(String vehicleType) {
        // Null counts as an unknown type. The id is trimmed, so " 3 " gives 21 and "4" gives 22.
        String type = vehicleType == null ? "" : vehicleType.trim();
        if (type.equals("3")) {
            return 21;
        } else if (type.equals("4") || type.equals("5")) {
            return 22;
        }
        return Constants.YEARS_18;
    }

    public static int getAgeLimitForLicenseLearner(String vehicleType) {
        // Returns the same number of years under another name.
        return getAgeLimitDateForLicenseLearnerInYears(vehicleType);
    }

    /**
     * Returns the index of the trimmed id "1".."count" as 0..count-1, or -1.
     */
    private static int indexOfId(String id, int count) {
        try {
            // Example with count 40: "40" gives 39, and "0" or "41" gives -1; null and "abc" also
            // give -1 through the caught exception.
            int index = Integer.parseInt(id.trim()) - 1;
            return index >= 0 && index < count ? index : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    public static int getImageByIdSignals(String id) {
        int index = indexOfId(id, SIGNS.length);
        // Ids outside 1 to 40 show the placeholder.
        return index < 0 ? R.drawable.placeholder : SIGNS[index];
    }

    public static void setImageById(Activity activity, ImageView imageView, String id) {
        imageView.setImageResource(getImageByIdSignals(id));
    }

    public static int getImageById(String legendID) {
        int index = indexOfId(legendID, LEGENDS.length);
        // An unknown legend gets the green marker.
        return index < 0 ? R.drawable.green_marker : LEGENDS[index];
    }

    /**
     * Tints the swatch with the colour of the legend's marker; an unknown legend is left untinted.
     */
    public static void changeImageViewColor(ImageView imageView, String legendID) {
        int index = indexOfId(legendID, LEGEND_COLORS.length);
        if (index < 0) {
            // Clears any earlier tint so the image shows its own colours.
            imageView.clearColorFilter();
        } else {
            // Resolves the colour resource through the image view's own context.
            imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), LEGEND_COLORS[index]));
        }
    }

    public static String encodeTobase64(Bitmap image, int flags) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Always JPEG at quality 100, so transparency is lost; flags go straight to Base64, for
        // example Base64.NO_WRAP for a single line.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), flags);
    }

    /**
     * Returns null when the input is null or not a decodable base64 image.
     */
    public static Bitmap decodeBase64(String input) {
        try {
            // Bad base64 throws and is caught, while bytes that are not an image make
            // decodeByteArray return null; both cases end in null.
            byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rotates or flips the bitmap as the EXIF orientation of the image at uri says.
     */
    public static Bitmap modifyOrientation(Activity activity, Bitmap bitmap, Uri uri) throws IOException {
        // The stream is opened only to read the EXIF data and is closed in finally even if
        // ExifInterface throws; an IOException from opening or reading reaches the caller.
        InputStream in = activity.getContentResolver().openInputStream(uri);
        int orientation;
        try {
            ExifInterface ei = new ExifInterface(in);
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } finally {
            in.close();
        }
        Matrix matrix = new Matrix();
        // Only the five cases below change the bitmap; normal, transpose and transverse fall to
        // default.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                // A 90 or 270 degree turn swaps the result's width and height, so a 4000x3000
                // bitmap becomes 3000x4000.
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                // A mirror, not a rotation: preScale(-1, 1) flips left to right, and preScale(1,
                // -1) below flips top to bottom.
                matrix.preScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.preScale(1, -1);
                break;
            default:
                // Returns the same bitmap instance, not a copy.
                return bitmap;
        }
        // Builds a new bitmap with filtering on; the input bitmap is not changed.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A new IMG_<time>.jpg (type 1) or VID_<time>.mp4 (type 2) in the pictures folder
     * Constants.IMAGE_DIRECTORY_NAME. Null if the folder cannot be made or the type is unknown.
     */
    public static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Constants.IMAGE_DIRECTORY_NAME);
        // Creates the folder when it is missing; an existing folder or a successful mkdirs goes
        // on.
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.e(TAG, "Oops! Failed create " + Constants.IMAGE_DIRECTORY_NAME + " directory");
            return null;
        }
        // The name has one-second resolution, so two calls in the same second give the same file
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            return new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        }
        return null;
    }

    public static long calculateFileSizeBytes(String path) {
        // File.length gives 0 for a path that does not exist.
        return new File(path).length();
    }

    /**
     * True when every digit is 0, dashes ignored, e.g. "00000-0000000-0".
     */
    public static boolean strAllZero(String value) {
        // Null throws NullPointerException. "00000-0000000-1" returns false at its last digit, and
        // any character other than a 0 or a dash also returns false.
        String digits = value.replace("-", "");
        for (int i = 0; i < digits.length(); i++) {
            if (digits.charAt(i) != '0') {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidEmail(CharSequence target) {
        // Null or empty input is false before the pattern runs.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The input is parsed in English, as Date.toString() writes it. Unparsable input is returned
     * unchanged.
     */
    public static String changeDateFormat(String fromPattern, String toPattern, String date) {
        try {
            Date parsed = new SimpleDateFormat(fromPattern, Locale.US).parse(date);
            // The output uses the default locale, so month names come out in the device language,
            // while the input is read in English.
            return new SimpleDateFormat(toPattern).format(parsed);
        } catch (ParseException e) {
            Log.e(TAG, "changeDateFormat " + e.getMessage());
            // Only ParseException is caught; a malformed pattern throws IllegalArgumentException
            // to the caller.
            return date;
        }
    }

    /**
     * Returns null when the date does not match the pattern.
     */
    public static Date stringToDate(String date, String pattern) {
        try {
            // Parsing is lenient and uses the default locale, so day 32 of month 1 becomes day 1
            // of month 2 rather than null.
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            Log.e(TAG, "stringToDate " + e.getMessage());
            return null;
        }
    }

    public static String dateToString(Date date) {
        // Writes a two-digit day, a two-digit month and the year, joined by dashes, in the default
        // locale.
        return new SimpleDateFormat("dd-MM-yyyy").format(date);
    }
}
