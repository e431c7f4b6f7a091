/*
 * Turns incoming push payloads into tray notifications. handlePushPayload parses the JSON and,
 * when an "ep" field is present, decrypts it with AES-GCM, using a generic fallback payload on any
 * failure. It then filters by account and login state, open conversation, dedupe caches and a
 * persisted seen list, and passes survivors to dispatchPushNotification. That step loads images on
 * background executors, with timeout tasks on trayScheduler, and ends in showNotification, which
 * builds the notification via buildNotification, adds action buttons, posts it and may post a
 * group summary. The static messageThreads map ties these steps together: buildNotification fills
 * it, handlePushPayload prunes it, and showNotification reads it for the summary.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Base64;

import androidx.core.graphics.drawable.IconCompat;

import com.facebook.litf.NotificationProxyActivity;
import com.facebook.litf.R;
import com.facebook.litf.common.AndroidDeviceUtil;
import com.facebook.litf.notification.NotificationLogObject;
import com.facebook.litf.service.NotificationLoggingService;
import com.facebook.litf.service.SnoozeNotificationService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class SystemTrayNotificationUtil {
	/**
	 * Wall-clock time of the last message notification posted at priority 2. buildNotification
	 * reads it to keep alerts from different threads at least gate 1751 milliseconds apart
	 * (default 1500), and updates it only when it posts another priority-2 message.
	 */
	public static long lastMessageNotifyTime;
	/**
	 * Created lazily by getImageCache; read only through that method, so every caller shares one
	 * instance.
	 */
	public static ImageCache2 imageCache;
	/**
	 * Single-threaded scheduler that runs the timeout tasks armed by dispatchPushNotification (30
	 * seconds) and showNotificationWithImage (gate 97, default 30 seconds).
	 */
	public static final ScheduledExecutor trayScheduler = ExecutorFactory.create("NOTIFICATION-TRAY", Executors.newScheduledThreadPool(1));
	/**
	 * Its flags choose between immediate and deferred analytics: bit 1 in logNotificationEvent,
	 * bit 2 in logImageEvent.
	 */
	public static final TrayConfig trayConfig;
	/**
	 * Keyed by a notification's tray tag. Each MessageThread holds recent message entries, a
	 * running count, the title and the last alert time. Its size decides whether showNotification
	 * posts or cancels the group summary, so entries must be removed when a conversation is
	 * opened.
	 */
	public static final Map messageThreads;
	/**
	 * Unbounded cached pool that runs the picture download started by dispatchPushNotification; it
	 * is separate from the bounded profile fetcher pool in showNotificationWithImage.
	 */
	public static final ExecutorService imageExecutor;

	static {
		// Runs once at class load, so a change to gate 1173 after that has no effect on trayConfig
		// until the process restarts.
		int configValue = ExperimentGate.getIntValue(1173);
		trayConfig = new TrayConfig(configValue);
		messageThreads = new ConcurrentHashMap<>();
		imageExecutor = Executors.newCachedThreadPool();
	}

	/**
	 * Builds the broadcast fired when the user clears a notification. showNotification passes the
	 * hash of the push id as the request code, and the summary passes the hash of its group key.
	 * messageTag is only supplied for message notifications, so the receiver can tell which thread
	 * was cleared.
	 */
	public static PendingIntent createDismissIntent(Context context, NotificationLogObject logObject, int requestCode, String messageTag, boolean isSummary) {
		Intent intent = new Intent("com.facebook.litf.NOTIFICATION_DISMISS");
		intent.setPackage("com.facebook.litf");
		intent.putExtra("notification_log", logObject);
		if (messageTag != null) {
			intent.putExtra("msg-notif-tag", messageTag);
		}
		if (isSummary) {
			intent.putExtra("is-msg-summary-notif", true);
		}
		// With flags 0, an existing PendingIntent with the same request code and action keeps its
		// old extras. The summary's one uses FLAG_UPDATE_CURRENT so its extras are replaced.
		return PendingIntent.getBroadcast(context, requestCode, intent, isSummary ? 268435456 : 0);
	}

	/**
	 * Builds the service PendingIntent for the snooze button; tray tag and id let the service find
	 * the notification again. The request code is the JSON hash shifted right by one, so it
	 * differs from the open_app button's unshifted hash except when the hash is 0 or -1: a hash of
	 * 10 gives 5. A null notificationJson throws NullPointerException at the hashCode call.
	 */
	public static PendingIntent createSnoozeIntent(Context context, String notificationJson, String trayTag, int trayId) {
		Intent intent = new Intent(context, SnoozeNotificationService.class);
		intent.putExtra("snooze_notification", true);
		intent.putExtra("notif_json", notificationJson);
		intent.putExtra("tray_id", trayId);
		intent.putExtra("tray_tag", trayTag);
		intent.putExtra("snooze_notification_duration", 120);
		return PendingIntent.getService(context, notificationJson.hashCode() >> 1, intent, 268435456);
	}

	/**
	 * Builds the activity intent opened by a tap on the body (sourceButton null) or on an action
	 * button (sourceButton is the action name). The action is set to the type name; PendingIntent
	 * matching compares actions, so notifications of different types do not share a PendingIntent
	 * even if their request codes collide.
	 */
	public static Intent createClickIntent(PushNotification pushNotification, String sourceButton, String loggingData) {
		Intent intent = createBaseIntent(ExperimentGate.isEnabled(1700));
		intent.putExtra("fb-push-json", pushNotification.json);
		intent.putExtra("fb-push-time", System.currentTimeMillis());
		intent.putExtra("fb-push-id", pushNotification.getId());
		intent.putExtra("fb-push-source-button", sourceButton);
		intent.putExtra("fb-push-tag", pushNotification.getKey().tag);
		intent.putExtra("fb-push-tray-id", pushNotification.getKey().trayId);
		intent.putExtra("logging_data", loggingData);
		intent.setAction(pushNotification.typeName);
		// The decryption-fallback notification carries no real content, so its tap opens the
		// notifications deep link as a VIEW intent instead of the per-type action.
		if (NotificationType.DECRYPTION_FAIL_FALLBACK.name().equals(pushNotification.typeName)) {
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse("fblite://notifications/"));
		}
		// The "d" extra is added only when a log object exists, so receivers must cope with its
		// absence.
		if (pushNotification.getLogObject() != null) {
			intent.putExtra("d", pushNotification.getLogObject().getData());
		}
		return intent;
	}

	/**
	 * Chooses the proxy activity or the main activity class. The proxy gets FLAG_ACTIVITY_NEW_TASK
	 * with FLAG_ACTIVITY_MULTIPLE_TASK; the main activity gets FLAG_ACTIVITY_CLEAR_TOP with
	 * FLAG_ACTIVITY_SINGLE_TOP, so an existing instance on top of the stack receives the intent
	 * instead of a new one being stacked.
	 */
	public static Intent createBaseIntent(boolean useProxy) {
		Intent intent;
		if (useProxy) {
			intent = new Intent(AppContextProvider.get(), NotificationProxyActivity.class);
		} else {
			intent = new Intent(AppContextProvider.get(), ActivityClassProvider.getInstance().getMainActivityClass());
		}
		intent.setFlags(useProxy ? 402653184 : 603979776);
		return intent;
	}

	/**
	 * Downloads an image and decodes it downscaled, returning null after logging on any URL, I/O,
	 * argument or copy failure. The body is read fully into memory so it can be decoded twice:
	 * once for bounds, once for pixels. BitmapScaler receives scale times targetSize as its first
	 * size and targetSize as its second: targetSize 100 with scale 2 passes 200 and 100. Rich-push
	 * events are recorded only when imageType is "rich content".
	 */
	public static Bitmap downloadBitmap(String url, String imageType, Context context, int targetSize, int scale) {
		InputStream stream;
		try {
			// openImageStream rethrows I/O errors unchecked; this lets the checked catches below compile
			if (false) {
				throw (MalformedURLException) null;
			}
			stream = openImageStream(url, imageType);
		} catch (MalformedURLException e) {
			AppLogger.logException("SystemTrayNotificationUtil", e, "Notification %s URL parse failed", imageType);
			stream = null;
		} catch (IOException e) {
			AppLogger.logException("SystemTrayNotificationUtil", e, "Notification %s download failed", imageType);
			stream = null;
		} catch (IllegalArgumentException e) {
			// An illegal argument is also soft-reported with code 632, unlike the URL and I/O
			// failures, which are only logged.
			ErrorReporter.reporter.softReport((short) 632, "An illegal argument was passed to the avatar request", e);
			AppLogger.logException("SystemTrayNotificationUtil", e, "Illegal argument passed to notification %s image request", imageType);
			stream = null;
		}
		if (stream == null) {
			logRichPushEvent(imageType, "input_stream_null", null);
			return null;
		}
		// Copy loop in 4 KB chunks. The copy ends only when read returns -1, so a server that
		// never closes the stream holds this thread until the read timeout set in openImageStream
		// fires.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			while (true) {
				int read = stream.read(buffer);
				if (read == -1) {
					break;
				}
				outputStream.write(buffer, 0, read);
			}
		} catch (IOException e) {
			logRichPushEvent(imageType, "byte_stream_copy_exception", null);
			AppLogger.logException("SystemTrayNotificationUtil", e, "Notification %s copy failed", imageType);
			return null;
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				AppLogger.logException("SystemTrayNotificationUtil", e, "Notification %s download input stream close failed", imageType);
			}
		}
		ByteArrayInputStream byteStream = new ByteArrayInputStream(outputStream.toByteArray());
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First decode pass with inJustDecodeBounds fills only the size fields of options and
		// allocates no pixels; decodeScaled reuses the same options object, so the measured size
		// reaches it.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inDither = true;
		BitmapFactory.decodeStream(byteStream, null, options);
		// ByteArrayInputStream starts with its mark at position 0, so reset rewinds to the first
		// byte; without it the second decode would see an exhausted stream.
		byteStream.reset();
		return BitmapScaler.decodeScaled(context, scale * targetSize, targetSize, byteStream, options);
	}

	/**
	 * Assembles a NotificationBuilder but does not post it: callers add actions, build and notify.
	 * With a threadTag, isMessage true and gate 1538 on, the message is recorded in its
	 * MessageThread, an Inbox or BigText style is chosen from the thread's count, and the priority
	 * is derived from alert mode gate 1754. That overrides whatever priority the caller passed.
	 */
	public static NotificationBuilder buildNotification(Context context, String threadTag, Intent intent, int icon, Bitmap largeIcon, long when, int requestCode,
			CharSequence title, String text, String channelId, Integer priority, PendingIntent deleteIntent, boolean isMessage) {
		CharSequence displayTitle = title;
		// The tap PendingIntent is keyed by requestCode and replaces its extras, so a repeated
		// push with the same id opens with the newest payload.
		PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, 268435456);
		NotificationBuilder builder = new NotificationBuilder(context, channelId);
		builder.notification.icon = icon;
		builder.setLargeIcon(largeIcon);
		builder.notification.tickerText = NotificationBuilder.limitLength(text);
		builder.notification.when = when;
		builder.contentText = NotificationBuilder.limitLength(text);
		builder.contentIntent = contentIntent;
		NotificationBuilder.setFlag(builder, 16, true);
		NotificationBuilder.setFlag(builder, 8, !isMessage);
		builder.notification.deleteIntent = deleteIntent;
		NotificationStyle style = null;
		// Both conditions matter: showLocalNotification passes a null tag, and non-message pushes
		// pass isMessage false, so neither touches messageThreads.
		if (isMessage && threadTag != null) {
			if (ExperimentGate.getBoolean(1539, false)) {
				SpannableString boldTitle = new SpannableString(title);
				boldTitle.setSpan(new StyleSpan(1), 0, title.length(), 33);
				displayTitle = boldTitle;
			}
			if (ExperimentGate.getBoolean(1538, false)) {
				int alertInterval = ExperimentGate.getInt(1752, 4000);
				int maxAlertCount = ExperimentGate.getInt(1753, 15);
				Map threads = messageThreads;
				// Get-then-putIfAbsent: when two pushes for a new tag race, both end up using
				// whichever MessageThread was stored first, and the loser's new object is dropped.
				MessageThread thread = (MessageThread) threads.get(threadTag);
				if (thread == null) {
					thread = new MessageThread(alertInterval, maxAlertCount);
					MessageThread existing = (MessageThread) ((ConcurrentHashMap) threads).putIfAbsent(threadTag, thread);
					if (existing != null) {
						thread = existing;
					}
				}
				MessageEntry entry = new MessageEntry(text);
				synchronized (thread) {
					synchronized (thread.lock) {
						thread.title = displayTitle;
						// The oldest entry is dropped once the list reaches gate 1541 (default 7),
						// so with a constant gate the list never exceeds that size while count
						// keeps growing. For example, on the 9th message the list holds messages 3
						// to 9 and count is 9.
						if (thread.messages.size() == ExperimentGate.getInt(1541, 7)) {
							thread.messages.removeFirst();
						}
						thread.messages.add(entry);
						thread.count++;
					}
				}
				// A thread with one message gets BigText; from the second message onward every
				// held message becomes an inbox line.
				if (thread.getCount() > 1) {
					InboxStyle inboxStyle = new InboxStyle();
					style = inboxStyle;
					synchronized (thread.lock) {
						for (MessageEntry message : (LinkedList<MessageEntry>) thread.messages) {
							String messageText = message.text;
							inboxStyle.lines.add(NotificationBuilder.limitLength(messageText));
						}
					}
					int maxLines = ExperimentGate.getInt(1541, 7);
					// Overflow summary shows how many messages no longer fit: count 10 with 7
					// lines gives "+3".
					if (thread.getCount() > maxLines) {
						style.summaryText = NotificationBuilder.limitLength("+" + (thread.getCount() - maxLines));
						style.summaryTextSet = true;
					}
				} else {
					BigTextStyle bigTextStyle = new BigTextStyle();
					style = bigTextStyle;
					bigTextStyle.bigText = NotificationBuilder.limitLength(text);
				}
				// Priority starts at 2 and the alert mode (default 2) refines it. Any mode other
				// than 0 or 1 gives priority 0; mode 1 gives -2; mode 0 keeps 2, unless throttling
				// under gate 1750 lowers it to -2.
				priority = 2;
				Byte configuredMode = ExperimentGate.store.getByte(1754);
				byte alertMode = 2;
				if (configuredMode != null) {
					alertMode = configuredMode;
				}
				if (alertMode != 0) {
					if (alertMode != 1) {
						priority = 0;
					} else {
						priority = -2;
					}
				} else if (ExperimentGate.getBoolean(1750, false)) {
					// alert only if the thread is outside its quiet interval and under its alert limit
					boolean canAlert;
					synchronized (thread.lock) {
						// Example: alertInterval 4000, lastAlertTime 10000 and when 13000 give
						// 3000, under 4000, so no alert and priority -2. With maxAlertCount 15,
						// the 16th and later messages in a thread never alert.
						canAlert = when - thread.lastAlertTime >= thread.alertInterval && thread.count <= thread.maxAlertCount;
					}
					// Besides the per-thread rule, at least gate 1751 milliseconds (default 1500)
					// must pass since the last alerting message of any thread; only an alert that
					// passes both rules moves lastAlertTime.
					if (canAlert && when - lastMessageNotifyTime >= ExperimentGate.getInt(1751, 1500)) {
						synchronized (thread.lock) {
							thread.lastAlertTime = when;
						}
					} else {
						priority = -2;
					}
				}
				builder.groupKey = "fblite_messaging";
				builder.localOnly = true;
				int priorityValue = priority;
				// Flag 8 is set exactly when the final priority is -2. Category "msg" and the
				// update of lastMessageNotifyTime happen only at priority 2, so silent or
				// low-priority messages do not delay later alerts.
				NotificationBuilder.setFlag(builder, 8, -2 == priorityValue);
				builder.category = 2 == priorityValue ? "msg" : null;
				if (2 == priorityValue) {
					lastMessageNotifyTime = when;
				}
			}
			ExperimentGate.getBoolean(1540, false);
		}
		// Set after the thread block so the bold title from gate 1539 is used when that gate is
		// on.
		builder.contentTitle = NotificationBuilder.limitLength(displayTitle);
		builder.color = context.getResources().getColor(R.color.fb_blue_60);
		// Non-thread notifications get BigText only under gate 1030; showNotification may later
		// replace any style with BigPictureStyle.
		if (style == null && ExperimentGate.getBoolean(1030, false)) {
			BigTextStyle bigTextStyle = new BigTextStyle();
			style = bigTextStyle;
			bigTextStyle.bigText = NotificationBuilder.limitLength(text);
		}
		if (style != null) {
			builder.setStyle(style);
		}
		// Null from showNotification leaves the builder's own default unless the message path
		// assigned a value; showLocalNotification always passes 0.
		if (priority != null) {
			builder.priority = priority;
		}
		return builder;
	}

	/**
	 * Class-level lock, which handlePushPayload also holds while decrypting, so first-time cache
	 * creation can wait behind a decryption.
	 */
	public static synchronized ImageCache2 getImageCache() {
		if (imageCache == null) {
			imageCache = new ImageCache2(AppContext.cacheManager.getImageStore());
		}
		return imageCache;
	}

	/**
	 * Opens the connection with 10-second timeouts, or with gates 98 and 99 for "profile pic".
	 * Checked exceptions such as IOException and MalformedURLException are rethrown unchanged
	 * through sneakyThrow, so the catches in downloadBitmap still receive them even though this
	 * method declares none.
	 */
	public static InputStream openImageStream(String url, String imageType) {
		try {
			URLConnection connection = new URL(url).openConnection();
			if (imageType == null ? false : imageType.equals("profile pic")) {
				connection.setConnectTimeout(ExperimentGate.getInt(98, 10000));
				connection.setReadTimeout(ExperimentGate.getInt(99, 10000));
			} else {
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
			}
			return connection.getInputStream();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Generic notification shown when an encrypted payload cannot be decrypted
	public static JSONObject createFallbackPayload() {
		// Fills the template with the current user id, the current time and a fixed message. A
		// JSONException yields null, and handlePushPayload then treats the push as unparsable.
		long userId = Config2.getUserId();
		long currentTimeMillis = System.currentTimeMillis();
		String payload = String.format(Locale.getDefault(),
				"{\"n\":\"Other Notifications\",\"i\":\"h\",\"o\":18,\"unread_count\":0,\"target_uid\":%d,\"time\":%d,\"title\":\"\",\"message\":\"%s\",\"is_logged_out_push\":false,\"type\":\"DECRYPTION_FAIL_FALLBACK\",\"params\":{\"nc\":\"comments\",\"PushNotifID\":\"fjdfkgjhdkfjdk\"}}",
				Long.valueOf(userId), Long.valueOf(currentTimeMillis), "You have a new notification");
		try {
			return new JSONObject(payload);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Posts a notification raised by the app itself rather than by a push. It returns without
	 * posting when no user is signed in (user id 0), or when channels are required and channelId
	 * is null or empty; the second case is logged and reported with code 524. The notification
	 * uses tag type and id 0, so a later one of the same type replaces it.
	 */
	public static void showLocalNotification(Context context, ChannelSettings channelSettings, String channelId, String type, String text,
			NotificationType notificationType, String title, boolean silent) {
		String displayTitle = title;
		if (Config2.getUserId() == 0L) {
			return;
		}
		int icon = ChannelId.DEFAULT.icon;
		Intent intent = createBaseIntent(false);
		long currentTimeMillis = System.currentTimeMillis();
		intent.putExtra("fb-push-time", currentTimeMillis);
		intent.setAction(type);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
		if (title == null) {
			displayTitle = context.getString(R.string.app_full_name);
		}
		if (ChannelSupport.isRequired() && (channelId == null || channelId.isEmpty())) {
			String message = "notification: " + type + " sent without a channel. ";
			AppLogger.logError("NotificationChannelsLogger", message);
			ErrorReporter.reporter.report((short) 2, (short) 524, message);
			return;
		}
		int requestCode = notificationType.requestCode;
		Intent dismissIntent = new Intent("com.facebook.litf.LOCAL_NOTIFICATION_DISMISS");
		dismissIntent.setPackage("com.facebook.litf");
		dismissIntent.putExtra("type", type);
		// The dismiss broadcast is keyed by the type's fixed request code, so every local
		// notification of one type shares it.
		PendingIntent deleteIntent = PendingIntent.getBroadcast(context, requestCode, dismissIntent, 0);
		NotificationBuilder builder = buildNotification(context, null, intent, icon, null, currentTimeMillis, requestCode, displayTitle, text, channelId, 0,
				deleteIntent, false);
		Notification notification = new CompatNotificationBuilder(builder).build();
		// DEFAULT_SOUND is added unless the caller asked for silence or the channel settings
		// disable sound.
		if (!silent && !channelSettings.soundDisabled) {
			notification.defaults |= 1;
		}
		applyAlertSettings(channelSettings, notification);
		notificationManager.notify(type, 0, notification);
	}

	/**
	 * With a picture URL, the work moves to imageExecutor, and a timeout task is armed on
	 * trayScheduler 30 seconds out. The runnable receives the timeout handle, and both receive the
	 * same push and settings, so either one can end up showing the notification. Without a
	 * picture, gate 90 chooses between the large-icon lookup and an immediate plain notification.
	 */
	public static void dispatchPushNotification(Context context, PushNotification pushNotification, ChannelSettings channelSettings) {
		String pictureUrl = pushNotification.getPictureUrl();
		boolean useImage = ExperimentGate.getBoolean(90, false);
		if (pictureUrl != null) {
			ImageLoadTask timeoutTask = new ImageLoadTask(useImage, context, pushNotification, channelSettings);
			ScheduledTask timeout = trayScheduler.schedule(timeoutTask, 30L, TimeUnit.SECONDS);
			imageExecutor.execute(new ImageLoadRunnable(pictureUrl, context, timeout, useImage, pushNotification, channelSettings));
			return;
		}
		if (useImage) {
			showNotificationWithImage(context, pushNotification, channelSettings, null);
			return;
		}
		showNotification(context, pushNotification, channelSettings, null, null);
	}

	/**
	 * Picks the large-icon URL for the screen density, shows immediately on a cache hit, and
	 * otherwise downloads in the background with a timeout task (gate 97, default 30 seconds) as
	 * backup. The picture argument is carried through unchanged and ends up as BigPictureStyle in
	 * showNotification.
	 */
	public static void showNotificationWithImage(Context context, PushNotification pushNotification, ChannelSettings channelSettings, Bitmap picture) {
		String defaultUrl = pushNotification.getImageUrl();
		String lowResUrl = pushNotification.getLowResImageUrl();
		String mediumResUrl = pushNotification.getMediumResImageUrl();
		String highResUrl = pushNotification.getHighResImageUrl();
		int densityDpi = AppContextProvider.get().getResources().getDisplayMetrics().densityDpi;
		// pick the first available image, preferring the one that fits the screen density
		String[] candidates;
		// Thresholds are DENSITY_HIGH (240) and DENSITY_XXHDPI (480). At 320 dpi the order is
		// medium, high, low, so a push with no medium URL but a high one uses the high one.
		if (densityDpi < 240) {
			candidates = new String[] {lowResUrl, mediumResUrl, highResUrl};
		} else if (densityDpi < 480) {
			candidates = new String[] {mediumResUrl, highResUrl, lowResUrl};
		} else {
			candidates = new String[] {highResUrl, mediumResUrl, lowResUrl};
		}
		String imageUrl = null;
		for (int i = 0; i < 3; i++) {
			if (candidates[i] != null) {
				imageUrl = candidates[i];
				break;
			}
		}
		// The generic image URL is used only when all three sized URLs are null.
		if (imageUrl == null) {
			imageUrl = defaultUrl;
		}
		if (imageUrl == null) {
			showNotification(context, pushNotification, channelSettings, null, picture);
			// Shown without an image: there is nothing to fetch, whatever gate 1533 says.
			return;
		}
		EventBuilder eventBuilder = new EventBuilder("fblite_notification_image_cache");
		// The cache is keyed by the chosen URL, so the same image at another density is a separate
		// entry.
		Bitmap cachedBitmap = getImageCache().get(imageUrl);
		if (cachedBitmap != null) {
			showNotification(context, pushNotification, channelSettings, cachedBitmap, picture);
			eventBuilder.addBoolean("cache_hit", true);
			logImageEvent(eventBuilder);
			return;
		}
		eventBuilder.addBoolean("cache_hit", false);
		if (imageUrl != null) {
			eventBuilder.addString("url", imageUrl);
		}
		logImageEvent(eventBuilder);
		ProfileImageTask timeoutTask = new ProfileImageTask(context, pushNotification, channelSettings, imageUrl, picture);
		int timeoutSeconds = ExperimentGate.getInt(97, 30);
		ScheduledTask timeout = trayScheduler.schedule(timeoutTask, timeoutSeconds, TimeUnit.SECONDS);
		ImageDownloadTask imageDownloadTask = new ImageDownloadTask(imageUrl, timeout, context, pushNotification, channelSettings, picture);
		if (ExperimentGate.isEnabled(1043)) {
			TaskDispatcher.executor.execute(imageDownloadTask);
			return;
		}
		ThreadPoolExecutor executor;
		// The shared fetcher pool is built once under the lock: 1 core thread, at most gate 168
		// threads (default 1), gate 175 seconds keep-alive (default 10), and a fair bounded queue
		// of gate 177 entries (default 20). ThreadPoolExecutor throws IllegalArgumentException if
		// the maximum is below 1, and ArrayBlockingQueue does so for a capacity below 1. Core
		// timeout lets an idle pool shrink to zero threads; RejectionHandler receives tasks when
		// the queue is full.
		synchronized (ProfileFetcherPool.class) {
			if (ProfileFetcherPool.executor == null) {
				int maxThreads = ExperimentGate.getInt(168, 1);
				long keepAliveSeconds = ExperimentGate.getLong(175, 10L);
				int queueSize = ExperimentGate.getInt(177, 20);
				ThreadPoolExecutor pool = new ThreadPoolExecutor(1, maxThreads, keepAliveSeconds, TimeUnit.SECONDS,
						new ArrayBlockingQueue(queueSize, true));
				pool.allowCoreThreadTimeOut(true);
				pool.setRejectedExecutionHandler(new RejectionHandler(pool));
				ProfileFetcherPool.executor = pool;
			}
			executor = ProfileFetcherPool.executor;
		}
		ExecutorFactory.create("PROFILE-FETCHER", executor).execute(imageDownloadTask);
	}

	/**
	 * Posts the notification for a push under the push key's tag with id 0, so a later push with
	 * the same tag replaces it. Order matters: the channel check may return before anything is
	 * built; action buttons are added before the build; sound, alert and badge settings are
	 * applied to the built Notification; the displayed event is logged before notify. Message
	 * pushes may then refresh or cancel the group summary.
	 */
	public static void showNotification(Context context, PushNotification pushNotification, ChannelSettings channelSettings, Bitmap largeIcon, Bitmap picture) {
		NotificationLogObject logObject = pushNotification.getLogObject();
		int requestCode = pushNotification.getId().hashCode();
		String channelId = null;
		Intent intent = createClickIntent(pushNotification, null, null);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
		String title = pushNotification.title;
		// Operator precedence groups this as empty-title OR (not a message AND gate 90 off), so a
		// non-message keeps its own title only when gate 90 is on.
		if (StringUtils.isNullOrEmpty(title) || !NotificationType.MSG.equals(pushNotification.type) && !ExperimentGate.getBoolean(90, false)) {
			title = context.getString(R.string.app_full_name);
		}
		if (largeIcon != null) {
			logObject.hasImage = true;
		}
		if (ChannelSupport.isRequired()) {
			Object channel = pushNotification.getChannelId();
			if (channel == null || channel.toString().isEmpty()) {
				String message = "Push notification: " + pushNotification.typeName + " sent without a channel. ";
				AppLogger.logError("NotificationChannelsLogger", message);
				ErrorReporter.reporter.report((short) 2, (short) 438, message);
				return;
			}
			channelId = channel.toString();
		}
		int icon = pushNotification.getSmallIcon();
		long currentTimeMillis = System.currentTimeMillis();
		boolean isMessage = NotificationType.MSG.equals(pushNotification.type);
		String tag = pushNotification.getKey().tag;
		// Only message notifications pass their tag to the dismiss broadcast; the summary flag is
		// false, so the PendingIntent uses flags 0.
		PendingIntent deleteIntent = createDismissIntent(context, logObject, requestCode, isMessage ? tag : null, false);
		NotificationBuilder builder = buildNotification(context, tag, intent, icon, largeIcon, currentTimeMillis, requestCode, title,
				pushNotification.message, channelId, null, deleteIntent, isMessage);
		// A picture replaces any style buildNotification chose, including a message thread's inbox
		// lines.
		if (picture != null) {
			BigPictureStyle bigPictureStyle = new BigPictureStyle();
			bigPictureStyle.picture = picture;
			builder.setStyle(bigPictureStyle);
		}
		// Three names are built in. Snooze and open_app add their buttons and skip to the next
		// action; dismiss sets actionIntent and falls through to the shared add at the end of the
		// loop. Any other name is either a reply button with text input or a plain button that
		// opens the click intent with the action name as source button.
		List actions = pushNotification.getActions();
		if (actions != null) {
			for (NotificationAction action : (List<NotificationAction>) actions) {
				String actionName = action.name;
				PendingIntent actionIntent;
				if ("offline_snooze".equals(actionName) || "open_app".equals(actionName) || "dismiss".equals(actionName)) {
					switch (actionName) {
						case "offline_snooze": {
							if (builder instanceof NotificationBuilder) {
								// Snooze hands the raw push JSON to the service so it can repost
								// the same notification later.
								builder.actions.add(new ActionEntry(0, Config2.localize("Snooze"),
										createSnoozeIntent(context, pushNotification.json, pushNotification.getKey().tag, pushNotification.getKey().trayId)));
								continue;
							}
							if ((Object) builder instanceof Notification.Builder && Build.VERSION.SDK_INT >= 20) {
								((Notification.Builder) (Object) builder).addAction(new Notification.Action(0, Config2.localize("Snooze"),
										createSnoozeIntent(context, pushNotification.json, pushNotification.getKey().tag, pushNotification.getKey().trayId)));
							}
							continue;
						}
						case "open_app": {
							String notificationJson = pushNotification.json;
							String trayTag = pushNotification.getKey().tag;
							int trayId = pushNotification.getKey().trayId;
							Intent openIntent = new Intent(context, SnoozeNotificationService.class);
							openIntent.putExtra("open_app", true);
							openIntent.putExtra("notif_json", notificationJson);
							openIntent.putExtra("tray_id", trayId);
							openIntent.putExtra("tray_tag", trayTag);
							openIntent.putExtra("open_app_dismiss_notificatoin", true);
							// Open_app uses the same request code as dismiss, the JSON hash, but
							// targets a different service component, so the two PendingIntents
							// stay distinct.
							PendingIntent openAppIntent = PendingIntent.getService(context, notificationJson.hashCode(), openIntent, 268435456);
							if (builder instanceof NotificationBuilder) {
								builder.actions.add(new ActionEntry(0, Config2.localize("Open App"), openAppIntent));
								continue;
							}
							if ((Object) builder instanceof Notification.Builder && Build.VERSION.SDK_INT >= 20) {
								((Notification.Builder) (Object) builder).addAction(new Notification.Action(0, Config2.localize("Open App"), openAppIntent));
							}
							continue;
						}
						case "dismiss": {
							String notificationJson = pushNotification.json;
							String trayTag = pushNotification.getKey().tag;
							int trayId = pushNotification.getKey().trayId;
							Intent loggingIntent = new Intent(context, NotificationLoggingService.class);
							loggingIntent.putExtra("tray_id", trayId);
							loggingIntent.putExtra("notif_json", notificationJson);
							loggingIntent.putExtra("tray_tag", trayTag);
							loggingIntent.putExtra("logging_data", action.loggingData);
							// The dismiss button logs through a service instead of opening an
							// activity, and carries the action's own logging data.
							actionIntent = PendingIntent.getService(context, notificationJson.hashCode(), loggingIntent, 268435456);
							break;
						}
						default:
							continue;
					}
				} else {
					if (action.isReply) {
						String replyLabel = action.replyLabel;
						Intent replyIntent = createClickIntent(pushNotification, actionName, action.loggingData);
						// The request code hashes push id plus action name, so each button of each
						// notification gets its own PendingIntent: id "42" with action "like" uses
						// "42like".hashCode().
						PendingIntent replyPendingIntent = PendingIntent.getActivity(context, (pushNotification.getId() + action.name).hashCode(),
								replyIntent, 268435456);
						if (builder instanceof NotificationBuilder) {
							HashSet allowedDataTypes = new HashSet<>();
							Bundle inputExtras = new Bundle();
							// A single text input is built; the loop below copies it into the
							// text-input list, so textInputArray holds that one input while
							// dataOnlyInputArray stays null because nothing is ever added to its
							// list.
							ReplyInput replyInput = new ReplyInput(replyLabel, inputExtras, allowedDataTypes);
							int iconRes = action.icon;
							String actionTitle = action.title;
							IconCompat actionIcon = null;
							if (iconRes != 0) {
								actionIcon = IconCompat.createWithResource(context, iconRes);
							}
							Bundle actionExtras = new Bundle();
							CharSequence limitedTitle = NotificationBuilder.limitLength(actionTitle);
							ArrayList inputs = new ArrayList<>();
							inputs.add(replyInput);
							List dataOnlyInputs = new ArrayList<>();
							List textInputs = new ArrayList<>();
							for (ReplyInput input : (ArrayList<ReplyInput>) inputs) {
								textInputs.add(input);
							}
							ReplyInput[] textInputArray = null;
							ReplyInput[] dataOnlyInputArray = dataOnlyInputs.isEmpty() ? null
									: (ReplyInput[]) dataOnlyInputs.toArray(new ReplyInput[dataOnlyInputs.size()]);
							if (!textInputs.isEmpty()) {
								textInputArray = (ReplyInput[]) textInputs.toArray(new ReplyInput[textInputs.size()]);
							}
							builder.actions.add(new ActionEntry(actionIcon, limitedTitle, replyPendingIntent, actionExtras, textInputArray, dataOnlyInputArray));
							continue;
						}
						if ((Object) builder instanceof Notification.Builder && Build.VERSION.SDK_INT >= 20) {
							RemoteInput remoteInput = new RemoteInput.Builder("reply_input_key").setLabel(replyLabel).build();
							Notification.Action replyAction = new Notification.Action.Builder(action.icon, action.title, replyPendingIntent)
									.addRemoteInput(remoteInput).build();
							((Notification.Builder) (Object) builder).addAction(replyAction);
						}
						continue;
					}
					// Plain buttons reuse the reply request-code scheme, so a plain and a reply
					// button with the same name on one notification would share a PendingIntent.
					Intent clickIntent = createClickIntent(pushNotification, actionName, action.loggingData);
					actionIntent = PendingIntent.getActivity(context, (pushNotification.getId() + action.name).hashCode(), clickIntent, 268435456);
				}
				if (builder instanceof NotificationBuilder) {
					builder.actions.add(new ActionEntry(action.icon, action.title, actionIntent));
					continue;
				}
				if ((Object) builder instanceof Notification.Builder && Build.VERSION.SDK_INT >= 20) {
					((Notification.Builder) (Object) builder).addAction(new Notification.Action(action.icon, action.title, actionIntent));
				}
			}
		}
		Notification notification = new CompatNotificationBuilder(builder).build();
		// Unlike showLocalNotification there is no silent switch here; only the channel settings
		// can suppress DEFAULT_SOUND.
		if (!channelSettings.soundDisabled) {
			notification.defaults |= 1;
		}
		int badgeCount = pushNotification.badgeCount;
		applyAlertSettings(channelSettings, notification);
		NotificationMetrics.getInstance().displayedCounter.increment(1);
		NotificationKey notificationKey = pushNotification.getKey();
		// With no badge updater for this device, the badge step is skipped and posting continues.
		BadgeUpdater badgeUpdater = BadgeRegistry.getUpdater(BadgeRegistry.getInstance(), context);
		if (badgeUpdater != null) {
			badgeUpdater.apply(context, notification, badgeCount);
		}
		// "is_default_shown" marks notifications built from the decryption-fallback payload, so
		// displayed counts can be split by whether real content was shown.
		boolean isFallback = pushNotification.type == NotificationType.DECRYPTION_FAIL_FALLBACK;
		Integer encryptionType = pushNotification.encryptionType;
		String pushNotifId = pushNotification.getLogObject().pushNotifId;
		Analytics2 displayedEvent = new EventBuilder("push_notif_displayed");
		displayedEvent.addBoolean("is_default_shown", isFallback);
		displayedEvent.addString("pnid", pushNotifId == null ? "null" : pushNotifId);
		displayedEvent.addString("encryption_type", EncryptionTypes.toName(encryptionType));
		Analytics2.log(displayedEvent);
		notificationManager.notify(notificationKey.tag, 0, notification);
		// Summary handling runs only under gate 1578, and on API levels below 24 only when gate
		// 1579 is off. messageThreads is filled only under gate 1538, so without that gate the
		// summary is always cancelled here.
		if (ExperimentGate.getBoolean(1578, false) && (Build.VERSION.SDK_INT >= 24 || !ExperimentGate.getBoolean(1579, false))) {
			// summary notification grouping all message threads
			if (messageThreads.size() > 1) {
				// The group key's hash serves as request code for both the summary's tap intent
				// and its dismiss intent.
				int summaryRequestCode = "fblite_messaging".hashCode();
				NotificationBuilder summaryBuilder = new NotificationBuilder(context, channelId);
				int summaryIcon = pushNotification.getSmallIcon();
				summaryBuilder.notification.icon = summaryIcon;
				summaryBuilder.groupKey = "fblite_messaging";
				summaryBuilder.groupSummary = true;
				NotificationBuilder.setFlag(summaryBuilder, 16, true);
				summaryBuilder.contentIntent = PendingIntent.getActivity(context, summaryRequestCode,
						new Intent("android.intent.action.VIEW", Uri.parse("fblite://messages/")), 268435456);
				CharSequence appName = context.getString(R.string.app_full_name);
				SpannableString boldAppName = new SpannableString(appName);
				boldAppName.setSpan(new StyleSpan(1), 0, appName.length(), 33);
				summaryBuilder.contentTitle = NotificationBuilder.limitLength(boldAppName);
				// The summary flag makes createDismissIntent use FLAG_UPDATE_CURRENT, so each
				// summary repost replaces the extras.
				PendingIntent summaryDeleteIntent = createDismissIntent(context, logObject, summaryRequestCode, null, true);
				Notification summaryNotification = summaryBuilder.notification;
				summaryNotification.deleteIntent = summaryDeleteIntent;
				// DEFAULT_ALL is -1, turning on every default alert bit, and flag bit 1 is
				// FLAG_SHOW_LIGHTS.
				summaryNotification.defaults = -1;
				summaryNotification.flags |= 1;
				summaryBuilder.groupAlertBehavior = 2;
				summaryBuilder.priority = 1;
				summaryBuilder.color = context.getResources().getColor(R.color.fb_blue_60);
				String newMessages = Config2.localize("New messages");
				// From API 24 the system renders grouped children itself, so the summary carries
				// only a subtitle. Below 24 it builds one inbox line per thread, the title and
				// last message joined by a space: title "Ann" with last message "hi" gives "Ann
				// hi".
				if (Build.VERSION.SDK_INT >= 24) {
					summaryBuilder.subText = NotificationBuilder.limitLength(newMessages);
				} else {
					summaryBuilder.contentText = NotificationBuilder.limitLength(newMessages);
					InboxStyle inboxStyle = new InboxStyle();
					for (MessageThread thread : (Collection<MessageThread>) messageThreads.values()) {
						CharSequence[] parts = new CharSequence[3];
						CharSequence threadTitle;
						synchronized (thread.lock) {
							threadTitle = thread.title;
						}
						parts[0] = threadTitle;
						parts[1] = " ";
						MessageEntry lastMessage;
						synchronized (thread.lock) {
							lastMessage = (MessageEntry) thread.messages.getLast();
						}
						parts[2] = lastMessage.text;
						CharSequence line = TextUtils.concat(parts);
						inboxStyle.lines.add(NotificationBuilder.limitLength(line));
					}
					summaryBuilder.setStyle(inboxStyle);
				}
				notificationManager.notify("fblite_messaging", 0, new CompatNotificationBuilder(summaryBuilder).build());
				return;
			}
			notificationManager.cancel("fblite_messaging", 0);
		}
	}

	/**
	 * Entry point for a raw push string; it always logs one "ema_push_notification_received"
	 * event. A disabled push, an empty payload, invalid JSON or a null fallback object all reach
	 * the end with show_notification false and deferred logging. Otherwise the push is parsed (and
	 * decrypted if needed), filtered, and passed to dispatchPushNotification if shown.
	 */
	public static void handlePushPayload(Context context, String payload) {
		String json = payload;
		NotificationMetrics.getInstance().receivedCounter.increment(1);
		EventBuilder eventBuilder = new EventBuilder("ema_push_notification_received");
		if (PushRegistrar2.pushDisabled) {
			eventBuilder.addBoolean("push_disabled", true);
		} else {
			eventBuilder.addBoolean("push_disabled", false);
			PushNotification pushNotification = null;
			if (TextUtils.isEmpty(payload)) {
				eventBuilder.addBoolean("missing_payload", true);
			} else {
				eventBuilder.addBoolean("missing_payload", false);
				JSONObject object;
				try {
					object = new JSONObject(payload);
				} catch (JSONException e) {
					// Invalid JSON is logged as an arrival with the INVALID status and a reason,
					// then object stays null so no notification is built.
					Integer encryptionType = StatusTokens.INVALID;
					object = null;
					logPushArrived(encryptionType, null);
					PushEventLogger.log(encryptionType, "Invalid Payload", "invalid payload json format", null);
				}
				if (object != null) {
					boolean encrypted = object.has("ep");
					Integer encryptionType = StatusTokens.PLAIN;
					if (encrypted) {
						encryptionType = StatusTokens.ENCRYPTED;
						// The class lock serializes decryption and the retry counters kept in
						// Config2 across concurrent pushes.
						synchronized (SystemTrayNotificationUtil.class) {
							String pushNotifId = null;
							try {
								if (object.has("pnid")) {
									pushNotifId = object.getString("pnid");
								}
								logPushArrived(encryptionType, pushNotifId);
								// Every failure path below replaces object with the fallback
								// payload, so the user still sees a generic notification instead
								// of nothing.
								if (!object.has("ki")) {
									PushEventLogger.log(encryptionType, "Failure", "no key id in the payload", pushNotifId);
									object = createFallbackPayload();
								} else {
									String keyId = object.getString("ki");
									if (keyId == null || keyId.length() == 0) {
										PushEventLogger.log(encryptionType, "Failure", "key id exist, but is null or empty", pushNotifId);
										object = createFallbackPayload();
									} else {
										String key = PushKeyStore.getKey(keyId, pushNotifId, true);
										if (key == null) {
											// key unknown: re-register for push, limited in attempts and frequency
											if (ExperimentGate.getBoolean(1590, false)) {
												// Retries stop once the attempt count reaches gate
												// 1589 (default 0, so by default none happen) and
												// need at least gate 1619 milliseconds since the
												// last one. Example: limit 3, attempts 1, spacing
												// 60000, last retry 100000 and now 170000 give
												// 70000, which is enough, so registration runs and
												// attempts becomes 2.
												int attempts = Config2.getInt("push_encryption_retry_attempts", 0);
												if (attempts != ExperimentGate.getInt(1589, 0)) {
													long lastRetry = Config2.getLong("push_encryption_retry_timestamp", 0L);
													long currentTimeMillis = System.currentTimeMillis();
													if (currentTimeMillis - lastRetry >= ExperimentGate.getInt(1619, 0)) {
														// The stored registration id is cleared before
														// PushRegistrar2.register runs; the count and time
														// are saved after it, so a register call that throws
														// does not use up an attempt.
														Config2.putString("fcm_registration_id", null);
														PushRegistrar2.register(context);
														attempts++;
														Config2.putInt("push_encryption_retry_attempts", attempts);
														Config2.putLong("push_encryption_retry_timestamp", currentTimeMillis);
														PushEventLogger.log(encryptionType, "Retry", "Retry attempt: " + attempts, pushNotifId);
													}
												}
											}
											PushEventLogger.log(encryptionType, "Failure", "failed to locate encryption key", pushNotifId);
											object = createFallbackPayload();
										} else {
											String encryptedPayload = object.getString("ep");
											if (encryptedPayload == null || encryptedPayload.isEmpty()) {
												PushEventLogger.log(encryptionType, "Failure", "encrypted payload is null or empty", pushNotifId);
												object = createFallbackPayload();
											} else {
												// payload layout: 12-byte IV followed by the AES-GCM ciphertext
												byte[] payloadBytes = Base64.decode(encryptedPayload, 0);
												byte[] keyBytes = Base64.decode(key, 0);
												// The first 12 bytes of the decoded payload fill iv,
												// and the rest becomes the ciphertext, including the
												// GCM tag.
												byte[] iv = new byte[12];
												String decrypted = null;
												try {
													SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
													ByteBuffer buffer = ByteBuffer.wrap(payloadBytes);
													buffer.get(iv);
													byte[] cipherText = new byte[buffer.remaining()];
													buffer.get(cipherText);
													Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
													// Mode 2 is Cipher.DECRYPT_MODE. Above API 19 the IV
													// goes in a GCMParameterSpec with a 128-bit tag;
													// older versions receive it as an IvParameterSpec.
													if (Build.VERSION.SDK_INT > 19) {
														cipher.init(2, secretKeySpec, new GCMParameterSpec(128, iv));
													} else {
														cipher.init(2, secretKeySpec, new IvParameterSpec(iv));
													}
													// doFinal checks the GCM tag; a wrong key or altered
													// data throws AEADBadTagException, a
													// BadPaddingException caught below, and leaves
													// decrypted null.
													byte[] plainText = cipher.doFinal(cipherText);
													if (plainText != null) {
														decrypted = new String(plainText);
													} else {
														PushEventLogger.log(encryptionType, "Failure", "decrypted payload null", pushNotifId);
													}
												} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException
														| BadPaddingException | IllegalBlockSizeException | IllegalStateException e) {
													String message = e.getMessage();
													PushEventLogger.log(encryptionType, "Failure", message == null ? e.toString() : message, pushNotifId);
												} finally {
													// Runs on success and on every caught failure,
													// wiping the key copy and IV made by this method.
													Arrays.fill(keyBytes, (byte) 0);
													Arrays.fill(iv, (byte) 0);
												}
												if (decrypted == null) {
													object = createFallbackPayload();
												} else {
													// Decrypted text that is not valid JSON throws
													// JSONException, which the outer catch turns into
													// the fallback payload.
													object = new JSONObject(decrypted);
													// Only a successful decryption records the key and
													// resets the retry counter, so failures keep
													// counting toward the gate 1589 limit.
													Config2.putString("push_encryption_last_successful_key_id", keyId);
													Config2.putString("push_encryption_last_successful_key", key);
													if (ExperimentGate.getBoolean(1590, false)) {
														Config2.putInt("push_encryption_retry_attempts", 0);
													}
													PushEventLogger.log(encryptionType, "Success", null, pushNotifId);
												}
											}
										}
									}
								}
							} catch (JSONException e) {
								PushEventLogger.log(encryptionType, "Invalid Payload", e.getMessage(), pushNotifId);
								object = createFallbackPayload();
							}
						}
						// Under gate 2148 the json string becomes the decrypted object's text;
						// otherwise the PushNotification and the notification_id hash keep the
						// encrypted envelope text.
						if (object != null && ExperimentGate.getBoolean(2148, false)) {
							json = object.toString();
						}
					} else {
						logPushArrived(encryptionType, null);
					}
					if (object != null) {
						pushNotification = PushNotification.fromJson(object, json, encryptionType);
						eventBuilder.addLong("notification_id", json.hashCode());
						eventBuilder.addString("notification_type", pushNotification.typeName);
						eventBuilder.addLong("time_received", System.currentTimeMillis());
						eventBuilder.addLong("current_user_id", Config2.getUserId());
						eventBuilder.addLong("target_user_id", pushNotification.targetUserId);
						eventBuilder.addBoolean("logged_out_push", pushNotification.loggedOutPush);
						eventBuilder.addString("params", pushNotification.getParams().toString());
						NotificationType notificationType = pushNotification.type;
						// Flags pushes that will not show because they have no text, except badge
						// updates, which are meant to have none.
						if (TextUtils.isEmpty(pushNotification.message) && notificationType != NotificationType.BADGE_UPDATE) {
							eventBuilder.addBoolean("warn_empty_message_no_badge", true);
						}
					}
				}
			}
			if (pushNotification != null) {
				NotificationType notificationType = pushNotification.type;
				long userId = Config2.getUserId();
				boolean loggedOutPush = pushNotification.loggedOutPush;
				long targetUserId = pushNotification.targetUserId;
				// skip pushes meant for another account or login state
				if (userId == 0L && !loggedOutPush || userId != 0L && loggedOutPush || targetUserId != -1L && targetUserId != userId && !loggedOutPush) {
					eventBuilder.addBoolean("show_notification", false);
					logNotificationEvent(eventBuilder, notificationType);
					return;
				}
				// Settings are refreshed before the decision so messagesDisabled and the alert
				// settings used later reflect the current state.
				ChannelSettings channelSettings = NotificationConfig.settings;
				channelSettings.refresh();
				NotificationType pushType = pushNotification.type;
				long currentUserId = Config2.getUserId();
				boolean show;
				// Labeled block: every path assigns show before leaving it, either by break or by
				// falling off the end, so the log and dispatch below see one decision.
				decide: {
					if (NotificationType.MSG.equals(pushType)) {
						ClientSession session = AppContext.activeSession;
						boolean threadOpen = false;
						// The conversation counts as open only with an active session and the app
						// in the foreground. Conversation ids starting "cid.g." compare the screen
						// property read with 185 against the thread key; others compare it against
						// the sender key.
						if (session != null && AndroidDeviceUtil.isAppInForeground()) {
							String threadKey = "t_" + pushNotification.getThreadId();
							String senderKey = "t_" + pushNotification.getSenderId();
							String conversationId = pushNotification.getConversationId();
							boolean isGroup = conversationId != null && conversationId.startsWith("cid.g.");
							String openThread = session.screen.model.properties.getString(185);
							if (openThread != null && (isGroup ? openThread.equals(threadKey) : openThread.equals(senderKey))) {
								threadOpen = true;
							}
						}
						if (threadOpen) {
							String tag = pushNotification.getKey().tag;
							// An open conversation suppresses the notification and drops its
							// thread history, so the next notification for it starts with a fresh
							// count and no inbox lines.
							messageThreads.remove(tag);
							show = false;
							break decide;
						}
						boolean duplicate;
						// The primary check is skipped only when gate 209 is off and gate 210 is
						// 0. With 209 off but 210 set, shouldSuppress still runs and may record
						// dedupe_user_id, but the result is forced to false before caching.
						if (!ExperimentGate.getBoolean(209, false) && ExperimentGate.getInt(210, 0) == 0) {
							duplicate = false;
						} else {
							Map results = DedupeCache.primaryResults;
							Long userKey = currentUserId;
							DedupeResult cached = (DedupeResult) results.get(userKey);
							// Results are reused per user for 10 seconds of uptime, which ignores
							// wall-clock changes: cached at 50000 and now 58000 reuses the value.
							if (cached != null && SystemClock.uptimeMillis() - cached.timestamp <= 10000L) {
								duplicate = cached.value;
							} else {
								duplicate = DedupeCache.shouldSuppress(context, currentUserId, StatusTokens.PLAIN);
								if (duplicate) {
									Config2.putLong("dedupe_user_id", currentUserId);
								}
								if (!ExperimentGate.getBoolean(209, false)) {
									duplicate = false;
								}
								DedupeCache.primaryResults.put(userKey, new DedupeResult(duplicate));
							}
						}
						if (!duplicate) {
							// The secondary check, under gate 1115, runs only when the primary one
							// found no duplicate and has its own 10-second cache.
							if (ExperimentGate.getBoolean(1115, false)) {
								Map results = DedupeCache.secondaryResults;
								Long userKey = currentUserId;
								DedupeResult cached = (DedupeResult) results.get(userKey);
								if (cached != null && SystemClock.uptimeMillis() - cached.timestamp <= 10000L) {
									duplicate = cached.value;
								} else {
									duplicate = DedupeCache.shouldSuppress(context, currentUserId, StatusTokens.ENCRYPTED);
									if (duplicate) {
										Config2.putLong("dedupe_user_id", currentUserId);
									}
									DedupeCache.secondaryResults.put(userKey, new DedupeResult(duplicate));
								}
							}
						}
						if (duplicate) {
							show = false;
							break decide;
						}
					}
					// A remove-message push cancels the tray notification with id 0 tagged by the
					// sender id when thread type is 1, otherwise by the thread id. An absent or
					// unparsable thread type stays 0 and uses the thread id. This push is never
					// shown.
					if (NotificationType.MESSENGER_REMOVE_MESSAGE.equals(pushType)) {
						NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
						Integer threadType = 0;
						try {
							String threadTypeValue = pushNotification.getThreadType();
							if (threadTypeValue != null) {
								threadType = Integer.parseInt(threadTypeValue);
							}
						} catch (NumberFormatException e) {
							AppLogger.logException("SystemTrayNotificationUtil", e, "Illigal (non-null) value for thread-type parameter: %s",
									pushNotification.getThreadType());
						}
						notificationManager.cancel(threadType.intValue() == 1 ? pushNotification.getSenderId() : pushNotification.getThreadId(), 0);
						show = false;
					} else if (channelSettings.messagesDisabled && NotificationType.MSG.equals(pushType)) {
						show = false;
					} else {
						// The badge is updated for every push reaching this branch, including
						// badge-only and empty-message pushes, before deciding whether to show
						// anything.
						int badgeCount = pushNotification.badgeCount;
						BadgeRegistry.update(BadgeRegistry.getInstance(), context, badgeCount, false);
						if (pushType != NotificationType.BADGE_UPDATE && !TextUtils.isEmpty(pushNotification.message)) {
							if (SeenNotifications.instance == null) {
								SeenNotifications.instance = new SeenNotifications();
							}
							SeenNotifications seen = SeenNotifications.instance;
							String dedupeKey = pushNotification.getDedupeKey();
							boolean isNew = true;
							// drop pushes already shown within the tracking window
							if (ExperimentGate.isEnabled(1469)) {
								synchronized (SeenNotifications.LOCK) {
									SeenNotification current = new SeenNotification(dedupeKey, System.currentTimeMillis());
									int size = seen.entries.size();
									if (size >= 200) {
										seen.entries = new ArrayList<>(seen.entries.subList(size - 132, size));
									}
									long cutoff = System.currentTimeMillis() - seen.windowMillis;
									int index = 0;
									while (true) {
										if (index >= seen.entries.size()) {
											seen.entries.clear();
											break;
										}
										// The scan assumes entries are in time order, which holds
										// because each is appended with the current time. The
										// first entry newer than the cutoff at index 3 keeps
										// entries from 3 on; none newer clears the list.
										if (cutoff < ((SeenNotification) seen.entries.get(index)).time) {
											List entries = seen.entries;
											seen.entries = new ArrayList<>(entries.subList(index, entries.size()));
											break;
										}
										index++;
									}
									// contains relies on SeenNotification's equality. For a new
									// key, the list is appended and saved as "key||time" strings,
									// so the window survives a process restart.
									if (seen.entries.contains(current)) {
										isNew = false;
									} else {
										seen.entries.add(current);
										List serialized = new LinkedList<>();
										for (SeenNotification entry : (List<SeenNotification>) seen.entries) {
											serialized.add(entry.key + "||" + entry.time);
										}
										Config2.putString("seen_push_notifications",
												Config2.join((String[]) serialized.toArray(new String[serialized.size()])));
									}
								}
							}
							show = isNew;
						} else {
							show = false;
						}
					}
				}
				// The event is logged before dispatch, so show_notification reflects the decision
				// even if image loading or posting fails later.
				eventBuilder.addBoolean("show_notification", show);
				logNotificationEvent(eventBuilder, notificationType);
				if (show) {
					dispatchPushNotification(context, pushNotification, channelSettings);
				}
				return;
			}
		}
		// Reached when push is disabled, the payload is empty, or no usable JSON object was
		// obtained.
		eventBuilder.addBoolean("show_notification", false);
		Analytics2.logDeferred(eventBuilder, StatusTokens.INVALID);
	}

	/**
	 * Bit 2 of trayConfig.flags sends image events through deferred logging with the INVALID
	 * status; otherwise they are logged at once.
	 */
	public static void logImageEvent(EventBuilder eventBuilder) {
		if ((trayConfig.flags & 2) != 0) {
			Analytics2.logDeferred(eventBuilder, StatusTokens.INVALID);
			return;
		}
		Analytics2.log(eventBuilder);
	}

	/**
	 * Types listed by gate 917 are not logged at all; for the others, bit 1 of trayConfig.flags
	 * chooses deferred over immediate logging.
	 */
	public static void logNotificationEvent(EventBuilder eventBuilder, NotificationType notificationType) {
		String[] empty = new String[0];
		String[] excludedTypes = ExperimentGate.store.getStringArray(917);
		if (!Arrays.asList(excludedTypes == null ? empty : excludedTypes).contains(notificationType.name())) {
			if ((trayConfig.flags & 1) == 0) {
				Analytics2.log(eventBuilder);
				return;
			}
			Analytics2.logDeferred(eventBuilder, StatusTokens.INVALID);
		}
	}

	/**
	 * Adds to existing defaults instead of replacing them, so the sound bit set earlier survives.
	 * DEFAULT_VIBRATE is bit 2; lights blink 500 ms on and 500 ms off with FLAG_SHOW_LIGHTS set.
	 */
	public static void applyAlertSettings(ChannelSettings channelSettings, Notification notification) {
		if (!channelSettings.vibrationDisabled) {
			notification.defaults |= 2;
		}
		if (!channelSettings.lightsDisabled) {
			notification.ledARGB = -16776961;
			notification.ledOnMS = 500;
			notification.ledOffMS = 500;
			notification.flags |= 1;
		}
	}

	/**
	 * A null pnid is logged as the string "null", the same way the displayed event does, so
	 * arrival and display events can be matched.
	 */
	public static void logPushArrived(Integer encryptionType, String pushNotifId) {
		Analytics2 arrivedEvent = new EventBuilder("push_notif_arrived");
		arrivedEvent.addString("encryption_type", EncryptionTypes.toName(encryptionType));
		arrivedEvent.addString("pnid", pushNotifId == null ? "null" : pushNotifId);
		Analytics2.log(arrivedEvent);
	}

	/**
	 * Only "rich content" images produce events; profile pictures and other types are ignored
	 * here.
	 */
	public static void logRichPushEvent(String imageType, String event, Boolean showImage) {
		if (imageType == null ? false : imageType.equals("rich content")) {
			EventBuilder eventBuilder = new EventBuilder("fblite_notification_rich_push");
			eventBuilder.addString("event", event);
			if (showImage != null) {
				eventBuilder.addBoolean("show_image", showImage);
			}
			logImageEvent(eventBuilder);
		}
	}

	/**
	 * Generic erasure makes the cast unchecked, so the original throwable, checked or not,
	 * propagates unwrapped. The RuntimeException return type lets callers write "throw
	 * sneakyThrow(e)" so the compiler sees that the path ends.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
