/*
 * Confirmation dialog whose message holds two clickable links, located by the 《 character, plus a
 * confirm button. Each link reports to its own listener method. The constructor builds the views,
 * so the title, content and button text are fixed at construction. The listener can still be set
 * afterwards, because each click handler reads the field at tap time. The window width is the
 * screen width minus a fixed margin.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.utils.ClickUtils;
import com.fentavik.utils.DimenUtil;

public class ProtocolConfirmDialog extends BaseDialog {

    private String title;
    private String content;
    private String confirmText;

    private TextView titleView,contentView,confirmView;

    private Context context;

    public ProtocolConfirmDialog(Context context, String title, String content, String confirmText) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;

        initViews();
    }

    private void initViews(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.protocol_confirm_dialog_layout, null, false);
        setContentView(contentView);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // This leaves 80dp of total horizontal margin. For example, a 1080px-wide screen where
        // dp2px(80.0F) returns 240 gives a dialog width of 840px.
        layoutParams.width = DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(80.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        titleView = contentView.findViewById(R.id.tv_dialog_title);
        this.contentView = contentView.findViewById(R.id.tv_dialog_content);
        confirmView = contentView.findViewById(R.id.tv_dialog_confirm);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(content);
        // content must be non-null and must contain a 《 with at least six characters from it
        // onward. Otherwise setSpan throws for an out-of-range index.
        int index = content.indexOf("《");
        // The first link covers six characters starting at the first 《. If that 《 is at index 10,
        // characters 10 through 15 become clickable.
        ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (ClickUtils.isFastClick()) {
                                return; //如果是快速点击 屏蔽事件
                            }
                            if(listener != null){
                                listener.onFirstLinkClick();
                            }
                        }
                         @Override
                         public void updateDrawState(TextPaint ds) {
                             super.updateDrawState(ds);
                             // The link is drawn in the theme color with no underline.
                             ds.setColor(context.getResources().getColor(R.color.theme_color));
                             ds.setUnderlineText(false);
                         }
                     }, index, index + 6,
                0);
        // The second link starts at the last 《 and covers eight characters. With only one 《, both
        // spans begin at the same index.
        int lastIndex = content.lastIndexOf("《");
        ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (ClickUtils.isFastClick()) {
                                return; //如果是快速点击 屏蔽事件
                            }
                            if(listener != null){
                                listener.onSecondLinkClick();
                            }
                        }
                         @Override
                         public void updateDrawState(TextPaint ds) {
                             super.updateDrawState(ds);
                             ds.setColor(context.getResources().getColor(R.color.theme_color));
                             ds.setUnderlineText(false);
                         }
                     }, lastIndex, lastIndex + 8,
                0);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpans. The transparent
        // highlight keeps the tapped link from being shaded.
        this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        this.contentView.setHighlightColor(context.getResources().getColor(R.color.transparent));
        this.contentView.setText(ssb, TextView.BufferType.SPANNABLE);

        if(TextUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        // An empty confirmText keeps whatever label the layout gives the button.
        if(!TextUtils.isEmpty(confirmText)){
            confirmView.setText(confirmText);
        }

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the confirm button does nothing, not even dismiss. Otherwise
                // the dialog closes before click() runs.
                if(listener != null){
                    dismiss();
                    listener.click();
                }
            }
        });
    }

    private OnProtocolClickListener listener;
    public void setListener(OnProtocolClickListener listener) {
        this.listener = listener;
    }

    public interface OnProtocolClickListener {
        void onFirstLinkClick();
        void onSecondLinkClick();
        void click();
    }

}
