/*
 * Lists one user's demands through SearchResultAdapter, fixing the search type to "demand" and
 * adding the userId to each page request.
 */
package com.fentavik.adapter.personal;

import android.content.Context;

import com.fentavik.search.adapter.SearchResultAdapter;

import java.util.HashMap;

/** The published demands of one user, a page at a time. */
public class PersonalDemandAdapter extends SearchResultAdapter {
    private final String userId;

    public PersonalDemandAdapter(Context context, String userId) {
        super(context, "demand");
        this.userId = userId;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int currentPage) {
        // The base parameters are set first, so this userId replaces any userId the base may have
        // put in.
        super.onSetRequestParams(params, currentPage);
        params.put("userId", userId);
    }
}
