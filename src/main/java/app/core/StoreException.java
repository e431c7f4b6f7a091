package app.core;

/**
 * A storage catalog operation that could not be done; status says why (a status token such as
 * StatusTokens.UNSUPPORTED).
 */
public final class StoreException extends Exception {
    public final Integer status;

    public StoreException(Integer status) {
        super("store status " + status);
        this.status = status;
    }
}
