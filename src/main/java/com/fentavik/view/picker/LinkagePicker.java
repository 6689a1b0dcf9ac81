/*
 * Bottom dialog with one to three NumberPicker columns whose items come from a DataProvider;
 * picking in one column asks the provider for the next column's items and refills it. The column
 * count is fixed in onCreate from isOnlyOne and isOnlyTwo, and the selected index, looping and
 * weight setters take effect only when called before the dialog is created. items keeps the
 * strings each column shows, so confirm can hand the listener both the picked text and the
 * positions.
 */
package com.fentavik.view.picker;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.fentavik.R;
import com.fentavik.dialog.BaseDialog;

import java.util.List;

/**
 * Bottom picker with one to three linked scroll columns; the provider gives each column's items
 * for the positions picked in the columns before it.
 */
public class LinkagePicker extends BaseDialog implements NumberPicker.OnValueChangeListener {

    public interface DataProvider {
        boolean isOnlyOne();

        boolean isOnlyTwo();

        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);
    }

    private final DataProvider provider;
    private final NumberPicker[] columns = new NumberPicker[3];
    private final String[][] items = new String[3][];
    private int selectedIndex;
    private boolean canLoop;
    private boolean weightEnable;
    private OnMoreItemPickListener<String> listener;

    public LinkagePicker(Activity activity, DataProvider provider) {
        super(activity);
        this.provider = provider;
        setCanceledOnTouchOutside(true);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setWeightEnable(boolean weightEnable) {
        this.weightEnable = weightEnable;
    }

    public void setOnMoreItemPickListener(OnMoreItemPickListener<String> listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkage_picker_layout);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout container = findViewById(R.id.ll_columns);
        // isOnlyOne wins over isOnlyTwo; both false gives three columns.
        int count = provider.isOnlyOne() ? 1 : provider.isOnlyTwo() ? 2 : 3;
        for (int i = 0; i < count; i++) {
            columns[i] = new NumberPicker(getContext());
            columns[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            columns[i].setOnValueChangedListener(this);
            // With weight, the columns share the row's width equally; without it, each column is
            // as wide as its content.
            container.addView(columns[i], weightEnable
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // selectedIndex applies only to the first column; the columns after it start at 0.
        fill(0, provider.provideFirstData(), selectedIndex);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Columns that were never created report null and 0.
                    listener.onItemPicked(picked(0), picked(1), picked(2), index(0), index(1), index(2));
                }
                dismiss();
            }
        });
    }

    /** Shows the items of one column from position pos, then the columns after it from their first item. */
    private void fill(int column, List<String> data, int pos) {
        if (column >= columns.length || columns[column] == null) {
            return;
        }
        // A null or empty list becomes one blank item, so the picker still has a value to show.
        items[column] = data == null || data.isEmpty() ? new String[]{""} : data.toArray(new String[0]);
        NumberPicker picker = columns[column];
        // Cleared before the range changes, since NumberPicker rejects a max beyond the length of
        // the array it currently holds.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(items[column].length - 1);
        picker.setDisplayedValues(items[column]);
        picker.setWrapSelectorWheel(canLoop);
        // Clamped into range; e.g. pos 7 with three items selects 2, and a negative pos selects 0.
        picker.setValue(Math.max(0, Math.min(pos, items[column].length - 1)));
        // Filling column 0 refills column 1, which in turn refills column 2; the provider is asked
        // even when the next column was not created, and fill then returns at its first check.
        if (column == 0) {
            fill(1, provider.provideSecondData(picker.getValue()), 0);
        } else if (column == 1) {
            fill(2, provider.provideThirdData(index(0), picker.getValue()), 0);
        }
    }

    private int index(int column) {
        // A column that was not created reads as 0.
        return columns[column] == null ? 0 : columns[column].getValue();
    }

    private String picked(int column) {
        // The text comes from items, the array the column shows, at the column's current value.
        return columns[column] == null ? null : items[column][columns[column].getValue()];
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A change in the last column refills nothing; a change in the first refills the second,
        // which cascades into the third.
        if (picker == columns[0]) {
            fill(1, provider.provideSecondData(newVal), 0);
        } else if (picker == columns[1]) {
            fill(2, provider.provideThirdData(index(0), newVal), 0);
        }
    }
}
