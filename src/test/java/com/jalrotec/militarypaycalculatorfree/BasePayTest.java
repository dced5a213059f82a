/*
 * Checks the base pay tab of the main screen: the table pay for a chosen grade and years, the
 * reservist drill and active-day pay, and that choices come back in a new activity. Each test
 * builds the main activity, takes fragment 0's view, picks spinner items through AppDriver and
 * compares both the shown text and the fields of the shared calculator, which setUp clears so they
 * reflect only the current test.
 */
package com.jalrotec.militarypaycalculatorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazon.device.ads.DTBAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import calculator.AllowanceCalculator;

@RunWith(RobolectricTestRunner.class)
public class BasePayTest {
    private final AllowanceCalculator calculator = AllowanceCalculator.getInstance();

    @Before
    public void setUp() {
        AppDriver.resetSharedState();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTablePayForEachGradeAndYearsChosen() {
        // The ad container must hold the ad view as its first child.
        View base = AppDriver.fragment(Robolectric.buildActivity(MilitaryPayCalculatorFree.class).setup().get(), 0).getView();
        assertTrue(((LinearLayout) base.findViewById(R.id.adBase)).getChildAt(0) instanceof DTBAdView);

        AppDriver.choose(base.findViewById(R.id.spinnerPayGrade), "E-5");
        AppDriver.choose(base.findViewById(R.id.spinnerYearsOfService), "Over 4");
        assertEquals("$3,282.00", text(base, R.id.textViewBasePay));
        // The latest toast is still the one raised by the grade change, so choosing the years adds
        // no later toast.
        assertEquals("Pay grade changed: the allowances follow it", ShadowToast.getTextOfLatestToast());

        AppDriver.choose(base.findViewById(R.id.spinnerPayGrade), "O-3");
        AppDriver.choose(base.findViewById(R.id.spinnerYearsOfService), "Over 10");
        assertEquals("$7,722.00", text(base, R.id.textViewBasePay));
        assertEquals("O-3", calculator.payGrade);
        assertEquals(7722.00, calculator.basePay, 0.001);
        // Each share section is a title, tab-indented lines and a blank line; Reservist is No
        // because the box was never clicked.
        assertEquals("Base pay\n\tPay grade: O-3\n\tYears in service: Over 10\n\tReservist: No\n\n", calculator.shareText);
    }

    @Test
    public void reservistShowsDrillAndActiveDaysPay() {
        View base = AppDriver.fragment(Robolectric.buildActivity(MilitaryPayCalculatorFree.class).setup().get(), 0).getView();
        AppDriver.choose(base.findViewById(R.id.spinnerPayGrade), "E-4");
        AppDriver.choose(base.findViewById(R.id.spinnerYearsOfService), "Over 2");
        // performClick toggles the box and runs its listener at once, swapping the table pay
        // layout for the drill layout.
        base.findViewById(R.id.checkBoxReservist).performClick();

        assertEquals(View.GONE, base.findViewById(R.id.relativeLayoutNotReservist).getVisibility());
        assertEquals(View.VISIBLE, base.findViewById(R.id.relativeLayoutReservist).getVisibility());
        // 48 drills and 14 active days are the values the reservist layout starts with.
        assertEquals("48", ((Spinner) base.findViewById(R.id.spinnerNumberOfDrills)).getSelectedItem());
        assertEquals("14", ((Spinner) base.findViewById(R.id.spinnerNumberOfActiveDaysDrills)).getSelectedItem());
        // one drill is a day's pay (2,768.40 / 30), 48 a year over 12 months; 14 active days
        assertEquals("$369.12", text(base, R.id.textViewDrillPay));
        assertEquals("$1,291.92", text(base, R.id.textViewActiveDaysPay));
        assertTrue(calculator.reservist);
        // As a reservist, the calculator's basePay holds the monthly drill pay, not the table pay.
        assertEquals(369.12, calculator.basePay, 0.001);
        assertEquals(1291.92, calculator.activeDaysPay, 0.001);
        assertEquals(14, calculator.activeDays);
        // Only the end is checked; the reservist adds drill and active-day lines after Reservist:
        // Yes.
        assertTrue(calculator.shareText.endsWith("\tReservist: Yes\n\tDrills a year: 48\n\tActive days a year: 14\n\n"));
    }

    @Test
    public void choicesComeBackAfterPauseAndResume() {
        ActivityController<MilitaryPayCalculatorFree> first = Robolectric.buildActivity(MilitaryPayCalculatorFree.class).setup();
        View base = AppDriver.fragment(first.get(), 0).getView();
        AppDriver.choose(base.findViewById(R.id.spinnerPayGrade), "W-2");
        AppDriver.choose(base.findViewById(R.id.spinnerYearsOfService), "Over 6");
        base.findViewById(R.id.checkBoxReservist).performClick();
        AppDriver.choose(base.findViewById(R.id.spinnerNumberOfDrills), "24");
        AppDriver.choose(base.findViewById(R.id.spinnerNumberOfActiveDaysDrills), "30");
        // Choices must be stored by pause and stop; clearing the calculator next means the new
        // activity can only restore them from what the app saved, not from memory.
        first.pause().stop();

        AppDriver.resetSharedState();
        View restored = AppDriver.fragment(Robolectric.buildActivity(MilitaryPayCalculatorFree.class).setup().get(), 0).getView();
        assertEquals("W-2", ((Spinner) restored.findViewById(R.id.spinnerPayGrade)).getSelectedItem());
        assertEquals("Over 6", ((Spinner) restored.findViewById(R.id.spinnerYearsOfService)).getSelectedItem());
        assertTrue(((CheckBox) restored.findViewById(R.id.checkBoxReservist)).isChecked());
        assertEquals("24", ((Spinner) restored.findViewById(R.id.spinnerNumberOfDrills)).getSelectedItem());
        assertEquals("30", ((Spinner) restored.findViewById(R.id.spinnerNumberOfActiveDaysDrills)).getSelectedItem());
        assertEquals("W-2", calculator.payGrade);
        assertTrue(calculator.reservist);
    }
}
