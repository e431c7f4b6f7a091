package app.core;

import android.content.Context;

/**
 * The local table store of the app: the context, the table database and the reporter its
 * failures go to.
 */
public final class DbBundle {
    public final Context context;
    public final TableDatabase db;
    public final ErrorReporter logger;

    public DbBundle(Context context) {
        this.context = context;
        this.logger = ErrorReporter.INSTANCE;
        this.db = new TableDatabase(context, "tables.db", this.logger);
    }
}
