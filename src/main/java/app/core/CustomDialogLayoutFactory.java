package app.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.litf.R;

/**
 * Builds the custom_dialog layout in code: a title, a message and three buttons (hidden until a
 * dialog uses them), with the ids of res/layout/custom_dialog.xml.
 */
public final class CustomDialogLayoutFactory implements ViewFactory {
    @Override
    public final View createView(Context context, ViewGroup viewGroup, boolean attachToRoot) {
        LinearLayout root = new LinearLayout(context);
        root.setId(R.id.dialog_linear_layout);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setId(R.id.dialog_title);
        root.addView(title, new LinearLayout.LayoutParams(-1, -2));
        TextView message = new TextView(context);
        message.setId(R.id.dialog_message);
        root.addView(message, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        int[] ids = {R.id.dialog_left_button, R.id.dialog_central_button, R.id.dialog_right_button};
        for (int id : ids) {
            Button button = new Button(context);
            button.setId(id);
            button.setVisibility(View.GONE);
            buttons.addView(button, new LinearLayout.LayoutParams(-2, -2));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        if (attachToRoot && viewGroup != null) {
            viewGroup.addView(root);
            return viewGroup;
        }
        return root;
    }
}
