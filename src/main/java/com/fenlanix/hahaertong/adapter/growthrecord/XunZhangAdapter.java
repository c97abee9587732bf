/*
 * Shows medals, one per row, each with a picture, a name and a count badge. setList swaps the
 * backing list and calls notifyDataSetChanged so the view rebinds from the new data. getView
 * reuses rows through the ViewHolder tag.
 */
package com.fenlanix.hahaertong.adapter.growthrecord;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.modle.growthrecord.XunZhangModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.ArrayList;

/**
 * 勋章列表
 */
public class XunZhangAdapter extends BaseAdapter  {

	private Activity mContext;
	private ArrayList<XunZhangModel> zhangModelList;

	public XunZhangAdapter(Activity mContext,
			ArrayList<XunZhangModel> zhangModelList) {
		super();
		this.mContext = mContext;
		this.zhangModelList = zhangModelList;
	}

	@Override
	public int getCount() {
		// The list must be non-null; no null guard is applied here.
		return zhangModelList.size();
	}

	@Override
	public Object getItem(int position) {

		return zhangModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xumzhamg_item, null);
			viewHolder.imageItemName=(ImageView) convertView.findViewById(R.id.image_item_name);
			viewHolder.textItemName=(TextView) convertView.findViewById(R.id.text_item_name);
			viewHolder.text_item_dian=(TextView) convertView.findViewById(R.id.text_item_dian);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		XunZhangModel xunZhangModel = zhangModelList.get(position);
		viewHolder.textItemName.setText(xunZhangModel.getMedal_name());
		// An empty count, or one that parses to zero, hides the badge. Any other count must be
		// numeric, or Integer.parseInt throws before the switch. The switch below then sets the
		// final visibility, so for a count such as "00" this hides the badge and the default
		// branch shows it again.
		if (xunZhangModel.getCount().equals("")
				|| Integer.parseInt(xunZhangModel.getCount()) == 0) {
			viewHolder.text_item_dian.setVisibility(View.GONE);
		}
		// Counts "", "0" and "1" hide the badge, and any other count, such as "3", shows it with
		// that text. Every branch sets visibility, so a recycled row never keeps the last row's
		// badge state.
		switch (xunZhangModel.getCount()) {
		case "":
		case "0":
			viewHolder.text_item_dian.setVisibility(View.GONE);
			break;
		case "1":
			viewHolder.text_item_dian.setVisibility(View.GONE);
			break;

		default:
			viewHolder.text_item_dian.setVisibility(View.VISIBLE);
			viewHolder.text_item_dian.setText(xunZhangModel.getCount());
			break;
		}

		// The medal picture URL is loaded with the shared image options.
		ImageLoader.getInstance().displayImage(
				xunZhangModel.getMedal_picture(),viewHolder.imageItemName,ImageConfig.options);
		
		return convertView;
	}

	/**
	 * Replaces the backing list by reference and asks the view to rebind all rows.
	 */
	public void setList(ArrayList<XunZhangModel> zhangModelList){
		this.zhangModelList=zhangModelList;
		notifyDataSetChanged();
	}
	
	class ViewHolder {  
		  
        ImageView imageItemName;  
        TextView textItemName;  
        TextView text_item_dian;


    }  

}
