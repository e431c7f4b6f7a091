package app.core;

import android.content.ContentResolver;
import android.content.Context;

/** The process's one image pipeline, made on first use with the app's content resolver. */
public final class ImagePipelineFactory {
    private static ImagePipeline pipeline;

    private ImagePipelineFactory() {
    }

    public static synchronized ImagePipeline getPipeline() {
        if (pipeline == null) {
            Context context = AppContextProvider.getContext();
            ContentResolver resolver = context != null ? context.getContentResolver() : null;
            ProducerFactory factory = new ProducerFactory(resolver);
            pipeline = new ImagePipeline(new ProducerSequenceFactory(factory,
                    resolver != null ? new ThumbnailProducers(resolver, 512) : null));
        }
        return pipeline;
    }
}
