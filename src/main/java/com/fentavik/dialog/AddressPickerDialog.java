/*
 * Fits the general three-level ScrollPickerDialog to addresses, turning its selection callback
 * into one that gives province, city and area names.
 */
package com.fentavik.dialog;

import android.content.Context;

import com.fentavik.R;

/**
 * Province / city / area picker: a three-level ScrollPickerDialog over the app's address tree.
 */
public class AddressPickerDialog extends ScrollPickerDialog {

    public AddressPickerDialog(Context context) {
        // The address tree comes from a string resource, and 3 sets the number of picker levels.
        super(context, context.getString(R.string.address_picker_data), 3);
    }

    public void setOnAddressPickedListener(final OnAddressPickedListener listener) {
        setListener(new OnAddressSelectedListener() {
            @Override
            public void onSelected(String name1, String name2, String name3, int level1, int level2, int level3) {
                // The three level indexes are dropped; only the names reach the listener.
                listener.onAddressPicked(name1, name2, name3);
            }
        });
    }

    public interface OnAddressPickedListener {
        void onAddressPicked(String province, String city, String area);
    }
}
