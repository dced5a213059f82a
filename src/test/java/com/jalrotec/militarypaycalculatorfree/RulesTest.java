/*
 * Checks lookup rules under Robolectric: the pay table answers zero for cells and grades it holds
 * no pay for, the calculator treats a missing grade as not enlisted, and the BAH lookup maps
 * malformed or unknown zip codes to its invalid location with a zero rate.
 */
package com.jalrotec.militarypaycalculatorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bah.BahRateLookup;
import calculator.AllowanceCalculator;
import tables.PayTables;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void payTableGivesZeroWhereItHoldsNoPay() {
        assertEquals(0.0, PayTables.getPay("Under 2", "E-9", false), 0.0);
        // O-10 is zero at "Over 18" yet paid at "Over 20", so zero marks an empty table cell, not
        // a missing grade.
        assertEquals(0.0, PayTables.getPay("Over 18", "O-10", false), 0.0);
        assertEquals(18491.70, PayTables.getPay("Over 20", "O-10", false), 0.001);
        assertEquals(0.0, PayTables.getPay("Over 5", "E-5", false), 0.0);
        // A grade absent from the table also yields zero rather than throwing.
        assertEquals(0.0, PayTables.getPay("Over 4", "X-1", true), 0.0);
        assertEquals(24, PayTables.getPayGrades().size());
    }

    @Test
    public void noGradeIsNotEnlisted() {
        AllowanceCalculator calculator = AllowanceCalculator.getInstance();
        calculator.payGrade = null;
        assertFalse(calculator.isEnlisted());
        // A null grade and an empty grade are both treated as not enlisted.
        calculator.payGrade = "";
        assertFalse(calculator.isEnlisted());
    }

    @Test
    public void bahLookupMarksMalformedZipCodesInvalid() {
        BahRateLookup lookup = BahRateLookup.getInstance(RuntimeEnvironment.getApplication());
        // An empty string, four digits, a letter among digits and six digits are all rejected by
        // shape.
        for (String zip : new String[]{"", "2213", "22a34", "221345"}) {
            assertEquals(lookup.getInvalidLocation(), lookup.getLocation(zip));
            assertEquals(0.0, lookup.getRate(zip, "E-5", true), 0.0);
        }
        // A well-formed zip with no entry also gets the invalid location.
        assertEquals(lookup.getInvalidLocation(), lookup.getLocation("12345"));
        // A valid zip with an unknown grade still gives a zero rate.
        assertEquals(0.0, lookup.getRate("22134", "X-1", true), 0.0);
        assertEquals(2671.00, lookup.getRate("22134", "E-5", true), 0.001);
    }
}
