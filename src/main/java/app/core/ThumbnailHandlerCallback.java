/*
 * Handles messages of type 0, whose obj is a request key, loading one thumbnail each. It finds the
 * requested clip in the fetcher's requests and fetches the MediaStore mini thumbnail. It then
 * applies the stored rotation using the clip's file path, caches the result by id, and posts a
 * ThumbnailDeliveryTask to the main handler.
 */
package app.core;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

public final class ThumbnailHandlerCallback implements Handler.Callback {

	public final ThumbnailFetcher fetcher;

	public ThumbnailHandlerCallback(ThumbnailFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public final boolean handleMessage(final Message message) {

		Object bufferedMessage;

		final int ThumbnailRequest = message.what;
		final int nextRequestType = 0;

		// Returning false for other message types lets the Handler process them itself.
		if (ThumbnailRequest != nextRequestType) {
			return false;
		} else {

			bufferedMessage = message.obj;

			if (bufferedMessage != null) {

				if (this.fetcher.requests.get(bufferedMessage) != null) {

					TrimmedClip clip = (TrimmedClip) this.fetcher.requests.get(bufferedMessage);
					// Requests with a negative id or no clip are dropped without any delivery.
					if (clip != null && clip.mUploadId >= 0) {

						ContentResolver resolver = this.fetcher.contentResolver;

						Bitmap thumbnail; 

						// Videos and images use separate MediaStore thumbnail tables, both at
						// MINI_KIND size.
						if (clip.isVideo()) {
							thumbnail = MediaStore.Video.Thumbnails.getThumbnail(resolver, (long)clip.mUploadId, 
								MediaStore.Video.Thumbnails.MINI_KIND, (BitmapFactory.Options)null);
						} else {
							thumbnail = MediaStore.Images.Thumbnails.getThumbnail(resolver, (long)clip.mUploadId, 
								MediaStore.Images.Thumbnails.MINI_KIND, (BitmapFactory.Options)null);
						}

						final Uri uri = MediaQuery.getContentUri(clip);
						String outPath = BitmapScaler.getFilePath(this.fetcher.context, uri);

						final Integer rotateInt = (Integer) this.fetcher.rotations.get(clip.mUploadId);
						// An id with no stored user rotation gets 0.
						final int rotateDegree = (rotateInt != null) ? rotateInt.intValue() : nextRequestType;

						// Without a file path nothing is cached or delivered, and the request
						// stays in requests.
						if (outPath != null) {

							final boolean isHeightClipped = ExperimentGate.isEnabled(1707);
							Bitmap rotatedBitmap = BitmapScaler.applyRotation(outPath, thumbnail, 
								(EventBuilder)null, rotateDegree, isHeightClipped);

							// The id leaves pendingIds whether or not a usable bitmap came back.
							this.fetcher.pendingIds.remove(clip.mUploadId);

							if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {

								// Only a live bitmap is cached, but the delivery below still runs,
								// so a null result also reaches the listener.
								ThumbnailFetcher.thumbnailCache.put(clip.mUploadId, rotatedBitmap);

								// The timing points are recorded only while that marker is active.
								if (AppRuntime.getInstance().isMarkerOn(43909124)) {
                                    AppRuntime.getInstance().markerPoint(43909124, nextRequestType,
                                        String.format("gallery_item_%s", Integer.valueOf(clip.mUploadId)), (String)null);
                                    ExperimentLogger.logPoint(43909124, nextRequestType,
                                        String.format("gallery_item_%s", Integer.valueOf(clip.mUploadId)));
                                }
							}

							// after we have saved the thumbnail bitmap we can deliver the task
							this.fetcher.mainHandler.post(new ThumbnailDeliveryTask(this.fetcher, bufferedMessage, clip, rotatedBitmap));
						}
					}
				}
			}
		}

		// true marks the message as handled, even when a check above skipped the work.
		return true;
	}
}
