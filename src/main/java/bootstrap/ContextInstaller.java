/*
 * Holds one static hook that turns on multidex loading; the private constructor keeps the class
 * from being instantiated.
 */
package bootstrap;

import android.content.Context;

import androidx.multidex.MultiDex;

public final class ContextInstaller {

    private ContextInstaller() {
    }

    /**
     * Installs multidex support, so classes in the secondary dex files can be loaded. Must run from
     * Application.attachBaseContext, before any of those classes is used.
     */
    public static void install(Context context) {
        MultiDex.install(context);
    }
}
