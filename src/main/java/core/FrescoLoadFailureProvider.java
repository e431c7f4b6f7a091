package core;

import app.core.FrescoSupportChecker;
import app.core.ValueProvider;

/**
 * Crash report value "fresco_experiment_shouldUseFresco__didLibLoadFail": whether the native
 * image pipeline is used, then whether its libraries failed to load, joined by "__".
 */
public final class FrescoLoadFailureProvider implements ValueProvider {

    @Override
    public Object get() {
        return FrescoSupportChecker.isSupported() + "__" + !FrescoSupportChecker.nativeLibsLoaded;
    }
}
