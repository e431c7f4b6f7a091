/*
 * A TextView that shows the local date as day/month/year in white, without zero padding, set once
 * when it is constructed.
 */
package com.joe;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class date extends TextView {

    public date(Context context,AttributeSet attrs) {
        super(context,attrs);
        // The date is read only here, so the text stays on the construction date and does not roll
        // over at midnight.
        Calendar calendar = Calendar.getInstance(); 
        // Calendar.MONTH is zero-based
        this.setText(calendar.get(Calendar.DAY_OF_MONTH)+"/"+(calendar.get(Calendar.MONTH)+1)+"/"+calendar.get(Calendar.YEAR));
        this.setTextColor(Color.parseColor("#FFFFFF"));
    
    }
}
