package com.fentavik.adapter;

import android.content.Context;

/** The published results of one technology company, a page at a time. */
public class TecCompanyAdapter extends ResListAdapter {

    public TecCompanyAdapter(Context context) {
        super(context, "tec");
    }

    public void setCompanyId(int companyId) {
        setFilter("userId", companyId);
    }
}
