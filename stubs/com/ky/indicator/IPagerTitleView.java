// Stand-in for the maker's tab indicator library (com.ky.indicator): one tab title.
package com.ky.indicator;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
