/*
 * Fills its layout once in the constructor; after that, only the content text and the button's
 * callback can change. The button never closes the dialog by itself. It only calls the callback if
 * one is set, so the callback's owner decides whether to dismiss.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;

/**
 * A download in progress: a title (hidden when empty), a message over a running bar, the current
 * content (such as the address) and one button that reports to the ButtonCallback.
 */
public class ProgressDialog extends BaseDialog {

    public interface ButtonCallback {
        void click();
    }

    private final TextView contentView;
    /**
     * Null until setButtonCallback is called, so a click before then does nothing.
     */
    private ButtonCallback buttonCallback;

    public ProgressDialog(Context context, String title, String message, String buttonText) {
        super(context);
        setContentView(R.layout.progress_dialog);
        TextView titleView = (TextView) findViewById(R.id.tv_progress_title);
        titleView.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either one removes the title and its
        // space with GONE.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_progress_message)).setText(message);
        contentView = (TextView) findViewById(R.id.tv_progress_content);
        TextView button = (TextView) findViewById(R.id.tv_progress_button);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonCallback != null) {
                    buttonCallback.click();
                }
            }
        });
    }

    public void setButtonCallback(ButtonCallback buttonCallback) {
        this.buttonCallback = buttonCallback;
    }

    /**
     * May be called at any time after construction, because contentView is found in the
     * constructor.
     */
    public void setContent(String content) {
        contentView.setText(content);
    }
}
