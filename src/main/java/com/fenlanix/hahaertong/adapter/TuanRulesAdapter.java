/*
 * Binds each rule string to the text view with id text inside the row layout chosen by the caller.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.support.v4.R;
import android.widget.TextView;

import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.ArrayList;

public class TuanRulesAdapter extends MyLBaseAdapter<String>{

	public TuanRulesAdapter(Activity activity, ArrayList<String> list,
			int layoutId) {
		super(activity, list, layoutId);
		
	}

	@Override
	public void convert(ViewHolder holder, String item, int position) {
		TextView textView=(TextView) holder.findViewById(R.id.text);
		textView.setText(item);
	}

}
