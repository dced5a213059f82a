/*
 * Receives the result of the incentive tab's banner ad request: on success it turns the response
 * into bid info and has the stored ad view fetch that ad; on failure it only logs the error
 * message under the APS tag.
 */
package allowance;

import android.util.Log;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdView;
import com.amazon.device.ads.SDKUtilities;

public class IncentiveAdCallback implements DTBAdCallback
{
    public final DTBAdView adView;

    public IncentiveAdCallback(IncentivePayFragment parent, DTBAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onSuccess(DTBAdResponse dtbAdResponse)
    {
        Log.d("APS", "APS banner ad load succeeded");
        String bidInfo = SDKUtilities.getBidInfo(dtbAdResponse);
        this.adView.fetchAd(bidInfo);
    }

    @Override
    public void onFailure(AdError adError)
    {
        Log.e("APS", "APS banner ad load has failed: " + adError.getMessage());
    }
}
