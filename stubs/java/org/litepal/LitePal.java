// Stand-in for LitePal (org.litepal, not served on Maven Central here): opens the database that LitePalSupport writes to.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps the application context and the one database, litepal.db in the context's databases folder.
 */
public final class LitePal {

    private static final String DATABASE_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    private LitePal() {
    }

    /**
     * Call from Application.onCreate; the database is opened on first use.
     */
    public static synchronized void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        sContext = appContext != null ? appContext : context;
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
    }

    /**
     * The open database, created if missing.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        if (sDatabase == null || !sDatabase.isOpen()) {
            sDatabase = sContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }
}
