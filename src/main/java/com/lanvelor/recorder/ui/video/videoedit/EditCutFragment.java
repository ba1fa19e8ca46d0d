/*
 * Shows the cut panel of the video editor: its single button records two analytics events and then
 * hands the cut to the hosting EditActivity.
 */
package com.lanvelor.recorder.ui.video.videoedit;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.SimpleFragment;

import java.util.HashMap;
import java.util.Map;

import tutu.AnalyticsTracker;

public class EditCutFragment extends SimpleFragment {
@BindView(R.id.btn_cut) ImageView cutBtn;
	
	public static EditCutFragment newInstance() {
		return new EditCutFragment();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_cut;
	}

	@Override
	protected void initEventAndData() {
		
	}
	
	/**
	 * The cast assumes the host is an EditActivity, so attaching this fragment elsewhere makes a
	 * click throw ClassCastException.
	 */
	@OnClick(R.id.btn_cut)
	public void cut() {
		Map<String, String> map = new HashMap<String, String>();
		// The first event carries the button's label under the key name; the second is sent with
		// no parameters.
		map.put("name", "剪切");
		AnalyticsTracker.trackEvent("video_edit_btn_choose", map);
		AnalyticsTracker.trackEvent("eventCut");
		// 剪切视频
		((EditActivity) getActivity()).cutVideo();
	}

}
