/*
 * A ZeroPlugin that also reports a delay in milliseconds and a possibly null priority.
 */
package app.core;

public interface ZeroFeature extends ZeroPlugin {

    long getDelayMillis();

    Integer getPriority();
}
