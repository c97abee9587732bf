/*
 * Binds a list of edit models to rows of the xuanze_item layout, each showing the model's child
 * name and type in two text views reused through a view holder.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;

public class XuanZeAdapter extends BaseAdapter {

	private ArrayList<EditModel> list ;
	private Context context;
	public XuanZeAdapter(Context context,ArrayList<EditModel> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		// The list must not be null; it is held by reference, so items the caller adds show up
		// once the view refreshes.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.xuanze_item, null);
			holder.txt_name=(TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_type=(TextView) convertView.findViewById(R.id.type);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Both fields are set on every bind, so a recycled row never keeps the previous model's
		// text.
		holder.txt_name.setText(list.get(position).getChild_name());
		holder.txt_type.setText(list.get(position).getType());
		return convertView;
	}

	private class ViewHolder{
		TextView txt_name;
		TextView txt_type;
	}
}
