package app.core;

/**
 * A user action as an interaction marker starts from it: when it happened (id: milliseconds on
 * the marker clock), its kind (0 click, 1 key event, 2 pull to refresh) and, where known, the key
 * and the component's test id and bounds.
 */
public final class UserAction {
    public final long id;
    public final Integer type;
    public Integer keyCode;
    public String testId;
    public Integer x;
    public Integer y;
    public Integer width;
    public Integer height;

    public UserAction(long id, Integer type) {
        this.id = id;
        this.type = type;
    }
}
