/*
 * Builds a Dialog from the custom_dialog layout and keeps references to its title, message, three
 * buttons and container. It styles them in code with 12dp padding, 16sp text and white
 * backgrounds. When no Activity backs the dialog, it switches the window to a system window type
 * chosen by API level. setLeftButton and setRightButton show a button and bind its text and click
 * listener, and getColorCompat reads colors across API levels.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.litf.R;

public class CustomDialog extends Dialog {
    public Button centralButton;
    public final Context context;
    public LinearLayout dialogLinearLayout;
    public Button leftButton;
    public TextView messageView;
    public Button rightButton;
    public TextView titleView;

    public CustomDialog(Context context) {
        super(context, R.style.nativeDialogStyle);
        this.context = context;
        View customView = View.inflate(context, R.layout.custom_dialog, null);
        this.titleView = (TextView) customView.findViewById(R.id.dialog_title);
        this.messageView = (TextView) customView.findViewById(R.id.dialog_message);
        this.leftButton = (Button) customView.findViewById(R.id.dialog_left_button);
        this.rightButton = (Button) customView.findViewById(R.id.dialog_right_button);
        this.centralButton = (Button) customView.findViewById(R.id.dialog_central_button);
        this.dialogLinearLayout = (LinearLayout) customView.findViewById(R.id.dialog_linear_layout);
        Context context2 = getContext();
        // Unit 1 is COMPLEX_UNIT_DIP, so this is 12dp in pixels; at density 2.0 it gives 24 px,
        // which is used for every padding below.
        int applyDimension = (int) TypedValue.applyDimension(1, 12.0f, context2.getResources().getDisplayMetrics());
        this.titleView.setBackgroundColor(getColorCompat(context2, R.color.white));
        this.titleView.setPadding(applyDimension, applyDimension, applyDimension, applyDimension);
        this.titleView.setTextColor(Color.parseColor("#1C1E21"));
        // Unit 2 is COMPLEX_UNIT_SP, so the size follows the user's font scale; gravity 3 is
        // Gravity.LEFT.
        this.titleView.setTextSize(2, 16.0f);
        this.titleView.setTypeface(Typeface.DEFAULT);
        this.titleView.setGravity(3);
        this.messageView.setTextColor(getColorCompat(context2, R.color.fblite_gray_45));
        // The message gets only side padding; its vertical spacing comes from the container
        // padding below.
        this.messageView.setPadding(applyDimension, 0, applyDimension, 0);
        this.messageView.setTextSize(2, 16.0f);
        this.messageView.setGravity(3);
        this.dialogLinearLayout.setPadding(0, applyDimension, 0, applyDimension);
        this.dialogLinearLayout.setBackgroundColor(getColorCompat(context2, R.color.white));
        // Dialog.getContext() may return a ContextThemeWrapper around the given context, so the
        // check below also looks at its base context.
        context2 = getContext();
        // Without an activity behind it the dialog needs a system window type
        if (!(context2 instanceof Activity) && (!(context2 instanceof ContextThemeWrapper) || !(((ContextThemeWrapper) context2).getBaseContext() instanceof Activity))) {
            int i = Build.VERSION.SDK_INT;
            // 2007 is TYPE_PRIORITY_PHONE before API 19, 2005 is TYPE_TOAST up to API 25, and 2038
            // is TYPE_APPLICATION_OVERLAY from API 26, where apps can no longer use the older
            // system types for overlays.
            if (i < 19) {
                getWindow().setType(2007);
            } else if (i < 26) {
                getWindow().setType(2005);
            } else {
                getWindow().setType(2038);
            }
        }
        setContentView(customView);
    }

    public static int getColorCompat(Context context, int i) {
        // Context.getColor exists from API 23; older levels use the Resources lookup, which
        // applies no theme.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(i);
        }
        return context.getResources().getColor(i);
    }

    public final void setLeftButton(String str, View.OnClickListener onClickListener) {
        this.leftButton.setVisibility(0);
        this.leftButton.setText(str);
        this.leftButton.setOnClickListener(onClickListener);
    }

    public final void setRightButton(String str, View.OnClickListener onClickListener) {
        this.rightButton.setVisibility(0);
        this.rightButton.setText(str);
        this.rightButton.setOnClickListener(onClickListener);
    }
}
