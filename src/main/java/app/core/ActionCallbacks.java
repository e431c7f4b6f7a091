/*
 * Bundles one AppContext with five media targets so that ActionSource callers choose a target by
 * method name; each run method forwards only its own stored target to owner.handleAction, and
 * nothing is cached or checked between calls.
 */
package app.core;

public final class ActionCallbacks implements ActionSource {
    public final AppContext owner;
    public final MediaTarget firstAction;
    public final MediaTarget secondAction;
    public final MediaTarget thirdAction;
    public final MediaTarget fourthAction;
    public final MediaTarget fifthAction;

    /**
     * Parameters arrive in the order first, third, second, fourth, fifth, but each one is stored
     * in its same-named field, so a caller must pass the third target before the second.
     */
    public ActionCallbacks(AppContext owner, MediaTarget firstAction, MediaTarget thirdAction, MediaTarget secondAction, MediaTarget fourthAction, MediaTarget fifthAction) {
        this.owner = owner;
        this.firstAction = firstAction;
        this.thirdAction = thirdAction;
        this.secondAction = secondAction;
        this.fourthAction = fourthAction;
        this.fifthAction = fifthAction;
    }

    @Override
    public void runFirstAction() {
        this.owner.handleAction(this.firstAction);
    }

    @Override
    public void runSecondAction() {
        this.owner.handleAction(this.secondAction);
    }

    @Override
    public void runThirdAction() {
        this.owner.handleAction(this.thirdAction);
    }

    @Override
    public void runFourthAction() {
        this.owner.handleAction(this.fourthAction);
    }

    @Override
    public void runFifthAction() {
        this.owner.handleAction(this.fifthAction);
    }
}
