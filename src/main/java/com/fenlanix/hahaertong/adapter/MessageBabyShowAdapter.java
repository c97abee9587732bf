/*
 * Fills a list of interaction messages. Each row shows the sender's name and avatar, a date-time,
 * and either a like block or a reply block depending on the model's type. A ViewHolder stored in
 * the row's tag caches the child views, so recycled rows skip the lookups. Tapping the like or
 * reply block opens RecordPlayUI for the message's target id, and tapping the avatar opens the
 * sender's user page.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordPlayUI;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.xc.model.BabyShowModel;
import com.fenlanix.xc.usercenter.UserActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageBabyShowAdapter extends BaseAdapter{

	private final Activity mContext;
	
	/**
	 * Held by reference; after changing it, the owner must call notifyDataSetChanged.
	 */
	private final List<BabyShowModel> list;
	
	private final LayoutInflater inflater;
	
	public MessageBabyShowAdapter(Activity context, List list){
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(this.mContext);
	}
	
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int i) {
		return this.list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
	      // Views are looked up only when a row is first inflated. Reused rows get them back from
	      // the holder in the tag.
	      if (view == null) {
	    	  holder = new ViewHolder();
	    	  view = this.inflater.inflate(R.layout.baby_show_message_item, null);
	    	  holder.headerIcon = (ImageView) view.findViewById(R.id.headerIcon);
	    	  holder.username = (TextView) view.findViewById(R.id.username);
	    	  holder.title = (TextView) view.findViewById(R.id.title);
	    	  holder.time = (TextView) view.findViewById(R.id.time);
	    	  holder.content = (TextView) view.findViewById(R.id.content);
	    	  holder.text_replay_name = (TextView) view.findViewById(R.id.text_replay_name);
	    	  holder.item_zan_name = (TextView) view.findViewById(R.id.item_zan_name);
	    	  holder.kudos = (TextView) view.findViewById(R.id.kudos);
	    	  holder.lrl_replay = (LinearLayout) view.findViewById(R.id.lrl_replay);
	    	  holder.lrl_zan = (LinearLayout) view.findViewById(R.id.lrl_zan);
	    	  view.setTag(holder);
	      }else {
	    	  holder = (ViewHolder) view.getTag();
	      }
	      final BabyShowModel babyShowModel =  this.list.get(i);
	      holder.username.setText(babyShowModel.getFrom_name());
	      
		  // The avatar URL is built from the sender's uid at "big" size. The options show the
		  // default avatar while loading, for an empty URL and on failure, and cache the image in
		  // memory and on disk. These options are rebuilt on every bind.
		  String url = CommonUtil.get_face(babyShowModel.getFrom_uid(), "big");
		  
		  DisplayImageOptions options = new DisplayImageOptions.Builder()
		  		.showImageForEmptyUri(R.drawable.touxiangmoren)
		  		.showImageOnFail(R.drawable.touxiangmoren)
		  		.showImageOnLoading(R.drawable.touxiangmoren)
		  		.cacheInMemory(true)
		  		.cacheOnDisk(true)
		  		.build();
		  
		  ImageLoader.getInstance().displayImage(url, holder.headerIcon, options);
		  
	      SimpleDateFormat sdf = new SimpleDateFormat( "MM-dd HH:mm" );
	      // add_time is in seconds, and appending "000" as text turns it into milliseconds, e.g.
	      // "1500000000" becomes 1500000000000. An empty value gives epoch zero, and non-numeric
	      // text throws NumberFormatException. The date is shown in the device's default time
	      // zone, without the year.
	      long lt = Long.parseLong(babyShowModel.getAdd_time() + "000");
	      String str = sdf.format(new Date(lt));
	      holder.time.setText(str);
	      
	      // Only "zan" and "replay" set the title, visibility and block listeners. A row of any
	      // other type keeps whatever its recycled view last showed.
	      if(babyShowModel.getType().equals("zan")){
			  holder.title.setText("赞了你");
			  holder.content.setVisibility(View.GONE);
			  holder.lrl_replay.setVisibility(View.GONE);
			  holder.lrl_zan.setVisibility(View.VISIBLE);
			  holder.item_zan_name.setText(babyShowModel.getItem_name());
			  holder.kudos.setText(babyShowModel.getKudos());
			  holder.lrl_zan.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  Intent intent = new Intent(mContext, RecordPlayUI.class);
					  intent.putExtra("id",babyShowModel.getTarget_id());
					  intent.putExtra("like","0");
					  mContext.startActivity(intent);
				  }
			  });
		  }else if(babyShowModel.getType().equals("replay")){
			  holder.title.setText("回复了你");
			  holder.content.setVisibility(View.VISIBLE);
			  holder.lrl_replay.setVisibility(View.VISIBLE);
			  holder.lrl_zan.setVisibility(View.GONE);
			  holder.content.setText(babyShowModel.getContent());
			  // The item name, in title brackets and followed by a tab, is shown bold, then the
			  // item text is shown in normal weight.
			  holder.text_replay_name.setText(setStrStyle("《" + babyShowModel.getItem_name() + "》\t",babyShowModel.getItem()));
			  holder.lrl_replay.setOnClickListener(new View.OnClickListener() {

				  @Override
				  public void onClick(View v) {
					  Intent intent = new Intent(mContext, RecordPlayUI.class);
					  intent.putExtra("id",babyShowModel.getTarget_id());
					  intent.putExtra("like","0");
					  mContext.startActivity(intent);
				  }
			  });
		  }
	      
	      // Reset on every bind so a recycled row opens the current sender's page.
	      holder.headerIcon.setOnClickListener(new View.OnClickListener() {
			
	    	  @Override
	    	  public void onClick(View v) {
	    		  Intent intent = new Intent();
	    		  intent.putExtra("user_id", babyShowModel.getFrom_uid());
	    		  GOTO.execute(mContext, UserActivity.class, intent);
	    	  }
	     });
	     return view;
	}

	/**
	 * Cached child views of one row, filled once at inflation.
	 */
	public class ViewHolder{
		
		ImageView headerIcon;
		
		TextView username;
		
		TextView title;
		
		TextView time;

		TextView content;

		TextView  text_replay_name;

		TextView item_zan_name;

		TextView kudos;

		LinearLayout lrl_replay;

		LinearLayout lrl_zan;
	}
	/**
	 * Str1 is styled bold over [0, Str1.length()) and Str2 normal over the rest. For example, Str1
	 * "《A》\t" has length 4, so it is bold over 0–4 and Str2 starts at 4. EXCLUSIVE_EXCLUSIVE stops
	 * text inserted at either edge from inheriting the style.
	 */
	private SpannableStringBuilder setStrStyle(String Str1,String Str2){
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(Str1);
		builder.append(Str2);
		builder.setSpan(new StyleSpan(Typeface.BOLD), 0, Str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new StyleSpan(Typeface.NORMAL), Str1.length(), Str1.length() + Str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
}
