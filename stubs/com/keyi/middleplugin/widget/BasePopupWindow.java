// Stand-in for the maker's widget library (com.keyi.middleplugin): the base of the app's popups.
package com.keyi.middleplugin.widget;

import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow() {
        // A popup needs a background to close on an outside touch and on Back.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
