package app.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbers the login messages built in this process, from 0.
 */
public final class LoginSequence {
    public static final LoginSequence INSTANCE = new LoginSequence();

    public final AtomicInteger counter = new AtomicInteger();
}
