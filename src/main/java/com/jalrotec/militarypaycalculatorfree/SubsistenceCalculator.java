package com.jalrotec.militarypaycalculatorfree;

import allowance.AllowancePayFragment;

/**
 * The monthly basic allowance for subsistence, at the rates the allowance tab uses.
 */
final class SubsistenceCalculator {

    private SubsistenceCalculator() {
    }

    static double calculate(boolean isEnlisted) {
        return isEnlisted ? AllowancePayFragment.BAS66_WITH_DEPS : AllowancePayFragment.BAS66_NO_DEPS;
    }
}
