/*
 * Sets a greeting text by hour of day and replaces it with a holiday greeting on two fixed dates,
 * refreshing every five seconds. The constructor posts a GreetingTextUpdater on a new Handler; its
 * run calls updateTime and reposts itself after 5000 ms. The updater keeps the handler as a field,
 * which the attach and detach callbacks reach through mUpdater to restart or cancel the loop.
 */
package com.dralelor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class DraleLorGreetingText extends TextView{


	String brotkes, backgroundStyle;


	private Context mContext;
	private TextView textView = this;
	
	/**
	 * Hour boundaries: 5 to 11 morning, 12 to 17 afternoon, 18 to 21 evening, and 22 through 4
	 * night.
	 */
	private static final int TIME_MORNING = 5;
    private static final int TIME_NOON = 12;
    private static final int TIME_EVENING = 18;
    private static final int TIME_NIGHT = 22;
    private static final Calendar CAL_AGUSTUSAN = Calendar.getInstance();
    private static final Calendar CAL_NEWYEARSEVE = Calendar.getInstance();




    BroadcastReceiver mReceiver;

	
	public DraleLorGreetingText(Context context, AttributeSet attrs){
		super(context, attrs);

        final Handler handler = new Handler();
        mUpdater = new GreetingTextUpdater(context, handler);
        handler.post(mUpdater);

		}

	/**
	 * Assigned in the constructor, before any attach or detach callback can run and read its
	 * handler.
	 */
	private GreetingTextUpdater mUpdater;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mUpdater.handler.removeCallbacks(mUpdater);
		mUpdater.handler.post(mUpdater);
	}

	@Override
	protected void onDetachedFromWindow() {
		mUpdater.handler.removeCallbacks(mUpdater);
		super.onDetachedFromWindow();
	}




	
	protected void updateTime(Context context) {



		    // Setting month and day on every update pins CAL_AGUSTUSAN to 17 August and
		    // CAL_NEWYEARSEVE to 1 January; their year and time keep the values from class load,
		    // which isItToday ignores.
		    CAL_AGUSTUSAN.set(Calendar.MONTH, Calendar.AUGUST);
		    CAL_NEWYEARSEVE.set(Calendar.DAY_OF_MONTH, 1);
		    CAL_NEWYEARSEVE.set(Calendar.MONTH, Calendar.JANUARY);
		    CAL_AGUSTUSAN.set(Calendar.DAY_OF_MONTH, 17);
		    
   
	        Calendar now = Calendar.getInstance();
	        int hour = now.get(Calendar.HOUR_OF_DAY);
	        // For example hour 23 fails hour < 22, so the text becomes the night greeting.
	        if (hour >= TIME_MORNING && hour < TIME_NIGHT) {
	            if (hour >= TIME_MORNING && hour < TIME_NOON) {
	                textView.setText("Good Morning Boss");
	            } else if (hour >= TIME_EVENING && hour < TIME_NIGHT) {
	                textView.setText("Good Evening Boss");
	            } else if (hour >= TIME_NOON && hour < TIME_EVENING) {
	                textView.setText("Good Afternoon Boss");
	            }
	            
	        } else {
                textView.setText("Good Night Boss");
	        }

	        // The holiday check runs after the hourly text, so on 17 August it overrides the
	        // hourly greeting at every hour.
	        if (isItToday(CAL_AGUSTUSAN)) {
	        	textView.setText("HAPPY INDEPENDENCE");

	        }
	        

	        
	        else if  (isItToday(CAL_NEWYEARSEVE)) {
	        	// The new year greeting only shows during night hours
	        	if (hour >= TIME_MORNING && hour < TIME_NIGHT){  
	        		
	        	}
	        	else {
        		textView.setText("HAPPY NEW YEAR");

	        	}


            }
	        
	        
	        
	        
	        this.mContext = context;
    }
	
	/**
	 * Matches on month and day of month only, so the fixed calendars match the same date in any
	 * year.
	 */
	private static boolean isItToday(Calendar cal) {
        Calendar now = Calendar.getInstance();
        return ((now.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) &&
                (now.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)));
    }

	

    /**
     * Runnable that updates the text and reposts itself on the stored handler every five seconds
     * until removeCallbacks cancels it.
     */
    class GreetingTextUpdater implements Runnable {
        private final Context context;
        private final Handler handler;

        GreetingTextUpdater(Context context, Handler h) {
            this.context = context;
            handler = h;
        }

        @Override
        public void run() {
            updateTime(context);
            handler.postDelayed(this, 5000L);
        }
    }

}
