package com.fentavik.fragment;

/** The colleges page of the resources tab. */
public class ResCollegeFragment extends ResListFragment {

    public ResCollegeFragment() {
        super("college");
    }
}
