/*
 * Starts an image load for a request id: gathers the quality setting, a prefetch flag, the stored
 * view size and the session's dpi and config, then hands them to the pipeline loader with a
 * request context copied from the default one.
 */
package app.core;

public final class ImageLoader extends ImageSizeDecoder {

  public static void loadImage(CallSession packetSender, long imageRequestId, DataCallback callback) {
    PipelineImageLoader tracer = AppContext.imagePipeline.imageLoader;
    int imageQuality = ImageQualityConfig.getQuality();
    int latencyPrefetchOptions = FeatureFlags.getInt(524, 0);
    int viewWidth = PrefStore.getInt("view_width", 0);
    int viewHeight = PrefStore.getInt("view_height", 0);
    int qplImageSegmentSize = packetSender.windowManager.getDpi();
    Config orcaErrorReporter = packetSender.getConfig();
    ImageRequestBuilderImpl imageRequestBuilder = tracer.requestBuilders.find(imageRequestId);
    // An unknown request id is reported through the callback with null values and an error tag
    // instead of throwing.
    if (imageRequestBuilder == null) {
      callback.onResult(null, "image_request_builder_null", null);
    } else {
      RequestContext defaultContext = PipelineImageLoader.DEFAULT_CONTEXT;
      // The new context keeps the default source but carries this session's dpi and the request
      // id.
      tracer.load(imageRequestBuilder, imageQuality, latencyPrefetchOptions, viewWidth, viewHeight, callback, orcaErrorReporter, new RequestContext(defaultContext.source, qplImageSegmentSize, 0, imageRequestId));
    }
  }

}
