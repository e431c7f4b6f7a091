/*
 * Smooths progress with an exponential moving average. Each update keeps 90% of previous and adds
 * 10% of sample, then reports 60% of that plus 40% of target. Example: previous 0, sample 1 and
 * target 1 report 0.46.
 */
package app.core;

public final class Smoother {
    public final float decay = (1.0f - 0.1f);
    public Easing easing;
    public UploadResponseListener listener;
    public float previous;
    public float sample;
    public float target;

    public Smoother(UploadResponseListener uploadResponseListener, Easing easing) {
        this.listener = uploadResponseListener;
        this.easing = easing;
    }

    public static void update(Smoother smoother) {
        float smoothed = (smoother.previous * smoother.decay) + (smoother.sample * 0.1f);
        smoother.previous = smoothed;
        smoother.listener.onProgress((0.6f * smoothed) + (smoother.target * 0.4f));
    }
}
