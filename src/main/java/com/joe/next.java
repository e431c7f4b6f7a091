/*
 * An image button that sends the media-next key when tapped and shows or hides itself. The
 * constructor reads the mControlStyle system setting once and applies it through WhatStyle. It
 * also registers an observer on that setting and a receiver for the "attach" action. The
 * mRegistered flag allows only one registration until onDetachedFromWindow removes both. The play
 * view broadcasts "attach" with poke "on" or "off" when its own style is 0, and that drives this
 * button's visibility.
 */
package com.joe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

public class next extends ImageView {
    AudioManager manager;
    /**
     * Read once from the mControlStyle setting: 1 hides the button, 2 shows it, and any other
     * value keeps the layout's visibility.
     */
    public int mControlStyle;
    Handler mHandler;
    SettingsObserver settingObserver;
    /**
     * True while the observer and receiver are registered; it keeps them from being registered
     * twice or unregistered when absent.
     */
    boolean mRegistered;

    BroadcastReceiver broadcastReceiver = new NextPokeReceiver();

    public int setResource(String name, String type){
	 int mID = this.getContext().getResources().getIdentifier(name, type,
	 this.getContext().getPackageName());
	 return mID;
    }

    public next(Context context,AttributeSet attrs) {
        super(context,attrs); 
        this.setBackgroundResource(setResource("ic_next","drawable"));
        mControlStyle = Settings.System.getInt(context.getContentResolver(),"mControlStyle", 0);
	    manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	    mHandler = new Handler();
        settingObserver = new SettingsObserver(mHandler);
        // Because registration already happens here, the call in onAttachedToWindow is skipped the
        // first time and only registers again after a detach.
        register();
	    WhatStyle();
        this.setOnClickListener(new NextClickListener(context,attrs));
    }

    /** Observes the style setting and registers the receiver, once while the button is in use. */
    private void register() {
        if (mRegistered) {
            return;
        }
        settingObserver.observe();
	    IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction("attach");
	    // The receiver's onReceive runs on the handler passed here; a null handler means it runs
	    // on the main thread.
	    this.getContext().registerReceiver(broadcastReceiver,intentFilter, null, this.getHandler());
	    mRegistered = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        register();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The check avoids unregistering a receiver that is not registered, which makes
        // unregisterReceiver throw.
        if (mRegistered) {
            this.getContext().getContentResolver().unregisterContentObserver(settingObserver);
            this.getContext().unregisterReceiver(broadcastReceiver);
            mRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    class SettingsObserver extends ContentObserver {
        SettingsObserver(Handler handler) {
            super(handler);
        }

        void observe() {
        	// With notifyForDescendants false, only this exact setting URI triggers onChange.
        	next.this.getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor(
                    "mControlStyle"), false, this);
        }

        @Override
        public void onChange(boolean selfChange) {
        	
        }
    }

    /**
     * Style 0 changes nothing here, so visibility is left to the attach broadcasts.
     */
    public void WhatStyle(){
    if(mControlStyle == 1){
    	this.setVisibility(View.GONE);    	
    }else if(mControlStyle == 2){
        this.setVisibility(View.VISIBLE);
    }
    }

    class NextClickListener implements View.OnClickListener {
        private final Context context;
        private final AttributeSet attributeSet;
        public void onClick(View v) {
            // Each tap builds a new control from the context and attributes given to this view and
            // passes it the media-next key code.
            new control(context,attributeSet).sendMediaButtonEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
       
        }
        NextClickListener(Context context,AttributeSet attrs) {
            this.context = context;
            this.attributeSet = attrs;
        }
    }

    class NextPokeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	// Any "poke" value other than "on", or none, hides the button.
        	if("on".equals(intent.getStringExtra("poke"))) {
        		next.this.setVisibility(View.VISIBLE);	
        	}else
        	{
        		next.this.setVisibility(View.GONE);
        	}            
        }
            
    }	
}
