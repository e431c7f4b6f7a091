package core;

import app.core.ValueProvider;

/**
 * Crash report value "startup_phases": each startup phase StartupTimings recorded, as
 * "name=start-end" with the missing side left blank, separated by ";".
 */
public final class StartupPhasesProvider implements ValueProvider {

    @Override
    public Object get() {
        StringBuilder out = new StringBuilder();
        append(out, "pre_secondary_dex", StartupTimings.timing0);
        append(out, "udp_priming", StartupTimings.udpPriming);
        append(out, "error_reporter", StartupTimings.errorReporter);
        append(out, "so_loader", StartupTimings.soLoader);
        append(out, "foreground_detection", StartupTimings.foreground);
        append(out, "early_socket", StartupTimings.earlySocket);
        return out.toString();
    }

    private static void append(StringBuilder out, String name, StartupTiming timing) {
        if (timing == null || (timing.start == null && timing.end == null)) {
            return;
        }
        if (out.length() > 0) {
            out.append(';');
        }
        out.append(name).append('=')
                .append(timing.start == null ? "" : timing.start.toString()).append('-')
                .append(timing.end == null ? "" : timing.end.toString());
    }
}
