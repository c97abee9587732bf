/*
 * Shows two grids of categories, songs and stories, and below them a short list of listen entries.
 * Each part is filled when its JSON request through DataContext returns. Passing a "song" or
 * "story" extra hides the other grid and its label. Taps on a grid cell, a list row or a shortcut
 * button open other screens through GOTO. getResources pins the font scale so system text size
 * does not change the layout.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.hahaertong.adapter.GridItemAdapter;
import com.fenlanix.hahaertong.adapter.ListListenAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.widget.LoadingListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryUI extends Activity{
    
    List<ItemBean> list;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story);
        Bundle extras = getIntent().getExtras();
        // Without extras, both sections stay visible. If both keys are present, the "song" branch
        // wins, so the story section is the one hidden.
        if(extras != null){
            if(extras.containsKey("song")){
                findViewById(R.id.story_label).setVisibility(View.GONE);
                findViewById(R.id.story).setVisibility(View.GONE);
            }else if(extras.containsKey("story")){
                findViewById(R.id.song_label).setVisibility(View.GONE);
                findViewById(R.id.song).setVisibility(View.GONE);
            }
        }
        
        // Both grids come from one response, and this request passes 86400 as its cache argument
        // against 900 for the listen list below. A missing "song" or "story" key throws before
        // either grid is set, and the exception leaves invoke.
        DataContext.getJson(this , SiteUrl.STORY_CATE , 86400L , new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject data) throws JSONException {
                JSONArray song = data.getJSONArray("song");
                JSONArray story = data.getJSONArray("story");
                setList((GridView)findViewById(R.id.song) , ItemBean.parseListJson(song));
                setList((GridView)findViewById(R.id.story) , ItemBean.parseListJson(story));
            }
        });
        
        // The loading wrapper is finished only after the adapter is attached in the callback.
        final ListView listView = (ListView) findViewById(R.id.list_listens);
        final LoadingListView loadingListView = new LoadingListView(this, listView);
        
        // This final local hides the field of the same name. The callback below fills it, and the
        // click listener reads the same instance, so a row position indexes the entry shown in
        // that row.
        final List<ListenBean> list = new ArrayList<ListenBean>();
        SiteUrl.url();
        DataContext.getJson(this, SiteUrl.LIST_LISTEN + "&page_size=5&view=story", 900L,
                new JsonDataInvoker() {
                    @Override
                    public void invoke(JSONObject data) throws JSONException {
                        JSONArray jsonArray = data.getJSONArray("data");
                        int len = jsonArray.length();
                        // A bad element ends parsing with break, not skip. If the element at index
                        // 2 of 5 fails, the adapter is still built with the two entries parsed
                        // before it.
                        for (int i = 0; i < len; i++) {
                            JSONObject contentBean;
                            try {
                                contentBean = jsonArray.getJSONObject(i);
                                ListenBean listenBean = new ListenBean();
                                listenBean.parseJson(contentBean);
                                list.add(listenBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        ListListenAdapter listAdapter = new ListListenAdapter(StoryUI.this, list);
                        listView.setAdapter(listAdapter);
                        loadingListView.complete();
                    }
                });
        
        // The listener is attached before the data arrives. Rows exist only once the callback has
        // set the adapter, so list.get(position) stays within the filled entries.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("id", list.get(position).getCourseId());
                GOTO.execute(StoryUI.this, ListenUI.class, intent);
            }
        });
        
        findViewById(R.id.myfavor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(StoryUI.this, MyFavorListenUI.class);
            }
        });
        
        CommonUtil.share(this);
        
        findViewById(R.id.localListen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(StoryUI.this, MyListenUI.class);
            }
        });
        CommonUtil.back(this);
    }
    
    /**
     * Forces fontScale to 1.0 on every lookup, so the user's text size setting never enlarges this
     * screen. The check skips updateConfiguration when the scale is already 1.0.
     */
    @Override
    public Resources getResources()
    {
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
           Configuration config = resources.getConfiguration();
           config.fontScale = 1.0f;
           resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }
    
    /**
     * Builds the grid adapter for one category list. A tap passes the whole ItemBean as the "cate"
     * extra, and its name as the title, to the story list screen.
     */
    public void setList(GridView gridView , List<ItemBean> list){
        GridItemAdapter adapter = new GridItemAdapter(this, list, new GridItemAdapter.OnGridItemClick() {
            @Override
            public void click(ItemBean item) {
                Intent intent = new Intent();
                intent.putExtra("cate", item);
                intent.putExtra("title", item.getName());
                GOTO.execute(StoryUI.this, ListListenStoryUI.class, intent);
            }
        });
        gridView.setAdapter(adapter);
    }
}
