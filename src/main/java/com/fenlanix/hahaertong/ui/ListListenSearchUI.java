/*
 * Shows course search results for a keyword passed in the launching intent. onCreate builds an
 * empty list bound to a ListListenAdapter, shows a loading dialog and sends one HTTP GET with the
 * encoded keyword. The JSON callback fills the shared arrayList and refreshes the adapter. Tapping
 * a row opens ListenStudyUI with that row's course id, and getResources pins the font scale so
 * text sizes ignore the system font setting.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.ListListenAdapter;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.modle.QinZiHuoDongModle;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListListenSearchUI extends Activity
{
	String keyword;
	TextView txt_title;
	QinZiHuoDongModle modle;
	ListListenAdapter mAdapter;
	ArrayList<ListenBean> arrayList;
	static int height;
	private Activity context;
	/**
	 * Resets fontScale to 1.0 on the shared configuration whenever it differs; for example, a
	 * system scale of 1.3 becomes 1.0 before the resources are returned. The check avoids updating
	 * the configuration on every call.
	 */
	@Override
	public Resources getResources()
	{
		Resources resource = super.getResources();
		if( resource != null && resource.getConfiguration().fontScale != 1.0f )
		{
			Configuration config = resource.getConfiguration();
			config.fontScale = 1.0f;// 设置正常字体大小的倍数
			resource.updateConfiguration( config,resource.getDisplayMetrics() );
		}
		return resource;
	}
	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.list_activity );
		context = this;
		CommonUtil.back( this );
		keyword = getIntent().getStringExtra( "keyword" );
		
		
		
		ListView lst = (ListView) findViewById( R.id.lst_woshuo );
		txt_title = (TextView)findViewById( R.id.txt_title );
		txt_title.setText( "搜索“"+keyword+"”的结果" );
		arrayList  = new ArrayList<ListenBean>();
		
		mAdapter = new ListListenAdapter( context,arrayList );
		lst.setAdapter( mAdapter );
		lst.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> parent,View view,int position,long id )
			{
				Intent intent = new Intent();
				// The position indexes arrayList directly, since this list has no header rows to
				// offset.
				intent.putExtra( "id",arrayList.get( position ).getCourseId() );
				GOTO.execute( context,ListenStudyUI.class,intent );
			}
		} );
		
		final CustomProgressDialog dialog = new CustomProgressDialog( this,"加载中",R.anim.hei_loading );
		dialog.show();
		// The keyword is URL-encoded before it is appended to the query string.
		String url = "http://study.example/index.php?app=searchsuggest&APP&keyword=";
		try
		{
			url += URLEncoder.encode( keyword,"UTF-8" );
		}
		catch( UnsupportedEncodingException e )
		{
			url += keyword;
		}
		Http.get( context,url,new JsonDataInvoker()
		{
			
			@Override
			public void onError( Context ctx )
			{
				ToastUtil.show( ctx,"网络中断，请稍后再试",Toast.LENGTH_LONG );
				dialog.dismiss();
			}
			
			@Override
			public void invoke( JSONObject data ) throws JSONException
			{
				// The dialog is dismissed before parsing, so a JSONException thrown by
				// getJSONArray below leaves no dialog showing.
				dialog.dismiss();
				
				JSONArray array = data.getJSONArray( "coursekeywords" );
				int enry_num = array.length();
				// An empty array shows a no-results toast instead, and in both cases the adapter
				// is notified below.
				if( enry_num != 0 )
				{
					for( int i = 0; i < enry_num; i++ )
					{
						try
						{
							data = array.getJSONObject( i );
							ListenBean bean = new ListenBean();
							bean.parseJson( data );
							arrayList.add( bean );
							
						}
						catch( JSONException e )
						{
							e.printStackTrace();
							// A malformed entry stops the loop, so beans parsed before it stay in
							// the list and later entries are dropped.
							break;
						}
					}
				}
				else
				{
					ToastUtil.show( context,"没有搜索到任何相关数据！",Toast.LENGTH_SHORT );
				}
				// arrayList is the list the adapter was built with, so notifying is enough to show
				// the new rows.
				mAdapter.notifyDataSetChanged();
			}
		} );
		
	}
	
	
}
