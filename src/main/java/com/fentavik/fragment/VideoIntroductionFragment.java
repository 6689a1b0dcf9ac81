/*
 * Inflates the video introduction layout and looks up its text view without assigning any text, so
 * the layout's own content stays on screen; loading triggers no work.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;

/**
 * Shows the introduction layout only; onCanLoad binds nothing.
 */
public class VideoIntroductionFragment extends LazyBaseFragment {

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.video_introduction_fragment_layout, null, false);
    }

    @Override
    protected void initViews() {
        TextView introductionView = (TextView) rootView.findViewById(R.id.tv_introduction);
    }

    /**
     * Left empty, so the fragment reads no arguments.
     */
    @Override
    protected void onCanLoad() {

    }
}
