/*
 * Stand-in for Realm's Android database (stubs/): the served io.realm library is Android native
 * code that cannot load on the JVM. It keeps only what the app calls: init, the default
 * configuration, getDefaultInstance and close. It stores no data.
 */
package io.realm;

import android.content.Context;

public final class Realm {
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private Realm() {
    }

    /** Must run once before any configuration is built or any instance is opened. */
    public static synchronized void init(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be given.");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before opening a Realm.");
        }
        return new Realm();
    }

    /** Holds no file or native handle, so there is nothing to release. */
    public void close() {
    }
}
