// Stand-in for the ad SDK, which can't be had here: it serves no ads. It lets the app's own ad code
// run: a request answers at once with a response for its size and slot, and the banner view is a
// plain placeholder that shows the word "Ad".
package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The banner: a grey placeholder with the word "Ad". */
public class DTBAdView extends TextView {
    private final DTBAdViewListener listener;

    public DTBAdView(Context context, DTBAdViewListener listener) {
        super(context);
        this.listener = listener;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /** Loads the banner of a bid from SDKUtilities.getBidInfo and tells the listener. */
    public void fetchAd(String bidInfo) {
        setContentDescription(bidInfo);
        listener.onAdLoaded(this);
    }
}
