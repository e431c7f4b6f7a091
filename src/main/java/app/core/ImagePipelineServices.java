package app.core;

/**
 * The image pipeline's services the app reaches through AppContext.imagePipeline: its loader.
 */
public final class ImagePipelineServices {
    public final PipelineImageLoader imageLoader = new PipelineImageLoader();
    /** Images on their way into the pipeline's disk cache. */
    public final DiskEntryStore pendingStore = new DiskEntryStore();
    /** Downloads the gateway's chunked images on the pipeline path; null until a session sets one up. */
    public volatile ChunkDownloader chunkDownloader;
    /** The fetcher image views are bound through, once it is set up; until then nothing is cached by key. */
    public volatile ImageFetcher2 pipeline;
    /** Where the device's recent media are read from (message 156): the media store's images. */
    public final android.net.Uri mediaProvider = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
}
