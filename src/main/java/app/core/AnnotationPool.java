package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The marker settings of one logger: the annotations attached to its markers, by marker id.
 */
public final class AnnotationPool implements MarkerConfig {
    public final Map<Integer, Map<String, Object>> annotations = new ConcurrentHashMap<>();
}
