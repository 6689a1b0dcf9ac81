package com.fentavik.adapter;

import android.content.Context;

/** The service providers of the resources tab, of one service type (TecServiceTypes; 0 all). */
public class TecServiceListAdapter extends ResListAdapter {

    public TecServiceListAdapter(Context context) {
        super(context, "provider");
    }

    public void setServiceType(int serviceType) {
        setFilter("serviceType", serviceType);
    }
}
