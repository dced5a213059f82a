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

import calculator.AllowanceCalculator;
import calculator.PayDataListener;
import widgets.AdContainer;

/**
 * Total pay tab: the monthly and yearly base, incentive, allowance and total pay, and their
 * summary for Share.
 */
public class TotalPayFragment extends Fragment implements PayDataListener
{
    public static final String TAG = TotalPayFragment.class.getSimpleName();

    public final AllowanceCalculator calculator = AllowanceCalculator.getInstance();

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(TAG, "TotalPayFragment.onCreateView");
        rootView = inflater.inflate(R.layout.tab_pay_total, container, false);

        // execute the ad request
        Log.d("APS", "TotalPayFragment:requestNewAd");
        DTBAdView adView = new DTBAdView(getContext(), new AdContainer(rootView.findViewById(R.id.adTotal)));
        DTBAdRequest adLoader = new DTBAdRequest();
        adLoader.setSizes(new DTBAdSize(320, 50, "YOUR_APS_SLOT_UUID"));
        adLoader.loadAd(new TotalPayAdCallback(this, adView));

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d(TAG, "TotalPayFragment.onResume");
        updateFragment();
    }

    @Override
    public void onDataChanged()
    {
        // Changes that arrive while there is no view are shown on the next onResume.
        if (getView() != null) {
            updateFragment();
        }
    }

    /**
     * Shows the pay from the calculator, yearly being twelve times monthly, and builds the total
     * summary. Nothing computes incentive pay, so it is 0. A reservist's active-days pay, earned
     * over a year, is spread over the months; for anyone else it does not count.
     */
    public final void updateFragment()
    {
        double base = calculator.basePay + (calculator.reservist ? calculator.activeDaysPay / 12.0d : 0.0d);
        double[] monthly = {base, 0.0d, calculator.allowanceTotal, base + calculator.allowanceTotal};
        int[] labels = {R.string.basePay, R.string.incentivePay, R.string.allowancePay, R.string.totalPay};
        int[] monthlyViews = {R.id.textViewMonthlyBasePay, R.id.textViewMonthlyIncentivePay,
                R.id.textViewMonthlyAllowancePay, R.id.textViewMonthlyTotalPay};
        int[] yearlyViews = {R.id.textViewYearlyBasePay, R.id.textViewYearlyIncentivePay,
                R.id.textViewYearlyAllowancePay, R.id.textViewYearlyTotalPay};

        StringBuilder monthlyText = new StringBuilder("\t").append(getString(R.string.monthly)).append("\n");
        StringBuilder yearlyText = new StringBuilder("\t").append(getString(R.string.yearly)).append("\n");
        for (int i = 0; i < monthly.length; i++) {
            String month = calculator.formatPay(monthly[i]);
            String year = calculator.formatPay(monthly[i] * 12.0d);
            ((TextView) rootView.findViewById(monthlyViews[i])).setText(month);
            ((TextView) rootView.findViewById(yearlyViews[i])).setText(year);
            monthlyText.append("\t\t").append(getString(labels[i])).append(" ").append(month).append("\n");
            yearlyText.append("\t\t").append(getString(labels[i])).append(" ").append(year).append("\n");
        }
        calculator.totalSummary = getString(R.string.totalPaySharedInfoTitle) + "\n" + monthlyText + yearlyText;
    }
}
