package com.fentavik.fragment;

/** The demands page of the resources tab. */
public class ResDemandFragment extends ResListFragment {

    public ResDemandFragment() {
        super("demand");
    }
}
