package app.core;

/**
 * One performance sample: a marker's START, RESTART, STOP, CANCEL, EVENT, POINT or ANNOTATE with
 * the values that action carries (see SessionController command 218).
 */
public final class Sample {
    public long id;
    public int markerId;
    public int instanceKey;
    public String action;
    public long timestamp;
    public int value;
    public int secondValue;
    public String label;
    public Object payload;
}
