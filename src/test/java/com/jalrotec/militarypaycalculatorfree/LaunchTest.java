/*
 * Checks the first screens. The splash shows its version, and a tap opens the main activity with
 * its toolbar and four tabs. The changelog dialog appears on a first start, not again after OK,
 * and again once the stored last_version_code differs.
 */
package com.jalrotec.militarypaycalculatorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        AppDriver.resetSharedState();
    }

    @Test
    public void splashShowsVersionAndATapOpensTheMainScreenWithItsTabs() {
        Splash splash = AppDriver.startSplash();
        assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.splashVersion)).getText().toString());
        // Timing the tap proves it cut the splash wait short rather than letting it run out.
        long start = System.currentTimeMillis();
        AppDriver.tap(splash);
        AppDriver.idleUntil(splash::isFinishing);
        assertTrue("a tap ends the wait", System.currentTimeMillis() - start < SplashThread.SPLASH_MILLIS);

        // The splash starts the main activity by explicit class, and that intent is used to build
        // it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MilitaryPayCalculatorFree.class.getName(), next.getComponent().getClassName());
        MilitaryPayCalculatorFree main = Robolectric.buildActivity(MilitaryPayCalculatorFree.class, next).setup().get();
        assertEquals("Military Pay", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Base", "Incentive", "Allowances", "Total"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
    }

    @Test
    public void changelogShowsOnceForEachNewVersionCode() {
        Robolectric.buildActivity(MilitaryPayCalculatorFree.class).setup();
        AlertDialog first = (AlertDialog) AppDriver.shownDialog();
        assertNotNull("a first start shows the changelog", first);
        WebView content = first.findViewById(R.id.changelogcontent);
        // The changelog is loaded as HTML into the WebView, starting with the version's heading.
        assertTrue(shadowOf(content).getLastLoadData().data.startsWith("<h3>Version 1.0</h3><ul><li>Base pay"));
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets what the OK click does finish before the second start reads it.
        AppDriver.idleUntil(() -> true);

        MilitaryPayCalculatorFree second = Robolectric.buildActivity(MilitaryPayCalculatorFree.class).setup().get();
        assertNull("after OK a new start shows none", AppDriver.shownDialog());

        // commit writes at once, so the next activity already reads a stored code that differs
        // from the app's own.
        PreferenceManager.getDefaultSharedPreferences(second).edit().putLong("last_version_code", 7).commit();
        Robolectric.buildActivity(MilitaryPayCalculatorFree.class).setup();
        assertNotNull("a changed stored code shows it again", AppDriver.shownDialog());
        // The result must be a fresh dialog, not the first one reported again.
        assertNotSame(first, AppDriver.shownDialog());
    }
}
