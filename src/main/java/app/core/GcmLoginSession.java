package app.core;

/**
 * The login session that push messages start: it logs through a SessionChannel and, with the
 * right config flags, dispatches on its own thread and reconnects when connectivity returns.
 */
public class GcmLoginSession extends LoginSession {
    // Its differences are in LoginSession's instanceof checks: createChannel, initScheduler and
    // registerConnectivityListener.
}
