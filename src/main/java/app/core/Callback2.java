package app.core;

import java.util.concurrent.Executor;

/** Runs a result callback at once on the thread that delivers the result. */
public final class Callback2 implements Executor {
    public static final Callback2 INSTANCE = new Callback2();

    private Callback2() {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
