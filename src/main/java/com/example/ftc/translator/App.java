/*
 * Application subclass that sets up the app before any screen runs. attachBaseContext hands the
 * application to ContextInstaller, then onCreate records the instance, configures and initialises
 * MessagingService, and starts the ad SDK only when the stored ad preferences do not report
 * ad-free.
 */
package com.example.ftc.translator;

import android.app.Application;
import android.content.Context;

import com.notifications.firebase.services.MessagingService;

import app.ads.AdManager;
import bootstrap.ContextInstaller;
import prefs.AdPrefs;

public class App extends Application {
    static AdPrefs adPrefs;
    static App instance;
    /**
     * Shared between screens: PreviewActivity reads it when it builds its view, and it starts
     * empty.
     */
    public static String translatedText="";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ContextInstaller.install(this);
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();

        MessagingService.Companion.configure(false,"translator_app","translator_app").init(this);

        adPrefs = new AdPrefs(this);
        if (!adPrefs.isAdFree()) {
            AdManager.Companion.initSdk(this);
        }

    }

}
