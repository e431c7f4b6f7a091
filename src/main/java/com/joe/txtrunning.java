/*
 * A single-line banner TextView with fixed text that scrolls as a marquee, cycles its background
 * color, and opens an about dialog when tapped. The constructor sets the text and marquee options,
 * installs the clicked listener and starts the animator va. onAttachedToWindow restarts va if it
 * is not running, and onDetachedFromWindow cancels it. isFocused always returns true so the
 * marquee keeps scrolling without input focus. The dialog's title comes from the app_name string
 * resource and its version line from getVersion.
 */
package com.joe;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class txtrunning extends TextView {

    private ValueAnimator va;

    public  txtrunning(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		// With setSingleLine below, the \n breaks in this text are shown as spaces, and a repeat
		// limit of -1 makes the marquee scroll forever.
		txtrunning.this.setText("<|"+"Wellcome To"+" Demo Maker Facebook"+"\n"+"Facebook Lite"+" Mod By "+"\n"+"DEMO MAKER Mods"+"\n\n\nSubscribe My channel "+ "Sample Channel Mods"+"-|>");
		((TextView)txtrunning.this).setTextColor(Color.parseColor("#ffffffff"));
        ((TextView)txtrunning.this).setEllipsize(TextUtils.TruncateAt.MARQUEE);
        ((TextView)txtrunning.this).setMarqueeRepeatLimit(-1); 
        ((TextView)txtrunning.this).setSingleLine(true); 
        ((TextView)txtrunning.this).setFreezesText(true);
        ((TextView)txtrunning.this).setOnClickListener(new clicked());
        // Animates backgroundColor from red to blue over 3000 ms, then reverses, while attached.
        // ArgbEvaluator blends each color channel; plain int steps between the two values would
        // give unrelated colors.
        va = ObjectAnimator.ofInt(txtrunning.this, "backgroundColor", Color.parseColor("#FFFF0000"),
            Color.parseColor("#FF0000FF"));
         // Each one-way pass takes 3000 ms, so with REVERSE a full red-blue-red cycle takes 6000
         // ms.
         va.setDuration(3000);
         va.setEvaluator(new ArgbEvaluator());
         // An infinite animator never ends by itself, so the cancel in onDetachedFromWindow is
         // what stops it.
         va.setRepeatCount(ValueAnimator.INFINITE);
         va.setRepeatMode(ValueAnimator.REVERSE);
         // Starting here means va is already running at first attach, and the isStarted check in
         // onAttachedToWindow avoids restarting it.
         va.start();
	}

    /**
     * getIdentifier returns 0 when nothing matches, and getString(0) in the dialog then throws
     * Resources.NotFoundException.
     */
    public int setResource(String name, String type){
	 int mID = txtrunning.this.getContext().getResources().getIdentifier(name, type,
	 txtrunning.this.getContext().getPackageName());
	 return mID;
    }

    /**
     * Every tap builds and shows a new dialog with its own layout and animator.
     */
    class clicked implements View.OnClickListener{
        public void onClick(View p1){
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            // create() runs before setView and setButton, so both are set on the dialog itself;
            // they still apply because show() comes after them.
            AlertDialog d = dialog.create();
            LinearLayout linearLayout = new LinearLayout(getContext());
            // Children stack top to bottom in the order added: title, version, message, heading
            // and three HTML lines.
            linearLayout.setOrientation(linearLayout.VERTICAL);
            
            TextView txtViewTitle = new TextView(getContext());
            txtViewTitle.setText(getContext().getString(setResource("app_name","string")));
            txtViewTitle.setGravity(Gravity.CENTER);
            txtViewTitle.setTextColor(Color.parseColor("#FFFFFF"));
            // setTextSize takes sp, while setPadding takes raw pixels, so the 10-pixel top gap
            // shrinks in size on denser screens.
            txtViewTitle.setTextSize(20);
            txtViewTitle.setPadding(0,10,0,0);
            linearLayout.addView(txtViewTitle);
            
            TextView txtViewVersion = new TextView(getContext());
            // getVersion gives an empty string when the lookup fails, so this line then reads just
            // "V. ".
            txtViewVersion.setText("V. " + getVersion());
            txtViewVersion.setGravity(Gravity.CENTER);
            txtViewVersion.setTextColor(Color.parseColor("#FFFFFF"));
            txtViewVersion.setTextSize(16);
            linearLayout.addView(txtViewVersion);
            
            TextView txtViewBy = new TextView(getContext());
            txtViewBy.setText("Hello" + " This is Alex Sample" +" Future Developer" +" but now I'm still Modder" + " just visit our FB Groups" + " ModGroup!"+" Hope You Enjoy this great Music App Mod By" + " alex_sample");
            txtViewBy.setTextColor(Color.parseColor("#FFFFFF"));
            txtViewBy.setPadding(10,10,10,10);
            linearLayout.addView(txtViewBy);

            TextView txtViewBy7 = new TextView(getContext());
            txtViewBy7.setText("Social Info:");
            txtViewBy7.setGravity(Gravity.CENTER);
            txtViewBy7.setTextColor(Color.parseColor("#FFFFFF"));
            txtViewBy7.setPadding(10,0,10,0);
            txtViewBy7.setTextSize(16);
            linearLayout.addView(txtViewBy7);
            
            TextView txtViewByMe = new TextView(getContext());
            txtViewByMe.setText(Html.fromHtml("For our FB page: m.social.example/ModGroup"));
            txtViewByMe.setMovementMethod(LinkMovementMethod.getInstance());
            txtViewByMe.setLinkTextColor(Color.parseColor("#FFFFFF"));
            txtViewByMe.setPadding(25,5,10,5);
            linearLayout.addView(txtViewByMe);

            TextView txtViewByMe2 = new TextView(getContext());
            txtViewByMe2.setText(Html.fromHtml("For The Modders:m.social.example/alex.sample"));
            txtViewByMe2.setMovementMethod(LinkMovementMethod.getInstance());
            txtViewByMe2.setLinkTextColor(Color.parseColor("#FFFFFF"));
            txtViewByMe2.setPadding(25,0,10,5);
            linearLayout.addView(txtViewByMe2);
            
            TextView txtViewByMe3 = new TextView(getContext());
            txtViewByMe3.setText(Html.fromHtml("Thanks!!!"));
            txtViewByMe3.setMovementMethod(LinkMovementMethod.getInstance());
            txtViewByMe3.setLinkTextColor(Color.parseColor("#FFFFFF"));
            txtViewByMe3.setPadding(25,0,10,5);
            linearLayout.addView(txtViewByMe3);
            
            d.setView(linearLayout);
            // The dialog closes itself when this button is pressed, so the listener has nothing to
            // do.
            d.setButton("Okay I Got It",new OkayDialogListener());
            d.show();
            
            // Same kind of cycle as the banner, but red to yellow, on the dialog layout. It is
            // cancelled when the dialog closes.
            final ValueAnimator va = ObjectAnimator.ofInt(linearLayout, "backgroundColor", Color.parseColor("#FFFF0000"),
                Color.parseColor("#FFFFE700"));
            va.setDuration(3000);
            va.setEvaluator(new ArgbEvaluator());
            va.setRepeatCount(ValueAnimator.INFINITE);
            va.setRepeatMode(ValueAnimator.REVERSE);
            va.start();
            // Without this cancel, the infinite animator would keep running and keep a reference
            // to the layout after the dialog is gone.
            d.setOnDismissListener(new DialogInterface.OnDismissListener(){
                public void onDismiss(DialogInterface di){
                    va.cancel();
                }
            });
        }

        /**
         * Empty on purpose: the button's dismissal is done by the dialog.
         */
        class OkayDialogListener implements DialogInterface.OnClickListener{
            public void onClick(DialogInterface arg0,int arg1){

            }
        }
    }

    /**
     * Returns versionName from this package's PackageInfo, or logs the error and returns "" when
     * the package is not found; versionName itself is null if the manifest sets none, giving "V.
     * null".
     */
    private String getVersion(){
        String version = "";
        try {
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName() , PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(this.getClass().getSimpleName() , "Version:", e);
        }
        return version;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach has cancelled va, reattaching starts it again from red.
        if (!va.isStarted()) va.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before super stops the animator from updating the view once it leaves the
        // window.
        va.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
