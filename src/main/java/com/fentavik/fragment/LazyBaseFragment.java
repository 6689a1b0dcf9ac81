package com.fentavik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the fragments built in steps: inflateView sets rootView (arguments are read there),
 * initViews and initListeners find and wire its views, and onCanLoad loads once the fragment is
 * also visible.
 */
public class LazyBaseFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A pager tells its fragments whether they show; a fragment put in place without one keeps
        // the hint it started with, true.
        userVisible = getUserVisibleHint();
        inflateView(inflater, container, savedInstanceState);
        initViews();
        initListeners();
        viewCreated = true;
        tryLoadData();
        return rootView;
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void startThread(Thread thread) {
        thread.start();
    }

    /**
     * True when the permission is granted; otherwise asks for it, so that onRequestPermissionsResult
     * reaches this fragment, and returns false.
     */
    protected boolean requestPermissionIfNeeded(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    /**
     * Tells receivers of this action whether the given type has results. Nothing is sent while the
     * fragment is detached and getActivity() is null.
     */
    protected void sendRefreshBroadcast(String type, boolean showRedPoint) {
        Intent intent = new Intent();
        intent.setAction("action.refresh.search.count");
        intent.putExtra("type", type);
        intent.putExtra("showRedPoint", showRedPoint);
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
    }
}
