// Stand-in for the ad SDK, which can't be had here: it serves no ads. It lets the app's own ad code
// run: a request answers at once with a response for its size and slot, and the banner view is a
// plain placeholder that shows the word "Ad".
package com.amazon.device.ads;

import android.view.View;

/** Told by a DTBAdView when its banner has loaded. */
public interface DTBAdViewListener {
    void onAdLoaded(View ad);
}
