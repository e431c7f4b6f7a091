/*
 * Handles the confirm button on the preview screen. When the launching Intent carried a
 * previewed_item list, it copies the chosen rotation onto the first item, logs the selection and
 * publishes the item. Otherwise it returns the rotation in the result Intent. Both paths end with
 * RESULT_OK and finish the activity.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.facebook.litf.photo.PreviewActivity;

import java.io.Serializable;
import java.util.List;

public final class PreviewConfirmClickListener implements View.OnClickListener {
	public final PreviewActivity activity;

	public PreviewConfirmClickListener(final PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		final Serializable serializableExtra = this.activity.getIntent().getSerializableExtra("previewed_item");
		final Intent intent = new Intent();

		if (serializableExtra != null) {
			// The extra must be a List whose first element is a TrimmedClip, or these casts throw.
			final TrimmedClip previewedItem = (TrimmedClip)((List)serializableExtra).get(0);
			final PreviewActivity whichAct = this.activity;
			previewedItem.mUserRotateDegree = whichAct.userRotateDegree;

			final String destSessionId = whichAct.getIntent().getStringExtra("session_id");
			final String sourceId = this.activity.getIntent().getStringExtra("destination_surface");

			final ActionTracker actionTracker = new ActionTracker(destSessionId, sourceId, MediaSource.GALLERY);

			// 1 ^ isVideo gives a photo count of 1 and a video count of 0 for a photo, and 0 and 1
			// for a video.
			actionTracker.logItemsSelected(1 ^ (previewedItem.isVideo() ? 1 : 0), previewedItem.isVideo() ? 1 : 0);
			MediaPicker.publish(previewedItem, (short)0, null);
		} else {
			intent.putExtra("selected", true);

			final PreviewActivity whichAct = this.activity;
			final int userDegree = whichAct.userRotateDegree;
			final String dataKey = "user_rotate_degree";
			intent.putExtra(dataKey, userDegree);
		}

		final Intent finalIntent = intent;
		// -1 is Activity.RESULT_OK; in the previewed-item path the result Intent carries no
		// extras.
		this.activity.setResult(-1, finalIntent);
		this.activity.finish();
	}
}
