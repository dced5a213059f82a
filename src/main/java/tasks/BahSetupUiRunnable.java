package tasks;

import android.text.InputType;
import android.widget.TextView;

import com.jalrotec.militarypaycalculatorfree.R;

import allowance.AllowancePayFragment;
import bah.BahRateLookup;

/**
 * Run on the UI thread once SetupBahTask has the lookup: hands it to the fragment and enables the
 * zip code field, as onResume does once the lookup exists.
 */
public class BahSetupUiRunnable implements Runnable {
    public final AllowancePayFragment.SetupBahTask task;
    public final BahRateLookup lookup;

    public BahSetupUiRunnable(AllowancePayFragment.SetupBahTask task, BahRateLookup lookup) {
        this.task = task;
        this.lookup = lookup;
    }

    @Override
    public void run() {
        AllowancePayFragment fragment = task.fragment;
        // the fragment has left its activity before the lookup arrived
        if (!fragment.isAdded()) {
            return;
        }
        fragment.bahLookup = lookup;

        TextView zipCodeView = fragment.rootView.findViewById(R.id.editTextZipCode);
        zipCodeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The text watcher looks up the zip code set here.
        zipCodeView.setText(fragment.zipCode);
    }
}
