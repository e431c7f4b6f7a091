/*
 * Reporter that records use-case actions in the ConfigStore obtained from getInstance.
 */
package app.core;

public final class SettingRequest extends EventReporter2 {
    public final ConfigStore config;

    public SettingRequest() {
        super();
        this.config = ConfigStore.getInstance();
    }
}
