package com.jalrotec.militarypaycalculatorfree;

import android.view.View;

/**
 * Refreshes the older allowance screen when its BAH box is clicked.
 */
class BahCheckListener implements View.OnClickListener {
    private final AllowancePayActivity activity;

    BahCheckListener(AllowancePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
