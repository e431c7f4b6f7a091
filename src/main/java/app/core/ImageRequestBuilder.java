/*
 * Turns a URI and RequestOptions into a pipeline image request. buildImageRequest creates a
 * builder from the URI, copies the cache choice, listeners, rotation and postprocessor, and picks
 * decode options from the pipeline config and the request. The two lazily built decode option sets
 * are kept in fields and shared by later calls. A null URI yields null.
 */
package app.core;

import android.graphics.Bitmap;
import android.net.Uri;

public final class ImageRequestBuilder {
    /**
     * Each set is built on first use under the instance lock and reused afterwards.
     */
    public ImageDecodeOptions defaultDecodeOptions;
    public ImageDecodeOptions progressiveDecodeOptions;
    public final PipelineConfig config;

    public ImageRequestBuilder(PipelineConfig config) {
        super();
        this.config = config;
    }

    /**
     * Decode options may be set twice: first from the progressive choice, then overwritten by
     * bitmap-config or color-space options when those apply.
     */
    public final ImageRequestResult buildImageRequest(Uri uri, RequestOptions request) {
        ImageRequestBuilderImpl result = null;
        if (uri != null) {
            ImageRequestBuilderImpl builder;
            if (uri == null) {
                builder = null;
            } else {
                builder = ImageRequestBuilderImpl.fromUri(uri);
                // The request is cast to CacheOptions to read the cache choice, so callers must
                // pass an options object of that type.
                builder.cacheChoice = ((CacheOptions)request).cacheChoice;
            }
            if (builder != null) {
                // The progressive choice is made only when the config enables it and rounding
                // options are present; useProgressive decides which stored set is used.
                if (this.config.isProgressiveDecodingEnabled()) {
                    RoundingOptions rounding = request.roundingOptions;
                    if (rounding != null) {
                        boolean progressive = rounding.useProgressive;
                        ImageDecodeOptions decodeOptions;
                        // Synchronizing on this keeps concurrent callers from each building a copy
                        // of a stored option set.
                        synchronized (this) {
                            if (progressive) {
                                if (this.progressiveDecodeOptions == null) {
                                    ImageDecodeOptionsBuilder optionsBuilder = new ImageDecodeOptionsBuilder();
                                    optionsBuilder.decodeConfig = new DecodeConfig();
                                    this.progressiveDecodeOptions = optionsBuilder.build();
                                }
                                decodeOptions = this.progressiveDecodeOptions;
                            } else {
                                if (this.defaultDecodeOptions == null) {
                                    ImageDecodeOptionsBuilder optionsBuilder = new ImageDecodeOptionsBuilder();
                                    optionsBuilder.decodeConfig = new DecodeConfig();
                                    this.defaultDecodeOptions = optionsBuilder.build();
                                }
                                decodeOptions = this.defaultDecodeOptions;
                            }
                        }
                        builder.decodeOptions = decodeOptions;
                    }
                }

                if (request.requestListener != null) {
                    builder.requestListener = request.requestListener;
                }

                if (request.progressListener != null) {
                    builder.progressListener = request.progressListener;
                }

                Bitmap.Config config = request.bitmapConfig;
                // A bitmap config together with rounding or a postprocessor is rejected: the error
                // is logged when level 6 is loggable, and the earlier decode options stay.
                // Otherwise, new options carry the config and the requested color space, if there
                // is one.
                if (config != null) {
                    if (request.roundingOptions != null || request.postprocessor != null) {
                        PipelineLogger log = PipelineLog.logger;
                        if (log.isLoggable(6)) {
                            log.error("ImagePipelineUtils", "Trying to use bitmap config incompatible with rounding.");
                        }
                    } else {
                        ImageDecodeOptionsBuilder optionsBuilder = new ImageDecodeOptionsBuilder();
                        optionsBuilder.bitmapConfig = config;
                        ImageDecodeOptions requested = request.decodeOptions;
                        optionsBuilder.colorSpace = requested != null ? requested.colorSpace : null;
                        builder.decodeOptions = optionsBuilder.build();
                    }
                } else {
                    // Without a bitmap config, the options are replaced only when the request
                    // names a color space.
                    ImageDecodeOptions requested = request.decodeOptions;
                    if (requested != null) {
                        ColorSpace colorSpace = requested.colorSpace;
                        if (colorSpace != null) {
                            ImageDecodeOptionsBuilder optionsBuilder = new ImageDecodeOptionsBuilder();
                            optionsBuilder.colorSpace = colorSpace;
                            builder.decodeOptions = optionsBuilder.build();
                        }
                    }
                }

                builder.rotationOptions = request.rotationOptions;
                // Resize options are always cleared, whatever the request holds.
                builder.resizeOptions = null;
                builder.postprocessor = request.postprocessor;
                result = builder;
            }
        }
        if (result != null) {
            return result.build();
        }
        return null;
    }
}
