/*
 * Shows a grid of eight study cards and sends a tap on any of them to a list, web or baby screen.
 * The layout is inflated in onCreateView. Click listeners are attached later, in
 * onActivityCreated, because initView looks the cards up through getView(). Every tap first
 * records a custom statistics event through StatService. It then picks the target screen and its
 * extras by the tapped view's id and launches it with GOTO.execute.
 */
package com.fenlanix.hahaertong.fragment.Found;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.ui.BabyActivity;
import com.fenlanix.hahaertong.ui.ListCourseListenUI;
import com.fenlanix.hahaertong.ui.ListListenSongUI;
import com.fenlanix.hahaertong.ui.ListListenStoryUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.WebUI;
import com.fenlanix.hahaertong.ui.ListListenDongTaiUI;
import com.fenlanix.xc.widget.StudyShadowLayout;

public class StudyFragment extends Fragment implements View.OnClickListener {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so layout parameters on the root of
		// study_fragment are not resolved against the container.
		return inflater.inflate(R.layout.study_fragment, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs here rather than in onCreateView because getView() only returns the inflated
		// layout after onCreateView has returned.
		initView();
	}
	
	private void initView() {
		// Each lookup is cast to StudyShadowLayout. If an id is missing from the layout, the
		// matching setOnClickListener call below throws a NullPointerException.
		StudyShadowLayout kewenLayout = (StudyShadowLayout) getView().findViewById(R.id.card_view_kewen);
		StudyShadowLayout ergeLayout = (StudyShadowLayout) getView().findViewById(R.id.card_view_erge);
		StudyShadowLayout gushiLayout = (StudyShadowLayout) getView().findViewById(R.id.card_view_gushi);
		StudyShadowLayout bishunLayout = (StudyShadowLayout) getView().findViewById(R.id.card_view_bishun);
		StudyShadowLayout baobeixiuLayout = (StudyShadowLayout) getView().findViewById(R.id.card_view_baobeixiu);
		StudyShadowLayout qichuangLayout = (StudyShadowLayout) getView().findViewById(R.id.card_view_qichuang);
		StudyShadowLayout shuiqiantingLayout = (StudyShadowLayout) getView().findViewById(R.id.card_view_shuiqianting);
		StudyShadowLayout yingwenLayout = (StudyShadowLayout) getView().findViewById(R.id.card_view_yingwen);
		
		// All eight cards share this fragment as their listener, so onClick tells them apart by
		// view id alone.
		kewenLayout.setOnClickListener(this);
		ergeLayout.setOnClickListener(this);
		gushiLayout.setOnClickListener(this);
		bishunLayout.setOnClickListener(this);
		baobeixiuLayout.setOnClickListener(this);
		qichuangLayout.setOnClickListener(this);
		shuiqiantingLayout.setOnClickListener(this);
		yingwenLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The event is logged before the switch, so it counts every tap, including an id that
		// falls to the default branch and opens nothing.
		StatService.trackCustomEvent(getActivity(), "xxnrbf", "学习内容播放");
		Intent intent; 
		switch (v.getId()) {
		// The first three cards pass a string cateId to three different list screens. The last
		// three cards pass an id and a display name to the same ListListenDongTaiUI screen, which
		// lets one screen serve three cards.
		case R.id.card_view_kewen:
			intent = new Intent();
			intent.putExtra("cateId", "27");
			GOTO.execute(getActivity(), ListCourseListenUI.class, intent);
			break;
		case R.id.card_view_erge:
			intent = new Intent();
			intent.putExtra("cateId", "52");
			GOTO.execute(getActivity(), ListListenSongUI.class, intent);
			break;
		case R.id.card_view_gushi:
			intent = new Intent();
			intent.putExtra("cateId", "53");
			GOTO.execute(getActivity(), ListListenStoryUI.class, intent);
			break;
		case R.id.card_view_bishun:
			// This branch builds its own Intent with url and title extras, which WebUI receives
			// for the page it opens.
			Intent webIntent = new Intent();
			webIntent.putExtra("url", "http://learn.kidsapp.example/index.php?app=chinese");
			webIntent.putExtra("title", "汉字笔画查询");
			GOTO.execute(getActivity(), WebUI.class, webIntent);
			break;
		case R.id.card_view_baobeixiu:
			// This screen is opened with an empty Intent because this card passes it no extras.
			GOTO.execute(getActivity(), BabyActivity.class, new Intent());
			break;
		case R.id.card_view_qichuang:
			intent = new Intent();
			intent.putExtra("id", "18");
			intent.putExtra("name", "起床啦");
			GOTO.execute(getActivity(), ListListenDongTaiUI.class, intent);
			break;
		case R.id.card_view_shuiqianting:
			intent = new Intent();
			intent.putExtra("id", "19");
			intent.putExtra("name", "睡前听");
			GOTO.execute(getActivity(), ListListenDongTaiUI.class, intent);
			break;
		case R.id.card_view_yingwen:
			intent = new Intent();
			intent.putExtra("id", "20");
			intent.putExtra("name", "英语");
			GOTO.execute(getActivity(), ListListenDongTaiUI.class, intent);
			break;

		default:
			break;
		}
		
	}
}
