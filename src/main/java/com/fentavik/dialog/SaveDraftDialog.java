/*
 * Keeps the title and content from the constructor and builds the views in onCreate, so the text
 * is applied when the dialog is first created, not when the object is made. The confirm button
 * dismisses the dialog before calling the listener, if one is set.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;

/**
 * Notice that a draft was saved, with one button. An empty title hides the title line.
 */
public class SaveDraftDialog extends BaseDialog {
    private String title;
    private String content;
    /**
     * Optional; when it is null, the button only dismisses.
     */
    private ClickListener clickListener;

    public SaveDraftDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_draft_dialog);
        TextView titleView = (TextView) findViewById(R.id.tv_draft_title);
        titleView.setText(title);
        // A null or empty title hides the title line with GONE.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_draft_content)).setText(content);
        findViewById(R.id.tv_draft_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog closes whatever the listener does, even if the
                // listener throws.
                dismiss();
                if (clickListener != null) {
                    clickListener.click();
                }
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void click();
    }
}
