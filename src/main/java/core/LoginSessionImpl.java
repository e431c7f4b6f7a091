package core;

import app.core.LoginSession;

/**
 * The plain (non-GCM) login session of the main process, published as AppContext.loginSession at
 * start; ClientApplication prepares it, gives it its logger and connects it.
 */
public final class LoginSessionImpl extends LoginSession {
}
