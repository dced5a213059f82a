package com.jalrotec.militarypaycalculatorfree;

/**
 * Refreshes the older allowance screen when its dependants box is clicked, as a BAH box click does.
 */
final class DependentsCheckListener extends BahCheckListener {
    DependentsCheckListener(AllowancePayActivity activity) {
        super(activity);
    }
}
