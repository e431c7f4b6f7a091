/*
 * Shows one of four asset images chosen by the current hour and refreshes it every five seconds.
 * The constructor creates a Handler and posts a GreetingImageUpdater, whose run calls updateTime
 * and then reposts itself after 5000 ms. Attaching to a window removes and reposts the updater so
 * only one copy stays queued, and detaching removes it so the loop stops. updateTime opens the
 * chosen PNG through the context's AssetManager, decodes it into a Drawable and sets it on this
 * view.
 */
package com.dralelor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Calendar;

public class DraleLorGreetingImage extends ImageView{

	
	
	String brotkes, backgroundStyle;
	
	
	private Context mContext;
	private ImageView imageView = this;

	/**
	 * Hour boundaries on the 24-hour clock: hours 5 to 10 give the morning image, 11 to 14 noon,
	 * 15 to 17 evening, and 18 through 4 night.
	 */
	private static final int TIME_MORNING = 5;
    private static final int TIME_NOON = 11;
    private static final int TIME_EVENING = 15;
    private static final int TIME_NIGHT = 18;
    private static final Calendar CAL_AGUSTUSAN = Calendar.getInstance();
    private static final Calendar CAL_NEWYEARSEVE = Calendar.getInstance();

    BroadcastReceiver mReceiver;

    private Handler mHandler;
    private Runnable mUpdater;

	
	public DraleLorGreetingImage(Context context, AttributeSet attrs){
		super(context, attrs);

        // The Handler binds to the looper of the thread running the constructor, so every update
        // runs on that thread, normally the UI thread for an inflated view.
        final Handler handler = new Handler();
        mHandler = handler;
        mUpdater = new GreetingImageUpdater(context, handler);
        handler.post(mUpdater);
					
		}




	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps a single pending updater, since the constructor has already posted
		// one.
		mHandler.removeCallbacks(mUpdater);
		mHandler.post(mUpdater);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this removal the runnable would keep reposting itself every five seconds after
		// the view leaves the window.
		mHandler.removeCallbacks(mUpdater);
		super.onDetachedFromWindow();
	}

	protected void updateTime(Context context) {

		    AssetManager assets = context.getAssets();

	        Calendar now = Calendar.getInstance();
	        int hour = now.get(Calendar.HOUR_OF_DAY);
	        // Hours 18 to 23 and 0 to 4 fail this test and reach the night branch; for example
	        // hour 2 fails hour >= 5.
	        if (hour >= TIME_MORNING && hour < TIME_NIGHT) {


            // The branches are checked in order morning, evening, noon; for example hour 16 fails
            // hour < 11, then matches 15 <= 16 < 18 and loads the evening image.
            if (hour >= TIME_MORNING && hour < TIME_NOON) {

            	try {
                    InputStream img = assets.open("pagi.png");
                    Drawable drawable = Drawable.createFromStream(img, null);
                    img.close();
                    imageView.setImageDrawable(drawable);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } 
            else if (hour >= TIME_EVENING && hour < TIME_NIGHT) {

		            try {
                    InputStream img = assets.open("sore.png");
                    Drawable drawable = Drawable.createFromStream(img, null);
                    img.close();
                    imageView.setImageDrawable(drawable);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
            else if (hour >= TIME_NOON && hour < TIME_EVENING) {
	        	
	            try {
                    InputStream img = assets.open("siang.png");
                    Drawable drawable = Drawable.createFromStream(img, null);
                    img.close();
                    imageView.setImageDrawable(drawable);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
	        }
	        
	        
	        }
	        
	        else {

	            try {
                    InputStream img = assets.open("malam.png");
                    Drawable drawable = Drawable.createFromStream(img, null);
                    img.close();
                    imageView.setImageDrawable(drawable);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
	        

	        this.mContext = context;
    }
	
	/**
	 * Compares only month and day of month, ignoring year and time of day, so a calendar matches
	 * on that date every year.
	 */
	private static boolean isItToday(Calendar cal) {
        Calendar now = Calendar.getInstance();
        return ((now.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) &&
                (now.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)));
    }

	

    /**
     * Runnable that refreshes the image and then schedules its own next run on the same handler,
     * forming a loop that lasts until removeCallbacks cancels it.
     */
    class GreetingImageUpdater implements Runnable {
        private final Context context;
        private final Handler handler;

        GreetingImageUpdater(Context context, Handler h) {
            this.context = context;
            handler = h;
        }

        @Override
        public void run() {
            updateTime(context);
            // Reposting after the update means the five seconds are counted from the end of each
            // update, not from its start.
            handler.postDelayed(this, 5000L);
        }
    }

}
