package tasks;

import android.widget.TextView;

import com.jalrotec.militarypaycalculatorfree.R;

import allowance.AllowancePayFragment;

/**
 * Run on the UI thread with the result of an UpdateBahInfoTask: unless a newer lookup has started,
 * shows the location and the monthly amount, and brings the allowance summary and total in step
 * with them.
 */
public class BahInfoUiRunnable implements Runnable {
    public final AllowancePayFragment.UpdateBahInfoTask task;
    public final String location;
    public final Double amount;

    public BahInfoUiRunnable(AllowancePayFragment.UpdateBahInfoTask task, String location, Double amount) {
        this.task = task;
        this.location = location;
        this.amount = amount;
    }

    @Override
    public void run() {
        AllowancePayFragment fragment = task.fragment;
        // a newer lookup has started, or the fragment has left its activity
        if (fragment.bahInfoTask != task || !fragment.isAdded()) {
            return;
        }
        ((TextView) fragment.rootView.findViewById(R.id.textViewBahLocation)).setText(location);
        ((TextView) fragment.rootView.findViewById(R.id.textViewBahAmount))
                .setText(fragment.calculator.formatCurrency(amount));

        fragment.bahAmount = amount;
        fragment.updateSummary();
    }
}
