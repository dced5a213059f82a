/*
 * Receives the result of an APS banner bid request. On success it turns the response into bid info
 * with SDKUtilities and has the DTBAdView given at construction fetch the ad with it. On failure
 * it only logs the error message.
 */
package allowance;

import android.util.Log;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdView;
import com.amazon.device.ads.SDKUtilities;

public class AllowanceBannerAdCallback implements DTBAdCallback {
	
	public final DTBAdView adView;
	public AllowanceBannerAdCallback(AllowancePayFragment fragment, DTBAdView adView) {
		this.adView = adView;
	}
	@Override
	public void onFailure (AdError error) {
		Log.e("APS", "APS banner ad load has failed: " + error.getMessage());
	}
	@Override
	public void onSuccess (DTBAdResponse dtbAdResponse)
	{
		Log.d("APS","APS banner ad load succeeded");
		String adBidInfo = SDKUtilities.getBidInfo(dtbAdResponse);
		adView.fetchAd(adBidInfo);
	}
}
