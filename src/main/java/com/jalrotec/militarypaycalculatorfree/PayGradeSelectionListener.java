package com.jalrotec.militarypaycalculatorfree;

import android.view.View;
import android.widget.AdapterView;

/**
 * Refreshes the older base pay screen when its pay grade choice changes.
 */
class PayGradeSelectionListener implements AdapterView.OnItemSelectedListener {
    private final BasePayActivity activity;

    PayGradeSelectionListener(BasePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.refresh();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
