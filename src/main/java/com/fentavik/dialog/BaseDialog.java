package com.fentavik.dialog;

import android.content.Context;

import com.fentavik.R;

/**
 * Base of the app's dialogs: no title bar, a transparent window behind the layout.
 */
public class BaseDialog extends android.app.Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
    }
}
