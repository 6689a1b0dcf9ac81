/*
 * Full-screen popup around a RegionPicker. Confirm reads the chosen province and city names,
 * resolves their ids through the picker, hands all four values to a listener and closes. Cancel
 * and the close area only close. The constructor inflates and wires the views, so setRegion can
 * preset the picker right after construction.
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

public class RegionPickerDialog extends BasePopupWindow {
    private TextView confirmView;
    private TextView cancelView;
    private RegionPicker picker;
    private RelativeLayout closeView;
    private OnRegionSelectedListener listener;
    private View contentView;
    /**
     * These fields hold the last confirmed selection and are replaced on every confirm.
     */
    private String province = "";
    private String city = "";
    private int provinceId;
    private int cityId;

    public RegionPickerDialog(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.region_picker_dialog, null, false);
        super.setContentView(contentView);
        setAnimationStyle(R.style.citypicker_Animation);
        initViews();
        // MATCH_PARENT in both directions makes the popup fill the window.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void initViews() {
        picker = contentView.findViewById(R.id.region_picker);
        confirmView = contentView.findViewById(R.id.confirm);
        cancelView = contentView.findViewById(R.id.cancel);
        closeView = contentView.findViewById(R.id.rl_close_view);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                province = picker.getPrivinceName();
                city = picker.getCityName();

                // The ids are looked up from the names just read, so they follow the picker's own
                // name-to-id mapping.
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

    public void setListener(OnRegionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards a preset province and city to the picker. It can be called any time after
     * construction, because initViews has already assigned picker.
     */
    public void setRegion(String prov,String city) {
        picker.setRegion(prov,city);
    }

    public interface OnRegionSelectedListener {
        void onSelected(int proId, int cityId, String proName, String cityName);
    }


}
