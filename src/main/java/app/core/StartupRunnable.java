package app.core;

/**
 * The session's post-start work: the startup events held back while connecting are sent on the
 * session's log channel.
 */
public final class StartupRunnable implements Runnable {
    public final SessionStartupState state;
    public final ChannelBase channel;

    public StartupRunnable(SessionStartupState state, ChannelBase channel) {
        this.state = state;
        this.channel = channel;
    }

    @Override
    public void run() {
        EventQueue.resend(EventQueue.getInstance(), channel);
    }
}
