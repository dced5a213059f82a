package com.jalrotec.militarypaycalculatorfree;

/**
 * Refreshes the older base pay screen when its years of service choice changes, as a pay grade
 * change does.
 */
final class YearsSelectionListener extends PayGradeSelectionListener {
    YearsSelectionListener(BasePayActivity activity) {
        super(activity);
    }
}
