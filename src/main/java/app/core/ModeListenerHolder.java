package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The mode groups that follow one mode source: attachToModes adds a group here, and the source
 * walks the list when the mode changes.
 */
public final class ModeListenerHolder {
    public final List<ModeComponentGroup> listeners = new ArrayList<>();
}
