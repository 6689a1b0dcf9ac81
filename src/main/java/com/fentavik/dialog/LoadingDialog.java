package com.fentavik.dialog;

import android.content.Context;

import com.fentavik.R;

/**
 * A spinner with "加载中..." shown while a request runs. Its owner decides how it may be closed.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.loading_dialog);
    }
}
