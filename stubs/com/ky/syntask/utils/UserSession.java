// Stand-in for the maker's request library (com.ky.syntask): the logged-in user, kept in the
// app's preferences so that it outlives a restart.
package com.ky.syntask.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ky.syntask.protocol.data.DuliAppResponse;
import com.ky.syntask.protocol.data.LoginResponse;

public class UserSession {
    private static SharedPreferences prefs;
    /** The application, also for MessageStore. */
    static Context context;

    /** Called once by the application before any screen reads the session. */
    public static void init(Context context) {
        UserSession.context = context.getApplicationContext();
        prefs = UserSession.context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    /** The login reply's data as last saved; an empty one when nobody is logged in. */
    public static LoginResponse.LoginInfo getLoginInfo() {
        String json = prefs == null ? "" : prefs.getString("login_info", "");
        LoginResponse.LoginInfo info = new Gson().fromJson(json, LoginResponse.LoginInfo.class);
        return info == null ? new LoginResponse.LoginInfo() : info;
    }

    /** Saved by the login and by screens that change the user's contact details. */
    public static void saveLoginInfo(LoginResponse.LoginInfo info) {
        prefs.edit().putString("login_info", new Gson().toJson(info)).apply();
    }

    /** Log out: the saved login is dropped. */
    public static void clear() {
        prefs.edit().remove("login_info").apply();
    }

    /** The channel chosen on the home screen. */
    public static void setDuliApp(DuliAppResponse.DuliApp duliApp) {
        prefs.edit().putString("duli_app", new Gson().toJson(duliApp)).apply();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return text(getLoginInfo().token);
    }

    /** getDefaultUserId() when nobody is logged in. */
    public static String getUserId() {
        return text(getLoginInfo().userId);
    }

    public static String getDefaultUserId() {
        return "";
    }

    public static String getAccount() {
        return text(getLoginInfo().account);
    }

    public static String getUserName() {
        return text(getLoginInfo().userName);
    }

    public static String getShowName() {
        return text(getLoginInfo().showName);
    }

    public static String getMobile() {
        return text(getLoginInfo().mobile);
    }

    public static String getFacePhoto() {
        return text(getLoginInfo().facePhoto);
    }

    /** "1" a person, "2" an organization. */
    public static String getUserAs() {
        return text(getLoginInfo().useras);
    }
}
