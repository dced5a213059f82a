/*
 * Checks the stand-alone base, allowance, total and incentive screens, which share data only
 * through the calculator singleton. The base screen writes payGrade and basePay, the allowance
 * screen reads payGrade when it resumes and writes allowanceTotal, and the total screen adds up
 * the stored fields. Tests set calculator fields directly where a screen reads them, after setUp
 * has cleared them. The options menu on these screens is checked to behave like the main screen's.
 */
package com.jalrotec.militarypaycalculatorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import calculator.AllowanceCalculator;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    private final AllowanceCalculator calculator = AllowanceCalculator.getInstance();

    @Before
    public void setUp() {
        AppDriver.resetSharedState();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void baseScreenShowsTablePayAndTheReservistComment() {
        BasePayActivity base = Robolectric.buildActivity(BasePayActivity.class).setup().get();
        AppDriver.choose(base.findViewById(R.id.spinnerPayGrade), "E-5");
        AppDriver.choose(base.findViewById(R.id.spinnerYearsOfService), "Over 4");
        assertEquals("$3,282.00", text(base, R.id.textViewBasePay));
        AppDriver.choose(base.findViewById(R.id.spinnerPayGrade), "O-1");
        AppDriver.choose(base.findViewById(R.id.spinnerYearsOfService), "Under 2");
        assertEquals("$3,826.20", text(base, R.id.textViewBasePay));
        assertEquals("O-1", calculator.payGrade);
        assertEquals(3826.20, calculator.basePay, 0.001);

        View comment = base.findViewById(R.id.textViewReservistPayComment);
        // The reservist comment is INVISIBLE, not GONE, so it keeps its space; each click of the
        // box toggles it.
        assertEquals(View.INVISIBLE, comment.getVisibility());
        base.findViewById(R.id.checkBoxReservist).performClick();
        assertEquals(View.VISIBLE, comment.getVisibility());
        base.findViewById(R.id.checkBoxReservist).performClick();
        assertEquals(View.INVISIBLE, comment.getVisibility());
    }

    @Test
    public void allowanceScreenShowsBasByGradeAndBahByZip() {
        ActivityController<AllowancePayActivity> controller = Robolectric.buildActivity(AllowancePayActivity.class).setup();
        AllowancePayActivity allowances = controller.get();
        // After setUp payGrade is empty, which gives no BAS.
        assertEquals("no grade, no BAS", "$0.00", text(allowances, R.id.textViewBasAmount));

        calculator.payGrade = "E-5";
        // The screen reads payGrade when it resumes, so a pause and resume pick up the grade set
        // above.
        controller.pause().resume();
        assertEquals("$385.01", text(allowances, R.id.textViewBasAmount));

        // BAH counts only with its box checked, and setText runs the zip look-up at once here: the
        // next lines assert without idling.
        allowances.findViewById(R.id.checkBoxBah).performClick();
        ((EditText) allowances.findViewById(R.id.editTextZipCode)).setText("22134");
        assertEquals("QUANTICO/WOODBRIDGE, VA", text(allowances, R.id.textViewBahLocation));
        assertEquals("$2,226.00", text(allowances, R.id.textViewBahAmount));
        // 385.01 BAS + 2,226.00 BAH = 2,611.01, the figure the total screen test starts from.
        assertEquals(385.01 + 2226.00, calculator.allowanceTotal, 0.001);

        ((EditText) allowances.findViewById(R.id.editTextZipCode)).setText("12345");
        // An unknown five-digit zip shows Invalid zip code and drops BAH from the total.
        assertEquals("Invalid zip code", text(allowances, R.id.textViewBahLocation));
        assertEquals(385.01, calculator.allowanceTotal, 0.001);
    }

    @Test
    public void totalScreenAddsUpTheStoredPay() {
        // Incentive pay is 0 after setUp, so the monthly total is 3,282.00 + 0 + 2,611.01 =
        // 5,893.01.
        calculator.basePay = 3282.00;
        calculator.allowanceTotal = 2611.01;
        TotalPayActivity total = Robolectric.buildActivity(TotalPayActivity.class).setup().get();
        assertEquals("$3,282.00", text(total, R.id.textViewMonthlyBasePay));
        assertEquals("$0.00", text(total, R.id.textViewMonthlyIncentivePay));
        assertEquals("$5,893.01", text(total, R.id.textViewMonthlyTotalPay));
        // Yearly figures are monthly × 12: 2,611.01 × 12 = 31,332.12 and 5,893.01 × 12 =
        // 70,716.12.
        assertEquals("$31,332.12", text(total, R.id.textViewYearlyAllowancePay));
        assertEquals("$70,716.12", text(total, R.id.textViewYearlyTotalPay));
    }

    @Test
    public void incentiveScreenShowsItsLayout() {
        IncentivePayActivity incentive = Robolectric.buildActivity(IncentivePayActivity.class).setup().get();
        assertEquals(incentive.getString(R.string.incentiveFeaturesInPaidApComment),
                text(incentive, R.id.incentiveFeaturesInPaidApComment));
    }

    @Test
    public void menuDoesAboutEmailAndShare() {
        // Only the base section is set here; the total section is built from the calculator when
        // sharing.
        calculator.shareText = "Base pay\n\tPay grade: E-5\n\n";
        TotalPayActivity total = Robolectric.buildActivity(TotalPayActivity.class).setup().get();
        shadowOf(total).clickMenuItem(R.id.optionsMenuAbout);
        assertTrue(((TextView) AppDriver.shownDialog().findViewById(android.R.id.message)).getText().toString()
                .endsWith("Version 1.0"));
        AppDriver.shownDialog().dismiss();

        shadowOf(total).clickMenuItem(R.id.optionsMenuEmailAuthor);
        assertEquals("No app on this device can send e-mail.",
                ((TextView) AppDriver.shownDialog().findViewById(android.R.id.message)).getText().toString());

        AppDriver.installEmailApp(total);
        shadowOf(total).clickMenuItem(R.id.optionsMenuEmailAuthor);
        assertEquals("author@example.com", shadowOf(total).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        shadowOf(total).clickMenuItem(R.id.optionsMenuShare);
        Intent share = shadowOf(total).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Base pay prints $0.00 because setUp zeroed basePay, which shows that the total section
        // comes from the calculator fields, not from shareText.
        assertTrue(text, text.startsWith(calculator.shareMessagePrefix
                + "Base pay\n\tPay grade: E-5\n\nTotal pay\n\tMonthly\n\t\tBase pay: $0.00\n"));
    }
}
