package app.core;

/**
 * Five actions a caller can run by position (first to fifth), as a menu or a set of buttons
 * offers them.
 */
public interface ActionSource {
    void runFirstAction();

    void runSecondAction();

    void runThirdAction();

    void runFourthAction();

    void runFifthAction();
}
