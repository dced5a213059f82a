/*
 * Drives the main activity through its tabs with AppDriver (0 base, 1 incentive, 2 allowances, 3
 * total) and checks the text the total tab and the calculator's summary show. Each test gets a
 * freshly built activity after shared state is reset, so choices made in one test do not leak into
 * the next. Inputs are set on earlier tabs first, and the total tab is selected afterwards to read
 * the results.
 */
package com.jalrotec.militarypaycalculatorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import allowance.AllowancePayFragment;

@RunWith(RobolectricTestRunner.class)
public class TotalPayTest {
    private MilitaryPayCalculatorFree main;

    @Before
    public void setUp() {
        // The reset runs before the activity is built, so the new activity starts from cleared
        // state.
        AppDriver.resetSharedState();
        main = Robolectric.buildActivity(MilitaryPayCalculatorFree.class).setup().get();
    }

    private void assertShown(View total, String... texts) {
        // The ids run monthly then yearly, each as base, incentive, allowance and total, and the
        // texts passed in must follow the same order.
        int[] ids = {R.id.textViewMonthlyBasePay, R.id.textViewMonthlyIncentivePay, R.id.textViewMonthlyAllowancePay,
                R.id.textViewMonthlyTotalPay, R.id.textViewYearlyBasePay, R.id.textViewYearlyIncentivePay,
                R.id.textViewYearlyAllowancePay, R.id.textViewYearlyTotalPay};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) total.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void incentiveTextOpensTheStoreLinkAndFailsQuietlyWithoutAStore() {
        View incentive = AppDriver.selectTab(main, 1);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        incentive.findViewById(R.id.incentiveFeaturesInPaidApComment).performClick();
        // The first call drains what the click recorded, and a null on the second shows the click
        // started nothing more.
        shadowOf(main).getNextStartedActivity();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once activities are no longer checked, the click records a view intent for the store
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        incentive.findViewById(R.id.incentiveFeaturesInPaidApComment).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.militarypaycalculator", store.getDataString());
    }

    @Test
    public void totalsForActiveDutyFollowTheOtherTabs() {
        View base = AppDriver.selectTab(main, 0);
        AppDriver.choose(base.findViewById(R.id.spinnerPayGrade), "E-5");
        AppDriver.choose(base.findViewById(R.id.spinnerYearsOfService), "Over 4");
        View allowances = AppDriver.selectTab(main, 2);
        // The zip is typed only after the fragment has its BAH lookup, so the amount can be
        // computed from it.
        AppDriver.idleUntil(() -> ((AllowancePayFragment) AppDriver.fragment(main, 2)).bahLookup != null);
        ((EditText) allowances.findViewById(R.id.editTextZipCode)).setText("22134");
        AppDriver.awaitText("$2,671.00", allowances, R.id.textViewBahAmount);

        View total = AppDriver.selectTab(main, 3);
        // Allowance 3,056.01 is BAH 2,671.00 plus 385.01; monthly total 3,282.00 + 3,056.01 =
        // 6,338.01; each yearly figure is twelve times the monthly one, e.g. 3,282.00 × 12 =
        // 39,384.00.
        assertShown(total, "$3,282.00", "$0.00", "$3,056.01", "$6,338.01",
                "$39,384.00", "$0.00", "$36,672.12", "$76,056.12");
        // The cut-off adds 8, the length of "\tYearly\n", so the check covers the monthly lines
        // and the yearly heading only.
        assertEquals("Total pay\n\tMonthly\n\t\tBase pay: $3,282.00\n\t\tIncentive pay: $0.00\n"
                + "\t\tAllowance pay: $3,056.01\n\t\tTotal pay: $6,338.01\n\tYearly\n", main.calculator.totalSummary
                .substring(0, main.calculator.totalSummary.indexOf("\tYearly\n") + 8));

        // Changing years of service back on the base tab must show up on the total tab when it is
        // selected again.
        base = AppDriver.selectTab(main, 0);
        AppDriver.choose(base.findViewById(R.id.spinnerYearsOfService), "Under 2");
        total = AppDriver.selectTab(main, 3);
        assertEquals("$2,801.10", ((TextView) total.findViewById(R.id.textViewMonthlyBasePay)).getText().toString());
    }

    @Test
    public void reservistBaseIsDrillPayPlusActiveDaysPaySpreadOverTheYear() {
        View base = AppDriver.selectTab(main, 0);
        AppDriver.choose(base.findViewById(R.id.spinnerPayGrade), "E-4");
        AppDriver.choose(base.findViewById(R.id.spinnerYearsOfService), "Over 2");
        base.findViewById(R.id.checkBoxReservist).performClick();
        AppDriver.selectTab(main, 2);

        // 369.12 drill pay + 1,291.92 active-days pay / 12; BAS 385.01; no zip, no BAH
        View total = AppDriver.selectTab(main, 3);
        // 369.12 + 1,291.92 / 12 = 369.12 + 107.66 = 476.78; 476.78 + 385.01 = 861.79; yearly
        // values are monthly × 12, e.g. 861.79 × 12 = 10,341.48.
        assertShown(total, "$476.78", "$0.00", "$385.01", "$861.79",
                "$5,721.36", "$0.00", "$4,620.12", "$10,341.48");
    }
}
