// Stand-in for the ad SDK, which can't be had here: it serves no ads. It lets the app's own ad code
// run: a request answers at once with a response for its size and slot, and the banner view is a
// plain placeholder that shows the word "Ad".
package com.amazon.device.ads;

public final class SDKUtilities {
    private SDKUtilities() {
    }

    /** The bid that a response carries, which DTBAdView.fetchAd loads: "WIDTHxHEIGHT@slot". */
    public static String getBidInfo(DTBAdResponse response) {
        return response.size.width + "x" + response.size.height + "@" + response.size.slotUuid;
    }
}
