/*
 * Holds app-wide settings: relative server paths, upload size limits, a date pattern and static
 * fields that screens use to share loaded data.
 */
package com.valletia.rasta.utils;

import com.valletia.rasta.R;
import com.valletia.rasta.model.BannerInfo;
import com.valletia.rasta.model.DistrictInfo;
import com.valletia.rasta.model.NewsAndEventsInfo;
import com.valletia.rasta.model.ViolationCatagoriesInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Constants {


    /**
     * A compile-time constant, so code that branches on it is fixed when compiled.
     */
    public static final boolean isEmulator = false;

    public static final int YEARS_18 = 18;
    /**
     * Durations in milliseconds named for ages; the L suffix is needed because each value exceeds
     * the int range.
     */
    public static final long TIME_18_YEARS_MILISECONDS = 568225136000L;
    public static final long TIME_22_YEARS_MILISECONDS = 694452944000L;
    public static final long TIME_21_YEARS_MILISECONDS = 662895992000L;

    /**
     * Directory name for uploaded files; contains spaces, so paths built from it must allow them.
     */
    public static final String IMAGE_DIRECTORY_NAME = "Police Uploaded Files";


    /**
     * Paths from here on are relative and are appended to a base URL, as BackgroundCalls does with
     * KeysHidden.readUrl(). Prefixes mix "Api/", "api/" and "rasta_api/", so each must be used
     * exactly as written.
     */
    public static final String FEEDBACKLIST = "Api/feedbackList";
    public static final String FEEDBACKCHAT = "Api/feedbackchat";
    public static final String FEEDBACKCHATLIST = "Api/feedbackChatList";
    public static final String COMPLAINT = "Api/complaint";
    public static final String COMPLAINLIST = "Api/complainList";
    public static final String COMPLAINCHATLIST = "Api/complainChatList";
    public static final String COMPLAINCHAT = "Api/complainchat";
    public static final String FEEDBACK = "Api/feedback";
    public static final String NEWSEVENTLIST = "api/news_event_list";

    /**
     * The rasta_api/ paths form a separate group from the Api/ ones.
     */
    public static final String APPLY_FOR_LEARNER_URL = "rasta_api/learner/apply";
    public static final String GET_DISTRICTS = "api/getDistrictList";
    public static final String GET_SECTORS  = "api/getSectors";
    public static final String GETSECTORSLIST = "api/getSectorsList";
    public static final String GET_LICENSE_VERIFICATION_IMAGE  = "api/getLicenseVerificationImage";
    public static final String DOWNLOAD_FORM  = "Api/downloadForm";
    public static final String CONTACT_US_API = "Api/contactUs";
    public static final String CHECK_USERID = "api/check_userID";
    public static final String GETCATEGORYLIST = "Api/getCategoryList";
    public static final String SEND_EMAIL  = "api/send_mail";
    public static final String FILE_UPLOAD_URL = "api/upload_file";
    public static final String UPDATE_USER_SECTOR = "api/updateUserSector";
    public static final String INCIDENT_CATEGORY_LIST = "Api/incident_category_list";
    public static final String INSERT_INCIDENT_LIST = "Api/insert_incident_list";
    public static final String GET_INCIDENTLIST = "Api/incidentList";

    public static final String NOTIFICATION_LIST = "Api/notification_list_detail";
    public static final String REGISTER = "Api/registration";
    public static final String GET_SAVEAPPLICANT_URL = "rasta_api/applicant/save";
    public static final String GET_CITIZEN_URL = "rasta_api/citizen/information";
    public static final String GET_PICTURE_URL = "rasta_api/picture";
    public static final String GET_LICENSE_URL = "rasta_api/license";
    public static final String SAVE_PICTURE_URL = "rasta_api/picture/save";
    public static final String GET_VERIFY_URL = "rasta_api/verify/license";
    public static final String VERIFY_BOOK_TEST = "rasta_api/book/test";
    public static final String LICENSE_CERTIFICATION = "api/license_certification";
    public static final String EDIT_PROFILE = "api/edit_profile";


    public static final String BOOK_TEST = "Api/book_test";
    /**
     * Same value as TEST_BOOK_SLOT_BY_TYPE, so both names reach one endpoint.
     */
    public static final String VERIFY_BOOK_TEST_BYSLOT = "Api/book_test_byslotType";
    public static final String MY_APPOINTMENT = "api/userAppointments";
    public static final String MY_APPOINTMENT_CANCEL = "api/cancelAppointments";
    public static final String TEST_BOOK_SLOT = "Api/test_book_slot";

    /**
     * Paired with TEST_BOOK_SLOT_BY_TYPE_CHECK, which uses a different path.
     */
    public static final String TEST_BOOK_SLOT_BY_TYPE = "Api/book_test_byslotType";
    public static final String TEST_BOOK_SLOT_BY_TYPE_CHECK = "Api/book_test_booked";

    public static final String TEST_BOOK_SLOT_BY_DISTRICT = "Api/test_book_slot_bydistrict";
    public static final String TEST_BOOK_SLOT_BY_DISTRICT_BYTYPE = "Api/test_book_slot_bydistrict_bytype";

    /**
     * Its path ends in "_all" rather than "_check", so it cannot be derived from its name.
     */
    public static final String TEST_BOOK_SLOT_BY_DISTRICT_BYTYPE_CHECK = "Api/test_book_slot_bydistrict_all";

    public static final String TRAINING_CENTER = "Api/training_center";


    public static final String AVAILABLE_DAYS ="api/schedule_calender";

    public static final String TRAINING_SCHOOLS = "Api/training_schools";
    public static final String TRAINING_SCHOOLS_BY_DISTRICTS = "Api/training_schools_bydistrict";
    public static final String NEAREST_NATIONAL_BANK = "Api/national_bank";
    public static final String NEAREST_HOSPITALS = "Api/hospitalList";

    public static final String SYLLABUS_FINAL = "Syllabus/Final";


    /**
     * No trailing slash; BackgroundCalls writes its own literal for this path with one.
     */
    public static final String UPDATE_USER_LOCATION = "Api/update_user_location";

    public static final String APP_INFO = "Api/appInfo";

    public static final String ORANGE_LINE_STATIONS = "api/stations";
    public static final String IMPORTANT_PLACES = "api/important_places";

    public static final String TEST_RESULT = "api/testResult";



    /**
     * SimpleDateFormat-style pattern: two-digit day, short month name and two-digit year; month
     * names follow the locale in use.
     */
    public static final String DATE_FORMAT_STRING = "dd-MMM-yy";

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; each _BYTES value must stay in step with its _MB partner.
     */
    public static final int AUDIO_SIZE_LIMIT_BYTES = 5 * 1024 * 1024;
    public static final int AUDIO_SIZE_LIMIT_MB = 5;
    public static final int IMAGE_SIZE_LIMIT_BYTES = 5 * 1024 * 1024;
    public static final int IMAGE_SIZE_LIMIT_MB = 5;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, still far below the int limit.
     */
    public static final int VIDEO_SIZE_LIMIT_BYTES = 10 * 1024 * 1024;
    public static final int VIDEO_SIZE_LIMIT_MB = 10;
    /**
     * 1,048,576 bytes, for converting byte counts to megabytes.
     */
    public static final int ONE_MB = 1024*1024;

    /**
     * Mutable statics shared across the whole process; they start empty or null and are lost
     * whenever the process is restarted.
     */
    public static NewsAndEventsInfo NEWSANDEVENTSINFO;
    public static ArrayList<BannerInfo> BANNERINFO_LIST;
    public static List<ViolationCatagoriesInfo> VIOLATION_CATAGORIES_INFO;
    public static List<DistrictInfo> DISTRICTSINFO_LIST;
    /**
     * Both start at 0.0, which is also a valid coordinate, so 0.0 alone does not show that no
     * location was set.
     */
    public static double UPDATEDLAT =0.0, UPDATEDLNG = 0.0;
    public static String image = "";
    /**
     * Mutable value, whereas IMEI_KEY below is a final key name.
     */
    public static String IMEI = "";
    public static final String IMEI_KEY = "imeiKey";


    /**
     * Six drawable ids read in array order; reordering them changes what each position shows.
     */
    public static Integer[] mThumbIds = {
            R.drawable.center_information, R.drawable.feedback,
            R.drawable.e_challan_test,R.drawable.helpline_complaint,R.drawable.info_licens,R.drawable.traffic_upd,
    };

    /**
     * A plain HashMap, not synchronized, shared by every caller.
     */
    public static HashMap<String,String> ACCOUNTS_DATA_MAP =  new HashMap<>();
    /**
     * Not final, and its value equals its name.
     */
    public static String PINK_RIBBON = "PINK_RIBBON";


}
