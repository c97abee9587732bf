/*
 * Base screen for a success result: subclasses supply the title, description, button label and the
 * action of its forward button. onCreate binds the layout, fills the texts from the abstract
 * getters and wires three controls: home, forward and close. getResources pins the font scale at
 * 1.0.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.view.MGridView;

public abstract class SuccessUI extends Activity{
    
    protected TextView title;
    
    protected TextView desc;
    
    protected TextView showButton;
    
    protected TextView shouye;
    
    /**
     * Set to this in onCreate so the listeners can pass it to GOTO.
     */
    protected Activity context;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success);
        context = this;
        title = (TextView) findViewById(R.id.title);
        desc = (TextView) findViewById(R.id.desc);
        ImageView mClose= (ImageView) findViewById(R.id.image_close);
        MGridView listView = (MGridView) findViewById(R.id.success_grid);
        
        // The getters are called during onCreate, right after setContentView. A subclass must
        // therefore return its texts without relying on fields it sets after calling
        // super.onCreate.
        title.setText(getTitleText());
        desc.setText(getDescText());
        showButton = (TextView) findViewById(R.id.show_button);
        shouye  = (TextView) findViewById(R.id.shouye);
        showButton.setText(getButtonText());

        shouye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(context,HaHaErTongActivity.class,new Intent(),true);
            }
        });
        // Delegates to the subclass's onForwardClick.
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForwardClick();
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close only finishes this screen, while the home button navigates through GOTO.
                finish();
            }
        });
    }
    
    /**
     * Forces fontScale to 1.0 unless it is already 1.0, so the system text size does not resize
     * this screen.
     */
    public Resources getResources(){
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
           Configuration config = resources.getConfiguration();
           config.fontScale = 1.0f;
           resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }
    
    
    /**
     * Each of the four methods below must be implemented. The three text getters are read once in
     * onCreate, and onForwardClick runs on every tap of the forward button.
     */
    public abstract String getTitleText();
    
    public abstract String getDescText();
    
    public abstract String getButtonText();
    
    public abstract void onForwardClick();
}
