/*
 * Turns JSON response text from the app's server calls into model objects, lists, maps and string
 * arrays, using only static methods and no instance state. Most public entry points take the raw
 * response, return null for null or empty text, parse the root, step into the "data" object, pick
 * one array, and hand each element to a JSONObject-level helper; nested helpers such as centers to
 * days to time slots repeat that pattern one level deeper. Errors are mostly caught and logged or
 * ignored, so callers get null, a partly filled object, or a list cut short at the first failing
 * element, and must check for each. A few methods also write shared static fields in Constants
 * (district and banner lists, the accounts map, the last image) as a side effect.
 */
package com.valletia.rasta.utils;

import android.util.Log;

import com.valletia.rasta.model.AppInfo;
import com.valletia.rasta.model.BannerInfo;
import com.valletia.rasta.model.BasicCNICInfo;
import com.valletia.rasta.model.BookingDayInfo;
import com.valletia.rasta.model.CNICInfo;
import com.valletia.rasta.model.CategoryInfo;
import com.valletia.rasta.model.CentersInfo;
import com.valletia.rasta.model.ChallanInfo;
import com.valletia.rasta.model.ChallanReceiptInfo;
import com.valletia.rasta.model.CitizenInfo;
import com.valletia.rasta.model.ContactUs;
import com.valletia.rasta.model.DlimsInfo;
import com.valletia.rasta.model.DownloadFormsInfo;
import com.valletia.rasta.model.FeadbackComplainInfo;
import com.valletia.rasta.model.FetchInfo;
import com.valletia.rasta.model.GalleryInfo;
import com.valletia.rasta.model.ImportantPlacesInfo;
import com.valletia.rasta.model.IncidentInfo;
import com.valletia.rasta.model.LicenseCategoryDetail;
import com.valletia.rasta.model.LicenseInfo;
import com.valletia.rasta.model.LicenseType;
import com.valletia.rasta.model.LicenseVerifyInfo;
import com.valletia.rasta.model.MvrsInfo;
import com.valletia.rasta.model.NewsAndEventsInfo;
import com.valletia.rasta.model.NewsEventsListInfo;
import com.valletia.rasta.model.NotificationInfo;
import com.valletia.rasta.model.NotificationListInfo;
import com.valletia.rasta.model.PlaceInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.model.TimeSlotsInfo;
import com.valletia.rasta.model.User;
import com.valletia.rasta.model.VerifyLicenseInfo;
import com.valletia.rasta.model.ViolationCatagoriesInfo;
import com.valletia.rasta.model.WeatherInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and reads only its arguments, apart from the few that write Constants
 * fields. TAG is used only by the chat-list parser's logging; other methods log under literal
 * tags.
 */
public class JsonParsing {
    private static final String TAG = "JsonParsing";

