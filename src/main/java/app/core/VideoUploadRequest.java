package app.core;

import java.util.Map;

/**
 * The upload of a video to the upload service: besides the base parameters it sends the video's
 * description, its upload session's key and the bucket of its file size.
 */
public final class VideoUploadRequest extends BaseUploadRequest {
    public final int sizeBucket;
    public final String session;
    public final VideoUploadParams params;

    public VideoUploadRequest(PacketSender sender, UploadStore store, MediaReliabilityLogger logger, UploadJob job,
            int sizeBucket, String session, VideoUploadParams params) {
        super(sender, store, logger, job);
        this.sizeBucket = sizeBucket;
        this.session = session;
        this.params = params;
    }

    @Override
    public final Map<String, String> requestParams() {
        Map<String, String> out = super.requestParams();
        if (this.params.params != null) {
            for (Object entry : this.params.params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                out.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        out.put("upload_session", this.session);
        out.put("size_bucket", Integer.toString(this.sizeBucket));
        return out;
    }
}
