/*
 * Switches the displayed child of a view flipper when one of four FLIP_TO_PAGE broadcasts arrives;
 * those are the actions the tab bar sends on click. The constructor finds VF by the id named
 * Jeck4flippers and builds one receiver per page index, 0 to 3. Each receiver shows its page and
 * then sets the flip animations. Registration follows the tab bar's pattern: register at
 * construction and on attach, unregister on detach, with receiversRegistered blocking repeats.
 */
package jeck.emiaj.Portabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class MultiPanelFlipper extends ViewFlipper {
	
	/**
	 * Target of every receiver; resolved once in the constructor and never looked up again.
	 */
	ViewFlipper VF;

	private BroadcastReceiver receiver1, receiver2, receiver3, receiver4;
	/**
	 * True while the four receivers are registered; reset on detach so the next attach registers
	 * them again.
	 */
	private boolean receiversRegistered;

	public MultiPanelFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		
        VF = ((ViewFlipper) findViewById(setResource("Jeck4flippers", "id")));
        
        // Each receiver keeps the constructor's context for loading animations and ignores the
        // context passed to onReceive.
        class FlipToPage1Receiver extends BroadcastReceiver {
            private final Context context;
            FlipToPage1Receiver(Context context) {
                    this.context = context;
            }

            @Override
            public void onReceive(Context c, Intent intent) {
                    // The animations are set after the switch, so they first take effect on the
                    // following page change rather than this one.
                    VF.setDisplayedChild(0);
                	VF.setInAnimation(context, setResource("jeck_flip_left_in","anim"));
                	VF.setOutAnimation(context, setResource("jeck_flip_right_out","anim"));
            }

        }
        
        class FlipToPage2Receiver extends BroadcastReceiver {
            private final Context context;
            FlipToPage2Receiver(Context context) {
                    this.context = context;
            }

            @Override
            public void onReceive(Context c, Intent intent) {
                    VF.setDisplayedChild(1);
                    VF.setInAnimation(context, setResource("jeck_flip_left_in","anim"));
                	VF.setOutAnimation(context, setResource("jeck_flip_right_out","anim"));
            }

        }
        
        class FlipToPage3Receiver extends BroadcastReceiver {
            private final Context context;
            FlipToPage3Receiver(Context context) {
                    this.context = context;
            }

            @Override
            public void onReceive(Context c, Intent intent) {
                    VF.setDisplayedChild(2);
                    VF.setInAnimation(context, setResource("jeck_flip_left_in","anim"));
                	VF.setOutAnimation(context, setResource("jeck_flip_right_out","anim"));
            }

        }
        
        class FlipToPage4Receiver extends BroadcastReceiver {
            private final Context context;
            FlipToPage4Receiver(Context context) {
                    this.context = context;
            }

            @Override
            public void onReceive(Context c, Intent intent) {
                // setDisplayedChild wraps an index past the last child back to 0, so with three
                // children this broadcast shows the first page.
                VF.setDisplayedChild(3);
                VF.setInAnimation(context, setResource("jeck_flip_left_in","anim"));
            	VF.setOutAnimation(context, setResource("jeck_flip_right_out","anim"));
            }

        }
        
    	receiver1 = new FlipToPage1Receiver(context);
    	receiver2 = new FlipToPage2Receiver(context);
    	receiver3 = new FlipToPage3Receiver(context);
    	receiver4 = new FlipToPage4Receiver(context);

    	registerReceivers();
	}

	/**
	 * Guarded like the tab bar's version, so the constructor call followed by the first attach
	 * registers each receiver only once.
	 */
	private void registerReceivers() {
		if (receiversRegistered) return;
		Context context = getContext();
    	// Same action strings that MultiPanelButtons sends, registered while the flipper is in use.
    	context.registerReceiver(receiver1, new IntentFilter("ExampleDev.4tabs.FLIP_TO_PAGE1"));
    	context.registerReceiver(receiver2, new IntentFilter("ExampleDev.4tabs.FLIP_TO_PAGE2"));
    	context.registerReceiver(receiver3, new IntentFilter("ExampleDev.4tabs.FLIP_TO_PAGE3"));
    	context.registerReceiver(receiver4, new IntentFilter("ExampleDev.4tabs.FLIP_TO_PAGE4"));
		receiversRegistered = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerReceivers();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The flag lets a detach with no matching registration pass without an unregisterReceiver
		// exception.
		super.onDetachedFromWindow();
		if (receiversRegistered) {
			Context context = getContext();
			context.unregisterReceiver(receiver1);
			context.unregisterReceiver(receiver2);
			context.unregisterReceiver(receiver3);
			context.unregisterReceiver(receiver4);
			receiversRegistered = false;
		}
	}
	
	/**
	 * Looks the named resource up through getIdentifier and returns 0 when it is missing; the
	 * receivers pass that value straight to setInAnimation and setOutAnimation.
	 */
	public int setResource(String resource, String type) {
		return getContext().getResources().getIdentifier(resource, type, getContext().getPackageName());
	}

}
