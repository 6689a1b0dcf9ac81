// Stand-in for the maker's request library (com.ky.syntask): values the home and message screens
// keep between runs, in the app's preferences.
package com.ky.syntask.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;

public class MessageStore {

    private static SharedPreferences prefs() {
        return UserSession.context.getSharedPreferences("message_store", Context.MODE_PRIVATE);
    }

    /** The chosen channel, for the device whoever is logged in. */
    public static String getCityMatchJson() {
        return prefs().getString("city_match", "");
    }

    public static void saveCityMatchJson(String json) {
        prefs().edit().putString("city_match", json).apply();
    }

    /** Names and photos of the people talked to, keyed by their user id. */
    public static void saveShowName(String userId, String showName) {
        prefs().edit().putString("show_name_" + userId, showName).apply();
    }

    public static void saveFacePhoto(String userId, String facePhoto) {
        prefs().edit().putString("face_photo_" + userId, facePhoto).apply();
    }

    /** Every saved name, by user id. */
    public static Map<String, String> getShowNames() {
        Map<String, String> names = new TreeMap<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (entry.getKey().startsWith("show_name_")) {
                names.put(entry.getKey().substring("show_name_".length()), (String) entry.getValue());
            }
        }
        return names;
    }

    public static String getFacePhoto(String userId) {
        return prefs().getString("face_photo_" + userId, "");
    }

    /** The count of unread appraisals belongs to the logged-in user. */
    public static void setAppraiseCount(int count) {
        prefs().edit().putInt("appraise_count_" + UserSession.getUserId(), count).apply();
    }

    public static int getAppraiseCount() {
        return prefs().getInt("appraise_count_" + UserSession.getUserId(), 0);
    }
}
