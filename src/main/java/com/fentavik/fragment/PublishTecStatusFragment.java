/*
 * Shows a status screen with two buttons, modify and republish, that report the user's choice to
 * the host activity's PublishCallback via chooseModify, with true meaning modify and false meaning
 * republish.
 */
package com.fentavik.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.callback.PublishCallback;
import com.fentavik.utils.ClickUtils;

@SuppressLint("InflateParams") public class PublishTecStatusFragment extends LazyBaseFragment
		implements OnClickListener {
	private PublishCallback listener;
	private TextView modifyView;
	private TextView republishView;

	@Override
	protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.publish_tec_status_layout, null, false);

	}

	@Override
	protected void initViews() {
		modifyView = (TextView) rootView.findViewById(R.id.tv_modify);
		modifyView.setOnClickListener(this);
		republishView = (TextView) rootView.findViewById(R.id.tv_republish);
		republishView.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host activity must implement PublishCallback; otherwise the cast throws
		// ClassCastException.
		listener = (PublishCallback) activity;
	}

	@Override
	public void onClick(View v) {
		// Fast repeat taps are ignored, so the callback fires once per deliberate press.
		if (ClickUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.tv_modify:
				if (listener == null) {
					return;
				}
				listener.chooseModify(true);
				break;
			case R.id.tv_republish:
				if (listener == null) {
					return;
				}

				listener.chooseModify(false);
				break;
		}
	}
}
