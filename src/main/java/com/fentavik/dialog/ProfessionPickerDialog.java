/*
 * Full-screen popup around a ProfessionPicker. On confirm it reads the chosen province and city
 * names, looks up their ids through the picker, passes all four values to a listener and closes.
 * Cancel and the close area only dismiss. The constructor inflates and wires everything, so the
 * listener can be set at any time before confirm is tapped.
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
import com.fentavik.view.ProfessionPicker;

public class ProfessionPickerDialog extends BasePopupWindow {
    private TextView confirmView;
    private TextView cancelView;
    private RelativeLayout closeView;
    private ProfessionPicker picker;

    private OnProfessionSelectedListener listener;

    private View contentView;
    /**
     * These fields hold the last confirmed selection. They start empty and zero, and each confirm
     * overwrites them.
     */
    private String province = "";
    private String city = "";
    private int provinceId;
    private int cityId;

    public ProfessionPickerDialog(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.profession_picker_dialog, null, false);
        super.setContentView(contentView);
        setAnimationStyle(R.style.citypicker_Animation);
        initViews();
        // Both dimensions are MATCH_PARENT, so the popup fills the window.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void initViews() {
        picker = contentView.findViewById(R.id.profession_picker);
        confirmView = contentView.findViewById(R.id.confirm);
        cancelView = contentView.findViewById(R.id.cancel);
        closeView = contentView.findViewById(R.id.rl_close_view);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                province = picker.getPrivinceName();
                city = picker.getCityName();

                // The ids come from name lookups, so they depend on the names just read rather
                // than on any picker position.
                provinceId = picker.getProvinceId(province);
                cityId = picker.getCityId(city);
                if (listener != null) {
                    listener.onSelected(provinceId, cityId, province, city);
                }
                // The popup closes whether or not a listener is attached.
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

    public void setListener(OnProfessionSelectedListener listener) {
        this.listener = listener;
    }


    public interface OnProfessionSelectedListener {
        void onSelected(int proId, int cityId, String proName, String cityName);
    }


}
