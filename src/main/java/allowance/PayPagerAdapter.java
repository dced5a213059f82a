/*
 * Supplies the four pay tabs to a ViewPager2: base, incentive, allowance and total pay. The
 * constructor creates one instance of each fragment up front, reads the tab titles from resources
 * in the same order, and adds the allowance and total fragments to the calculator's listener
 * lists. createFragment hands back these same instances by position, and getItemCount comes from
 * the title array, so titles, positions and fragments must stay aligned.
 */
package allowance;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jalrotec.militarypaycalculatorfree.R;

import calculator.AllowanceCalculator;

public class PayPagerAdapter extends FragmentStateAdapter
{
    public PayPagerAdapter(FragmentActivity fa, final Context appContext, final AllowanceCalculator calculator)
    {
        super(fa);
        basePayFragment = new BasePayFragment();
        incentiveFragment = new IncentivePayFragment();
        allowanceFragment = new AllowancePayFragment();
        totalFragment = new TotalPayFragment();
        titles = new String[4];
        titles[0] = appContext.getResources().getString(R.string.tabTitleBasePay);
        titles[1] = appContext.getResources().getString(R.string.tabTitleIncentivePay);
        titles[2] = appContext.getResources().getString(R.string.tabTitleAllowancePay);
        titles[3] = appContext.getResources().getString(R.string.tabTitleTotalPay);
        calculator.allowanceListeners.add(allowanceFragment);
        calculator.totalListeners.add(totalFragment);
    }

    @Override
    public int getItemCount()
    {
        return titles.length;
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position)
        {
            case 0:
            {
                return basePayFragment;
            }
            case 1:
            {
                return incentiveFragment;
            }
            case 2:
            {
                return allowanceFragment;
            }
            case 3:
            {
                return totalFragment;
            }
            default:
            {
                // getItemCount limits the pager to positions 0 to 3, so this null branch covers
                // only positions outside that range.
                return null;
            }
        }
    }

    public final String[] titles;
    public final BasePayFragment basePayFragment;
    public final IncentivePayFragment incentiveFragment;
    public final AllowancePayFragment allowanceFragment;
    public final TotalPayFragment totalFragment;
}
