// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit): whether the data sync after the IM
// login has finished. No IM service runs here, so there is no data to sync: it counts as finished.
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.Observer;

public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();

    public static LoginSyncDataStatusObserver getInstance() {
        return INSTANCE;
    }

    /** True when the sync has finished; otherwise the observer hears of its end. */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        return true;
    }
}
