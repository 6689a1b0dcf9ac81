/*
 * Two-button prompt dialog. Its title, message, button labels and colors are kept in fields and
 * applied once when onCreate builds the views. The setters therefore take effect only if called
 * before the dialog is first shown. The left button reports cancel and the right button reports
 * confirm through a DialogCallback, and each then dismisses.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.callback.DialogCallback;

public class PromptDialog extends BaseDialog {
    private String title = "";
    private String content = "";
    private String leftText = "";
    private String rightText = "";
    /**
     * Zero means keep the color that the layout already gives the button.
     */
    private int leftTextColor = 0;
    private int rightTextColor = 0;

    private TextView titleView,contentView,leftButton,rightButton;

    private DialogCallback callback;

    private Context context;

    public PromptDialog(Context context){
        super(context);
        this.context = context;
    }

    public PromptDialog(Context context, String title, String content, String leftText, String rightText) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    private void initViews(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.prompt_dialog, null, false);
        setContentView(contentView);

        titleView = contentView.findViewById(R.id.tv_prompt_title);
        // The field contentView is the message TextView, not the inflated root held in the local
        // of the same name; the this. prefix selects the field.
        this.contentView = contentView.findViewById(R.id.tv_prompt_content);
        leftButton = contentView.findViewById(R.id.tv_prompt_left);
        rightButton = contentView.findViewById(R.id.tv_prompt_right);

        leftButton.setText(leftText);
        rightButton.setText(rightText);

        // A value of 0 is treated as unset, so a fully transparent color cannot be applied through
        // these fields.
        if(leftTextColor != 0){
            leftButton.setTextColor(leftTextColor);
        }

        if(rightTextColor != 0){
            rightButton.setTextColor(rightTextColor);
        }

        // An empty or null title hides the title view instead of leaving a blank row; the message
        // view below follows the same rule.
        if(!TextUtils.isEmpty(title)){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(content)){
            this.contentView.setVisibility(View.VISIBLE);
            this.contentView.setText(content);
        } else {
            this.contentView.setVisibility(View.GONE);
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, the button neither reports nor dismisses. A callback must be
                // set for either button to close the dialog.
                if(callback != null){
                    callback.cancel();
                    dismiss();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    // Confirm passes a new empty Bundle, since this dialog collects no data to
                    // return.
                    callback.onConfirm(new Bundle());
                    dismiss();
                }
            }
        });
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
