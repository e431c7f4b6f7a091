package core;

/**
 * What started the early connection: ClientApplication's onCreate or the app controller's
 * onCreate. The name is passed on to the early connection task.
 */
public enum ClientStartupTrigger {
    CLIENT_APPLICATION_ON_CREATE,
    ON_APP_CREATE
}
