package app.core;

/** A source of zero-rating server addresses for a key, tagged with its category token. */
public interface ZeroPoolSource {
    ZeroPoolResult getAddresses(String request);

    Integer getCategory();
}
