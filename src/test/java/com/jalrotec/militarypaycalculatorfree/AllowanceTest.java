/*
 * Drives the main screen under Robolectric through AppDriver to check the allowance tab: BAS by
 * grade, BAH by zip code, grade and dependants, the info dialogs, what comes back after the screen
 * is rebuilt, and late background results. Each test starts from reset shared state and a freshly
 * set-up activity, picks a grade on tab 0 and then opens tab 2.
 */
package com.jalrotec.militarypaycalculatorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import allowance.AllowancePayFragment;
import bah.BahRateLookup;
import tasks.BahSetupUiRunnable;

@RunWith(RobolectricTestRunner.class)
public class AllowanceTest {
    private ActivityController<MilitaryPayCalculatorFree> controller;
    private MilitaryPayCalculatorFree main;

    @Before
    public void setUp() {
        // The calculator is one shared instance, so figures left by an earlier test would
        // otherwise leak into this one.
        AppDriver.resetSharedState();
        controller = Robolectric.buildActivity(MilitaryPayCalculatorFree.class).setup();
        main = controller.get();
        // The main screen shows a dialog as it starts; dismissing it lets later shownDialog calls
        // find the dialog a test opens.
        AppDriver.shownDialog().dismiss();
    }

    /** Chooses the grade on the base tab, then shows the allowance tab once its BAH lookup is ready. */
    private View allowancesFor(String grade) {
        AppDriver.choose(AppDriver.selectTab(main, 0).findViewById(R.id.spinnerPayGrade), grade);
        View allowances = AppDriver.selectTab(main, 2);
        AppDriver.idleUntil(() -> ((AllowancePayFragment) AppDriver.fragment(main, 2)).bahLookup != null);
        return allowances;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void typeZip(View allowances, String zip, String expectedLocation) {
        ((EditText) allowances.findViewById(R.id.editTextZipCode)).setText(zip);
        // BAH lookups run off the UI thread, so the test waits for the location text instead of
        // reading it straight after setText.
        AppDriver.awaitText(expectedLocation, allowances, R.id.textViewBahLocation);
    }

    @Test
    public void basFollowsTheGradeAndTheIncludeBox() {
        View allowances = allowancesFor("O-3");
        assertEquals("$265.15", text(allowances, R.id.textViewPayAmount));

        allowances = allowancesFor("E-7");
        assertEquals("$385.01", text(allowances, R.id.textViewPayAmount));
        // The total is BAS alone here, as no zip code has been entered.
        assertEquals(385.01, main.calculator.allowanceTotal, 0.001);

        allowances.findViewById(R.id.checkBoxAllowPay).performClick();
        assertEquals("$0.00", text(allowances, R.id.textViewPayAmount));
        assertEquals(0.0, main.calculator.allowanceTotal, 0.001);
        // Unticking the include box zeroes BAS on screen and in the total, and the summary records
        // the answer as No.
        assertTrue(main.calculator.allowanceSummary.startsWith("Allowances\n\tBasic allowance for subsistence (BAS)\n\t\tNo\n"));

        allowances.findViewById(R.id.checkBoxAllowPay).performClick();
        assertEquals("$385.01", text(allowances, R.id.textViewPayAmount));
        assertEquals(385.01, main.calculator.allowanceTotal, 0.001);
    }

    @Test
    public void infoButtonsRemovalStatementAndLandscapeLabels() {
        View allowances = allowancesFor("E-1");
        allowances.findViewById(R.id.buttonPayInfo).performClick();
        Dialog bas = AppDriver.shownDialog();
        assertEquals("Basic allowance for subsistence (BAS)", text(bas.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        assertTrue(text(bas.getWindow().getDecorView(), android.R.id.message).startsWith("The basic allowance for subsistence"));
        bas.dismiss();

        allowances.findViewById(R.id.buttonBahInfo).performClick();
        assertTrue(text(AppDriver.shownDialog().getWindow().getDecorView(), android.R.id.message)
                .startsWith("The basic allowance for housing (BAH)"));

        allowances.findViewById(R.id.textViewBahRemovalStatement).performClick();
        assertEquals("market://details?id=com.example.militarypaycalculator",
                shadowOf(main).getNextStartedActivity().getDataString());

        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Calling onConfigurationChanged directly with a landscape copy of the configuration is
        // enough to switch the checkbox labels to their landscape text.
        AppDriver.fragment(main, 2).onConfigurationChanged(landscape);
        assertEquals("Basic allowance for subsistence", text(allowances, R.id.checkBoxAllowPay));
        assertEquals("Basic allowance for housing: ", text(allowances, R.id.checkBoxBah));
    }

    @Test
    public void bahIsLookedUpByZipGradeAndDependants() {
        View allowances = allowancesFor("E-5");
        typeZip(allowances, "22134", "QUANTICO/WOODBRIDGE, VA");
        assertEquals("$2,671.00", text(allowances, R.id.textViewBahAmount));
        assertEquals(385.01 + 2671.00, main.calculator.allowanceTotal, 0.001);

        allowances.findViewById(R.id.checkBoxWithDependents).performClick();
        // Clicking the dependants box starts a new lookup for the same zip code and grade, which
        // changes the amount.
        AppDriver.awaitText("$2,226.00", allowances, R.id.textViewBahAmount);

        typeZip(allowances, "92055", "CAMP PENDLETON, CA");
        AppDriver.awaitText("$2,862.00", allowances, R.id.textViewBahAmount);
        assertEquals(385.01 + 2862.00, main.calculator.allowanceTotal, 0.001);
        // the lookup for an earlier edit ends last: the newer result stays
        AllowancePayFragment fragment = (AllowancePayFragment) AppDriver.fragment(main, 2);
        // The stale task is for a four-digit zip code and the same grade; the checks after it
        // expect the screen and the total to keep the newer zip code's result.
        fragment.new UpdateBahInfoTask(fragment, main, "9205", "E-5", false).run();
        assertEquals("CAMP PENDLETON, CA", text(allowances, R.id.textViewBahLocation));
        assertEquals(385.01 + 2862.00, main.calculator.allowanceTotal, 0.001);

        allowances = allowancesFor("O-4");
        AppDriver.awaitText("$4,320.00", allowances, R.id.textViewBahAmount);

        allowances.findViewById(R.id.checkBoxBah).performClick();
        assertEquals(View.GONE, allowances.findViewById(R.id.relativeLayoutBahSelected).getVisibility());
        // Unticking the BAH box hides its section and leaves the O-4 BAS, the same officer rate as
        // O-3, as the whole total.
        assertEquals(265.15, main.calculator.allowanceTotal, 0.001);
        fragment.new UpdateBahInfoTask(fragment, main, "92055", "O-4", false).run();
        // A lookup that finishes after BAH was turned off must not put the rate back into the
        // total.
        assertEquals(265.15, main.calculator.allowanceTotal, 0.001);
    }

    @Test
    public void unknownOrShortZipGivesNoRate() {
        View allowances = allowancesFor("E-5");
        typeZip(allowances, "12345", "Invalid zip code");
        assertEquals("$0.00", text(allowances, R.id.textViewBahAmount));
        // Four digits are not a zip code, so the location stays blank where an unknown five-digit
        // one shows Invalid zip code; neither gives a rate.
        typeZip(allowances, "2213", "");
        assertEquals("$0.00", text(allowances, R.id.textViewBahAmount));
        assertEquals(385.01, main.calculator.allowanceTotal, 0.001);
    }

    @Test
    public void boxesAndZipComeBackAfterTheScreenIsDestroyedAndMadeAgain() {
        View allowances = allowancesFor("E-5");
        allowances.findViewById(R.id.checkBoxAllowPay).performClick();
        allowances.findViewById(R.id.checkBoxWithDependents).performClick();
        typeZip(allowances, "78234", "SAN ANTONIO, TX");
        AllowancePayFragment fragment = (AllowancePayFragment) AppDriver.fragment(main, 2);
        // Pausing, stopping and destroying the activity runs the tab's onDestroy, which the next
        // line checks has closed the lookup's database.
        controller.pause().stop().destroy();
        assertFalse("onDestroy closes the database", fragment.bahLookup.database.isOpen());

        // With shared state reset before the new activity, the restored boxes and zip code cannot
        // come from the calculator.
        AppDriver.resetSharedState();
        main = Robolectric.buildActivity(MilitaryPayCalculatorFree.class).setup().get();
        View restored = allowancesFor("E-5");
        AppDriver.awaitText("78234", restored, R.id.editTextZipCode);
        // The restored boxes match the earlier clicks: BAS and dependants were each clicked once
        // and are off, BAH was never clicked and stays ticked.
        assertFalse(((CheckBox) restored.findViewById(R.id.checkBoxAllowPay)).isChecked());
        assertTrue(((CheckBox) restored.findViewById(R.id.checkBoxBah)).isChecked());
        assertFalse(((CheckBox) restored.findViewById(R.id.checkBoxWithDependents)).isChecked());
        AppDriver.awaitText("$1,696.00", restored, R.id.textViewBahAmount);
    }

    @Test
    public void leavingWhileLookupsRunCrashesNothing() {
        AllowancePayFragment fragment;
        AllowancePayFragment.UpdateBahInfoTask lookup;
        // holding the lookup's lock keeps the tab's setup thread from handing it over
        synchronized (BahRateLookup.class) {
            AppDriver.selectTab(main, 2);
            fragment = (AllowancePayFragment) AppDriver.fragment(main, 2);
            assertNull(fragment.bahLookup);
            lookup = fragment.new UpdateBahInfoTask(fragment, main, "22134", "E-5", true);
            // a setup result posted just before the screen goes, and run after it
            new Handler(Looper.getMainLooper()).post(new BahSetupUiRunnable(
                    new AllowancePayFragment.SetupBahTask(fragment, main), BahRateLookup.getInstance(main)));
            // The destroy happens with the setup result still queued; the getInstance call just
            // above ran on this thread, which already holds the class lock that static
            // synchronized getInstance takes, so it did not block.
            controller.pause().stop().destroy();
        }
        // Idling the main looper runs the queued BahSetupUiRunnable now, after destroy, where its
        // isAdded check makes it return early.
        shadowOf(Looper.getMainLooper()).idle();
        // There are no assertions: the test passes as long as running the late lookup after
        // destroy throws nothing.
        lookup.run();
    }
}
