package com.fentavik.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fentavik.R;
import com.fentavik.view.levelpicker.ScrollPicker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Two-level industry picker (industry, then sub-industry); each entry carries the id the server
 * knows it by.
 */
public class ProfessionPicker extends ScrollPicker {

    public ProfessionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDataInfo(context.getString(R.string.profession_picker_data), 2);
    }

    public int getProvinceId(String name) {
        return idOf(root, name);
    }

    /** Sub-industry names are unique, so every industry's list is searched. */
    public int getCityId(String name) {
        for (int i = 0; i < root.length(); i++) {
            int id = idOf(root.optJSONObject(i).optJSONArray("sub"), name);
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }

    private static int idOf(JSONArray items, String name) {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optString("name").equals(name)) {
                return item.optInt("id");
            }
        }
        return 0;
    }
}
