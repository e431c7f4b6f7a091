/*
 * Builds a JSON text log of a share from the intent's type and action, its extras copied key by
 * key, and optional media-id and error lists. The extras object also gets a share destination
 * chosen from the intent's component class name and, when present, the referrer package. joinList
 * turns each list into a JsonArray by writing quoted strings straight into the array's builder.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;

import java.util.Iterator;
import java.util.List;

public final class ShareAnalytics {

	public static String buildShareLog(ShareIntent shareResult, List mediaIds, List errors) {
		Intent originalIntent = shareResult.intent;

		JsonObject logObj = new JsonObject();
		logObj.putString("intent_share_type", originalIntent.getType());
		logObj.putString("intent_action", originalIntent.getAction());

		if (originalIntent.getExtras() != null) {
			Intent intent = shareResult.intent;
			JsonObject extras = new JsonObject();
			Bundle bundle = intent.getExtras();
			Iterator iter = bundle.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				// Values go in as returned by the bundle, whatever their type, so the log mirrors
				// every extra under its own key.
				extras.put(key, bundle.get(key));
			}
			// STORIES is chosen only when the component class name exactly equals the stories
			// alias string; any other component gives COMPOSER.
			extras.put("share_destination",
				intent.getComponent().getClassName().equals("com.facebook.litf.stories.activities.ShareToFbStoriesAlias")
					? ShareDestination.STORIES : ShareDestination.COMPOSER);
			String referrer = shareResult.referrer;
			// A null or empty referrer leaves the key out rather than writing an empty value.
			if (!StringUtils.isNullOrEmpty(referrer)) {
				extras.putString("referrer_package_name", referrer);
			}
			logObj.putNode("intent_extras", extras);
		}

		// A null or empty list omits the key entirely, so readers of the log must treat a missing
		// key as no items.
		if (mediaIds != null && !mediaIds.isEmpty()) {
			logObj.putNode("media_id_list", joinList(mediaIds));
		}

		if (errors != null && !errors.isEmpty()) {
			logObj.putNode("errors", joinList(errors));
		}

		return logObj.toString();
	}

	/**
	 * Each element is cast to String, so a list holding any other type throws ClassCastException
	 * partway through.
	 */
	public static JsonArray joinList(List items) {
		JsonArray array = new JsonArray();
		Iterator iter = items.iterator();
		while (iter.hasNext()) {
			String item = (String) iter.next();
			// A builder of length 1 holds only the opening bracket, so no separator is needed yet.
			JsonNode.quote(array.builder.length() != 1 ? array.builder.append(",")
			                                 : array.builder, item);
		}
		return array;
	}
}
