/*
 * Full-screen popup around a ScrollPicker with up to three levels of names. Confirm reports the
 * three selected names and their positions to a listener and closes; cancel and the close area
 * just close. The constructor wires the views first and loads data into the picker only
 * afterwards, so picker is assigned before setDataInfo runs.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.keyi.middleplugin.widget.BasePopupWindow;
import com.fentavik.R;
import com.fentavik.view.levelpicker.ScrollPicker;

public class ScrollPickerDialog extends BasePopupWindow {
    private TextView confirmView, cancelView;
    private ScrollPicker picker;
    private RelativeLayout closeView;
    private OnAddressSelectedListener listener;
    private View contentView;
    private String province = "";
    private String city = "";
    /**
     * These fields hold the last confirmed names for the three levels, and each confirm overwrites
     * them.
     */
    private String country = "";

    public ScrollPickerDialog(Context context, String data, int levels) {
        contentView = LayoutInflater.from(context).inflate(R.layout.scroll_picker_dialog_layout, null, false);
        super.setContentView(contentView);
        setAnimationStyle(R.style.citypicker_Animation);
        initViews();
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // data and levels go straight to the picker. This call must follow initViews, which
        // assigns picker.
        picker.setDataInfo(data, levels);
    }

    private void initViews() {
        picker = contentView.findViewById(R.id.citypicker);
        confirmView = contentView.findViewById(R.id.confirm);
        cancelView = contentView.findViewById(R.id.cancel);
        closeView = contentView.findViewById(R.id.rl_close_view);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                province = picker.getPrivinceName();
                city = picker.getCityName();
                country = picker.getCountryName();

                if (listener != null) {
                    // Names and positions are both read from the picker at confirm time, so the
                    // listener receives them for the same selection.
                    listener.onSelected(province, city, country, picker.getPrivincePos(), picker.getCityPos(), picker.getCountryPos());
                }
                // The popup closes even when no listener is set.
                dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Presets the picker's three levels by name through updateAddress.
     */
    public void setAddress(String name1, String name2, String name3) {
        picker.updateAddress(name1, name2, name3);
    }

    public interface OnAddressSelectedListener {
        void onSelected(String name1, String name2, String name3, int level1, int level2, int level3);
    }
}
