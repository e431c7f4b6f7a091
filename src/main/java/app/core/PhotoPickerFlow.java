package app.core;

import com.brileza.common.xmob.ui.MScreen;

/**
 * The saved-credential sign-in of command 138: when a saved credential is found its password is
 * kept for the login field (StringCache) and the found action runs; when the user picks none the
 * cancel action runs; when there is none the missing action runs; when the lookup fails the
 * failure action runs.
 */
public final class PhotoPickerFlow {
    public final SessionController session;
    public final MScreen screen;
    public final short foundAction;
    public final short cancelAction;
    public final short missingAction;
    public final short failureAction;
    /** The account id of the credential found, once one is. */
    public volatile String accountId;

    public PhotoPickerFlow(SessionController session, MScreen screen, short foundAction, short cancelAction, short missingAction, short failureAction) {
        this.session = session;
        this.screen = screen;
        this.foundAction = foundAction;
        this.cancelAction = cancelAction;
        this.missingAction = missingAction;
        this.failureAction = failureAction;
    }

    public void onCredential(String id, String password) {
        accountId = id;
        StringCache.value = password;
        SessionController.dispatchScreenAction(session, foundAction);
    }

    public void onNoCredential() {
        SessionController.dispatchScreenAction(session, missingAction);
    }

    public void onCancelled() {
        SessionController.dispatchScreenAction(session, cancelAction);
    }

    public void onFailure() {
        SessionController.dispatchScreenAction(session, failureAction);
    }
}
