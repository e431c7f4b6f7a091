/*
 * Background work run after a camera or gallery pick. For a camera result it can first store up to
 * three pending uploads in the image cache, or queue them for deferred decoding. It then checks
 * whether the capture duplicates the newest gallery image; if so, it deletes the capture and
 * switches to that gallery entry's URI. It ends by posting a DecodeResultEvent to the main thread,
 * with JPEG bytes or with only the URI when decoding is deferred. For any other source it forwards
 * the Intent's data URI without decoding.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MediaDecodeTask extends NamedTask {
	public static final String __redex_internal_original_name = "com.facebook.litf.photo.MediaDecodeAsyncTask$1";
	private static final String TAG = "MediaDecodeAsyncTask";

	public final Context context;
	public final Integer activityType;
	public final DecodeCallback callback;
	public final Intent data;
	public final CallSession session;
	public final EventBuilder eventLogger;
	public final boolean includeGallery;
	public final Uri uri;

	public MediaDecodeTask(final Integer activityType, final boolean includeGallery, 
		final Context context, final CallSession session, final EventBuilder eventLogger, Uri uri, final Intent data, 
		final DecodeCallback callback) {

		super(TAG, "doInBackground");
		this.activityType = activityType;
		this.includeGallery = includeGallery;
		this.context = context;
		this.session = session;
		this.eventLogger = eventLogger;
		this.uri = uri;
		this.data = data;
		this.callback = callback;
	}

	@Override
	public final void run() {

		// equals is called on the constant, so a null activityType falls through to the Intent
		// branch instead of throwing.
		if (MediaSource.CAMERA.equals(this.activityType)) {

			final boolean includeGallery = this.includeGallery;
			final Context galleryContext = this.context;
			final CallSession services = this.session;
			final EventBuilder galleryLogger = this.eventLogger;

			if (includeGallery) {
				final UploadTracker uploadTracker = services.getUploadTracker();
				// The loop works on a copy of the tracker's pending values, and only the first
				// three of them are handled.
				final List localUploadListCopy = new ArrayList(uploadTracker.pendingUploads.values());
				final int count = Math.min(localUploadListCopy.size(), 3);
				final String[] uriWithAppendedPath = new String[count];
				final int[] rotateDegree = new int[count];

				for (int i = 0; i < count; i++) {

					final TrimmedClip mediaInfo = (TrimmedClip)localUploadListCopy.get(i);
					// The entry's mUploadId is used as the row id under the external images URI to
					// find the file path to decode.
					final String path = BitmapScaler.getFilePath(galleryContext, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(mediaInfo.mUploadId)));
					uriWithAppendedPath[i] = path;
					rotateDegree[i] = mediaInfo.mUserRotateDegree;
				}

				// Cache keys come from uploadIds by the same index i, so that list must follow the
				// order of the pending values and hold at least count entries.
				final List recentUploadIds = Collections.unmodifiableList(uploadTracker.uploadIds);

				for (int i = 0; i < count; i++) {
					// With deferred decoding the path and rotation are only queued. Otherwise the
					// image is encoded to JPEG now, at the configured quality.
					if (FeatureFlags.deferDecoding) {
						AppRuntime.photoComponent.pendingPhotos.enqueue((Long)recentUploadIds.get(i), uriWithAppendedPath[i], rotateDegree[i]);
					} else {
						final byte[] jpegBitmapForStorage = BitmapScaler.toJpegBytes(galleryContext, ImageQualityConfig.getJpegQuality(), uriWithAppendedPath[i],
							galleryLogger, rotateDegree[i]);

						try {
							// Width and height are read back from the JPEG bytes for the cache
							// entry; if that fails, only this image is left out of the cache.
							final int[] imageWH = AppRuntime.imageSizeReader.getImageSize(jpegBitmapForStorage, 0, 0);
							services.imageCache.putBytes((Long)recentUploadIds.get(i), jpegBitmapForStorage, imageWH[0], imageWH[1], false, true);
						} catch (Exception e) {
							AppLogger.error(TAG, e, "camera/unable to get image size.");
						}
					}
				}
			}

			final Context ctx = this.context;
			Uri uri = this.uri;

			if (uri != null) {
				final String[] projection = { "_id", "_data" };
				final ContentResolver contentResolver = ctx.getContentResolver();
				final Uri extMediaExternalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// Sorting by _id descending makes the first row the most recently added image.
				final Cursor cursor = contentResolver.query(extMediaExternalUri, projection, null, null, "_id DESC");
				// localFile1 is the latest available image in gallery.
				File localFile1 = null;

				if (cursor != null) {

					try {

						if (cursor.getCount() >= 1 && cursor.moveToFirst()) {
							localFile1 = new File(cursor.getString(cursor.getColumnIndex("_data")));
						}

					} catch (Throwable th) {
						// The cursor is closed before rethrowing so it is not leaked; the normal
						// path closes it after the block.
						cursor.close();
						throw th;
					}

					cursor.close();
				}

				if (localFile1 != null) {

					final String filePath = BitmapScaler.getFilePath(ctx, uri);

					if (filePath != null) {

						final File localFile2 = new File(filePath);
						// if paths are equal there is no point in replacing the file.
						if (!filePath.equals(localFile1.getAbsolutePath())) {

							boolean bUrisAreEqual = false;

							if (localFile2 == localFile1 || localFile2.equals(localFile1)) {
								bUrisAreEqual = true;
							} else {

								final long length2 = localFile2.length();
								final long length1 = localFile1.length();

								// File.length returns 0 for a missing file too, so a zero length
								// skips the size verdict and goes to the byte comparison.
								if (length2 != 0 && length1 != 0 && length2 != length1) {
									// different sizes: the files cannot be the same
									bUrisAreEqual = false;
								} else {

									// compare both files chunk by chunk
									FileInputStream stream1 = null;
									FileInputStream stream2 = null;
									BufferedInputStream bufStream1 = null;
									BufferedInputStream bufStream2 = null;

									try {

										stream1 = new FileInputStream(localFile2);
										stream2 = new FileInputStream(localFile1);
										bufStream1 = new BufferedInputStream(stream1);
										bufStream2 = new BufferedInputStream(stream2);

										final int bufferSize = 4096;
										final byte[] buf1 = new byte[4096];
										final byte[] buf2 = new byte[4096];
										int read1, read2;
										boolean sameContent = true;

										do {

											read1 = bufStream1.read(buf1);
											read2 = bufStream2.read(buf2);

											if (read1 != read2 || !Arrays.equals(buf1, buf2)) {
												sameContent = false;
												break;
											}

										} while (read1 == bufferSize);

										bUrisAreEqual = sameContent;

									} catch (IOException e) {
										// unreadable files are treated as different
										bUrisAreEqual = false;
									} finally {
										try {
											if (bufStream1 != null) {
												bufStream1.close();
											}
											if (bufStream2 != null) {
												bufStream2.close();
											}
											if (stream1 != null) {
												stream1.close();
											}
											if (stream2 != null) {
												stream2.close();
											}
										} catch (IOException e) {
										}
									}
								}
							}

							// if the exact same image shows up, we just delete it.
							if (bUrisAreEqual) {
								// The duplicate capture is removed from the media store and from
								// disk, and the rest of the task uses the matching gallery image.
								BitmapScaler.deleteMedia(ctx, uri);
								localFile2.delete();

								final String localFile1Path = localFile1.getAbsolutePath();
								final ContentResolver contentResolver2 = ctx.getContentResolver();
								final Uri extMediaExternalUri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
								final String[] projection2 = { "_id" };
								final String selection = "_data=? ";
								final String[] args = { localFile1Path };
								// Looks up the gallery row whose _data equals the kept file's
								// path, to rebuild a content URI for it.
								final Cursor cursor2 = contentResolver2.query(extMediaExternalUri2, projection2, selection, args, null);

								if (cursor2 != null) {

									try {

										final int argsIdx2 = cursor2.getColumnIndex("_id");

										// When no row matches or the query returns no cursor, uri
										// becomes null, and that null is what the event below
										// carries.
										if (argsIdx2 >= 0 && cursor2.moveToNext()) {
											uri = Uri.withAppendedPath(extMediaExternalUri2, String.valueOf(cursor2.getInt(argsIdx2)));
										} else {
											uri = null;
										}

									} finally {
										cursor2.close();
									}
								} else {
									uri = null;
								}
							}
						}
					}
				}
			}

			// Deferred decoding posts only the URI, with null bytes.
			if (FeatureFlags.deferDecoding) {
				Dispatcher.mainThread.post(new DecodeResultEvent(this, null, uri));
			} else {
				// The decode size comes from the view_width and view_height config values, each
				// defaulting to 0.
				final int getResId = Config2.getInt("view_width", 0);
				final int getRes2Id = Config2.getInt("view_height", 0);
				final Context decodeContext = this.context;
				final EventBuilder decodeLogger = this.eventLogger;
				final Bitmap openBitmap = BitmapScaler.decodeBitmap(decodeContext, decodeContext.getContentResolver(), uri, getResId, getRes2Id);

				byte[] pixels;
				if (openBitmap == null) {
					Log.e(TAG, "camera/unable to read photo.");
					// A failed decode is logged as decoding_success false, and the event posts
					// null bytes with the URI.
					decodeLogger.addBoolean("decoding_success", false);
					pixels = null;
				} else {
					decodeLogger.addBoolean("decoding_success", true);
					// applyRotation gets the file path for the URI and 0 as its degree argument.
					// The result is compressed to JPEG at the configured quality, and that quality
					// is also logged.
					final Bitmap rotatedBitmap = BitmapScaler.applyRotation(BitmapScaler.getFilePath(decodeContext, uri), openBitmap, 
						decodeLogger, 0, false);
					final int getQualityId = ImageQualityConfig.getJpegQuality();
					decodeLogger.addLong("photo_quality", getQualityId);
					final ByteArrayOutputStream os = new ByteArrayOutputStream();
					rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, getQualityId, os);
					pixels = os.toByteArray();
					
					try {
						// Closing a ByteArrayOutputStream has no effect, so the error branch only
						// logs.
						os.close();
					} catch (IOException e2) {
						AppLogger.error("PhotoUtil", e2, "camera/unable to close photo output byte stream.");
					}
				}

				Dispatcher.mainThread.post(new DecodeResultEvent(this, pixels,  uri));
			}

		} else if (this.data != null) {

			// A pick from any other source carries its item as the Intent's data URI; nothing is
			// posted when that URI is null.
			final Uri uri2 = this.data.getData();

			if (uri2 != null) {
				Dispatcher.mainThread.post(new DecodeResultEvent(this, null, uri2));
			}
		}
	}
}
