// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit): runtime permission helpers.
package com.netease.nim.uikit.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BaseMPermission {

    /** The permissions not granted yet. */
    static List<String> findDeniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Logs which of the permissions are denied, before (preRequest) or after a request. */
    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        Log.i("MPermission", (preRequest ? "before" : "after") + " request, denied: "
                + findDeniedPermissions(activity, permissions));
    }
}
