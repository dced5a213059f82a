package com.jalrotec.militarypaycalculatorfree;

import android.view.View;

/**
 * Shows or hides the older base pay screen's reservist comment, and refreshes the screen.
 */
final class ReservistCheckListener implements View.OnClickListener {
    private final BasePayActivity activity;

    ReservistCheckListener(BasePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateReservistComment();
        activity.refresh();
    }
}
