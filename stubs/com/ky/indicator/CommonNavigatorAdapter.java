// Stand-in for the maker's tab indicator library (com.ky.indicator): gives the navigator its tabs.
package com.ky.indicator;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerIndicator getIndicator(Context context);

    public abstract IPagerTitleView getTitleView(Context context, int index);
}
