/*
 * Parses the region array once into a list of provinces and a parallel array of city lists. These
 * are shown in two NumberPickers whose values are indexes into those arrays. A change of province
 * rebuilds the city column for the new province and moves it to its first city. Names and ids are
 * read by indexing the arrays with the pickers' current values, so the city column has to match
 * the province shown.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.fentavik.R;

import java.util.Arrays;
import java.util.List;

/**
 * Province and city columns. Each item of R.array.region_list is "province:city,city,...", the
 * first one "全部:全部"; ids are positions in their column.
 */
public class RegionPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private final String[] provinces;
    private final String[][] cities;
    private final NumberPicker provinceView;
    private final NumberPicker cityView;

    public RegionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] regions = context.getResources().getStringArray(R.array.region_list);
        provinces = new String[regions.length];
        cities = new String[regions.length][];
        for (int i = 0; i < regions.length; i++) {
            // Each item needs a ':' followed by at least one city. An item without ':' splits into
            // one part, and parts[1] throws. For example, "全部:全部" gives province "全部" and cities
            // {"全部"}.
            String[] parts = regions[i].split(":");
            provinces[i] = parts[0];
            cities[i] = parts[1].split(",");
        }
        provinceView = new NumberPicker(context);
        cityView = new NumberPicker(context);
        // Blocking descendant focus keeps each picker's inner text field from taking focus and the
        // keyboard, so values change only by scrolling.
        provinceView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        cityView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(provinceView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(cityView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        provinceView.setMinValue(0);
        provinceView.setMaxValue(provinces.length - 1);
        provinceView.setDisplayedValues(provinces);
        provinceView.setOnValueChangedListener(this);
        showCities(0, 0);
    }

    private void showCities(int province, int city) {
        // Clearing the old values first lets the range change without NumberPicker checking it
        // against the previous province's array. For example, when moving from 3 cities to 10,
        // setMaxValue(9) would otherwise meet an array of only 3 entries.
        cityView.setDisplayedValues(null);
        cityView.setMinValue(0);
        cityView.setMaxValue(cities[province].length - 1);
        cityView.setDisplayedValues(cities[province]);
        cityView.setValue(city);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Any province change returns the city column to index 0.
        showCities(newVal, 0);
    }

    /**
     * Reads the province at the picker's current value.
     */
    public String getPrivinceName() {
        return provinces[provinceView.getValue()];
    }

    public String getCityName() {
        return cities[provinceView.getValue()][cityView.getValue()];
    }

    /**
     * Returns -1 for a name not in the list, as indexOf does.
     */
    public int getProvinceId(String province) {
        return Arrays.asList(provinces).indexOf(province);
    }

    /**
     * Searches only the cities of the province shown now, so a city of any other province gives
     * -1.
     */
    public int getCityId(String city) {
        return Arrays.asList(cities[provinceView.getValue()]).indexOf(city);
    }

    /** Shows the given province and city; unknown names or nulls show the first items. */
    public void setRegion(String province, String city) {
        // indexOf gives -1 for an unknown or null name, and Math.max turns that into 0. An unknown
        // province therefore shows the first province and its first city.
        int p = Math.max(0, Arrays.asList(provinces).indexOf(province));
        List<String> names = Arrays.asList(cities[p]);
        // setValue does not call onValueChange, because NumberPicker reports only the user's
        // changes. That is why showCities is called here directly with the chosen city.
        provinceView.setValue(p);
        showCities(p, Math.max(0, names.indexOf(city)));
    }
}
