package app.core;

/**
 * Command 145 succeeded: the screen action left in the command's arguments (a short, when there
 * is one) runs on the current session's screen.
 */
public final class SuccessListener {
    public final WireInput input;

    public SuccessListener(WireInput input) {
        this.input = input;
    }

    public void onSuccess(Object result) {
        CallSession session = AppContext.instance.callSession;
        if (session != null && input.getRemaining() >= 2) {
            SessionController.dispatchScreenAction(session, input.readShortValue());
        }
    }
}
