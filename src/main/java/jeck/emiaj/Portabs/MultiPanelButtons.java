/*
 * Builds a 30dp-high horizontal bar of four labelled text tabs separated by thin red dividers, and
 * keeps it in step with broadcasts. The constructor reads the layout type and the Page4Visibility
 * flag from the EvoPrefsFile preferences. Those values decide whether the bar and the fourth tab
 * start shown. It then creates three receivers that hide or show the fourth tab or the whole bar
 * when matching actions arrive. Tapping a tab marks it selected, clears the other three and
 * broadcasts a FLIP_TO_PAGE action for that tab. Receivers are registered at construction and on
 * attach and dropped on detach, with receiversRegistered blocking repeats either way.
 */
package jeck.emiaj.Portabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MultiPanelButtons extends LinearLayout {
	
	TextView page1;
	TextView page2;
	TextView page3;
	TextView page4;
	View view1;
	View view2;
	View view3;
	
	/**
	 * Holds the layoutType extra from the most recent layout-change broadcast; it is null if that
	 * broadcast carried no such extra.
	 */
	String message;
	private BroadcastReceiver receiverHide4;
	private BroadcastReceiver receiverUnhide4;
	private BroadcastReceiver receiverLC;
	/**
	 * True between a registerReceivers call and the next detach; it guards both registration and
	 * unregistration so no receiver is unregistered twice, which Context.unregisterReceiver would
	 * reject with an IllegalArgumentException.
	 */
	private boolean receiversRegistered;
	public MultiPanelButtons(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		page1 = new TextView(context);
		page2 = new TextView(context);
		page3 = new TextView(context);
		page4 = new TextView(context);
		// setResource finds the drawable by name at run time; if the package has no drawable of
		// that name it yields 0 and the tab is left without a background.
		page1.setBackgroundResource(setResource("jeck_btn4tabs", "drawable"));
		page2.setBackgroundResource(setResource("jeck_btn4tabs", "drawable"));
		page3.setBackgroundResource(setResource("jeck_btn4tabs", "drawable"));
		page4.setBackgroundResource(setResource("jeck_btn4tabs", "drawable"));
		
		final float scale = getContext().getResources().getDisplayMetrics().density;
    	// Converts 8dp to pixels, adding 0.5 before truncation to round to nearest: at density
    	// 1.33, 10.64 + 0.5 = 11.14 becomes 11, where plain truncation would give 10.
    	int px8 = (int) (((int) 8 * scale)  + 0.5f);
		
    	// Same rounding for the bar height: at density 1.33, 39.9 + 0.5 = 40.4 becomes 40 pixels.
    	int px30 = (int) (((int) 30 * scale)  + 0.5f);
		
		page1.setGravity(Gravity.CENTER);
		page2.setGravity(Gravity.CENTER);
		page3.setGravity(Gravity.CENTER);
		page4.setGravity(Gravity.CENTER);
		
		page1.setText("ANIM");
		page1.setTextColor(0xffffeb3b);
		page1.setShadowLayer(10, 10, 10, Color.rgb(0, 0, 0));
		page1.setTypeface(Typeface.createFromAsset(context.getAssets(), "jecktabs.ttf"));
		
		page2.setText("PICTURE");
		page2.setTextColor(0xffffeb3b);
		page2.setShadowLayer(10, 10, 10, Color.rgb(0, 0, 0));
		page2.setTypeface(Typeface.createFromAsset(context.getAssets(), "jecktabs.ttf"));
		
		page3.setText("YOUTUBE");
		page3.setTextColor(0xffffeb3b);
		page3.setShadowLayer(10, 10, 10, Color.rgb(0, 0, 0));
		page3.setTypeface(Typeface.createFromAsset(context.getAssets(), "jecktabs.ttf"));
		
		page4.setText("TWITTER");
		page4.setTextColor(0xffffeb3b);
		page4.setShadowLayer(10, 10, 10, Color.rgb(0, 0, 0));
		page4.setTypeface(Typeface.createFromAsset(context.getAssets(), "jecktabs.ttf"));
		
		view1 = new View(context);
		view2 = new View(context);
		view3 = new View(context);
		
		// One params object is shared by all three dividers: 1px wide, full height, inset 8dp at
		// top and bottom so the lines stop short of the bar's edges.
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		viewParams.topMargin = px8;
		viewParams.bottomMargin = px8;
		view1.setLayoutParams(viewParams);
		view2.setLayoutParams(viewParams);
		view3.setLayoutParams(viewParams);
		
		view1.setBackgroundColor(Color.parseColor("#ffff0000"));
		view2.setBackgroundColor(Color.parseColor("#ffff0000"));
		view3.setBackgroundColor(Color.parseColor("#ffff0000"));
		
		// Width 0 with weight 1 makes the tabs split the width left over by the 1px dividers
		// equally; hidePage4 and unhidePage4 later swap in new params for the first three tabs.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER;
        
        page1.setLayoutParams(lp);
        page2.setLayoutParams(lp);
        page3.setLayoutParams(lp);
        page4.setLayoutParams(lp);
		
        // Children alternate tab and divider, so view3 sits between page3 and page4, which is why
        // hidePage4 hides both together.
        addView(page1);
		addView(view1);
		addView(page2);
		addView(view2);
		addView(page3);
		addView(view3);
		addView(page4);
        
		LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                px30);
        this.setLayoutParams(LLParams);
        
        // Mode 0 is MODE_PRIVATE. A missing type defaults to phablet, the only value under which
        // the constructor makes the bar visible.
        SharedPreferences settings = context.getSharedPreferences("EvoPrefsFile", 0);
        final String layout_type = settings.getString("type", "phablet");
        
        // Tablet sets up the fourth tab from the flag and then hides the whole bar;
        // Page4Visibility true hides the fourth tab, false or absent shows it. The normal test
        // below is a separate if, but a tablet value fails both it and its else-if, so only one
        // branch runs.
        if ("tablet".equals(layout_type)) {
        	boolean p4s;
        	final boolean defValue = false;
        	p4s = settings.getBoolean("Page4Visibility", defValue);
        	
        	if (!(new Boolean(p4s))){
        		unhidePage4();        		
        	}
        	else {
        		hidePage4();
        	}
        	
        	hide();        	
        }
              
        if ("normal".equals(layout_type)) {
        	boolean p4s;
        	final boolean defValue = false;
        	p4s = settings.getBoolean("Page4Visibility", defValue);
        	
        	if (!(new Boolean(p4s))){
        		unhidePage4();        		
        	}
        	else {
        		hidePage4();
        	}
        	
        	hide();
        }
        else if ("phablet".equals(layout_type)) {
        	unhide();
        	boolean p4s;
        	final boolean defValue = false;
        	p4s = settings.getBoolean("Page4Visibility", defValue);
        	
        	if (!(new Boolean(p4s))){
        		unhidePage4();        		
        	}
        	else {
        		hidePage4();
        	}
        }
        
        // Each listener keeps the constructor's context for sending its broadcast.
        page1.setOnClickListener(new Page1ClickListener(context));
		page2.setOnClickListener(new Page2ClickListener(context));
		page3.setOnClickListener(new Page3ClickListener(context));
		page4.setOnClickListener(new Page4ClickListener(context));
      
        // These local classes are inner classes of this view, so their onReceive methods act on
        // this instance's tabs.
        class HidePage4Receiver extends BroadcastReceiver {

                @Override
                public void onReceive(Context context, Intent intent) {
                		hidePage4();
                }

        }
        
        class UnhidePage4Receiver extends BroadcastReceiver {

                @Override
                public void onReceive(Context context, Intent intent) {
                		unhidePage4();
                }
        }
        
        // Unlike the constructor, tablet and normal only hide the bar here without touching the
        // fourth tab. Phablet re-reads the flag from the preferences object captured from the
        // constructor and then shows the bar. A missing extra or any other value changes nothing.
        class LayoutChangeReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                    message = intent.getStringExtra("layoutType");
                    if ("tablet".equals(message)) {
                    	hide();
                    }
                    
        	        if ("normal".equals(message)) {
        	        	hide();
        	        }
        	        else if ("phablet".equals(message)) {
        	        	boolean p4s;
        	        	final boolean defValue = false;
        	        	p4s = settings.getBoolean("Page4Visibility", defValue);
        	        	
        	        	if (!(new Boolean(p4s))){
        	        		unhidePage4();        		
        	        	}
        	        	else {
        	        		hidePage4();
        	        	}
        	        	unhide();
        	        }

            }
        }
        
    	// Receivers are created once per view and kept in fields, so the same instances can be
    	// unregistered on detach and registered again on a later attach.
    	receiverHide4 = new HidePage4Receiver();
    	receiverUnhide4 = new UnhidePage4Receiver();
    	
    	receiverLC = new LayoutChangeReceiver();
    	
    	registerReceivers();
	}
	
	/**
	 * Called from both the constructor and onAttachedToWindow; the early return makes the first
	 * attach after construction a no-op.
	 */
	private void registerReceivers() {
		if (receiversRegistered) return;
		Context context = getContext();
    	// Each instance registers its own receivers while it is in use. The action strings must
    	// match the senders exactly.
    	context.registerReceiver(receiverHide4, new IntentFilter("ExampleDev.4tabs.HIDE_PAGE4"));
    	context.registerReceiver(receiverUnhide4, new IntentFilter("ExampleDev.4tabs.UNHIDE_PAGE4"));
		context.registerReceiver(receiverLC , new IntentFilter("ExampleDev.4tabs.CHANGE_LAYOUT"));
		receiversRegistered = true;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerReceivers();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Only unregisters when the flag is set, so a detach with no matching registration does
		// not throw.
		if (receiversRegistered) {
			getContext().unregisterReceiver(receiverHide4);
			getContext().unregisterReceiver(receiverUnhide4);
			getContext().unregisterReceiver(receiverLC);
			receiversRegistered = false;
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * The three remaining tabs share a new params object with equal weights, so with the fourth
	 * tab and its divider GONE they split the bar into thirds. page4 keeps its old params but
	 * takes no space while GONE.
	 */
	public void hidePage4()
	{
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1.5f;
        lp.gravity = Gravity.CENTER;
        
        page1.setLayoutParams(lp);
        page2.setLayoutParams(lp);
        page3.setLayoutParams(lp);
		page4.setVisibility(View.GONE);
		view3.setVisibility(View.GONE);
	}
	
	/**
	 * Weight 1 on the first three tabs matches page4's weight from the constructor, giving four
	 * equal quarters again.
	 */
	public void unhidePage4()
	{
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER;
        
        page1.setLayoutParams(lp);
        page2.setLayoutParams(lp);
        page3.setLayoutParams(lp);
		
        page4.setVisibility(View.VISIBLE);
		view3.setVisibility(View.VISIBLE);
	}
	
	/**
	 * GONE rather than INVISIBLE, so the bar gives up its 30dp in the parent layout.
	 */
	public void hide()
	{
		this.setVisibility(View.GONE);
	}
	
	public void unhide()
	{
		this.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the id of the named resource of the given type in this app's package via
	 * getIdentifier, or 0 when none exists.
	 */
	public int setResource(String resource, String type) {
		return getContext().getResources().getIdentifier(resource, type, getContext().getPackageName());
	}
	
	/**
	 * The four listeners differ only in which tabs they clear and which FLIP_TO_PAGE action they
	 * send; v is the tab clicked, so exactly one tab ends up selected.
	 */
	private class Page1ClickListener implements OnClickListener { 
		private final Context context;
		
		Page1ClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			v.setSelected(true);
			page2.setSelected(false);
			page3.setSelected(false);
			page4.setSelected(false);
			
			// The broadcast carries only an action and no extras; MultiPanelFlipper registers one
			// receiver for each of these four actions.
			Intent intent = new Intent();
			intent.setAction("ExampleDev.4tabs.FLIP_TO_PAGE1");
			context.sendBroadcast(intent);
		}

	}
	
	private class Page2ClickListener implements OnClickListener { 
		private final Context context;
		
		Page2ClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			v.setSelected(true);
			page1.setSelected(false);
			page3.setSelected(false);
			page4.setSelected(false);
			
			Intent intent = new Intent();
			intent.setAction("ExampleDev.4tabs.FLIP_TO_PAGE2");
			context.sendBroadcast(intent);
		}

	}

	private class Page3ClickListener implements OnClickListener { 
		private final Context context;
		
		Page3ClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			v.setSelected(true);
			page1.setSelected(false);
			page2.setSelected(false);
			page4.setSelected(false);
			
			Intent intent = new Intent();
			intent.setAction("ExampleDev.4tabs.FLIP_TO_PAGE3");
			context.sendBroadcast(intent);
		}

	}
	
	private class Page4ClickListener implements OnClickListener { 
		private final Context context;
		
		Page4ClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			v.setSelected(true);
			page1.setSelected(false);
			page2.setSelected(false);
			page3.setSelected(false);
			
			Intent intent = new Intent();
			intent.setAction("ExampleDev.4tabs.FLIP_TO_PAGE4");
			context.sendBroadcast(intent);
		}

	}
}
