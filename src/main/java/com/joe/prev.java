/*
 * An image button that sends the media-previous key when tapped, and otherwise matches the next
 * button. It reads mControlStyle once, and WhatStyle hides the button for 1 and shows it for 2. It
 * registers a settings observer and an "attach" receiver once, guarded by mRegistered, and drops
 * both when detached. Broadcasts from the play view with poke "on" show the button and any other
 * value hides it.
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

public class prev extends ImageView {
    AudioManager manager;
    /**
     * Read only in the constructor, so changes to the setting do not reach this view while it
     * exists.
     */
    public int mControlStyle;
    Handler mHandler;

    BroadcastReceiver broadcastReceiver = new PrevPokeReceiver();
    SettingsObserver settingObserver;
    /**
     * Set by register and cleared on detach, so a detach followed by a reattach registers again.
     */
    boolean mRegistered;

    public int setResource(String name, String type){
	 int mID = this.getContext().getResources().getIdentifier(name, type,
	 this.getContext().getPackageName());
	 return mID;
    }

    public prev(Context context,AttributeSet attrs) {
        super(context,attrs); 
        this.setBackgroundResource(setResource("ic_prev","drawable"));
	    manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        mControlStyle = Settings.System.getInt(context.getContentResolver(),"mControlStyle", 0);
	    mHandler = new Handler();
        settingObserver = new SettingsObserver(mHandler);
        // Registering before attach means the first onAttachedToWindow finds the flag set and does
        // nothing.
        register();
	    WhatStyle();
        this.setOnClickListener(new PrevClickListener(context,attrs));
    }

    /** Observes the style setting and registers the receiver, once while the button is in use. */
    private void register() {
        if (mRegistered) {
            return;
        }
        settingObserver.observe();
	    IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction("attach");
	    // getHandler can be null before the view is attached; registerReceiver then delivers on
	    // the main thread.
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
        // The flag prevents unregistering an unknown receiver, for which unregisterReceiver
        // throws.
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
        	// Only the exact mControlStyle URI is watched, since notifyForDescendants is false.
        	prev.this.getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor(
                    "mControlStyle"), false, this);
        }

        @Override
        public void onChange(boolean selfChange) {
        	
        }
    }

    /**
     * Any value besides 1 or 2, including the default 0, leaves visibility unchanged.
     */
    public void WhatStyle(){
    if(mControlStyle == 1){
    	this.setVisibility(View.GONE);    	
    }else if(mControlStyle == 2){
        this.setVisibility(View.VISIBLE);
    }
    }

    class PrevClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // A fresh control is made per tap and given the media-previous key code.
            new control(context,attributeSet).sendMediaButtonEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
       
        }
        
        private final Context context;
        private final AttributeSet attributeSet;
        PrevClickListener(Context context,AttributeSet attrs) {
            this.context = context;
            this.attributeSet = attrs;
        }
    }

    class PrevPokeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	// Any "poke" value other than "on", or none, hides the button.
        	if("on".equals(intent.getStringExtra("poke"))) {
        		prev.this.setVisibility(View.VISIBLE);
        	}else
        	{
        		prev.this.setVisibility(View.GONE);
        	}  
        }
            
    }	
}
