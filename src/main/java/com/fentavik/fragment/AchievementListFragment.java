package com.fentavik.fragment;

/** The results page of the resources tab, filtered also by patent type and maturity. */
public class AchievementListFragment extends ResListFragment {

    public AchievementListFragment() {
        super("tec");
    }

    public int getPatentType() {
        return getFilter("patentType");
    }

    public void setPatentType(int patentType) {
        setFilter("patentType", patentType);
    }

    public int getMaturityType() {
        return getFilter("maturity");
    }

    public void setMaturityType(int maturityType) {
        setFilter("maturity", maturityType);
    }
}
