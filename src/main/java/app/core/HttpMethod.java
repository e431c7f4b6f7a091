package app.core;

/**
 * The HTTP methods a screen's request command may name; the command looks its method string up
 * with Enum.valueOf and adds its parameters only for GET (to the url) and POST (as a form body).
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD
}
