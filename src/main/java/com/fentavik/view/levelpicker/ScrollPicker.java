/*
 * Shows up to three linked NumberPicker columns over a JSON tree and keeps each lower column
 * filled with the "sub" items of the item picked above it. fill writes one column and then
 * recurses down from that column's first child; onValueChange refills the columns below a moved
 * column. item and children walk down from root using the columns' current values, so the names
 * and positions read back follow what is on screen. setDataInfo sets the levels and fills the
 * columns, so it must run before anything is read.
 */
package com.fentavik.view.levelpicker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Up to three scroll columns over a JSON tree: an array of {"name": ..., "sub": [...]}, where
 * "sub" holds the next level. The level count says how many columns show.
 */
public class ScrollPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private final NumberPicker[] columns = new NumberPicker[3];
    protected JSONArray root = new JSONArray();
    private int levels = 1;

    public ScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new NumberPicker(context);
            columns[i].setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            columns[i].setOnValueChangedListener(this);
            addView(columns[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * data is the JSON tree; levels (1 to 3) is how many columns show.
     */
    public void setDataInfo(String data, int levels) {
        try {
            root = new JSONArray(data);
        } catch (JSONException e) {
            root = new JSONArray();
        }
        // Clamped to 1..3; e.g. 0 gives 1 and 5 gives 3.
        this.levels = Math.max(1, Math.min(levels, columns.length));
        for (int i = 0; i < columns.length; i++) {
            columns[i].setVisibility(i < this.levels ? VISIBLE : GONE);
        }
        fill(0, root, 0);
    }

    /** Shows the items of one level from position pos, and the levels below for its first item. */
    private void fill(int level, JSONArray items, int pos) {
        if (level >= levels) {
            return;
        }
        NumberPicker column = columns[level];
        // An empty level still gets one blank entry, because a NumberPicker needs at least one
        // displayed value; e.g. no children gives [""] with max 0.
        String[] names = new String[Math.max(items.length(), 1)];
        names[0] = "";
        for (int i = 0; i < items.length(); i++) {
            names[i] = items.optJSONObject(i).optString("name");
        }
        // Displayed values are cleared before the range changes, since NumberPicker rejects a max
        // beyond the length of the array it currently holds.
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(names.length - 1);
        column.setDisplayedValues(names);
        // A pos past the end selects the last entry.
        column.setValue(Math.min(pos, names.length - 1));
        fill(level + 1, children(level), 0);
    }

    private JSONArray children(int level) {
        JSONObject item = item(level);
        JSONArray sub = item == null ? null : item.optJSONArray("sub");
        return sub == null ? new JSONArray() : sub;
    }

    private JSONObject item(int level) {
        // Walks down from root through the picked item of each column above, recursing through
        // children.
        JSONArray items = level == 0 ? root : children(level - 1);
        // optJSONObject gives null for the blank entry of an empty level, which children and name
        // turn into an empty array or "".
        return items.optJSONObject(columns[level].getValue());
    }

    private String name(int level) {
        JSONObject item = level < levels ? item(level) : null;
        return item == null ? "" : item.optString("name");
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only columns above the last shown level have columns below them, so a change in the last
        // column refills nothing.
        for (int level = 0; level < levels - 1; level++) {
            if (columns[level] == picker) {
                fill(level + 1, children(level), 0);
            }
        }
    }

    /** Selects the items with these names, level by level; an unknown name keeps the first item. */
    public void updateAddress(String name1, String name2, String name3) {
        String[] names = {name1, name2, name3};
        JSONArray items = root;
        for (int level = 0; level < levels; level++) {
            int pos = 0;
            for (int i = 0; i < items.length(); i++) {
                // The last match wins; an empty or null name never matches, so pos stays 0.
                if (!TextUtils.isEmpty(names[level]) && names[level].equals(items.optJSONObject(i).optString("name"))) {
                    pos = i;
                }
            }
            fill(level, items, pos);
            // children reads the value fill has just set, so the next level searches the subs of
            // the item picked here.
            items = children(level);
        }
    }

    public String getPrivinceName() {
        return name(0);
    }

    public String getCityName() {
        return name(1);
    }

    public String getCountryName() {
        return name(2);
    }

    public int getPrivincePos() {
        return columns[0].getValue();
    }

    public int getCityPos() {
        // Hidden columns report position 0.
        return levels > 1 ? columns[1].getValue() : 0;
    }

    public int getCountryPos() {
        return levels > 2 ? columns[2].getValue() : 0;
    }
}
