package app.core;

public final class UnsupportedStage extends MenuBase {
    public static final StageDecoder INSTANCE = new StageDecoder();
    /** The image shown in the stage's image area, or null. */
    public ImageSource imageSource;

    @Override
    public final void onUnsupported(RenderContext renderContext, int index, int size) {
        getOwner().environment.errorLogger.logError((short) 535, null, new UnsupportedOperationException());
    }
}
