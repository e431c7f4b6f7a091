package app.core;

/**
 * The kinds of in-app browser event. The callback binder switches on these ordinals, so the order
 * is fixed: it pairs each kind with the status it logs.
 */
public enum IabEventType {
    IAB_CLOSE,
    IAB_NAVIGATION_START,
    IAB_OPEN_EXTERNAL,
    IAB_NAVIGATION_END,
    IAB_DOM_REQUEST,
    IAB_WEBVIEW_END,
    IAB_USER_PAUSED,
    IAB_BROWSER_ACTIVE,
    IAB_PAGE_FORMATTING,
    IAB_NON_JS_SDK_START,
    IAB_DOM_REQUEST_IGNORED,
    IAB_DOM_REQUEST_ERROR,
    IAB_DOM_REQUEST_SUCCESS
}