    /**
     * Reads data.optionalUpdate and data.forcedUpdate as text and converts each with
     * Integer.parseInt, so "1" becomes 1, while a value such as "yes" throws
     * NumberFormatException. As a side effect it replaces Constants.DISTRICTSINFO_LIST and
     * Constants.BANNERINFO_LIST with lists parsed from the same "data" object.
     */
    public static AppInfo parseAppInfo(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        AppInfo info = null;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            // getJSONObject throws JSONException instead of returning null when "data" is missing
            // or not an object, so that case ends in the outer catch and the method returns null.
            JSONObject mainObject = rootObject.getJSONObject("data");
            if (mainObject != null) {
                try {
                    int optionalUpdate = Integer.parseInt(mainObject
                            .getString("optionalUpdate"));
                    int forcedUpdate = Integer.parseInt(mainObject
                            .getString("forcedUpdate"));

                    // The AppInfo is built only after both numbers parse. A bad number therefore
                    // leaves info null and the inner catch returns null, not a half-built object.
                    info = new AppInfo();
                    info.setOptionalUpdate(optionalUpdate);
                    info.setForcedUpdate(forcedUpdate);

                    // Districts are replaced before banners. If the "district" array is missing,
                    // neither Constants list changes; if only "banner" is missing, the district
                    // list has already been replaced when the exception is caught.
                    Constants.DISTRICTSINFO_LIST = parseDistricts(mainObject
                            .getJSONArray("district"));
                    Constants.BANNERINFO_LIST = parseBannerInfo(mainObject
                            .getJSONArray("banner"));
                } catch (Exception ex) {
                    // By this point info may already hold both update flags, so a failure in the
                    // district or banner arrays still gives the caller the flags.
                    return info;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Returns null only for a null array. Each element goes through parseDistrictsInfo, which
     * never returns null; an element that is not an object throws, ends the loop, and the list
     * collected so far is returned.
     */
    public static List<com.valletia.rasta.model.DistrictInfo> parseDistricts(JSONArray disArray) {
        List<com.valletia.rasta.model.DistrictInfo> info = null;
        try {
            if (disArray != null) {
                info = new ArrayList<com.valletia.rasta.model.DistrictInfo>();
                for (int i = 0; i < disArray.length(); i++) {
                    info.add(parseDistrictsInfo(disArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Each banner has its own try, so
     * a banner missing any of its five keys is skipped and the loop goes on: three banners with
     * the second lacking "title" give a list of two.
     */
    public static ArrayList<BannerInfo> parseBannerInfo(JSONArray bannerArray) {
        ArrayList<BannerInfo> list = null;
        if (bannerArray != null && bannerArray.length() > 0) {
            list = new ArrayList<BannerInfo>();
            for (int i = 0; i < bannerArray.length(); i++) {
                try {
                    JSONObject bannerObj = bannerArray.getJSONObject(i);
                    BannerInfo info = new BannerInfo();
                    info.setId(bannerObj.getString("id"));
                    info.setStatus(bannerObj.getString("status"));
                    info.setTitle(bannerObj.getString("title"));
                    info.setMessage(bannerObj.getString("message"));
                    info.setDistrictId(bannerObj.getString("districtID"));
                    list.add(info);
                } catch (Exception ex) {
                }
            }
        }
        return list;
    }

    /**
     * Builds districts with their sector lists through parseDistrictInfo and keeps only districts
     * that have at least one sector. Returns null when the text is not JSON or "data.district" is
     * missing, because the list is created only after the array is found.
     */
    public static ArrayList<com.valletia.rasta.model.DistrictInfo> parseDistrictInfoList(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        ArrayList<com.valletia.rasta.model.DistrictInfo> list = null;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject mainObject = rootObject.getJSONObject("data");
            JSONArray array = mainObject.getJSONArray("district");
            if (array != null) {
                try {
                    list = new ArrayList<com.valletia.rasta.model.DistrictInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        com.valletia.rasta.model.DistrictInfo info = parseDistrictInfo(array
                                .getJSONObject(i));
                        // A district is dropped when its sector list was never set or is empty, so
                        // {"sectors": []} leaves that district out of the result.
                        if (info != null && info.getList() != null
                                && info.getList().size() > 0) {
                            list.add(info);
                        }
                    }
                } catch (Exception ex) {
                    // An element that is not a JSON object ends the loop here, and the caller gets
                    // the districts accepted before it.
                    return list;
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Unlike parseDistricts, this reads the five fields into locals and uses the five-argument
     * constructor, so one element missing any key throws and ends the loop for all later elements.
     * When "data" or "district" is missing, it returns an empty list rather than null.
     */
    public static List<com.valletia.rasta.model.DistrictInfo> parseDistrictList(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }

        List<com.valletia.rasta.model.DistrictInfo> districtsList = new ArrayList<com.valletia.rasta.model.DistrictInfo>();
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject mainObject = rootObject
                    .getJSONObject("data");
            JSONArray array = mainObject.getJSONArray("district");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);

                    String districtId = jsonObject.getString("id");
                    String districtName = jsonObject.getString("districtName");
                    String longitude = jsonObject.getString("longitude");
                    String latitude = jsonObject.getString("latitude");
                    String radius = jsonObject.getString("radius");

                    com.valletia.rasta.model.DistrictInfo districtInfo = new com.valletia.rasta.model.DistrictInfo(
                            districtId, districtName, longitude, latitude, radius);
                    districtsList.add(districtInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return districtsList;
    }

    /**
     * Entry point for booking slots: each element of data.centers_slot becomes a CentersInfo
     * through parseCenter, which in turn parses days and time slots. Returns an empty list when
     * the keys are missing and null only for null or empty input.
     */
    public static List<CentersInfo> parseCenters(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }

        List<CentersInfo> centersInfos = new ArrayList<CentersInfo>();
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject mainObject = rootObject
                    .getJSONObject("data");
            JSONArray array = mainObject.getJSONArray("centers_slot");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    centersInfos.add(parseCenter(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return centersInfos;
    }

    /**
     * The CentersInfo is created before any key is read, so a failure returns a partly filled
     * object rather than null; a null argument also yields an empty CentersInfo. Days are set only
     * when "day_slot" has at least one entry, and a failing day drops the whole day list.
     */
    public static CentersInfo parseCenter(JSONObject centerObj) {
        CentersInfo info = null;
        try {
            info = new CentersInfo();
            info.setId(centerObj.getString("id"));
            info.setName(centerObj.getString("centers"));
            info.setTitle(centerObj.getString("title"));
            JSONArray daysArray = centerObj.getJSONArray("day_slot");
            if (daysArray != null && daysArray.length() > 0) {
                ArrayList<BookingDayInfo> daysAL = new ArrayList<BookingDayInfo>();
                for (int i = 0; i < daysArray.length(); i++) {
                    daysAL.add(parseDays(daysArray.getJSONObject(i)));
                }
                info.setDays(daysAL);
            }
        } catch (Exception ex) {
        }
        return info;
    }

    /**
     * Same shape as parseCenter one level down: reads dayID and day, then the "time_slot" array.
     * The slot list is set only when it is non-empty and every element parsed, and a partly filled
     * day is returned on failure.
     */
    public static BookingDayInfo parseDays(JSONObject daysObj) {
        BookingDayInfo dayInfo = null;
        try {
            dayInfo = new BookingDayInfo();
            dayInfo.setId(daysObj.getString("dayID"));
            dayInfo.setName(daysObj.getString("day"));
            JSONArray timeArray = daysObj.getJSONArray("time_slot");
            if (timeArray != null && timeArray.length() > 0) {
                ArrayList<TimeSlotsInfo> timeAL = new ArrayList<TimeSlotsInfo>();
                for (int i = 0; i < timeArray.length(); i++) {
                    timeAL.add(parseTimeSlotsInfo(timeArray.getJSONObject(i)));
                }
                dayInfo.setSlots(timeAL);
            }
        } catch (Exception e) {
        }
        return dayInfo;
    }

    /**
     * Always returns a TimeSlotsInfo, even for a null argument. Because both reads share one try,
     * a missing "timeID" also leaves "slot" unread.
     */
    public static TimeSlotsInfo parseTimeSlotsInfo(JSONObject slotObj) {
        TimeSlotsInfo slotsInfo = new TimeSlotsInfo();
        try {
            slotsInfo.setId(slotObj.getString("timeID"));
            slotsInfo.setSlot(slotObj.getString("slot"));
        } catch (Exception e) {
        }
        return slotsInfo;
    }

    /**
     * Returns an empty User rather than null when "data.user" is missing or the text is not JSON.
     * Each field sits in its own try, so a missing key skips only its setter and the other fields
     * are still read.
     */
    public static User parseUser(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        JSONObject userObj = null;
        User user = new User();
        try {
            JSONObject rootObj = new JSONObject(jsonString);
            // Both levels must be objects; if either is missing, the outer catch prints the trace
            // and the empty User made above is returned.
            userObj = rootObj.getJSONObject("data").getJSONObject("user");
            try {
                if (userObj.getString("id") != null) {
                    user.setId(userObj.getString("id"));
                }
            } catch (JSONException e) {
            }
            try {
                if (userObj.getString("name") != null) {
                    user.setName(userObj.getString("name"));
                }
            } catch (JSONException e) {
            }
            try {
                if (userObj.getString("mobileNumber") != null) {
                    user.setPhoneNumber(userObj.getString("mobileNumber"));
                }
            } catch (JSONException e) {
            }
            try {
                if (userObj.getString("email") != null) {
                    user.setEmail(userObj.getString("email"));
                }
            } catch (JSONException e) {
            }
            try {
                if (userObj.getString("cnic") != null) {
                    user.setCnic(userObj.getString("cnic"));
                }
            } catch (JSONException e) {
            }
            try {
                if (userObj.getString("imei") != null) {
                    user.setImei(userObj.getString("imei"));
                }
            } catch (JSONException e) {
            }
            try {
                if (userObj.getString("verification_code") != null) {
                    user.setVerificationCode(userObj
                            .getString("verification_code"));
                }
            } catch (JSONException e) {
            }
            try {
                if (userObj.getString("status") != null) {
                    user.setStatus(userObj.getString("status"));
                }
            } catch (JSONException e) {
            }
            try {
                if (userObj.getString("addedOn") != null) {
                    user.setAddedOn(userObj.getString("addedOn"));
                }
            } catch (JSONException e) {
            }
            try {
                if (userObj.getString("addedBy") != null) {
                    user.setAddedBy(userObj.getString("addedBy"));
                }
            } catch (JSONException e) {
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Lists the sectors in data.sectors through parsePlaceInfoSectors. Returns null when the root,
     * "data" or "sectors" cannot be read, and the entries collected so far if an element is not an
     * object.
     */
    public static ArrayList<PlaceInfo> parseSectors(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        ArrayList<PlaceInfo> list = null;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject mainObject = rootObject
                    .getJSONObject("data");
            JSONArray array = mainObject.getJSONArray("sectors");
            if (array != null) {
                try {
                    list = new ArrayList<PlaceInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(parsePlaceInfoSectors(array.getJSONObject(i)));
                    }
                } catch (Exception ex) {
                    return list;
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Each element of data.places is a category holding its own places, parsed by
     * parseImportantPlaceList. Returns an empty list when the keys are missing.
     */
    public static ArrayList<ImportantPlacesInfo> parseImportantPlaces(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }

        ArrayList<ImportantPlacesInfo> placesInfos = new ArrayList<ImportantPlacesInfo>();
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject mainObject = rootObject
                    .getJSONObject("data");
            JSONArray array = mainObject.getJSONArray("places");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    placesInfos.add(parseImportantPlaceList(array
                            .getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return placesInfos;
    }

    /**
     * Every category starts as checked. Its places are stored only when "places_list" is non-empty
     * and every entry is a JSON object; entries that fail inside parsePlaceInfo are stored as
     * null.
     */
    public static ImportantPlacesInfo parseImportantPlaceList(JSONObject jsonObject) {
        ImportantPlacesInfo info = null;
        try {
            info = new ImportantPlacesInfo();
            info.setId(jsonObject.getString("catID"));
            info.setName(jsonObject.getString("name"));
            info.setLegendID(jsonObject.getString("legendID"));
            info.setChecked(true);

            JSONArray placesArray = jsonObject.getJSONArray("places_list");
            if (placesArray != null && placesArray.length() > 0) {
                ArrayList<PlaceInfo> placesAL = new ArrayList<PlaceInfo>();
                for (int i = 0; i < placesArray.length(); i++) {
                    placesAL.add(parsePlaceInfo(placesArray.getJSONObject(i)));
                }
                info.setPlaces(placesAL);
            }
        } catch (Exception ex) {
        }
        return info;
    }

    /**
     * Returns null for a null argument and also when any of id, name, longitude or latitude is
     * missing, so callers can tell a usable location from a broken one. The type keys are optional
     * and read after the required ones.
     */
    public static PlaceInfo parsePlaceInfo(JSONObject jsonObject) {
        PlaceInfo info = null;
        if (jsonObject != null) {
            try {
                info = new PlaceInfo();
            } catch (Exception ex) {
                return info;
            }
            try {
                info.setId(jsonObject.getString("id"));
                info.setName(jsonObject.getString("name"));
                info.setLongitude(jsonObject.getString("longitude"));
                info.setLatitude(jsonObject.getString("latitude"));
            } catch (Exception ex) {
                // Returning null here, instead of the partly filled object, is what lets
                // parseOrangeLineStations skip broken stations.
                return null;
            }
            try {
                info.setType(jsonObject.getString("type"));
            } catch (Exception ex) {
            }
            try {
                info.setType(jsonObject.getString("legend_color_code"));
            } catch (Exception ex) {
            }
        }
        return info;
    }

    /**
     * selected is true only when the "selected" text equals "1", ignoring case, so "0" or "true"
     * give false. A missing key stops the reads at that point, and the partly filled PlaceInfo is
     * still returned.
     */
    public static PlaceInfo parsePlaceInfoSectors(JSONObject jsonObject) {
        PlaceInfo info = null;
        if (jsonObject != null) {
            try {
                info = new PlaceInfo();
            } catch (Exception ex) {
                return info;
            }
            try {
                info.setId(jsonObject.getString("sectorID"));
                info.setName(jsonObject.getString("name"));
                info.setSelected(jsonObject.getString("selected")
                        .equalsIgnoreCase("1"));
            } catch (Exception ex) {
            }
        }
        return info;
    }

    /**
     * Latitude, longitude and radius are stored as text, unparsed. The object is created before
     * the reads, so a missing key gives a partly filled district, never null.
     */
    public static com.valletia.rasta.model.DistrictInfo parseDistrictsInfo(JSONObject jsonObject) {
        com.valletia.rasta.model.DistrictInfo districtInfo = null;
        try {
            districtInfo = new com.valletia.rasta.model.DistrictInfo();
            districtInfo.setId(jsonObject.getString("id"));
            districtInfo.setName(jsonObject.getString("districtName"));
            districtInfo.setLatitude(jsonObject.getString("latitude"));
            districtInfo.setLongitude(jsonObject.getString("longitude"));
            districtInfo.setRadius(jsonObject.getString("radius"));
        } catch (Exception e) {

        }
        return districtInfo;
    }

    /**
     * Reads id and name, then turns each "sectors" element into a PlaceInfo. A missing name or
     * sectors array, or a failing element, skips setList, which parseDistrictInfoList treats as a
     * district with no sectors.
     */
    public static com.valletia.rasta.model.DistrictInfo parseDistrictInfo(JSONObject jsonObject) {
        com.valletia.rasta.model.DistrictInfo info = null;
        try {
            info = new com.valletia.rasta.model.DistrictInfo();
            info.setId(jsonObject.getString("id"));
            info.setName(jsonObject.getString("districtName"));
            ArrayList<PlaceInfo> sectorsList = new ArrayList<PlaceInfo>();
            JSONArray array = jsonObject.getJSONArray("sectors");
            if (array != null) {
                sectorsList = new ArrayList<PlaceInfo>();
                for (int i = 0; i < array.length(); i++) {
                    sectorsList.add(parsePlaceInfoSectors(array
                            .getJSONObject(i)));
                }
            }
            info.setList(sectorsList);
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Every element of data.challan goes through parseChallan, which returns null only for a null
     * element. Returns null when "challan" is missing, and a shortened list if an element is not a
     * JSON object.
     */
    public static ArrayList<ChallanInfo> parsePreviousChallanList(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        ArrayList<ChallanInfo> list = null;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject mainObject = rootObject
                    .getJSONObject("data");
            JSONArray array = mainObject.getJSONArray("challan");
            if (array != null) {
                try {
                    list = new ArrayList<ChallanInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(parseChallan(array.getJSONObject(i)));
                    }
                } catch (Exception ex) {
                    return list;
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Returns a raw HashMap whose values are ChallanInfo lists under the keys "UnpaidChallan" and
     * "paidChallan". The map is created only after "data" is read, so a missing "data" returns
     * null, while a missing array only leaves its key out.
     */
    public static HashMap parsePaidUnpaidChallanList(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        HashMap<String, ArrayList<ChallanInfo>> map = null;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject mainObject = rootObject
                    .getJSONObject("data");
            map = new HashMap<String, ArrayList<ChallanInfo>>();

            try {
                JSONArray arrayUnPaid = mainObject
                        .getJSONArray("UnpaidChallan");
                if (arrayUnPaid != null) {
                    ArrayList<ChallanInfo> list = new ArrayList<ChallanInfo>();
                    for (int i = 0; i < arrayUnPaid.length(); i++) {
                        list.add(parseChallan(arrayUnPaid.getJSONObject(i)));
                    }
                    // The list is put into the map only after the loop ends, so a failing element
                    // drops the whole unpaid entry instead of storing part of it; the paid section
                    // below works the same way.
                    map.put("UnpaidChallan", list);
                }
            } catch (Exception ex) {
            }

            try {
                JSONArray arrayPaid = mainObject.getJSONArray("paidChallan");
                if (arrayPaid != null) {
                    ArrayList<ChallanInfo> list = new ArrayList<ChallanInfo>();
                    for (int i = 0; i < arrayPaid.length(); i++) {
                        list.add(parseChallan(arrayPaid.getJSONObject(i)));
                    }
                    map.put("paidChallan", list);
                }
            } catch (Exception ex) {
            }
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * Required fields are read in one try, so the first missing one stops every setter after it.
     * code and Amount have their own tries and may be absent without harm.
     */
    public static ChallanInfo parseChallan(JSONObject object) {
        ChallanInfo info = null;
        if (object != null) {
            try {
                info = new ChallanInfo();
            } catch (Exception ex) {
                return info;
            }
            try {

                info.setTicketNumber(object.getString("TicketNumber"));
                info.setLicenseNumber(object.getString("licenseNumber"));
                info.setLicenseType(object.getString("licenseType"));
                info.setCnic(object.getString("cnic"));
                // The code array is stored only when non-empty, and each element is turned into
                // text, so a number 12 becomes "12".
                try {
                    JSONArray array = object.getJSONArray("code");
                    if (array != null && array.length() > 0) {
                        ArrayList<String> list = new ArrayList<String>();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.get(i).toString());
                        }
                        info.setCode(list);
                    }
                }catch (Exception e){
                }
                try {
                    info.setAmount(object.getString("Amount"));
                }catch (Exception e){
                }
                // If "status" is missing, vehicleRegNo, vehicleMake and addedOn are left unset,
                // but ticket, license and code values set above stay in place.
                info.setStatus(object.getString("status"));
                info.setVehicleRegNo(object.getString("vehicleRegNo"));
                info.setVehicleMake(object.getString("vehicleMake"));
                info.setAddedOn(object.getString("addedOn"));
            } catch (Exception ex) {
            }
        }
        return info;
    }

    /**
     * Returns null when "data.challan" cannot be read and a ChallanReceiptInfo once it can. The
     * second try fills fields in order, so a missing field leaves the rest unset.
     */
    public static ChallanReceiptInfo parseChallanReceiptInfo(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        ChallanReceiptInfo info = null;
        JSONObject challanObj;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            challanObj = rootObject.getJSONObject("data")
                    .getJSONObject("challan");
            // getJSONObject throws rather than returning null, so a missing challan object reaches
            // the catch below, not this check.
            if (challanObj == null) {
                return info;
            }
            info = new ChallanReceiptInfo();
        } catch (Exception ex) {
            return info;
        }
        try {
            info.setTicketNumber(challanObj.getString("TicketNumber"));
            info.setViolaterName(challanObj.getString("ViolaterName"));
            info.setVehicleRegNo(challanObj.getString("vehicleRegNo"));
            // Amount and document are read as JSON numbers and stored as text, so 500 becomes
            // "500"; non-numeric text throws and stops the later setters.
            info.setAmount("" + challanObj.getInt("Amount"));
            info.setDocument("" + challanObj.getInt("document"));
            info.setVehicleMake(challanObj.getString("vehicleMake"));
            try {
                // Each code element is cast to String, so a numeric element throws
                // ClassCastException and code stays unset; addedOn is still read afterwards.
                JSONArray array = challanObj.getJSONArray("code");
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    list.add((String) array.get(i));
                }
                info.setCode(list);
            } catch (Exception e) {
            }
            info.setAddedOn(challanObj.getString("addedOn"));
        } catch (Exception ex) {
        }
        return info;
    }

    /**
     * Unlike most list parsers here, each form comes from the JSONObject overload of the same
     * name, picked by argument type. Returns null when "data.download" is missing.
     */
    public static List<DownloadFormsInfo> parseDownloadFormsInfo(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }

        List<DownloadFormsInfo> downloadFormsInfos = null;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject mainObject = rootObject
                    .getJSONObject("data");
            JSONArray array = mainObject.getJSONArray("download");

            if (array != null) {
                downloadFormsInfos = new ArrayList<DownloadFormsInfo>();
                for (int i = 0; i < array.length(); i++) {
                    downloadFormsInfos.add(parseDownloadFormsInfo(array
                            .getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return downloadFormsInfos;
    }

    /**
     * Reads a top-level object, not one under "data". Values are set in order, code, city, first
     * weather entry, temperature; an empty weather array throws on index 0, so the temperature is
     * not read, and the partly filled WeatherInfo is still returned.
     */
    public static WeatherInfo getWeatherInfo(String response) {
        if (response == null || response.equalsIgnoreCase("")) {
            return null;
        }
        WeatherInfo info = new WeatherInfo();
        try {
            JSONObject jsonObject = new JSONObject(response);
            info.setCode(jsonObject.getInt("cod"));
            info.setCity(jsonObject.getString("name"));
            JSONArray weatherArray = jsonObject.getJSONArray("weather");
            if (weatherArray != null) {
                JSONObject weatherObj = weatherArray.getJSONObject(0);
                info.setWeather(weatherObj.getString("main"));
                info.setIcon(weatherObj.getString("icon"));
            }
            JSONObject mainObj = jsonObject.getJSONObject("main");
            info.setTemp(mainObj.getDouble("temp"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Entries come from parsePlaceInfo and are added unchecked, so a hospital missing a required
     * coordinate key appears as a null element in the list.
     */
    public static ArrayList<PlaceInfo> parseNearestHospitalsList(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        ArrayList<PlaceInfo> list = null;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject mainObject = rootObject
                    .getJSONObject("data");
            JSONArray array = mainObject.getJSONArray("hospital");
            if (array != null) {
                try {
                    list = new ArrayList<PlaceInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(parsePlaceInfo(array.getJSONObject(i)));
                    }
                } catch (Exception ex) {
                    return list;
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Same rules as the hospital list but reads data.national_bank; null elements may appear for
     * entries missing a required key.
     */
    public static ArrayList<PlaceInfo> parseNearestBanksList(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        ArrayList<PlaceInfo> list = null;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject mainObject = rootObject
                    .getJSONObject("data");
            JSONArray array = mainObject.getJSONArray("national_bank");
            if (array != null) {
                try {
                    list = new ArrayList<PlaceInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(parsePlaceInfo(array.getJSONObject(i)));
                    }
                } catch (Exception ex) {
                    return list;
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Unlike the hospital and bank lists, stations that parsePlaceInfo rejects are skipped, so the
     * list holds no nulls.
     */
    public static ArrayList<PlaceInfo> parseOrangeLineStations(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        ArrayList<PlaceInfo> list = null;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject mainObject = rootObject
                    .getJSONObject("data");
            JSONArray array = mainObject.getJSONArray("stations");
            if (array != null) {
                try {
                    list = new ArrayList<PlaceInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        PlaceInfo station = parsePlaceInfo(array.getJSONObject(i));
                        if (station != null) {
                            list.add(station);
                        }
                    }
                } catch (Exception ex) {
                    return list;
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Returns null when the root or "data" fails, and also when "category" is missing or empty.
     * Otherwise the list starts with a placeholder entry, so three server categories give a list
     * of four with the server's first category at index 1.
     */
    public static ArrayList<CategoryInfo> complaintCategory(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        ArrayList<CategoryInfo> list = null;
        JSONObject mainObject;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            mainObject = rootObject
                    .getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return list;
        }
        try {
            JSONArray array = mainObject.getJSONArray("category");
            if (array != null && array.length() > 0) {
                try {
                    list = new ArrayList<CategoryInfo>();

                    // The placeholder uses "-1" for both id and type, so code reading the list can
                    // recognise it and not treat it as a real category.
                    CategoryInfo info = new CategoryInfo();
                    info.setId("-1");
                    info.setName("Select Category");
                    info.setType("-1");
                    list.add(info);

                    for (int i = 0; i < array.length(); i++) {
                        // The cast throws ClassCastException for an element that is not an object;
                        // the inner catch then returns the placeholder and the categories read so
                        // far.
                        JSONObject object = (JSONObject) array.get(i);
                        info = new CategoryInfo();
                        info.setId(object.getString("id"));
                        info.setName(object.getString("catName"));
                        info.setType(object.getString("type"));
                        list.add(info);
                    }
                } catch (Exception ex) {
                    return list;
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Incident categories take their name from "title" and set no type. There is no placeholder
     * entry, so index 0 is the first server category; an empty array gives null.
     */
    public static ArrayList<CategoryInfo> incidentCategory(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        ArrayList<CategoryInfo> list = null;
        JSONObject mainObject;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            mainObject = rootObject
                    .getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return list;
        }
        try {
            JSONArray array = mainObject.getJSONArray("Category_incident");
            if (array != null && array.length() > 0) {
                try {
                    list = new ArrayList<CategoryInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        CategoryInfo info = new CategoryInfo();
                        info.setId(object.getString("id"));
                        info.setName(object.getString("title"));
                        list.add(info);
                    }
                } catch (Exception ex) {
                    return list;
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Complaint entries store "areaLocation" as the subject. Returns null for a missing or empty
     * "complain" array, and the entries read so far when one lacks a key.
     */
    public static ArrayList<FeadbackComplainInfo> complaintList(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        ArrayList<FeadbackComplainInfo> list = null;
        JSONObject mainObject;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            mainObject = rootObject
                    .getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return list;
        }
        try {
            JSONArray array = mainObject.getJSONArray("complain");
            if (array != null && array.length() > 0) {
                try {
                    list = new ArrayList<FeadbackComplainInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        FeadbackComplainInfo info = new FeadbackComplainInfo();
                        info.setId(object.getString("id"));
                        info.setSubject(object.getString("areaLocation"));
                        info.setDescription(object.getString("description"));
                        list.add(info);
                    }
                } catch (Exception ex) {
                    return list;
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * The array key under "data" is passed in by the caller, so one method serves more than one
     * chat feed. Each message keeps chatid, message and type; failures are logged under TAG with
     * the exception message.
     */
    public static ArrayList<FeadbackComplainInfo> feedbackChatList(String jsonString,
                                                                   String chatInfo) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        ArrayList<FeadbackComplainInfo> list = null;
        JSONObject mainObject;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            mainObject = rootObject
                    .getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return list;
        }
        try {
            JSONArray array = mainObject.getJSONArray(chatInfo);
            if (array != null && array.length() > 0) {
                try {
                    list = new ArrayList<FeadbackComplainInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        FeadbackComplainInfo info = new FeadbackComplainInfo();
                        info.setId(object.getString("chatid"));
                        info.setDescription(object.getString("message"));
                        info.setType(object.getString("type"));
                        list.add(info);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "erreor =" + ex.getMessage());
                    return list;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "erreor =" + e.getMessage());
        }
        return list;
    }

    /**
     * Feedback entries store "category" as the subject, where complaint entries use
     * "areaLocation". An empty array gives null, matching the other category and complaint
     * parsers.
     */
    public static ArrayList<FeadbackComplainInfo> feedbackList(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        ArrayList<FeadbackComplainInfo> list = null;
        JSONObject mainObject;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            mainObject = rootObject
                    .getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return list;
        }
        try {
            JSONArray array = mainObject.getJSONArray("feedback");
            if (array != null && array.length() > 0) {
                try {
                    list = new ArrayList<FeadbackComplainInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        FeadbackComplainInfo info = new FeadbackComplainInfo();
                        info.setId(object.getString("id"));
                        info.setSubject(object.getString("category"));
                        info.setDescription(object.getString("description"));
                        list.add(info);
                    }
                } catch (Exception ex) {
                    return list;
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Returns null only for a null argument. A missing key stops the reads at that point, and the
     * IncidentInfo is still returned with the fields read before it.
     */
    public static IncidentInfo parseIncidentInfo(JSONObject object) {
        IncidentInfo info = null;
        if (object != null) {
            try {
                info = new IncidentInfo();
            } catch (Exception ex) {
                return info;
            }
            try {
                info.setId(object.getString("id"));
                info.setCategory(object.getString("category"));
                info.setArealocation(object.getString("arealocation"));
                info.setComments(object.getString("comments"));
                info.setLon(object.getString("lon_incident"));
                info.setLat(object.getString("lat_incident"));
            } catch (Exception ex) {
            }
        }
        return info;
    }

    /**
     * Each element of data.incident goes through parseIncidentInfo. Returns null when the keys are
     * missing, and a shortened list when an element is not a JSON object.
     */
    public static ArrayList<IncidentInfo> parseIncidentList(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        ArrayList<IncidentInfo> list = null;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject mainObject = rootObject
                    .getJSONObject("data");
            JSONArray array = mainObject.getJSONArray("incident");
            if (array != null) {
                try {
                    list = new ArrayList<IncidentInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(parseIncidentInfo(array.getJSONObject(i)));
                    }
                } catch (Exception ex) {
                    return list;
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Each field has its own try, so a missing English or Urdu field skips only itself; even a
     * null argument yields an empty NewsAndEventsInfo, since each getString call on null is
     * caught.
     */
    public static NewsAndEventsInfo parseNewsAndEventsInfo(JSONObject object) {
        NewsAndEventsInfo info = null;
        try {
            info = new NewsAndEventsInfo();
        } catch (Exception ex) {
            return info;
        }
        try {
            info.setId(object.getString("id"));
        } catch (Exception ex) {
        }
        try {
            info.setTitle(object.getString("title"));
        } catch (Exception ex) {
        }
        try {
            info.setTitleUrdu(object.getString("title_urdu"));
        } catch (Exception ex) {
        }
        try {
            info.setDateTime(object.getString("dateEvent"));
        } catch (Exception ex) {
        }
        try {
            info.setDateTimeUrdu(object.getString("dateEvent_urdu"));
        } catch (Exception ex) {
        }
        try {
            info.setDesc(object.getString("description"));
        } catch (Exception ex) {
        }
        try {
            info.setDescUrdu(object.getString("description_urdu"));
        } catch (Exception ex) {
        }
        // setList is reached only when "gallery" exists and every element is an object; otherwise
        // the gallery list is never set on this item.
        try {
            ArrayList<GalleryInfo> list = new ArrayList<GalleryInfo>();
            JSONArray array = object.getJSONArray("gallery");
            if (array != null) {
                list = new ArrayList<GalleryInfo>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(parseGalleryInfo(array.getJSONObject(i)));
                }
            }
            info.setList(list);
        } catch (Exception ex) {
        }
        return info;
    }

    /**
     * Returns a NewsEventsListInfo for any non-empty input, even when the text is not JSON.
     * "today" and "previous" are read in separate tries, so one missing section leaves only that
     * section unset.
     */
    public static NewsEventsListInfo parseNewsAndEventsInfos(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        NewsEventsListInfo info = new NewsEventsListInfo();

        JSONObject mainObj = null;
        try {
            JSONObject rootObj = new JSONObject(jsonString);
            mainObj = rootObj
                    .getJSONObject("data");

            try {
                JSONArray array = mainObj.getJSONArray("today");
                if (array != null) {
                    ArrayList<NewsAndEventsInfo> list = new ArrayList<NewsAndEventsInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(parseNewsAndEventsInfo(array.getJSONObject(i)));
                    }
                    info.setToday(list);
                }
            } catch (Exception e) {
            }
            try {
                JSONArray array = mainObj.getJSONArray("previous");
                if (array != null) {
                    ArrayList<NewsAndEventsInfo> list = new ArrayList<NewsAndEventsInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(parseNewsAndEventsInfo(array.getJSONObject(i)));
                    }
                    info.setPrevious(list);
                }
            } catch (Exception e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Reads data.Notification into a flat list with no pinned ordering, unlike
     * parseNotificationListInfos. Returns null when the keys are missing.
     */
    public static ArrayList<NotificationInfo> parseNotificationInfos(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        ArrayList<NotificationInfo> list = null;

        JSONObject mainObj = null;
        try {
            JSONObject rootObj = new JSONObject(jsonString);
            mainObj = rootObj
                    .getJSONObject("data");

            JSONArray array = mainObj.getJSONArray("Notification");
            if (array != null) {
                list = new ArrayList<NotificationInfo>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(parseNotificationInfo(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Splits notifications into today and future lists, moving pinned items to the front of each.
     * A missing "data" returns an empty NotificationListInfo, not null, and each section is set
     * only when its array is found.
     */
    public static NotificationListInfo parseNotificationListInfos(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }

        NotificationListInfo info = new NotificationListInfo();
        JSONObject mainObj = null;
        try {
            JSONObject rootObj = new JSONObject(jsonString);
            mainObj = rootObj
                    .getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return info;
        }

        try {
            JSONArray array = mainObj.getJSONArray("Notification_today");
            if (array != null) {
                ArrayList<NotificationInfo> list = new ArrayList<NotificationInfo>();
                NotificationInfo notificationInfo = null;
                for (int i = 0; i < array.length(); i++) {
                    notificationInfo = parseNotificationInfo(array
                            .getJSONObject(i));
                    // Each pinned item is inserted at index 0, so later pinned items end up before
                    // earlier ones: A pinned, B, C pinned, D gives C, A, B, D.
                    try {
                        if (notificationInfo.getPinned().equals("1")) {
                            list.add(0, notificationInfo);
                            // trimToSize only shrinks the list's spare capacity; it leaves order
                            // and contents unchanged.
                            list.trimToSize();
                        } else {
                            list.add(notificationInfo);
                        }
                    } catch (Exception ex) {
                        // If reading the pin flag throws, the item is appended as unpinned rather
                        // than dropped.
                        list.add(notificationInfo);
                    }
                }
                info.setToday(list);
            }
        } catch (Exception e) {
        }

        try {
            // Future notifications follow the same pinned-first rule, each pinned one going to
            // index 0 ahead of those added before it.
            JSONArray array = mainObj.getJSONArray("Notification_future");
            if (array != null) {
                ArrayList<NotificationInfo> list = new ArrayList<NotificationInfo>();
                NotificationInfo notificationInfo = null;
                for (int i = 0; i < array.length(); i++) {
                    notificationInfo = parseNotificationInfo(array
                            .getJSONObject(i));
                    try {
                        if (notificationInfo.getPinned().equals("1")) {
                            list.add(0, notificationInfo);
                            list.trimToSize();
                        } else {
                            list.add(notificationInfo);
                        }
                    } catch (Exception ex) {
                        list.add(notificationInfo);
                    }
                }
                info.setUpcomings(list);
            }
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Every field, English and Urdu, has its own try, so any subset of keys gives a usable
     * NotificationInfo; even a null argument returns an empty one.
     */
    public static NotificationInfo parseNotificationInfo(JSONObject object) {
        NotificationInfo info = null;
        try {
            info = new NotificationInfo();
        } catch (Exception ex) {
            return info;
        }
        try {
            info.setId(object.getString("id"));
        } catch (Exception ex) {
        }
        try {
            info.setTitle(object.getString("title"));
        } catch (Exception ex) {
        }
        try {
            info.setTitleUrdu(object.getString("title_urdu"));
        } catch (Exception ex) {
        }
        try {
            info.setMessage(object.getString("note"));
        } catch (Exception ex) {
        }
        try {
            info.setMessageUrdu(object.getString("note_urdu"));
        } catch (Exception ex) {
        }
        try {
            info.setTime(object.getString("timedate"));
        } catch (Exception ex) {
        }
        try {
            info.setTimeUrdu(object.getString("timedate_urdu"));
        } catch (Exception ex) {
        }
        try {
            info.setArea(object.getString("area"));
        } catch (Exception ex) {
        }
        try {
            info.setAreaUrdu(object.getString("area_urdu"));
        } catch (Exception ex) {
        }
        try {
            info.setExpectedEvent(object.getString("expectedevent"));
        } catch (Exception ex) {
        }
        try {
            info.setExpectedEventUrdu(object.getString("expectedevent_urdu"));
        } catch (Exception ex) {
        }
        try {
            info.setCongestionLevel(object.getString("congestionlevel"));
        } catch (Exception ex) {
        }
        try {
            info.setCongestionLevelUrdu(object.getString("congestionlevel_urdu"));
        } catch (Exception ex) {
        }
        try {
            info.setDiversionPoints(object.getString("diversionPoints"));
        } catch (Exception ex) {
        }
        try {
            info.setCheck_line(object.getString("check_line"));
        } catch (Exception ex) {
        }
        try {
            info.setDiversionPointsUrdu(object.getString("diversionPoints_urdu"));
        } catch (Exception ex) {
        }
        try {
            info.setPinned(object.getString("pin"));
        } catch (Exception ex) {
        }
        // A PlaceInfo is attached only when both latitude and longitude exist. Its name comes from
        // the area read above, so the area must be set before this step.
        try {
            String latitude = object.getString("latitude");
            String longitude = object.getString("longitude");
            if (latitude != null && longitude != null) {
                PlaceInfo placeInfo = new PlaceInfo();
                placeInfo.setLatitude(latitude);
                placeInfo.setLongitude(longitude);
                try {
                    placeInfo.setName(info.getArea());
                } catch (Exception ex) {
                }
                info.setPlaceInfo(placeInfo);
            }
        } catch (Exception ex) {
        }
        return info;
    }

    /**
     * Reads the id from the key "gallerID" as spelled here. Each field is read on its own, so any
     * subset of keys gives an object.
     */
    public static GalleryInfo parseGalleryInfo(JSONObject object) {
        GalleryInfo info = null;
        try {
            info = new GalleryInfo();
        } catch (Exception ex) {
            return info;
        }
        try {
            info.setId(object.getString("gallerID"));
        } catch (Exception ex) {
        }
        try {
            info.setName(object.getString("filename"));
        } catch (Exception ex) {
        }
        try {
            info.setUrl(object.getString("url"));
        } catch (Exception ex) {
        }
        return info;
    }

    /**
     * The single-form overload: a missing key stops the later setters, and the partly filled
     * DownloadFormsInfo is still returned rather than null.
     */
    public static DownloadFormsInfo parseDownloadFormsInfo(JSONObject object) {
        DownloadFormsInfo info = null;
        try {
            info = new DownloadFormsInfo();
            info.setId(object.getString("id"));
            info.setName(object.getString("name"));
            info.setTitle(object.getString("title"));
            info.setLink(object.getString("link"));
        } catch (Exception ex) {
        }
        return info;
    }

    /*
     * e- license
     */
    public static ServerResponse getStatusElicense(String response) {
        // Reads the top-level boolean "status" and the text "msg". A missing or non-boolean status
        // stops the reads, so the message is also left unset; the ServerResponse is still
        // returned.
        if (response == null || response.equalsIgnoreCase("")) {
            return null;
        }
        ServerResponse info = new ServerResponse();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            info.setStatus(jsonObject.getBoolean("status"));
            info.setMessage(jsonObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Reads the "response" object with upper-case keys. A missing key is logged and ends the
     * reads, so the caller may get a CitizenInfo with only the fields before it.
     */
    public static CitizenInfo parseCitizenInfo(String response) {
        if (response == null || response.equalsIgnoreCase("")) {
            return null;
        }
        CitizenInfo info = null;
        try {
            JSONObject root = new JSONObject(response);
            JSONObject object = root.getJSONObject("response");
            if (object != null) {
                info = new CitizenInfo();
                info.setCnic(object.getString("NEW_NIC"));
                info.setfName(object.getString("FIRST_NAME"));
                info.setFhName(object.getString("FATH_HUSB_NAME"));
                info.setPermntDistrict(object
                        .getString("PERMNT_DISTRICT"));
                info.setPrsntDistrict(object
                        .getString("PRSNT_DISTRICT"));
                info.setAge(object.getString("AGE"));
            }
        } catch (Exception e) {
            Log.e("JsonParcing", "exception = " + e.getMessage());
        }
        return info;
    }

    /**
     * Like parseCitizenInfo but reads the "applicant" object and more fields, filled in order; the
     * first missing key leaves the later ones unset and is only logged.
     */
    public static CitizenInfo parseApplicantInfo(String response) {
        if (response == null || response.equalsIgnoreCase("")) {
            return null;
        }
        CitizenInfo info = null;
        try {
            JSONObject root = new JSONObject(response);
            JSONObject object = root.getJSONObject("applicant");
            if (object != null) {
                info = new CitizenInfo();
                info.setCnic(object.getString("NEW_NIC"));
                info.setBloodGroupId(object.getString("BLOOD_GROUP_ID"));
                info.setDateOfBirth(object.getString("DATE_OF_BIRTH"));
                info.setfName(object.getString("FIRST_NAME"));
                info.setFhName(object.getString("FATH_HUSB_NAME"));
                info.setGender(object.getString("GENDER"));
                info.setPermntStreet(object.getString("PERMNT_STREET"));
                info.setPermntDistrict(object
                        .getString("PERMNT_DISTRICT"));
                info.setPrsntStreet(object.getString("PRSNT_STREET"));
                info.setPrsntDistrict(object
                        .getString("PRSNT_DISTRICT"));
                info.setNationality(object.getString("NATIONALITY"));
                info.setPossport(object.getString("PASSPORT_NUMBER"));
                info.setPhoneNo(object.getString("PHONE_NO"));
                info.setHeight(object.getString("HEIGHT"));
                info.setContactNo(object.getString("CONT_ATND_NO"));
            }
        } catch (Exception e) {
            Log.e("JsonParcing", "exception = " + e.getMessage());
        }
        return info;
    }

    /**
     * Fills five slots: 0 the twenty-four-hour count, 1 the total, 2 unpaid, 3 points, 4 license
     * status. It never returns null; slots that could not be read stay null, and empty input gives
     * five nulls.
     */
    public static String[] getChallanCounts(String response) {
        if (response == null || response.equalsIgnoreCase("")) {
            return new String[5];
        }
        String[] info = new String[5];
        try {
            JSONObject root = new JSONObject(response);
            JSONObject object = root.getJSONObject("data");
            try {
                // The first three counts share one try, so a missing total also leaves the unpaid
                // count empty while the others are still read.
                info[0] = object.getString("twentyFourHourChallan");
                info[1] = object.getString("totalChallan");
                info[2] = object.getString("unpaidChallan");
            } catch (Exception ex) {
            }
            try {
                info[3] = object.getString("pointsCount");
            } catch (Exception ex) {
            }
            // licenseStatus is outside the inner tries; if it is missing the outer catch ends the
            // method, but the counts already stored are kept.
            info[4] = object.getString("licenseStatus");
        } catch (Exception e) {
        }
        return info;
    }


    /**
     * Returns a ServerResponse carrying only the status when "status" is missing or not a boolean,
     * since the early return skips the message lookup.
     */
    public static ServerResponse getStatus(String response) {
        if (response == null || response.equalsIgnoreCase("")) {
            return null;
        }
        ServerResponse info = new ServerResponse();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            info.setStatus(jsonObject.getBoolean("status"));
        } catch (JSONException e) {
            e.printStackTrace();
            return info;
        }
        // The message is taken from "message" first, then from "msg" if that key is missing, so
        // both response styles fill the same field.
        try {
            info.setMessage(jsonObject.getString("message"));
        } catch (Exception e) {
            try {
                info.setMessage(jsonObject.getString("msg"));
            } catch (Exception ex) {
            }
        }
        return info;
    }

    /**
     * qrCode is required: if it is missing the LicenseInfo created just before is returned empty,
     * while text that is not JSON returns null. The data-URI prefix is removed so the stored value
     * is bare Base64 text.
     */
    public static LicenseInfo parseLicense(String jsonResponse) {
        if (jsonResponse == null || jsonResponse.equalsIgnoreCase("")) {
            return null;
        }
        LicenseInfo info = null;
        JSONObject object;
        try {
            object = new JSONObject(jsonResponse);
            info = new LicenseInfo();
            info.setQrCode(object.getString("qrCode").replace(
                    "data:image/jpg;base64,", ""));
        } catch (Exception e) {
            Log.e("JsonParcing", "exception = " + e.getMessage());
            return info;
        }
        try {
            // The citizen block is optional; without it the LicenseInfo keeps its QR code and only
            // name and address stay unset.
            JSONObject citizenObject = object.getJSONObject("citizen");
            info.setName(citizenObject.getString("Name"));
            info.setAddress(citizenObject.getString("Address"));
        } catch (Exception ex) {
        }
        return info;
    }

    /**
     * Reads the "response" object: identity fields, the face image, the QR code and a list of
     * licenses. A missing key is logged and ends the reads, so the result may be partly filled.
     */
    public static LicenseVerifyInfo parseLicenseVerifyInfo(String response) {
        if (response == null || response.equalsIgnoreCase("")) {
            return null;
        }
        LicenseVerifyInfo info = null;
        try {
            JSONObject root = new JSONObject(response);
            JSONObject object = root.getJSONObject("response");
            if (object != null) {
                info = new LicenseVerifyInfo();
                info.setCnic(object.getString("NEW_NIC"));
                info.setfName(object.getString("FIRST_NAME"));
                info.setFhName(object.getString("FATH_HUSB_NAME"));
                String faceImage = object.getString("faceImage").replace(
                        "data:image/jpg;base64,", "");
                // After the data-URI prefix is removed, a face image of 40 characters or fewer is
                // stored as an empty string, so callers test for empty text rather than a short
                // value.
                if (faceImage.length() > 40) {
                    info.setFaceImage(faceImage);
                } else {
                    info.setFaceImage("");
                }
                // The QR code is stored as received; unlike the face image, no prefix is removed
                // here.
                info.setQrCode(object.getString("qrCode"));
                JSONArray licenseArray = object.getJSONArray("license");
                if (licenseArray != null && licenseArray.length() > 0) {
                    ArrayList<LicenseInfo> list = new ArrayList<LicenseInfo>();
                    for (int i = 0; i < licenseArray.length(); i++) {
                        list.add(parseLicenseInfo(licenseArray.getJSONObject(i)));
                    }
                    info.setLicenseList(list);
                }
            }
        } catch (Exception e) {
            Log.e("JsonParcing", "exception = " + e.getMessage());
        }
        return info;
    }

    /**
     * Returns null only for a null argument. The five license fields are read in order, and a
     * missing one leaves the rest unset.
     */
    public static LicenseInfo parseLicenseInfo(JSONObject object) {
        LicenseInfo info = null;
        if (object != null) {
            try {
                info = new LicenseInfo();
            } catch (Exception ex) {
                return info;
            }
            try {

                info.setIssueDate(object.getString("ISSUE_DATE"));
                info.setLicenseTypeId(object.getString("LICENSE_TYPE_ID"));
                info.setLpNo(object.getString("LP_NO"));
                info.setValidTo(object.getString("VALID_TO"));
                info.setVehApplied(object.getString("VEH_APPLIED"));
            } catch (Exception ex) {
            }
        }
        return info;
    }

    /**
     * For non-empty input it always returns a FetchInfo, even when the text is not JSON; only the
     * mvrs part is filled, from the "response" object.
     */
    public static FetchInfo fetchInformation(String jsonResp) {
        if (jsonResp == null || jsonResp.equalsIgnoreCase("")) {
            return null;
        }
        FetchInfo info = null;
        JSONObject object;
        try {
            info = new FetchInfo();
        } catch (Exception ex) {
            return info;
        }
        try {
            object = new JSONObject(jsonResp);
            try {
                info.setMvrs(getMvrsInfo(object
                        .getJSONObject("response")));
            } catch (Exception ex) {
            }
        } catch (Exception e) {

        }
        return info;
    }

    /**
     * Returns null only for a null argument; otherwise ten vehicle fields are read in order, and
     * the first missing key leaves the later ones unset.
     */
    public static MvrsInfo getMvrsInfo(JSONObject object) {
        MvrsInfo info = null;
        if (object != null) {
            try {
                info = new MvrsInfo();
            } catch (Exception ex) {
                return info;
            }
            try {
                info.setRegistrationNumber(object
                        .getString("registrationNumber"));
                info.setModel(object.getString("model"));
                info.setEngineNumber(object.getString("engineNumber"));
                info.setChassisNumber(object.getString("chassisNumber"));
                info.setOwnerName(object.getString("ownerName"));
                info.setOwnerCNIC(object.getString("ownerCNIC"));
                info.setStatus(object.getString("status"));
                info.setMake(object.getString("make"));
                info.setMaker(object.getString("maker"));
                info.setTaxPaidUpTo(object.getString("taxPaidUpTo"));
            } catch (Exception ex) {
            }
        }
        return info;
    }

    /**
     * The prefix removed here is spelled with upper-case "JPG", and String.replace is
     * case-sensitive, so only that exact spelling is stripped from the picture.
     */
    public static DlimsInfo getDlimsInfo(JSONObject object) {
        DlimsInfo info = null;
        if (object != null) {
            try {
                info = new DlimsInfo();
            } catch (Exception ex) {
                return info;
            }
            try {
                info.setPicture(object.getString("picture").replace(
                        "data:image/JPG;base64,", ""));
                info.setPersonName(object.getString("personName"));
                info.setFatherHusbandName(object
                        .getString("fatherHusbandName"));
                info.setCnic(object.getString("cnic"));
                info.setLicenseType(object.getString("licenseType"));
                info.setLicenseNumber(object.getString("licenseNumber"));
                info.setIssueDate(object.getString("issueDate"));
                info.setValidFrom(object.getString("validFrom"));
                info.setValidTo(object.getString("validTo"));
                info.setVehiclesAllowed(object.getString("vehiclesAllowed"));
                info.setContactNumber(object.getString("contactNumber"));
                info.setEmergencyContactNumber(object
                        .getString("emergencyContactNumber"));
                info.setPresentAddress(object.getString("presentAddress"));
            } catch (Exception ex) {
            }
        }
        return info;
    }

    /**
     * Reads the "dlims" array from the given object. A null argument or missing key returns null;
     * an element that is not an object stops the loop but keeps the entries already added.
     */
    public static ArrayList<DlimsInfo> getDlimsInfoList(JSONObject object) {
        ArrayList<DlimsInfo> list = null;
        try {
            JSONArray array = object.getJSONArray("dlims");
            if (array == null) {
                return list;
            }
            list = new ArrayList<DlimsInfo>();
            try {
                for (int i = 0; i < array.length(); i++) {
                    list.add(getDlimsInfo(array.getJSONObject(i)));
                }
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
            return list;
        }
        return list;
    }

    /**
     * Returns a BasicCNICInfo for any non-empty input; the "response" array is read as mvrs
     * entries, and a failure there is logged while the object is still returned.
     */
    public static BasicCNICInfo fetchBasicCNICInfo(String jsonResp) {
        if (jsonResp == null || jsonResp.equalsIgnoreCase("")) {
            return null;
        }
        BasicCNICInfo info = null;
        try {
            info = new BasicCNICInfo();
            JSONObject object = new JSONObject(jsonResp);
            try {
                info.setMvrs(getBasicCNICInfo(
                        object.getJSONArray("response"), "mvrs"));
            } catch (Exception ex) {
                Log.e("JsonParcing", "mvrs exception = " + ex.getMessage());
            }
        } catch (Exception e) {
            Log.e("JsonParcing", "exception = " + e.getMessage());
        }
        return info;
    }


    /**
     * Turns each element into a CNICInfo marked as an info row of the given type. An exception at
     * any element is logged and the entries already added are returned; a null array returns null.
     */
    public static ArrayList<CNICInfo> getBasicCNICInfo(JSONArray array, String type) {
        ArrayList<CNICInfo> info = null;
        if (array != null) {
            try {
                CNICInfo cnicInfo;

                JSONObject object;
                info = new ArrayList<CNICInfo>();
                for (int i = 0; i < array.length(); i++) {

                    object = (JSONObject) array.get(i);

                    cnicInfo = new CNICInfo();
                    cnicInfo.setType(type);
                    cnicInfo.setHeadingOrInfo("info");
                    cnicInfo.setType(type);
                    // The "dlims" type takes the license number as name and the district id as id;
                    // any other type takes only "registration_number" as the name.
                    if (type.equals("dlims")) {
                        if (object.getString("licenseNumber") != null)
                            cnicInfo.setName(object.getString("licenseNumber"));
                        if (object.getString("districtID") != null)
                            cnicInfo.setId(object.getString("districtID"));
                    } else {
                        cnicInfo.setName(object.getString("registration_number"));
                    }

                    info.add(cnicInfo);
                    // Logs the running count of parsed entries, from 1 up to the array length.
                    Log.e("Jsonparsing", "i = " + (i + 1));
                }

            } catch (Exception e) {
                Log.e("JsonParcing", "exception = " + e.getMessage());
            }
        }
        return info;
    }

    /**
     * Only the first array element is used: its LVALID_FROM and LVALID_TO become from and to.
     * Returns null for a null or empty array, and a partly filled object if a key is missing.
     */
    public static VerifyLicenseInfo parseFromTo(JSONArray jsonArray) {
        VerifyLicenseInfo verifyLicenseInfo = null;
        if (jsonArray != null) {
            try {
                if (jsonArray.length() > 0) {
                    verifyLicenseInfo = new VerifyLicenseInfo();
                    JSONObject object = (JSONObject) jsonArray.get(0);
                    verifyLicenseInfo.setFrom(object.getString("LVALID_FROM"));
                    verifyLicenseInfo.setTo(object.getString("LVALID_TO"));
                }
            } catch (Exception ex) {
                Log.e("JsonParsing", "" + ex.getMessage());
            }
        }
        return verifyLicenseInfo;
    }

    /**
     * The four license flags are checked in a fixed order, and dates come from the first one whose
     * text is not "false". With license_regular "false" and license_international holding an
     * array, the dates come from the first entry of license_international.
     */
    public static VerifyLicenseInfo parseVerifyLicenseInfo(String jsonResponse) {
        if (jsonResponse == null || jsonResponse.equalsIgnoreCase("")) {
            return null;
        }
        VerifyLicenseInfo verifyLicenseInfo = new VerifyLicenseInfo();
        try {
            JSONObject object = new JSONObject(jsonResponse);

            verifyLicenseInfo.setStatus(object.getString("status"));
            verifyLicenseInfo.setMessage(object.getString("message"));

            verifyLicenseInfo.setLicense_regular(object.getString("license_regular"));
            verifyLicenseInfo.setLicense_international(object.getString("license_international"));
            verifyLicenseInfo.setLicense_learner(object.getString("license_learner"));
            verifyLicenseInfo.setLicense_learner_renewal(object.getString("license_learner_renewal"));

            VerifyLicenseInfo verifyLicenseInfoTemp = null;
            // If the chosen flag is not an array, or parseFromTo returns null, the exception is
            // caught below; status, message and flags set above are kept.
            if (!verifyLicenseInfo.getLicense_regular().equalsIgnoreCase("false")) {
                verifyLicenseInfoTemp = parseFromTo(object
                        .getJSONArray("license_regular"));
                verifyLicenseInfo.setFrom(verifyLicenseInfoTemp.getFrom());
                verifyLicenseInfo.setTo(verifyLicenseInfoTemp.getTo());
            } else if (!verifyLicenseInfo
                    .getLicense_international().equalsIgnoreCase("false")) {
                verifyLicenseInfoTemp = parseFromTo(object
                        .getJSONArray("license_international"));
                verifyLicenseInfo.setFrom(verifyLicenseInfoTemp.getFrom());
                verifyLicenseInfo.setTo(verifyLicenseInfoTemp.getTo());
            } else if (!verifyLicenseInfo.getLicense_learner()
                    .equalsIgnoreCase("false")) {
                verifyLicenseInfoTemp = parseFromTo(object
                        .getJSONArray("license_learner"));
                verifyLicenseInfo.setFrom(verifyLicenseInfoTemp.getFrom());
                verifyLicenseInfo.setTo(verifyLicenseInfoTemp.getTo());
            } else if (!verifyLicenseInfo
                    .getLicense_learner_renewal().equalsIgnoreCase("false")) {
                verifyLicenseInfoTemp = parseFromTo(object.getJSONArray("license_learner_renewal"));
                verifyLicenseInfo.setFrom(verifyLicenseInfoTemp.getFrom());
                verifyLicenseInfo.setTo(verifyLicenseInfoTemp.getTo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verifyLicenseInfo;
    }

    /**
     * LICENSE_TYPE_ID is read as a number and stored as text, so 3 becomes "3". A missing field is
     * logged and the partly filled LicenseInfo is returned.
     */
    public static LicenseInfo parseGetLicenseAndLearner(JSONObject object) {
        LicenseInfo info = null;
        if (object != null) {
            try {
                info = new LicenseInfo();
                info.setIssueDate(object.getString("ISSUE_DATE"));
                info.setLicenseTypeId("" + object.getInt("LICENSE_TYPE_ID"));
                info.setLpNo(object.getString("LP_NO"));
                info.setValidFrom(object.getString("VALID_FROM"));
                info.setValidTo(object.getString("VALID_TO"));
                info.setVehApplied(object.getString("VEH_APPLIED"));
            } catch (Exception ex) {
                Log.e("JsonParsing", "" + ex.getMessage());
            }
        }
        return info;
    }

    /**
     * Reads the top-level "allLicense" array, not one under "data". Each element goes through the
     * JSONObject overload, which returns null only for a null element.
     */
    public static List<LicenseInfo> parseGetLicenseAndLearner(String jsonResponse) {
        if (jsonResponse == null || jsonResponse.equalsIgnoreCase("")) {
            return null;
        }
        List<LicenseInfo> licenseInfoList = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONArray jsonArray = jsonObject.getJSONArray("allLicense");
            if (jsonArray != null) {
                licenseInfoList = new ArrayList<LicenseInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    licenseInfoList.add(parseGetLicenseAndLearner(jsonArray
                            .getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return licenseInfoList;
    }

    /**
     * Builds a map from each vehicle code to itself across all licenses, so it works as a set of
     * distinct codes: "1,2" and "2,3" give keys 1, 2 and 3.
     */
    public static HashMap<String, String> parseGetLicense(String jsonResponse) {
        if (jsonResponse == null || jsonResponse.equalsIgnoreCase("")) {
            return null;
        }
        HashMap<String, String> hashMap = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONArray jsonArray = jsonObject.getJSONArray("allLicense");
            if (jsonArray != null) {
                hashMap = new HashMap<String, String>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String licenseTypeId[] = parseGetLicense(jsonArray
                            .getJSONObject(i));

                    // A license with no VEH_APPLIED gives a null array, and the length check
                    // throws; the catch skips that license and keeps the rest.
                    try {
                        for (int j = 0; j < licenseTypeId.length; j++) {
                            hashMap.put(licenseTypeId[j], licenseTypeId[j]);
                        }
                    } catch (Exception ex) {
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * The codes are split on commas with no trimming, so "1, 2" gives "1" and " 2" with a leading
     * space. Returns null when the key is missing.
     */
    public static String[] parseGetLicense(JSONObject object) {
        String[] vehApplied = null;
        try {
            vehApplied = object.getString("VEH_APPLIED").split(",");
        } catch (Exception ex) {
        }
        return vehApplied;
    }

    /**
     * Reads the array under the key "licnse_type" as spelled here, taking each type's name from
     * "centers". A missing key in any element ends the loop with the entries collected so far.
     */
    public static List<LicenseType> parseLicenseType(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }

        List<LicenseType> licenseTypeInfoList = new ArrayList<LicenseType>();
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject mainObject = rootObject.getJSONObject("data");
            JSONArray array = mainObject.getJSONArray("licnse_type");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);

                    String idTemp = jsonObject.getString("id");
                    String licenseNameTemp = jsonObject.getString("centers");

                    LicenseType licenseType = new LicenseType(licenseNameTemp, idTemp);
                    licenseTypeInfoList.add(licenseType);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return licenseTypeInfoList;
    }

    /**
     * Returns an empty list when "license_category_detail" is absent, because has() is checked
     * before reading; a missing field in an element ends the loop.
     */
    public static List<LicenseCategoryDetail> parseLicenseCatDetail(String jsonString) {

        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }

        List<LicenseCategoryDetail> licenseCatDetailList = new ArrayList<LicenseCategoryDetail>();
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject mainObject = rootObject.getJSONObject("data");

            if (mainObject.has("license_category_detail")) {
                JSONArray array = mainObject
                        .getJSONArray("license_category_detail");

                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);

                        String idTemp = jsonObject.getString("id");
                        String catIdTemp = jsonObject.getString("catID");
                        String districtIdTemp = jsonObject.getString("districtID");
                        String messageTemp = jsonObject.getString("message");

                        LicenseCategoryDetail licenseCatDetail = new LicenseCategoryDetail(
                                idTemp, catIdTemp, districtIdTemp, messageTemp);
                        licenseCatDetailList.add(licenseCatDetail);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return licenseCatDetailList;
    }

    /**
     * Returns the boolean "status" and, when it is true, parses the "response" text as a second
     * JSON object whose key/value pairs go into Constants.ACCOUNTS_DATA_MAP.
     */
    public static boolean getAccountsData(String jsonString) {
        boolean status = false;
        String response = "";
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            status = rootObject.getBoolean("status");
            if (status) {
                response = rootObject.getString("response");
            }

            // The map is replaced before the inner parse, so a failed or false-status call leaves
            // an empty map rather than the previous data.
            Constants.ACCOUNTS_DATA_MAP = new HashMap<String, String>();

            // When status is false the text parsed here is empty, the parse throws, and the map
            // stays empty while false is returned.
            JSONObject json = new JSONObject(response);

            Iterator<String> iter = json.keys();

            while (iter.hasNext()) {
                String key = iter.next();
                // getString turns nested values into their text form, so every entry in the map is
                // stored as text.
                String value = json.getString(key);

                Constants.ACCOUNTS_DATA_MAP.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }


    /**
     * Builds a JSON object from a map of maps: each outer key maps to a nested object built from
     * the inner map. Keys and inner values must be strings, or the casts throw ClassCastException.
     */
    private static JSONObject getJsonObjectFromMap(Map params) throws JSONException {
        Iterator iter = params.entrySet().iterator();
        JSONObject holder = new JSONObject();
        while (iter.hasNext()) {
            Map.Entry pairs = (Map.Entry) iter.next();
            String key = (String) pairs.getKey();
            Map<String, String> m = (Map) pairs.getValue();
            JSONObject data = new JSONObject();
            Iterator iter2 = m.entrySet().iterator();
            while (iter2.hasNext()) {
                Map.Entry pairs2 = (Map.Entry) iter2.next();
                data.put((String) pairs2.getKey(), (String) pairs2.getValue());
            }
            holder.put(key, data);
        }
        return holder;
    }

    /**
     * Every contact field is required: one missing key throws, and the method returns the
     * ContactUs created just before, with no fields set. Text that is not JSON returns null.
     */
    public static ContactUs parseContactUs(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        ContactUs contactUs = null;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject mainObject = rootObject
                    .getJSONObject("data");
            JSONObject contactUsObj = mainObject.getJSONObject("contactUs");
            if (contactUsObj != null) {
                contactUs = new ContactUs();

                String id = contactUsObj.getString("id");
                String phoneNumber = contactUsObj.getString("phoneNumber");
                String address = contactUsObj.getString("address");
                String email = contactUsObj.getString("email");

                String details = contactUsObj.getString("details");
                String fbLink = contactUsObj.getString("fb_link");
                String twitterLink = contactUsObj.getString("twitter_link");
                String officialLink = contactUsObj.getString("official_link");
                String districtID = contactUsObj.getString("districtID");
                String addedOn = contactUsObj.getString("addedOn");

                contactUs.setId(id);
                contactUs.setPhoneNumber(phoneNumber);
                contactUs.setAddress(address);
                contactUs.setEmail(email);
                contactUs.setDetails(details);
                contactUs.setFbLink(fbLink);
                contactUs.setTwitterLink(twitterLink);
                contactUs.setOfficialLink(officialLink);
                contactUs.setDistrictID(districtID);
                contactUs.setAddedOn(addedOn);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contactUs;
    }

    /**
     * Returns the top-level "msg" text, or an empty string when that key is missing or the text is
     * not JSON.
     */
    public static String getMessage(String response) {
        String message = "";
        try {
            JSONObject rootObject = new JSONObject(response);
            message = rootObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * The input is a top-level array, and only its first object is read. data[0] is the comments
     * and data[1] the image; the image is also stored in Constants.image.
     */
    public static String[] parseImage(String jsonResponse) {
        String[] data = new String[2];
        try {
            JSONArray jsonArray = new JSONArray(jsonResponse);
            JSONObject imageObject = jsonArray.getJSONObject(0);
            data[0] = imageObject.getString("comments");

            // Constants.image is written before data[1]; if "comments" is missing, neither is set
            // and both slots stay null.
            Constants.image = imageObject.getString("image");
            data[1] = imageObject.getString("image");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns the "file_name" text, or an empty string for null or empty input and when the key is
     * missing.
     */
    public static String getUploadFileName(String response) {
        if (response != null && !response.equalsIgnoreCase("")) {
            try {
                JSONObject root = new JSONObject(response);
                return root.getString("file_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * Each element of data.violation_code goes through the JSONObject overload of the same name.
     * Returns null when the keys are missing.
     */
    public static List<ViolationCatagoriesInfo> parseViolationCatagoriesInfo(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }

        List<ViolationCatagoriesInfo> violationCatagoriesInfos = null;
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject mainObject = rootObject
                    .getJSONObject("data");
            JSONArray array = mainObject.getJSONArray("violation_code");

            if (array != null) {
                violationCatagoriesInfos = new ArrayList<ViolationCatagoriesInfo>();
                for (int i = 0; i < array.length(); i++) {
                    violationCatagoriesInfos.add(parseViolationCatagoriesInfo(array
                            .getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return violationCatagoriesInfos;
    }

    /**
     * Fine amounts and points are kept as text, in three forms each for car, bike and other
     * vehicles; a missing key stops the later setters but the object is still returned.
     */
    public static ViolationCatagoriesInfo parseViolationCatagoriesInfo(JSONObject jsonObject) {
        ViolationCatagoriesInfo info = null;
        try {
            info = new ViolationCatagoriesInfo();
            info.setId(jsonObject.getString("codeID"));
            info.setName(jsonObject.getString("taskName"));
            info.setTaskNameEnglish(jsonObject.getString("taskNameEnglish"));

            info.setCarAmount(jsonObject.getString("car_amount"));
            info.setBikeAmount(jsonObject.getString("bike_amount"));
            info.setOtherAmount(jsonObject.getString("other_amount"));

            info.setBikePoit(jsonObject.getString("bike_point"));
            info.setCarPoit(jsonObject.getString("car_point"));
            info.setOtherPoit(jsonObject.getString("other_point"));

        } catch (Exception ex) {
        }
        return info;
    }

    /**
     * Returns the top-level QR code with the data-URI prefix removed, or null when the key is
     * missing or the input is empty.
     */
    public static String parseQRCode(String jsonResponse) {
        if (jsonResponse == null || jsonResponse.equalsIgnoreCase("")) {
            return null;
        }
        String qrCode = null;
        try {
            JSONObject object = new JSONObject(jsonResponse);
            qrCode = object.getString("qrCode");
            qrCode = qrCode.replace("data:image/jpg;base64,", "");
        } catch (Exception e) {
            Log.e("JsonParcing", "exception = " + e.getMessage());
        }
        return qrCode;
    }

    /**
     * Reads the top-level "faceImage" and removes the prefix, but applies no length check, unlike
     * parseFaceImage.
     */
    public static String parsePicture(String response) {
        if (response == null || response.equalsIgnoreCase("")) {
            return null;
        }
        String picture = null;
        try {
            JSONObject object = new JSONObject(response);
            picture = object.getString("faceImage");
            picture = picture.replace("data:image/jpg;base64,", "");
        } catch (Exception e) {
            Log.e("JsonParcing", "exception = " + e.getMessage());
        }
        return picture;
    }

    /**
     * Reads "faceImage" under "data", removes the prefix, and returns an empty string, never null,
     * for missing data or an image of 40 characters or fewer.
     */
    public static String parseFaceImage(String response) {
        if (response == null || response.equalsIgnoreCase("")) {
            return "";
        }
        String faceImage = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("data");
            if (jsonObject != null) {
                faceImage = jsonObject.getString("faceImage");
                faceImage = faceImage.replace("data:image/jpg;base64,", "");
                if (faceImage.length() <= 40) {
                    faceImage = "";
                }
            }
        } catch (Exception e) {
            Log.e("JsonParcing", "exception = " + e.getMessage());
        }
        return faceImage;
    }

    /**
     * The "custom" field holds JSON as text, so it is read as a string and parsed a second time
     * before its nested "type" is read. Returns null when any step fails.
     */
    public static String parseRawPayload(String response) {
        if (response == null || response.equalsIgnoreCase("")) {
            return null;
        }
        String type = null;
        try {
            JSONObject rootObject = new JSONObject(response);
            String customObject = rootObject.getString("custom");
            JSONObject jsonObject = new JSONObject(customObject);
            type = jsonObject.getJSONObject("a").getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }
}
