/*
 * An image button that sends the media play/pause key when tapped and switches between pause and
 * play icons. The constructor reads AudioManager.isMusicActive to pick the first icon and reads
 * mControlStyle once. On a tap, whaticon2 picks the new icon and, with style 0, broadcasts the
 * "attach" action that the next and prev views register for.
 */
package com.joe;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

public class play extends ImageView {
    AudioManager manager;
    /**
     * Read only in the constructor, so a later change to the setting reaches only play views
     * created afterward.
     */
    public int mControlStyle;

    public int setResource(String name, String type){
	 int mID = this.getContext().getResources().getIdentifier(name, type,
	 this.getContext().getPackageName());
	 return mID;
    }
    
    public play(Context context,AttributeSet attrs) {
        super(context,attrs);
	    manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        mControlStyle = Settings.System.getInt(context.getContentResolver(),"mControlStyle", 0);
	    whaticon();
        this.setOnClickListener(new PlayClickListener(context,attrs));
    }
	
    /**
     * Pause is shown while any music is active and play otherwise; this runs only at construction.
     */
    public void whaticon(){
	 if(manager.isMusicActive()){
	    this.setBackgroundResource(setResource("ic_pause","drawable"));
	 }else{
	    this.setBackgroundResource(setResource("ic_play","drawable"));
	 }
    }
	
    /**
     * Runs right after the play/pause key is sent, so it reads the old state and shows the
     * opposite icon. With style 0 it broadcasts "on" when starting and "off" when stopping.
     */
    public void whaticon2(){
	  if(!manager.isMusicActive()){
	      this.setBackgroundResource(setResource("ic_pause","drawable"));
          if(mControlStyle == 0) {
              // With poke "on", the next and prev receivers show their buttons; with "off" they
              // hide them.
              Intent attach = new Intent();
            
              attach.setAction("attach");
              attach.putExtra("poke", "on");
            
              this.getContext().sendBroadcast(attach);
          }
      }else{
   	      this.setBackgroundResource(setResource("ic_play","drawable"));
          if(mControlStyle == 0) {
              Intent attach = new Intent();
            
              attach.setAction("attach");
              attach.putExtra("poke", "off");
            
              this.getContext().sendBroadcast(attach);
          }
      }
    }

    class PlayClickListener implements View.OnClickListener {
	
        public void onClick(View v) {
        // Each tap builds a new control from the context and attributes given to the play view's
        // constructor.
        new control(context, attributeSet).sendMediaButtonEvent(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
	    play.this.whaticon2();
       
       }
       private final Context context;
       private final AttributeSet attributeSet;
       PlayClickListener(Context context,AttributeSet attrs) {
           this.context = context;
           this.attributeSet = attrs;
       }
   }
}
