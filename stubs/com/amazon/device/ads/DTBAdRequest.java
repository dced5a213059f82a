// Stand-in for the ad SDK, which can't be had here: it serves no ads. It lets the app's own ad code
// run: a request answers at once with a response for its size and slot, and the banner view is a
// plain placeholder that shows the word "Ad".
package com.amazon.device.ads;

/** A request for a banner of the sizes set. */
public final class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    /** Answers with a response for the first size set, or a failure when none is set. */
    public void loadAd(DTBAdCallback callback) {
        if (sizes.length == 0) {
            callback.onFailure(new AdError("no ad size set"));
        } else {
            callback.onSuccess(new DTBAdResponse(sizes[0]));
        }
    }
}
