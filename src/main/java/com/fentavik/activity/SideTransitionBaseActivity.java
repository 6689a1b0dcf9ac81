package com.fentavik.activity;

/**
 * Base of the screens that could be closed with a swipe to the right. The swipe is not carried
 * over; setSlideBackEnabled only records the screen's choice.
 */
public class SideTransitionBaseActivity extends BaseActivity {
    private boolean slideBackEnabled = true;

    public void setSlideBackEnabled(boolean enabled) {
        slideBackEnabled = enabled;
    }
}
