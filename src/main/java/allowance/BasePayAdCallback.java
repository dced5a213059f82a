/*
 * Receives the outcome of the base pay screen's APS banner bid. A successful response is turned
 * into bid info, and the DTBAdView passed at construction fetches the ad with it. A failure is
 * only logged with its message.
 */
package allowance;

import android.util.Log;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdView;
import com.amazon.device.ads.SDKUtilities;

public class BasePayAdCallback implements DTBAdCallback {
	
	public final DTBAdView adView;
	public BasePayAdCallback(BasePayFragment fragment, DTBAdView adView) {
		this.adView = adView;
	}
	@Override
	public void onFailure(AdError adError) {
		Log.e("APS", "APS banner ad load has failed: " + adError.getMessage());
	}
	@Override
	public void onSuccess(DTBAdResponse dtbAdResponse) {
		Log.d("APS","APS banner ad load succeeded");
		String adBidInfo = SDKUtilities.getBidInfo(dtbAdResponse);
		adView.fetchAd(adBidInfo);
	}
}
