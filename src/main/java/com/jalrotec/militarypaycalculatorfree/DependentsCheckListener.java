package com.jalrotec.militarypaycalculatorfree;

import android.view.View;

/**
 * Refreshes the older allowance screen when its dependants box is clicked.
 */
final class DependentsCheckListener implements View.OnClickListener {
    private final AllowancePayActivity activity;

    DependentsCheckListener(AllowancePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
