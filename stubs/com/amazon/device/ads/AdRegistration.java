// Stand-in for the ad SDK, which can't be had here: it serves no ads. It lets the app's own ad code
// run: a request answers at once with a response for its size and slot, and the banner view is a
// plain placeholder that shows the word "Ad".
package com.amazon.device.ads;

import android.content.Context;

/** Registration of the app with the ad SDK; the stand-in has nothing to register with. */
public final class AdRegistration {
    private AdRegistration() {
    }

    public static void getInstance(String appKey, Context context) {
    }

    public static void useGeoLocation(boolean enabled) {
    }

    public static void enableLogging(boolean enabled) {
    }

    public static void enableTesting(boolean enabled) {
    }
}
