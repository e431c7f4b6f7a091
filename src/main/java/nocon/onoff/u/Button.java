/*
 * An image widget that works as an on/off switch, where selected means on. The constructor
 * restores the selection from a saved flag. Each tap flips the selection, broadcasts the new state
 * and saves it back to the same preference file and key.
 */
package nocon.onoff.u;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Button widget, much alike a toggle, that will either enable or disable mic based on value
 * of {@code selected} state.
 */
public class Button extends ImageView {

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);	
		// The id is resolved by name. On a plain ImageView this lookup can only match this view
		// itself.
		final ImageView toggle = (ImageView) findViewById(ramsiID("button21", "id"));
		toggle.setImageResource(ramsiID("mua_icon_sw", "drawable"));
    	SharedPreferences mMICON21 = context.getSharedPreferences("MICOFF21", 0);
    	// The stored flag is inverted: true means off. A missing entry defaults to false, so on
    	// first use the button starts selected.
    	Boolean mMICONVAR21 = mMICON21.getBoolean("MICON21", Boolean.FALSE);
    	Boolean mOffON21 = new Boolean(mMICONVAR21);
    	if (!mOffON21){
			toggle.setSelected(true);
    	}
    	else {
    		toggle.setSelected(false);
    	}
		toggle.setOnClickListener(new ToggleListener(context));
	}

	class ToggleListener implements OnClickListener {

		/**
		 * Used both to send the broadcasts and to open the preference file.
		 */
		private final Context context;

		@Override
		public void onClick(final View view) {
			// Selected goes to off: deselect, broadcast MIC.21.OFF, then store true.
			if (view.isSelected()) {
				view.setSelected(false);
				Intent intentb = new Intent();
				intentb.setAction("MIC.21.OFF");
				context.sendBroadcast(intentb);
		    	SharedPreferences mMICON = context.getSharedPreferences("MICOFF21", 0);
		    	SharedPreferences.Editor mMICONADD = mMICON.edit();
		    	mMICONADD.putBoolean("MICON21", true);
		    	// commit writes synchronously, so the flag is saved before onClick returns.
		    	mMICONADD.commit();
			} else {
				// Unselected goes to on, which stores false.
				view.setSelected(true);
				Intent intentb = new Intent();
				intentb.setAction("MIC.21.ON");
				context.sendBroadcast(intentb);
		    	SharedPreferences mMICON = context.getSharedPreferences("MICOFF21", 0);
		    	SharedPreferences.Editor mMICONADD = mMICON.edit();
		    	mMICONADD.putBoolean("MICON21", false);
		    	mMICONADD.commit();
			}
		}

		ToggleListener(Context context) {
			this.context = context;
		}
	}


	/**
	 * Looks up a resource by name and type in this app's package and returns its number, or 0 if
	 * no such resource exists.
	 */
	public int ramsiID(String id, String folder)
	{
	    return getContext().getResources().getIdentifier(id,folder, getContext().getPackageName());
	}

}
