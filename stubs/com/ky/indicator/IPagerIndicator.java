// Stand-in for the maker's tab indicator library (com.ky.indicator): the line under the selected tab.
package com.ky.indicator;

public interface IPagerIndicator {
    void onPageSelected(int position);
}
