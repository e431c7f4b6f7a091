package app.core;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers a recent-media request (message 156) once the storage permission is settled: message
 * 149 with the request value, the request id, a JSON array of the newest media of the asked kind
 * (skipping the ids the gateway already has) and 1; without the permission -1, the request id,
 * null and 0.
 */
public final class MediaPermissionHandler {
    public final AppContext appContext;
    public final MediaKey mediaKey;
    public final int count;
    public final int requestValue;
    public final RecentImageQuery query;
    public final ProductType productType;
    public final List knownIds;
    public final int requestId;

    public MediaPermissionHandler(AppContext appContext, MediaKey mediaKey, int count, int requestValue, RecentImageQuery query,
                                  ProductType productType, List knownIds, int requestId) {
        this.appContext = appContext;
        this.mediaKey = mediaKey;
        this.count = count;
        this.requestValue = requestValue;
        this.query = query;
        this.productType = productType;
        this.knownIds = knownIds;
        this.requestId = requestId;
    }

    public void onPermissionResult(boolean granted) {
        Packet packet = MessageFactory.create(149);
        if (!granted) {
            packet.writeInt(-1);
            packet.writeInt(requestId);
            packet.writeString(null);
            packet.writeByte((byte) 0);
        } else {
            packet.writeInt(requestValue);
            packet.writeInt(requestId);
            packet.writeString(queryMedia().toString());
            packet.writeByte((byte) 1);
        }
        CallSession.sendPacket(packet);
        Analytics2.log(new EventBuilder("fblite_recent_media_request")
                .set("granted", granted).set("product_type", productType == null ? -1 : productType.value));
    }

    private JSONArray queryMedia() {
        JSONArray items = new JSONArray();
        List<Uri> sources = new ArrayList<>();
        if (mediaKey != MediaKey.VIDEO_ONLY) {
            sources.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        if (mediaKey != MediaKey.PHOTO_ONLY) {
            sources.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.DATE_ADDED + " < ?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(query.timeBeforeSec));
        if (query.timeBetweenSec != null && query.timeBetweenSec.contains(",")) {
            String[] range = query.timeBetweenSec.split(",");
            selection.append(" AND ").append(MediaStore.MediaColumns.DATE_ADDED).append(" BETWEEN ? AND ?");
            args.add(range[0].trim());
            args.add(range[1].trim());
        }
        ContentResolver resolver = appContext.context.getContentResolver();
        List<JSONObject> candidates = new ArrayList<>();
        int skipped = 0;
        for (Uri source : sources) {
            Cursor cursor = resolver.query(source, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_ADDED,
                            MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE},
                    selection.toString(), args.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (cursor == null) {
                continue;
            }
            int taken = 0;
            try {
                while (cursor.moveToNext() && (count <= 0 || taken < count + query.offset)) {
                    long id = cursor.getLong(0);
                    Uri uri = Uri.withAppendedPath(source, String.valueOf(id));
                    if (knownIds.contains(id) || (query.uriFilter != null && !uri.toString().contains(query.uriFilter))) {
                        continue;
                    }
                    JSONObject item = new JSONObject();
                    item.put("id", id);
                    item.put("uri", uri.toString());
                    item.put("added", cursor.getLong(1));
                    if (query.fetchFilePaths) {
                        item.put("path", cursor.getString(2));
                    }
                    if (query.fetchFileSizes) {
                        item.put("size", cursor.getLong(3));
                    }
                    candidates.add(item);
                    taken++;
                }
            } catch (JSONException e) {
                Log2.logError("MediaPermissionHandler", e, "could not describe media");
            } finally {
                cursor.close();
            }
        }
        Collections.sort(candidates, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("added"), a.optLong("added"));
            }
        });
        for (JSONObject item : candidates) {
            if (count > 0 && items.length() >= count) {
                break;
            }
            if (skipped < query.offset) {
                skipped++;
                continue;
            }
            items.put(item);
        }
        return items;
    }
}
