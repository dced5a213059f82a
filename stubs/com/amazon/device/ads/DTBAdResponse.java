// Stand-in for the ad SDK, which can't be had here: it serves no ads. It lets the app's own ad code
// run: a request answers at once with a response for its size and slot, and the banner view is a
// plain placeholder that shows the word "Ad".
package com.amazon.device.ads;

/** The answer to a request: the size and slot that a banner was found for. */
public final class DTBAdResponse {
    final DTBAdSize size;

    DTBAdResponse(DTBAdSize size) {
        this.size = size;
    }
}
