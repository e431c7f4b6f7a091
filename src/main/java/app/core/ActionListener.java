package app.core;

import java.io.IOException;

/**
 * Follows a module action: onStart, then onModuleBegin and onModuleEnd for each module, then
 * onFinish; onFailure when the action fails as a whole.
 */
public interface ActionListener {
    void onStart(LoadContext context);

    void onModuleBegin(LoadContext context, String moduleName);

    void onModuleEnd(LoadContext context, String moduleName, IOException error);

    void onFinish(LoadContext context, IOException error);

    void onFailure(LoadContext context, FailureReason reason, Exception error);
}
