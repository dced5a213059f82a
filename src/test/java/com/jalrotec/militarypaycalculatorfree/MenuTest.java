/*
 * Checks the main activity's options menu: About's message, e-mailing the author with and without
 * a mail app, and sharing the filled-in tabs. setUp expects the first-start changelog dialog to be
 * up and dismisses it, so that afterwards shownDialog only reports dialogs opened by the menu.
 * AppDriver.installEmailApp decides the path each action takes: without it, both e-mail and share
 * show the no-app dialog and start nothing.
 */
package com.jalrotec.militarypaycalculatorfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import allowance.AllowancePayFragment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private MilitaryPayCalculatorFree main;

    @Before
    public void setUp() {
        AppDriver.resetSharedState();
        main = Robolectric.buildActivity(MilitaryPayCalculatorFree.class).setup().get();
        AppDriver.shownDialog().dismiss();
    }

    /**
     * AlertDialog keeps its message text in the android.R.id.message view.
     */
    private String shownMessage() {
        return ((TextView) AppDriver.shownDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aboutShowsPurposeDeveloperCommentsAndVersion() {
        shadowOf(main).clickMenuItem(R.id.optionsMenuAbout);
        // The About text joins purpose, developer, comments and version with blank lines.
        assertEquals(main.getString(R.string.aboutApplicationPurpose) + "\n\nDeveloper: Jalrotec\n\n"
                + main.getString(R.string.aboutComments) + "\n\nVersion 1.0", shownMessage());
    }

    @Test
    public void emailGoesToTheAuthorOrShowsTheErrorWithoutAnEmailApp() {
        shadowOf(main).clickMenuItem(R.id.optionsMenuEmailAuthor);
        assertEquals("No app on this device can send e-mail.", shownMessage());
        assertNull(shadowOf(main).getNextStartedActivity());

        AppDriver.installEmailApp(main);
        shadowOf(main).clickMenuItem(R.id.optionsMenuEmailAuthor);
        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The data is a bare mailto: URI; the recipient travels in EXTRA_EMAIL instead.
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[]{"author@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Pay calculator feedback (1.0)", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareSendsTheSummariesOfTheTabsFilledIn() {
        shadowOf(main).clickMenuItem(R.id.optionsMenuShare);
        assertEquals("No app on this device can send e-mail.", shownMessage());

        View base = AppDriver.selectTab(main, 0);
        AppDriver.choose(base.findViewById(R.id.spinnerPayGrade), "E-6");
        View allowances = AppDriver.selectTab(main, 2);
        // Typing waits for the fragment's bahLookup field, and then awaitText waits for the
        // background look-up to fill in the location.
        AppDriver.idleUntil(() -> ((AllowancePayFragment) AppDriver.fragment(main, 2)).bahLookup != null);
        ((EditText) allowances.findViewById(R.id.editTextZipCode)).setText("28310");
        AppDriver.awaitText("FAYETTEVILLE, NC", allowances, R.id.textViewBahLocation);

        AppDriver.installEmailApp(main);
        shadowOf(main).clickMenuItem(R.id.optionsMenuShare);
        // Share goes through a chooser whose EXTRA_INTENT is the SENDTO message.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, share.getAction());
        assertEquals("My pay summary (1.0)", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The message is the prefix, then the base section first, then the other filled sections,
        // then the suffix.
        assertTrue(text, text.startsWith(main.calculator.shareMessagePrefix + "Base pay\n\tPay grade: E-6\n"));
        assertTrue(text, text.contains("Allowances\n\tBasic allowance for subsistence (BAS)\n\t\tAmount: $385.01\n"));
        assertTrue(text, text.contains("\t\tZip code: 28310\n\t\tLocation: FAYETTEVILLE, NC\n"));
        assertTrue(text, text.endsWith(main.calculator.shareMessageSuffix));
        // No unset field may show up in the message as the word null.
        assertTrue(text, !text.contains("null"));
    }
}
