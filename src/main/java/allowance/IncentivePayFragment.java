/*
 * Shows the incentive pay tab, which holds a banner ad and a note about the paid app. onCreateView
 * inflates the layout and starts a 320x50 ad request whose callback loads into an ad view built on
 * the adIncentive container; onStart, which runs after the view exists, makes the note clickable
 * through an ActionClickListener that opens the paid app's store page.
 */
package allowance;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdView;

import com.jalrotec.militarypaycalculatorfree.R;

import widgets.AdContainer;

public class IncentivePayFragment extends Fragment
{
    public View rootView;
    public static final String TAG = IncentivePayFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.tab_pay_incentive, container, false);

        // execute the ad request
        Log.d("APS", "IncentivePayFragment:requestNewAd");
        DTBAdView adView = new DTBAdView(getContext(), new AdContainer(rootView.findViewById(R.id.adIncentive)));

        DTBAdRequest adLoader = new DTBAdRequest();
        adLoader.setSizes(new DTBAdSize(320, 50, "YOUR_APS_SLOT_UUID"));
        // The callback keeps adView so that a successful response can be loaded into it.
        adLoader.loadAd(new IncentiveAdCallback(this, adView));

        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Log.d(TAG, "IncentivePayFragment.onStart");

        // clicking the paid-app note opens its store page
        TextView paidAppComment =
                getView().findViewById(R.id.incentiveFeaturesInPaidApComment);
        // getView returns the view created in onCreateView, so the note is found in this tab's own
        // layout.
        paidAppComment.setOnClickListener(new ActionClickListener(this));
    }
}
