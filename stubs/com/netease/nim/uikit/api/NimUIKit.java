// Stand-in for NetEase's IM UI kit (com.netease.nim.uikit): a one-to-one session opens a plain chat screen.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.content.Intent;

public class NimUIKit {

    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, P2PSessionActivity.class);
        intent.putExtra(P2PSessionActivity.EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }
}
