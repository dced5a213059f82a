package com.jalrotec.militarypaycalculatorfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the splash screen up for a few seconds, or until a tap calls notifyAll on this thread,
 * then opens the main screen and finishes the splash.
 */
public class SplashThread extends Thread {
    public static final long SPLASH_MILLIS = 3000;

    public final Activity activity;
    public final Context context;

    public SplashThread(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                wait(SPLASH_MILLIS);
            }
        } catch (InterruptedException e) {
            // a stopped wait ends the splash too
        }
        activity.runOnUiThread(() -> {
            context.startActivity(new Intent(context, MilitaryPayCalculatorFree.class));
            activity.finish();
        });
    }
}
