/*
 * Offers two actions after a demand is published: modify that same demand or publish a new one.
 * Each relaunches PublishDemandActivity and finishes the current activity.
 */
package com.fentavik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.publishDemand.PublishDemandActivity;
import com.fentavik.protocol.data.mode.PubishDemandInfo;

public class PublishDemandstep4Fragment extends LazyBaseFragment implements View.OnClickListener {
	private PubishDemandInfo demandInfo;

	private TextView modifyText;

	private TextView republishText;

	@Override
	protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.publish_demand_step4_layout, null, false);
		// The demand object from the arguments is needed only by the modify action.
		demandInfo = (PubishDemandInfo) getArguments().getSerializable("com.fentavik.object");
	}

	@Override
	protected void initViews() {
		modifyText = (TextView) rootView.findViewById(R.id.tv_modify);
		modifyText.setOnClickListener(this);
		republishText = (TextView) rootView.findViewById(R.id.tv_republish);
		republishText.setOnClickListener(this);
	}

	@Override
	protected void onCanLoad() {

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.tv_modify:
			startPublishActivity(true);
			break;
		case R.id.tv_republish:
			startPublishActivity(false);
			break;
		default:
			break;

		}
	}

	/**
	 * The boolean extra carries the mode; only modify attaches the id and the whole demand object,
	 * so a republish starts without either. The current activity is finished after the launch so
	 * it does not stay behind the new one.
	 */
	private void startPublishActivity(boolean modify) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), PublishDemandActivity.class);
		intent.putExtra("com.fentavik.boolean",modify);
		if (modify) {
			intent.putExtra("id", demandInfo.id);
			intent.putExtra("com.fentavik.object", demandInfo);
		}
		startActivity(intent);
		this.getActivity().finish();
	}
}
