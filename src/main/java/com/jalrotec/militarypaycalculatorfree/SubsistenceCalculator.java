package com.jalrotec.militarypaycalculatorfree;

import allowance.AllowancePayFragment;

/**
 * The monthly basic allowance for subsistence, at the rates the allowance tab uses.
 */
final class SubsistenceCalculator {

    private SubsistenceCalculator() {
    }

    static double calculate(boolean isEnlisted) {
        return isEnlisted ? AllowancePayFragment.BAS_ENLISTED : AllowancePayFragment.BAS_OFFICER;
    }
}
