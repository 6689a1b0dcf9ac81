/*
 * Shows a title, content, hint and a yes/no radio pair. The text comes from fields filled by the
 * setters and is read once in onCreate. Confirm passes whether yes is checked under
 * "com.fentavik.boolean"; cancel calls cancel(). Either button then dismisses the dialog, with or
 * without a callback.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.callback.ConfirmCallback;

/**
 * Asks whether the applicant needs the ride to a training. Confirm hands the answer to the
 * callback under "com.fentavik.boolean". Setters must run before the dialog is first shown.
 */
public class ApplyRideDialog extends BaseDialog {
    /**
     * Empty strings by default, so an unset text shows blank rather than failing.
     */
    private String title = "";
    private String content = "";
    private String hint = "";
    private String confirmText = "";
    private String yesText = "";
    private String noText = "";
    private ConfirmCallback callback;

    public ApplyRideDialog(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setYesText(String yesText) {
        this.yesText = yesText;
    }

    public void setNoText(String noText) {
        this.noText = noText;
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are read only here, so a setter called after the first show does not change
        // the shown text.
        setContentView(R.layout.apply_ride_dialog);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        ((TextView) findViewById(R.id.tv_hint)).setText(hint);
        ((TextView) findViewById(R.id.tv_confirm)).setText(confirmText);
        final RadioButton yesButton = findViewById(R.id.rb_yes);
        yesButton.setText(yesText);
        ((RadioButton) findViewById(R.id.rb_no)).setText(noText);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    // False when no is checked and also when neither button is checked.
                    bundle.putBoolean("com.fentavik.boolean", yesButton.isChecked());
                    callback.onConfirm(bundle);
                }
                // The dialog closes even when no callback was set.
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.cancel();
                }
                // Cancel also dismisses the dialog, whether or not a callback is set.
                dismiss();
            }
        });
    }
}
