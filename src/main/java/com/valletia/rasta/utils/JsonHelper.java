/*
 * Converts between org.json trees and plain Java collections. toMap and toList recurse through
 * fromJson, which turns JSONObject.NULL into null, nested objects into HashMaps and arrays into
 * ArrayLists. toJSON goes the other way, from Maps and Iterables to JSON.
 */
package com.valletia.rasta.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    public static boolean isEmptyObject(JSONObject object) {
        // names() returns null when the object has no keys, so {} counts as empty.
        return object.names() == null;
    }

    public static Object toJSON(Object object) throws JSONException {

        if (object instanceof Map) {
            JSONObject json = new JSONObject();
            Map map = (Map) object;
            for (Object key : map.keySet()) {
                // Keys become strings through toString, and each value is converted recursively,
                // so nested maps become nested JSONObjects.
                json.put(key.toString(), toJSON(map.get(key)));
            }
            return json;
        } else if (object instanceof Iterable) {
            JSONArray json = new JSONArray();
            for (Object value : (Iterable) object) {
                // Elements are added as they are, without the recursive conversion that map values
                // get.
                json.put(value);
            }
            return json;
        } else {
            // Any value that is neither a Map nor an Iterable is returned unchanged.
            return object;
        }
    }

    public static List toList(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.get(i)));
        }
        return list;
    }

    public static Map<String, Object> getMap(JSONObject jsonObject, String key) throws JSONException {
        // getJSONObject throws JSONException when the key is missing or its value is not an
        // object.
        JSONObject res = jsonObject.getJSONObject(key);
        return toMap(res);
    }

    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap();

        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }

    private static Object fromJson(Object json) throws JSONException {
        // JSONObject.NULL is a sentinel and is compared by identity. It becomes Java null in the
        // result.
        if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        } else if (json instanceof JSONArray) {
            return toList((JSONArray) json);
        } else {
            return json;
        }
    }

}
