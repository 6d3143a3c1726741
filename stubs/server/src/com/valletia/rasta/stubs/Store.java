// Part of the stand-in for the app's backend (which can't be had here): its state and the answers of the backend paths.
package com.valletia.rasta.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Store {
    static final Gson GSON = new Gson();
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String SEED = "stubs/server/data/seed.json";
    static JsonObject db;
    static int seq;
    static String optionalUpdate, forcedUpdate;
    static final Map<String, StandInServer.Body> uploads = new HashMap<>();

    /** Reads the seed file: "today+N" becomes a date relative to today, "{base}" the server's base URL. */
    static synchronized void load() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)
                    .replace("{base}", StandInServer.BASE);
            Matcher m = Pattern.compile("today([+-]\\d+)").matcher(text);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(sb, LocalDate.now().plusDays(Integer.parseInt(m.group(1).replace("+", ""))).toString());
            }
            m.appendTail(sb);
            db = JsonParser.parseString(sb.toString()).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + SEED + " (run from the project root)", e);
        }
        for (String k : new String[]{"feedback", "complaints", "appointments", "learnerApplications", "certificates", "testResults"}) {
            db.add(k, new JsonArray());
        }
        JsonObject pictures = new JsonObject();
        for (JsonElement c : db.getAsJsonArray("pictures")) {
            pictures.addProperty(c.getAsString(), StandInServer.base64(StandInServer.image("face" + c.getAsString(), "jpg", 48, 60, 12)));
        }
        db.add("pictures", pictures);
        JsonObject settings = db.getAsJsonObject("settings");
        optionalUpdate = str(settings, "optionalUpdate");
        forcedUpdate = str(settings, "forcedUpdate");
        uploads.clear();
        seq = 100;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            j.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v));
        }
        return j;
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject j = o("status", true, "message", msg, "msg", msg);
        if (data != null) j.add("data", data);
        return j;
    }

    static JsonObject fail(String msg) {
        return o("status", false, "message", msg, "msg", msg);
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static JsonArray list(String key) {
        return db.getAsJsonArray(key);
    }

    static JsonArray filter(String key, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(key)) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject find(String key, String field, String value) {
        JsonArray a = filter(key, j -> str(j, field).equalsIgnoreCase(value));
        return a.size() > 0 ? a.get(0).getAsJsonObject() : null;
    }

    static JsonObject pick(JsonObject src, String... fields) {
        JsonObject j = new JsonObject();
        for (String f : fields) j.addProperty(f, str(src, f));
        return j;
    }

    static String next() {
        return String.valueOf(++seq);
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static LocalDate date(String text) {
        String t = text.trim();
        for (String p : new String[]{"yyyy-MM-dd", "dd-MMM-yyyy", "dd-MMM-yy", "dd-MM-yyyy", "dd/MM/yyyy", "yyyy/MM/dd", "MM/dd/yyyy", "dd MMM yyyy", "yyyy-M-d"}) {
            try {
                return LocalDate.parse(t.length() > 10 && p.startsWith("yyyy") ? t.substring(0, 10) : t,
                        new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(p).toFormatter(Locale.ENGLISH));
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    static String dashed(String cnic) {
        String c = cnic.replace("-", "");
        return c.length() == 13 ? c.substring(0, 5) + "-" + c.substring(5, 12) + "-" + c.substring(12) : cnic;
    }

    static JsonObject user(StandInServer.Req r) {
        String id = r.get("user_id", "userID", "userId");
        JsonObject u = id.isEmpty() ? null : find("users", "id", id);
        return u == null && !r.get("mobileNumber").isEmpty() ? find("users", "mobileNumber", r.get("mobileNumber")) : u;
    }

    /** The key of the caller's own items: the user's id, else the id or mobile number sent. */
    static String who(StandInServer.Req r) {
        JsonObject u = user(r);
        String id = r.get("user_id", "userID", "userId");
        return u != null ? str(u, "id") : !id.isEmpty() ? id : "m" + r.get("mobileNumber");
    }

    static String districtOf(StandInServer.Req r) {
        String d = r.get("districtID");
        return d.isEmpty() ? "1" : d;
    }

    static JsonArray byDistrict(String key, String d) {
        return filter(key, j -> str(j, "districtID").equals(d));
    }

    static JsonObject citizen(String cnic) {
        return find("citizens", "NEW_NIC", cnic);
    }

    static String picture(String cnic) {
        return str(db.getAsJsonObject("pictures"), cnic);
    }

    static boolean valid(JsonObject licence) {
        LocalDate to = date(str(licence, "VALID_TO"));
        return to != null && to.isAfter(LocalDate.now());
    }

    // ---------------------------------------------------------------- routes

    static synchronized JsonObject call(String path, StandInServer.Req r) {
        switch (path) {
            case "api/registration": return register(r, null);
            case "api/edit_profile": return user(r) == null ? fail("User not found. Please register first.") : register(r, user(r));
            case "api/appinfo": return appInfo(r);
            case "api/update_user_location": {
                JsonObject u = user(r);
                if (u != null) for (String k : new String[]{"latitude", "longitude", "districtID"}) u.addProperty(k, r.get(k));
                return ok("", null);
            }
            case "api/getdistrictlist": return ok("", o("district", list("districts")));
            case "api/getsectorslist": case "api/getsectors": return sectors(r, path.endsWith("list"));
            case "api/updateusersector": {
                JsonArray sel = new JsonArray();
                for (String s : r.list("sectorID")) sel.add(s);
                db.getAsJsonObject("userSectors").add(who(r), sel);
                return ok("Successfully Saved.", null);
            }
            case "api/upload_file": return upload(r);
            case "api/feedback": case "api/complaint": return newThread(r, path.endsWith("feedback"));
            case "api/feedbacklist": return ok("", o("feedback", mine("feedback", r, "id", "category", "description")));
            case "api/complainlist": return ok("", o("complain", mine("complaints", r, "id", "areaLocation", "description")));
            case "api/getcategorylist": return ok("", o("category", list("complaintCategories")));
            case "api/feedbackchatlist": case "api/complainchatlist": case "api/feedbackchat": case "api/complainchat": return chat(r, path);
            case "api/incident_category_list": return ok("", o("Category_incident", list("incidentCategories")));
            case "api/insert_incident_list": return incident(r);
            case "api/incidentlist": return ok("", o("incident", list("incidents")));
            case "api/news_event_list": return news(r);
            case "api/notification_list_detail": return advisories(r);
            case "api/contactus": {
                JsonArray c = byDistrict("contactUs", districtOf(r));
                return c.size() == 0 ? fail("No contact information for this district.") : ok("", o("contactUs", c.get(0)));
            }
            case "api/downloadform": return ok("", o("download", list("forms")));
            case "api/stations": return ok("", o("stations", list("stations")));
            case "api/important_places": return ok("", o("places", byDistrict("places", districtOf(r))));
            case "api/training_center": return mapPlaces(nearest(r).get("id").getAsString(), "1", "2");
            case "api/training_schools": return mapPlaces(nearest(r).get("id").getAsString(), "3", "4");
            case "api/training_schools_bydistrict": return mapPlaces(districtOf(r), "3", "4");
            case "api/national_bank": return ok("", o("national_bank", list("banks")));
            case "api/hospitallist": {
                JsonArray h = new JsonArray();
                for (JsonElement c : byDistrict("places", districtOf(r))) {
                    if (str(c.getAsJsonObject(), "name").equals("Hospitals")) h.addAll(c.getAsJsonObject().getAsJsonArray("places_list"));
                }
                return ok("", o("hospital", h));
            }
            case "api/check_userid": return user(r) != null ? ok("User exists", o("user", user(r))) : fail("User not found.");
            case "api/send_mail": return ok("Mail sent.", null);
            case "police/violationcodes": return ok("", o("violation_code", list("violationCodes")));
            case "api/test_book_slot_bydistrict_all": case "api/test_book_slot_bydistrict_bytype":
            case "api/test_book_slot_bydistrict": case "api/test_book_slot": return centres(r, !path.equals("api/test_book_slot"));
            case "api/schedule_calender": return calendar(r);
            case "rasta_api/book/test": return preCheck(r);
            case "api/book_test_booked": case "api/book_test_byslottype": case "api/book_test": return book(r);
            case "api/userappointments": return appointments(r);
            case "api/cancelappointments": {
                JsonObject a = find("appointments", "appointment_id", r.get("appointment_id"));
                if (a == null) return fail("Appointment not found.");
                a.addProperty("appointment_status", "4");
                return ok("Your appointment has been cancelled.", null);
            }
            case "api/testresult": {
                list("testResults").add(o("userID", who(r), "totalMarks", r.get("totalMarks"), "obtainMarks", r.get("obtainMarks"),
                        "status", r.get("status"), "districtID", r.get("districtID"), "addedOn", now()));
                return ok("Result saved.", null);
            }
            case "rasta_api/citizen/information": return citizenInfo(r.cnic("cnic"));
            case "rasta_api/applicant/save": return saveApplicant(r);
            case "rasta_api/picture": {
                String p = picture(r.cnic("cnic"));
                return p.isEmpty() ? fail("not found") : with(ok("", null), "faceImage", p);
            }
            case "rasta_api/picture/save": {
                if (r.cnic("cnic").isEmpty() || r.get("picture").isEmpty()) return fail("Please provide the CNIC and the picture.");
                db.getAsJsonObject("pictures").addProperty(r.cnic("cnic"), r.get("picture").replace("data:image/jpg;base64,", ""));
                return ok("Picture saved.", null);
            }
            case "rasta_api/license": return held(r.cnic("cnic"));
            case "rasta_api/learner/apply": return learnerApply(r);
            case "rasta_api/verify/license": return verify(r.cnic("cnic"));
            case "api/getlicenseverificationimage": {
                String p = picture(r.cnic("cnic"));
                return p.isEmpty() ? fail("not found") : ok("", o("faceImage", p));
            }
            case "api/license_certification": return certificate(r);
            case "police/totalpaid_unpaidchallandetail": {
                String c = r.cnic("cnic");
                return ok("", o("UnpaidChallan", filter("challans", j -> str(j, "cnic").equals(c) && str(j, "status").equals("0")),
                        "paidChallan", filter("challans", j -> str(j, "cnic").equals(c) && str(j, "status").equals("1"))));
            }
            case "police/getchallancount": return challanCount(r.cnic("cnic"));
            default: return null;
        }
    }

    static JsonObject with(JsonObject j, String k, Object v) {
        j.add(k, v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        return j;
    }

    static JsonObject register(StandInServer.Req r, JsonObject u) {
        if (r.get("name").isEmpty() || r.get("cnic").isEmpty() || r.get("mobileNumber").isEmpty()) {
            return fail("Please enter your name, CNIC and mobile number.");
        }
        if (u == null) u = find("users", "mobileNumber", r.get("mobileNumber"));
        if (u == null) {
            u = o("id", next(), "verification_code", "", "status", "1", "addedOn", now(), "addedBy", "android");
            list("users").add(u);
        }
        for (String k : new String[]{"name", "email", "mobileNumber", "imei", "latitude", "longitude", "deviceType"}) {
            if (r.p.containsKey(k)) u.addProperty(k, r.get(k));
        }
        u.addProperty("cnic", dashed(r.get("cnic")));
        return ok(r.get("user_id", "userID", "userId").isEmpty() ? "Registered successfully." : "Successfully Saved", o("user", u));
    }

    static JsonObject appInfo(StandInServer.Req r) {
        JsonObject u = user(r);
        if (u != null) {
            u.addProperty("notificationUserId", r.get("notificationUserId"));
            u.addProperty("districtID", r.get("districtID"));
        }
        boolean update = !optionalUpdate.equals("0") || !forcedUpdate.equals("0");
        return ok(update ? str(db.getAsJsonObject("settings"), "updateMessage") : "", o("optionalUpdate", optionalUpdate,
                "forcedUpdate", forcedUpdate, "district", list("districts"), "banner", byDistrict("banners", districtOf(r))));
    }

    static JsonObject sectors(StandInServer.Req r, boolean grouped) {
        JsonArray sel = db.getAsJsonObject("userSectors").getAsJsonArray(who(r));
        JsonArray districts = new JsonArray(), flat = new JsonArray();
        for (JsonElement d : list("districts")) {
            JsonArray s = new JsonArray();
            for (JsonElement e : byDistrict("sectors", str(d.getAsJsonObject(), "id"))) {
                String id = str(e.getAsJsonObject(), "sectorID");
                s.add(o("sectorID", id, "name", str(e.getAsJsonObject(), "name"), "selected", sel != null && sel.contains(GSON.toJsonTree(id)) ? "1" : "0"));
            }
            if (s.size() > 0) districts.add(with(pick(d.getAsJsonObject(), "id", "districtName"), "sectors", s));
            flat.addAll(s);
        }
        return ok("", grouped ? o("district", districts) : o("sectors", flat));
    }

    static JsonObject upload(StandInServer.Req r) {
        if (r.file == null) return fail("No file received.");
        String ext = r.fileName != null && r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : "";
        String name = (r.get("type").isEmpty() ? "file" : r.get("type")) + "_" + next() + ext;
        uploads.put(name, new StandInServer.Body(StandInServer.contentType(name), r.file));
        return with(ok("File uploaded.", null), "file_name", name);
    }

    static JsonArray mine(String key, StandInServer.Req r, String... fields) {
        String me = who(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : filter(key, j -> str(j, "userID").equals(me))) out.add(pick(e.getAsJsonObject(), fields));
        return out;
    }

    static JsonObject newThread(StandInServer.Req r, boolean feedback) {
        String text = r.get("description");
        if (text.isEmpty()) return fail("Please enter description.");
        if (!feedback && (r.get("categoryId").isEmpty() || r.get("categoryId").equals("-1"))) return fail("Please select a category.");
        JsonObject t = o("id", next(), "userID", who(r), "mobileNumber", r.get("mobileNumber"), "email", r.get("email"),
                "description", text, "districtID", r.get("districtID"), "addedOn", now(),
                "chat", GSON.toJsonTree(List.of(o("chatid", next(), "message", text, "type", "0"))));
        if (feedback) {
            for (String k : new String[]{"category", "areaLocation", "area"}) t.addProperty(k, r.get(k));
            t.add("audioes", GSON.toJsonTree(r.list("audioes")));
            t.add("videoes", GSON.toJsonTree(r.list("videoes")));
            list("feedback").add(t);
            return ok("Thank you! Your feedback has been sent.", o("id", str(t, "id")));
        }
        for (String k : new String[]{"categoryId", "other", "type"}) t.addProperty(k, r.get(k));
        t.addProperty("areaLocation", r.get("area", "areaLocation"));
        list("complaints").add(t);
        return ok("Your complaint has been registered.", o("id", str(t, "id")));
    }

    static JsonObject chat(StandInServer.Req r, String path) {
        boolean feedback = path.startsWith("api/feedback");
        JsonObject t = find(feedback ? "feedback" : "complaints", "id", r.get(feedback ? "feedbackid" : "complainid", "feedbackid", "complainid"));
        if (t == null) return fail(feedback ? "Feedback not found." : "Complaint not found.");
        if (path.endsWith("list")) return ok("", o(feedback ? "feedbackchat" : "complainchat", t.getAsJsonArray("chat")));
        if (r.get("description").isEmpty()) return fail("Please enter a message.");
        t.getAsJsonArray("chat").add(o("chatid", next(), "message", r.get("description"), "type", "0"));
        return ok("Message sent.", null);
    }

    /** Test hook: an admin's reply (type "1") in the thread of a feedback or complaint. */
    static synchronized void reply(boolean feedback, String id, String text) {
        JsonObject t = find(feedback ? "feedback" : "complaints", "id", id);
        if (t != null) t.getAsJsonArray("chat").add(o("chatid", next(), "message", text, "type", "1"));
    }

    static JsonObject incident(StandInServer.Req r) {
        if (r.get("category").isEmpty()) return fail("Please select a category.");
        String lat = r.get("lat").isEmpty() ? r.get("latitude") : r.get("lat"), lon = r.get("lon").isEmpty() ? r.get("longitude") : r.get("lon");
        list("incidents").add(o("id", next(), "category", r.get("category"), "arealocation", r.get("areaLocation"), "comments", r.get("comments"),
                "lat_incident", lat, "lon_incident", lon, "filename", GSON.toJsonTree(r.list("filename")), "districtID", r.get("districtID"),
                "addedBy", r.get("addedBy"), "userID", who(r), "addedOn", now()));
        return ok("Incident reported successfully.", null);
    }

    static JsonObject news(StandInServer.Req r) {
        LocalDate today = LocalDate.now();
        JsonArray all = byDistrict("news", districtOf(r));
        JsonArray todays = new JsonArray(), previous = new JsonArray();
        for (JsonElement e : all) (today.equals(date(str(e.getAsJsonObject(), "dateEvent"))) ? todays : previous).add(e);
        return ok("", o("today", todays, "previous", previous));
    }

    static JsonObject advisories(StandInServer.Req r) {
        LocalDate today = LocalDate.now();
        JsonArray all = byDistrict("advisories", districtOf(r));
        JsonArray todays = new JsonArray(), future = new JsonArray();
        for (JsonElement e : all) {
            LocalDate d = date(str(e.getAsJsonObject(), "timedate"));
            if (today.equals(d)) todays.add(e);
            else if (d != null && d.isAfter(today)) future.add(e);
        }
        return ok("", o("Notification_today", todays, "Notification_future", future));
    }

    static JsonObject nearest(StandInServer.Req r) {
        return nearestDistrict(parse(r.get("latitude", "lat"), 31.52), parse(r.get("longitude", "lon", "lng"), 74.35));
    }

    static double parse(String s, double otherwise) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return otherwise;
        }
    }

    static JsonObject nearestDistrict(double lat, double lng) {
        JsonObject best = null;
        for (JsonElement e : list("districts")) {
            if (best == null || km(lat, lng, e.getAsJsonObject()) < km(lat, lng, best)) best = e.getAsJsonObject();
        }
        return best;
    }

    static double km(double lat, double lng, JsonObject place) {
        double lat2 = parse(str(place, "latitude"), 0), lng2 = parse(str(place, "longitude"), 0);
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static JsonObject mapPlaces(String district, String... types) {
        List<String> t = List.of(types);
        return ok("", o("national_bank", filter("mapPlaces", j -> str(j, "districtID").equals(district) && t.contains(str(j, "type")))));
    }

    // ---------------------------------------------------------------- test booking

    static List<String> csv(JsonObject j, String k) {
        List<String> out = new ArrayList<>();
        for (String s : str(j, k).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    static JsonObject centres(StandInServer.Req r, boolean byDistrict) {
        String d = districtOf(r), slotType = r.get("slotType"), cat = r.get("catID");
        JsonArray out = new JsonArray();
        for (JsonElement e : list("testCentres")) {
            JsonObject c = e.getAsJsonObject();
            if (byDistrict && !str(c, "districtID").equals(d)) continue;
            if (!slotType.isEmpty() && !csv(c, "slotTypes").contains(slotType)) continue;
            if (slotType.equals("1") && !cat.isEmpty() && !cat.equals("0") && !csv(c, "catIDs").contains(cat)) continue;
            JsonArray days = new JsonArray();
            for (String day : csv(c, "days")) {
                JsonArray slots = new JsonArray();
                JsonArray texts = c.getAsJsonArray("slots");
                for (int i = 0; i < texts.size(); i++) slots.add(o("timeID", String.valueOf(i + 1), "slot", texts.get(i).getAsString()));
                days.add(o("dayID", String.valueOf(DayOfWeek.valueOf(day.toUpperCase(Locale.ROOT)).getValue()), "day", day, "time_slot", slots));
            }
            out.add(with(pick(c, "id", "centers", "title"), "day_slot", days));
        }
        return ok("", o("centers_slot", out, "license_category_detail", byDistrict("licenseCategoryDetail", d), "licnse_type", list("licenseTypes")));
    }

    static boolean taken(String centre, LocalDate day, String timeId) {
        return filter("appointments", a -> str(a, "center_id").equals(centre) && str(a, "iso_date").equals(day.toString())
                && str(a, "time_id").equals(timeId) && str(a, "appointment_status").equals("0")).size() > 0;
    }

    /** The next 10 days (from tomorrow) on which the centre tests and a slot is still free. */
    static JsonObject calendar(StandInServer.Req r) {
        JsonObject c = find("testCentres", "id", r.get("centerId"));
        if (c == null) return fail("Calendar is not available for this centre.");
        List<String> days = csv(c, "days");
        int slots = c.getAsJsonArray("slots").size();
        JsonArray out = new JsonArray();
        for (LocalDate d = LocalDate.now().plusDays(1); out.size() < 10 && !days.isEmpty(); d = d.plusDays(1)) {
            if (!days.contains(d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH))) continue;
            int free = 0;
            for (int i = 1; i <= slots; i++) if (!taken(str(c, "id"), d, String.valueOf(i))) free++;
            if (free > 0) out.add(o("day", d.toString()));
        }
        return ok("", o("selectedMonths", "2", "currentDate", LocalDate.now().toString(), "available_days", out));
    }

    static JsonObject preCheck(StandInServer.Req r) {
        String cnic = r.cnic("cnic");
        if (citizen(cnic) == null) return fail("not found");
        if (filter("appointments", a -> str(a, "cnic").equals(cnic) && str(a, "slot_type").equals("1") && status(a).equals("0")).size() > 0) {
            return fail("You already have an active driving test appointment.");
        }
        return ok("Eligible for booking.", null);
    }

    static JsonObject book(StandInServer.Req r) {
        String cnic = r.cnic("cnic"), timeId = r.get("time");
        if (cnic.isEmpty() || r.get("centers").isEmpty() || timeId.isEmpty() || r.get("date").isEmpty()) {
            return fail("Please provide CNIC, centre, date and time slot.");
        }
        JsonObject c = find("testCentres", "id", r.get("centers"));
        LocalDate day = date(r.get("date"));
        JsonArray slots = c == null ? new JsonArray() : c.getAsJsonArray("slots");
        int t = (int) parse(timeId, 0);
        if (c == null || day == null || t < 1 || t > slots.size()) return fail("Invalid centre, date or time slot.");
        if (day.isBefore(LocalDate.now())) return fail("Please select a future date.");
        String weekday = day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        if (!csv(c, "days").contains(weekday)) return fail(str(c, "centers") + " does not take tests on " + weekday + ".");
        if (taken(r.get("centers"), day, timeId)) return fail("This time slot is already booked. Please select another slot.");
        String cat = r.get("CatId", "catID", "catId"), type = r.get("licenseTypeId");
        JsonObject typeObj = find("licenseTypes", "id", type), district = find("districts", "id", str(c, "districtID"));
        String name = r.get("username");
        if (name.isEmpty()) name = str(citizen(cnic), "FIRST_NAME");
        JsonObject a = o("appointment_id", next(), "cnic", cnic, "center_id", str(c, "id"), "center_name", str(c, "centers"),
                "slot_type", r.get("slotType").isEmpty() ? "1" : r.get("slotType"), "license_category", cat,
                "license_category_name", str(db.getAsJsonObject("testCategories"), cat), "license_type_id", type,
                "license_type_name", str(typeObj, "centers"), "candidate_name", name, "date", r.get("date"),
                "time", slots.get(t - 1).getAsString(), "days", weekday,
                "district", str(district, "districtName"), "appointment_status", "0", "gender", r.get("gender"),
                "mobileNumber", r.get("mobileNumber"), "iso_date", day.toString(), "time_id", timeId);
        list("appointments").add(a);
        return ok("Your appointment is booked at " + str(c, "centers") + " on " + r.get("date") + ", " + str(a, "time") + ".", o("appointment", a));
    }

    /** "5" (expired) for an active appointment whose day has passed. */
    static String status(JsonObject a) {
        String s = str(a, "appointment_status");
        return s.equals("0") && LocalDate.parse(str(a, "iso_date")).isBefore(LocalDate.now()) ? "5" : s;
    }

    static JsonObject appointments(StandInServer.Req r) {
        String cnic = r.cnic("cnic");
        JsonArray out = new JsonArray();
        for (JsonElement e : filter("appointments", a -> str(a, "cnic").equals(cnic))) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("appointment_status", status(e.getAsJsonObject()));
            out.add(a);
        }
        return ok(out.size() == 0 ? "No appointment found." : "", out);
    }

    // ---------------------------------------------------------------- citizens and licences

    static JsonObject citizenInfo(String cnic) {
        JsonObject c = citizen(cnic);
        if (c == null) return fail("not found");
        LocalDate dob = date(str(c, "DATE_OF_BIRTH"));
        JsonObject res = pick(c, "NEW_NIC", "FIRST_NAME", "FATH_HUSB_NAME", "PERMNT_DISTRICT", "PRSNT_DISTRICT");
        res.addProperty("AGE", String.valueOf(dob == null ? 0 : Period.between(dob, LocalDate.now()).getYears()));
        return with(ok("", null), "response", res);
    }

    static final String[] APPLICANT = {"NEW_NIC", "BLOOD_GROUP_ID", "DATE_OF_BIRTH", "FIRST_NAME", "FATH_HUSB_NAME", "GENDER", "PERMNT_STREET",
            "PERMNT_DISTRICT", "PRSNT_STREET", "PRSNT_DISTRICT", "PASSPORT_NUMBER", "PHONE_NO", "HEIGHT", "CONT_ATND_NO"};

    static JsonObject saveApplicant(StandInServer.Req r) {
        String cnic = r.cnic("NEW_NIC");
        if (cnic.length() != 13 || r.get("FIRST_NAME").isEmpty() || date(r.get("DATE_OF_BIRTH")) == null) {
            return fail("Please provide a 13 digit CNIC, the name and a valid date of birth.");
        }
        JsonObject c = citizen(cnic);
        if (c == null) list("citizens").add(c = new JsonObject());
        for (String k : APPLICANT) c.addProperty(k, r.get(k));
        c.addProperty("NEW_NIC", cnic);
        return ok("Applicant saved successfully.", null);
    }

    static JsonArray licences(String cnic) {
        JsonArray out = new JsonArray();
        for (JsonElement e : filter("licences", j -> str(j, "cnic").equals(cnic))) {
            out.add(pick(e.getAsJsonObject(), "ISSUE_DATE", "LICENSE_TYPE_ID", "LP_NO", "VALID_TO", "VEH_APPLIED"));
        }
        return out;
    }

    static JsonObject held(String cnic) {
        JsonArray all = licences(cnic);
        for (JsonElement e : filter("learnerApplications", j -> str(j, "cnic").equals(cnic))) {
            all.add(pick(e.getAsJsonObject(), "VEH_APPLIED", "ISSUE_DATE"));
        }
        return all.size() == 0 ? fail("not found") : with(ok("", null), "allLicense", all);
    }

    static JsonObject learnerApply(StandInServer.Req r) {
        String cnic = r.cnic("cnic");
        List<String> vehicles = r.list("appliedFor");
        if (citizen(cnic) == null) return fail("not found");
        if (vehicles.isEmpty()) return fail("Please select at least one vehicle.");
        if (r.get("bankChallan").isEmpty()) return fail("Please enter bank challan.");
        list("learnerApplications").add(o("cnic", cnic, "appliedFor", GSON.toJsonTree(vehicles), "bankChallan", r.get("bankChallan"),
                "VEH_APPLIED", String.join(",", vehicles), "ISSUE_DATE", LocalDate.now().toString()));
        return ok("Your learner permit application is submitted. Please visit the licence centre.", null);
    }

    static JsonObject verify(String cnic) {
        JsonObject c = citizen(cnic);
        if (c == null) return fail("not found");
        JsonArray lic = licences(cnic);
        JsonObject res = pick(c, "NEW_NIC", "FIRST_NAME", "FATH_HUSB_NAME");
        res.addProperty("faceImage", picture(cnic));
        res.addProperty("qrCode", lic.size() == 0 ? "" : StandInServer.base64(StandInServer.image("qr" + cnic, "png", 42, 42, 2)));
        res.add("license", lic);
        return with(ok("", null), "response", res);
    }

    static JsonObject certificate(StandInServer.Req r) {
        String cnic = r.cnic("NEW_NIC");
        JsonObject lic = find("licences", "LP_NO", r.get("LP_NO"));
        if (lic == null || !str(lic, "cnic").equals(cnic)) return fail("Licence not found.");
        if (!valid(lic)) return fail("The licence has expired.");
        JsonObject req = o("userID", who(r), "addedOn", now());
        for (String k : new String[]{"NEW_NIC", "FIRST_NAME", "FATH_HUSB_NAME", "DATE_OF_BIRTH", "districtID", "ISSUE_DATE", "LICENSE_TYPE_ID",
                "LP_NO", "VALID_TO", "VEH_APPLIED", "mobileNumber"}) req.addProperty(k, r.get(k));
        list("certificates").add(req);
        return ok("Your request for a licence verification certificate is submitted.", null);
    }

    static JsonObject challanCount(String cnic) {
        JsonArray mine = filter("challans", j -> str(j, "cnic").equals(cnic));
        int unpaid = 0, day = 0, points = 0;
        for (JsonElement e : mine) {
            JsonObject ch = e.getAsJsonObject();
            if (str(ch, "status").equals("0")) unpaid++;
            LocalDateTime at = LocalDateTime.parse(str(ch, "addedOn"), STAMP);
            if (at.isAfter(LocalDateTime.now().minusDays(1))) day++;
            for (JsonElement code : ch.getAsJsonArray("code")) points += (int) parse(str(find("violationCodes", "codeID", code.getAsString()), "car_point"), 0);
        }
        JsonArray lic = filter("licences", j -> str(j, "cnic").equals(cnic));
        String state = lic.size() == 0 ? "No Licence" : filter("licences", j -> str(j, "cnic").equals(cnic) && valid(j)).size() > 0 ? "Valid" : "Expired";
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("twentyFourHourChallan", String.valueOf(day));
        data.put("totalChallan", String.valueOf(mine.size()));
        data.put("unpaidChallan", String.valueOf(unpaid));
        data.put("pointsCount", String.valueOf(points));
        data.put("licenseStatus", state);
        return ok("", GSON.toJsonTree(data));
    }
}
