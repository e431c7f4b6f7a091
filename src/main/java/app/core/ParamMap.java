package app.core;

import java.util.LinkedHashMap;

/**
 * Named string parameters of an analytics event, in the order they were put.
 */
public final class ParamMap extends LinkedHashMap<String, String> {
}
