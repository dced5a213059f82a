/*
 * Runs the app start as a printed walkthrough rather than a check of values: only failures inside
 * the AppDriver helpers stop it. Either one older screen is started directly and printed, or the
 * splash runs out on its own and the main activity starts from the intent it sent. The first-start
 * dialog is then printed and accepted, and the system properties choose grade, years, zip, tab and
 * menu item in that order. Last, the tab recorded in currentTab is printed.
 */
package com.jalrotec.militarypaycalculatorfree;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (see README): launches Splash as the launcher does, goes on to the main screen
 * and prints what the user sees. Optional: -Dgrade=E-5 -Dyears="Over 4" on the base tab,
 * -Dzip=22134 on the allowance tab, -Dtab=N to show tab N, -Dmenu=optionsMenuShare (or another
 * menu item's id) to choose it with an e-mail app present, -Dscreen=BasePayActivity (or another
 * older tab screen) to start that screen by its intent instead.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            // The screen name must be a class in this package; a missing class, or one that is not
            // an Activity, ends the run with an exception.
            Class<? extends android.app.Activity> type = Class.forName(getClass().getPackage().getName() + "." + screen)
                    .asSubclass(android.app.Activity.class);
            android.app.Activity activity = Robolectric.buildActivity(type).setup().get();
            AppDriver.idleUntil(() -> true);
            System.out.println(screen + ":\n" + AppDriver.describe(activity));
            return;
        }
        Splash splash = AppDriver.startSplash();
        System.out.println("Splash:\n" + AppDriver.describe(splash));
        // With no tap the splash ends on its own timer, which idleUntil waits for up to its limit.
        AppDriver.idleUntil(splash::isFinishing);
        MilitaryPayCalculatorFree main = Robolectric.buildActivity(MilitaryPayCalculatorFree.class,
                org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        System.out.println("Main screen:\n" + AppDriver.describe(main));
        // On a first start this is the changelog; OK dismisses it before any choice is made.
        Dialog dialog = AppDriver.shownDialog();
        if (dialog != null) {
            System.out.println("Dialog:\n" + AppDriver.describe(dialog.getWindow().getDecorView()));
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Either property runs both choices, and a missing one reaches choose as null and fails,
        // so grade and years must be given together.
        if (System.getProperty("grade") != null || System.getProperty("years") != null) {
            android.view.View base = AppDriver.selectTab(main, 0);
            AppDriver.choose(base.findViewById(R.id.spinnerPayGrade), System.getProperty("grade"));
            AppDriver.choose(base.findViewById(R.id.spinnerYearsOfService), System.getProperty("years"));
        }
        if (System.getProperty("zip") != null) {
            allowance.AllowancePayFragment allowances = (allowance.AllowancePayFragment) AppDriver.fragment(main, 2);
            AppDriver.selectTab(main, 2);
            // The fragment is taken before its tab is shown, and typing waits until its bahLookup
            // field is set, as MenuTest does.
            AppDriver.idleUntil(() -> allowances.bahLookup != null);
            ((EditText) allowances.getView().findViewById(R.id.editTextZipCode)).setText(System.getProperty("zip"));
            String zip = System.getProperty("zip");
            // A zip that is not five characters long expects no location, so the wait ends at
            // once.
            AppDriver.idleUntil(() -> zip.length() != 5 || ((android.widget.TextView) allowances.getView()
                    .findViewById(R.id.textViewBahLocation)).length() > 0);
        }
        int tab = Integer.parseInt(System.getProperty("tab", "-1"));
        if (tab >= 0) {
            AppDriver.selectTab(main, tab);
        }
        String menu = System.getProperty("menu");
        if (menu != null) {
            AppDriver.installEmailApp(main);
            org.robolectric.Shadows.shadowOf(main).clickMenuItem(main.getResources().getIdentifier(menu, "id", main.getPackageName()));
            android.content.Intent sent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            // Share wraps its message in a chooser intent; the inner intent is unwrapped so that
            // its recipients, subject and text are printed.
            if (sent != null && sent.hasExtra(android.content.Intent.EXTRA_INTENT)) {
                sent = sent.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
            }
            // No started activity means the item showed a dialog, such as About, which is printed
            // instead.
            System.out.println(menu + ": " + (sent == null ? "dialog\n" + AppDriver.describe(AppDriver.shownDialog().getWindow().getDecorView())
                    : sent + "\n  to " + java.util.Arrays.toString(sent.getStringArrayExtra(android.content.Intent.EXTRA_EMAIL))
                    + "\n  subject " + sent.getStringExtra(android.content.Intent.EXTRA_SUBJECT)
                    + "\n  text:\n" + sent.getStringExtra(android.content.Intent.EXTRA_TEXT)));
        }
        System.out.println("Shown tab:\n" + AppDriver.describe(main)
                + AppDriver.describe(AppDriver.fragment(main, MilitaryPayCalculatorFree.currentTab).getView()));
    }
}
