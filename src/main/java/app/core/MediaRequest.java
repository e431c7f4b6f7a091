package app.core;

import java.util.ArrayList;

/**
 * The account pick of command 141: the account the user chose (its name and type, empty when
 * none) goes back as a screen event to the target the gateway gave.
 */
public final class MediaRequest {
    public final SessionController session;
    public final int targetId;

    public MediaRequest(SessionController session, int targetId) {
        this.session = session;
        this.targetId = targetId;
    }

    public void onAccountChosen(String accountName, String accountType) {
        ArrayList args = new ArrayList<>();
        IntList types = new IntList();
        args.add(new TextArg(accountName, false));
        types.add(0);
        args.add(new TextArg(accountType, false));
        types.add(0);
        session.sendEventPacket(session.windowManager.getDpi(), targetId, 0, 0, args, types, false, new ArrayList<>(), false, 0, -1, false);
    }
}
