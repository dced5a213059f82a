/*
 * Drives the app under Robolectric the way the launcher and a user would, and turns what is on
 * screen into text for tests to compare or print. Actions that start work (a splash tap, a spinner
 * choice, a tab selection) end in idleUntil, which pumps the main looper and polls so that posted
 * callbacks and background threads finish before the caller looks. Values outlive an activity in
 * the AllowanceCalculator singleton and the static currentTab, so each test calls resetSharedState
 * first. The describe overloads walk the toolbar and tabs, or a view tree depth first.
 */
package com.jalrotec.militarypaycalculatorfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import allowance.PayPagerAdapter;
import calculator.AllowanceCalculator;

/** Drives the app under Robolectric as a user and the launcher would, and describes what it shows. */
final class AppDriver {
    private AppDriver() {
    }

    /** Runs the main looper, with the app's background threads, until done holds (at most 10 s). */
    static void idleUntil(BooleanSupplier done) {
        // The deadline is wall-clock time because background threads run for real; idling once
        // before the first check makes idleUntil(() -> true) a single plain idle.
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // The sleep gives the app's own threads time to run; the condition is checked only
                // after a fresh idle, so results they post to the main thread count.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clears what the shared calculator kept from an earlier test's screens. */
    static void resetSharedState() {
        // The singleton's listener lists would otherwise still hold screens from earlier tests,
        // and its fields would carry their values into new assertions.
        AllowanceCalculator calculator = AllowanceCalculator.getInstance();
        calculator.allowanceListeners.clear();
        calculator.totalListeners.clear();
        calculator.payGrade = "";
        calculator.basePay = 0;
        calculator.allowanceTotal = 0;
        calculator.shareText = "";
        calculator.allowanceSummary = "";
        calculator.totalSummary = "";
        MilitaryPayCalculatorFree.currentTab = 0;
    }

    /** Starts Splash as the launcher does. */
    static Splash startSplash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(Splash.class, launcher).setup().get();
    }

    /** Taps the splash screen once its thread waits. */
    static void tap(Splash splash) {
        // Picks this splash's SplashThread out of all live threads; get() fails if none is
        // running.
        Thread thread = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof SplashThread && ((SplashThread) t).activity == splash)
                .findFirst().get();
        // TIMED_WAITING means the thread has entered its timed wait, so the touch arrives during
        // the wait rather than before it.
        idleUntil(() -> thread.getState() == Thread.State.TIMED_WAITING);
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * The pager's adapter supplies the fragment for a position; callers read its getView(), which
     * is null until that fragment has made its view.
     */
    static Fragment fragment(MilitaryPayCalculatorFree main, int position) {
        return ((PayPagerAdapter) ((ViewPager2) main.findViewById(R.id.viewpager2)).getAdapter())
                .createFragment(position);
    }

    /** Picks the item with the label, as a user does, and lets its listener run. */
    static void choose(Spinner spinner, String label) {
        // Items match by String equality; a null label skips the loop and fails as "no item null".
        for (int i = 0; label != null && i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // The idle lets the selection listener, and anything it posts, run before callers
                // read the result.
                idleUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Waits for a view's text, as a background look-up sets it. */
    static void awaitText(String expected, View root, int id) {
        TextView view = root.findViewById(id);
        try {
            idleUntil(() -> view.getText().toString().equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, view.getText().toString());
        }
    }

    /** Selects a tab as a tap on it does, and lets the page settle. */
    static View selectTab(MilitaryPayCalculatorFree main, int position) {
        ViewPager2 pager = main.findViewById(R.id.viewpager2);
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(position).select();
        idleUntil(() -> pager.getCurrentItem() == position);
        return fragment(main, position).getView();
    }

    /**
     * Prints the toolbar title, then the tabs with the selected one in brackets, e.g. "Tabs:
     * [Base] Incentive Allowances Total".
     */
    static String describe(MilitaryPayCalculatorFree main) {
        StringBuilder out = new StringBuilder();
        out.append("Toolbar: ").append(((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getTitle()).append('\n');
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        out.append("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(tabs.getTabAt(i).getText())
                    .append(i == tabs.getSelectedTabPosition() ? "]" : "");
        }
        return out.append('\n').toString();
    }

    /** The shown views of a tree that carry text: their id, their text, and a check box's state. */
    static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
        // Spinner and WebView are both ViewGroups, so they are matched first and their children
        // are not walked; a TextView with empty text prints nothing.
        if (view instanceof Spinner) {
            out.append("  ").append(id).append(((Spinner) view).getSelectedItem()).append('\n');
        } else if (view instanceof WebView) {
            out.append("  ").append(id).append(shadowOf((WebView) view).getLastLoadData().data).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Compound buttons such as check boxes get [x] or [ ] before their text.
            String box = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
            out.append("  ").append(id).append(box).append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Installs an app that answers mailto: intents. */
    static void installEmailApp(android.content.Context context) {
        // The SENDTO filter for the mailto scheme lets the e-mail and share actions find a
        // handler; without it they show the no-app dialog that the tests expect.
        android.content.ComponentName mail = new android.content.ComponentName("com.example.mail", "com.example.mail.Compose");
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(mail, filter);
    }

    /** The dialog on screen, or null. */
    static Dialog shownDialog() {
        // Only the latest dialog counts: once it is dismissed the result is null, even if an
        // earlier dialog is still up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String describe(Activity activity) {
        return describe(activity.getWindow().getDecorView());
    }
}
