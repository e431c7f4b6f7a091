/*
 * Runs on the main thread to hand a loaded thumbnail to the fetcher's listener. It does so only if
 * the request under the same key still names the same media id, and it removes that request first.
 * A request that was dropped or replaced in the meantime gets no callback.
 */
package app.core;

import android.graphics.Bitmap;

public final class ThumbnailDeliveryTask extends NamedTask {

	public static final String __redex_internal_original_name = "com.facebook.litf.photo.ThumbnailFetcher$4";
	
	public final ThumbnailFetcher fetcher;
	public final Object key;
	public final TrimmedClip item;
	public final Bitmap bitmap;

	public ThumbnailDeliveryTask(final ThumbnailFetcher fetcher, final Object key, final TrimmedClip clip, final Bitmap thumbnail) {
		super("ThumbnailFetcher", "onThumbnail");

		this.fetcher = fetcher;
		this.key = key;
		this.item = clip;
		this.bitmap = thumbnail;
	}

	@Override
	public final void run() {
		// The lock on requests makes the check and the removal one step. The listener is called
		// after the lock is released.
		synchronized(this.fetcher.requests) {

			if (this.fetcher.requests.get(this.key) != null 
				&& (((TrimmedClip)this.fetcher.requests.get(this.key)).mUploadId == this.item.mUploadId)) {
				this.fetcher.requests.remove(this.key);
			} else {
				return;
			}

		}

		this.fetcher.listener.onThumbnailLoaded(this.key, this.bitmap);
	}
}
