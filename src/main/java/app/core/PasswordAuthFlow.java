package app.core;

/**
 * Saving a credential (command 139): its answer runs the saved action, the declined action or
 * the failure action on the session's screen.
 */
public final class PasswordAuthFlow {
    public final short savedAction;
    public final SessionController session;
    public final short declinedAction;
    public final short failureAction;

    public PasswordAuthFlow(short savedAction, SessionController session, short declinedAction, short failureAction) {
        this.savedAction = savedAction;
        this.session = session;
        this.declinedAction = declinedAction;
        this.failureAction = failureAction;
    }

    public void onSaved() {
        SessionController.dispatchScreenAction(session, savedAction);
    }

    public void onDeclined() {
        SessionController.dispatchScreenAction(session, declinedAction);
    }

    public void onFailure() {
        SessionController.dispatchScreenAction(session, failureAction);
    }
}
