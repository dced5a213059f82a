/*
 * Ties zip code edits to the older allowance screen's refresh.
 */
package com.jalrotec.militarypaycalculatorfree;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes the older allowance screen when its zip code changes.
 */
final class ZipCodeWatcher implements TextWatcher {
    private final AllowancePayActivity activity;

    ZipCodeWatcher(AllowancePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only this callback acts, so each edit, a setText included, refreshes once the new text
        // is in place.
        activity.refresh();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
