/*
 * Main screen activity that sets up a toolbar and a tab strip over a ViewPager2 whose pages come
 * from PayPagerAdapter, and every page shares the same AllowanceCalculator instance. Selecting a
 * page records it in the static currentTab. For the allowance and total pages, it also asks that
 * page's fragment to recompute if its view is on screen. After ad registration, onCreate compares
 * the installed version code with the one saved in default preferences and shows a changelog
 * dialog when they differ. The options menu offers an about box, an email to the author, and
 * sharing the calculator's share text by email.
 */
package com.jalrotec.militarypaycalculatorfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.amazon.device.ads.AdRegistration;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import allowance.AllowancePayFragment;
import allowance.PayPagerAdapter;
import allowance.TotalPayFragment;
import dialog.ChangelogListener;
import calculator.AllowanceCalculator;
import app.support.MiscUtils;
import util.VersionUtils;

import java.io.IOException;

public class MilitaryPayCalculatorFree extends AppCompatActivity {
    private static final String applicationName = "MilitaryPayCalculatorFree";
    /**
     * Static, so the value is shared by every instance of this activity in the process. It starts
     * at 0 to match the first page, and the page callback below only ever sets it to 0 through 3.
     */
    public static int currentTab = 0;

    /**
     * Obtained from the singleton accessor, so the pager's fragments and the share action in the
     * options menu read the same calculator state.
     */
    public final AllowanceCalculator calculator = AllowanceCalculator.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(applicationName, applicationName + ".onCreate");
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // layout picks it up.
        setTheme(R.style.ApplicationTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleMarginStart(100);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        final ViewPager2 viewPager = findViewById(R.id.viewpager2);
        final PayPagerAdapter payPagerAdapter = new PayPagerAdapter(this, this, calculator);
        viewPager.setAdapter(payPagerAdapter);
        // Titles are read from the adapter so tab labels follow its page order; the mediator gives
        // tab N the text titles[N].
        final String[] titles = payPagerAdapter.titles;
        final TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(titles[position]))
                .attach();

        // On page selection, track the tab and refresh the pay fragments when shown
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                // Positions 0 and 1 only record the new tab, while 2 and 3 also refresh their
                // fragment. Any other position matches no case and leaves currentTab unchanged.
                switch (position) {
                    case 0:
                        Log.d(applicationName, "Tab 0");
                        Log.d(applicationName, applicationName + ": Moving from tab:" + currentTab + " to tab:0");
                        currentTab = 0;
                        break;
                    case 1:
                        Log.d(applicationName, "Tab 1");
                        Log.d(applicationName, applicationName + ": Moving from tab:" + currentTab + " to tab:1");
                        currentTab = 1;
                        break;
                    case 2:
                        Log.d(applicationName, "Tab 2");
                        // The page is refreshed only when the fragment from createFragment has a
                        // view that is currently shown. A null view skips the update, but the tab
                        // is still recorded.
                        final AllowancePayFragment allowancePayFragment = (AllowancePayFragment) payPagerAdapter.createFragment(2);
                        final View allowancePayView = allowancePayFragment.getView();
                        if (allowancePayView != null && allowancePayView.isShown()) {
                            Log.d(AllowancePayFragment.TAG, "AllowancePayFragment.updateFragmentWhenDisplayed: Starting update");
                            allowancePayFragment.updateAll();
                        }
                        Log.d(applicationName, applicationName + ": Moving from tab:" + currentTab + " to tab:2");
                        currentTab = 2;
                        break;
                    case 3:
                        Log.d(applicationName, "Tab 3");
                        Log.d(applicationName, applicationName + ": Moving from tab:" + currentTab + " to tab:3");
                        // This uses the same guard as the allowance page, but the total page
                        // refreshes through updateFragment instead of updateAll.
                        final TotalPayFragment totalPayFragment = (TotalPayFragment) payPagerAdapter.createFragment(3);
                        final View totalPayView = totalPayFragment.getView();
                        if (totalPayView != null && totalPayView.isShown()) {
                            Log.d(TotalPayFragment.TAG, "TotalPayFragment.updateFragmentWhenDisplayed: Starting update");
                            totalPayFragment.updateFragment();
                        }
                        currentTab = 3;
                        break;
                }
                Log.d("Selected_Page", String.valueOf(position));
            }
        });

        // If any registration call throws, the error is logged and onCreate returns early, so the
        // changelog check below does not run on that launch.
        try {
            AdRegistration.getInstance("AMAZON_APP_KEY_PLACEHOLDER", this.getApplicationContext());
            AdRegistration.useGeoLocation(true);
            AdRegistration.enableLogging(false);
            AdRegistration.enableTesting(false);
        } catch (final Exception e) {
            Log.e(applicationName, "Exception thrown: " + e.toString());
            return;
        }

        final long appVersionCode = VersionUtils.getVersionCode(this);
        // A missing key reads as 0, so a first run with a nonzero version code shows the
        // changelog. For example, stored 0 against installed 12 sets display to true, while stored
        // 12 against 12 sets it to false.
        final long lastVersionCode = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getLong("last_version_code", 0);
        final boolean display;
        if (appVersionCode != lastVersionCode) {
            Log.i(applicationName, "versionCode " + appVersionCode + " is different from the last known version " + lastVersionCode);
            display = true;
        } else {
            Log.i(applicationName, "versionCode " + appVersionCode + " is already known");
            display = false;
        }
        if (display) {

            final long versionCode = VersionUtils.getVersionCode(this);
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The listener is built from the preferences and the current version code, and it is
            // attached to the dialog's OK button below.
            final ChangelogListener changelogListener = new ChangelogListener(prefs, versionCode);

            final LayoutInflater layoutInflater = LayoutInflater.from(this);
            final View view = layoutInflater.inflate(R.layout.changelog, null);
            final WebView changelogContentWebView = view.findViewById(R.id.changelogcontent);

            try {
                // If the raw changelog cannot be read, the error is only logged and the dialog
                // still opens with an empty WebView.
                changelogContentWebView.loadData(MiscUtils.readRawResource(this, "changelog"), "text/html", "UTF-8");
            } catch (final IOException e) {
                Log.e("ChangelogBuilder", "Error reading changelog file!", e);
            }

            final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MenuDialogStyle);
            builder.setTitle(getString(R.string.changelog_title))
                    .setPositiveButton(android.R.string.ok, changelogListener)
                    .setView(view)
                    .create()
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Inflate the options menu
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Determine which menu item was chosen
        int id = item.getItemId();
        if (id == R.id.optionsMenuAbout) {

            // The purpose, developer and comments strings are joined with a blank line between
            // each, and the version name is appended directly after the version label with no
            // separator.
            String aboutMessage = getString(R.string.aboutApplicationPurpose) + "\n" +
                    "\n" +
                    getString(R.string.aboutDeveloper) + "\n" +
                    "\n" +
                    getString(R.string.aboutComments) + "\n" +
                    "\n" +
                    getString(R.string.aboutVersion) +
                    VersionUtils.getVersionName(this);

            // Show the about message
            new AlertDialog.Builder(this, R.style.MenuDialogStyle)
                    .setTitle(getString(R.string.aboutTitle))
                    .setMessage(aboutMessage)
                    .setPositiveButton("OK", (dialogInterface, which) -> dialogInterface.dismiss())
                    .show();

        } else if (id == R.id.optionsMenuEmailAuthor) {

            // ACTION_SENDTO with a bare mailto: URI limits matching apps to email handlers. The
            // recipient and subject travel as extras, and the version name is added in parentheses
            // at the end of the subject.
            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.authorEmailAddress)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.authorEmailSubject) + "(" + VersionUtils.getVersionName(this) + ")");

            // startActivity throws ActivityNotFoundException when no app can handle the intent, so
            // this query decides between launching the intent and showing the error dialog.
            boolean canSendEmail = (!getPackageManager().queryIntentActivities(emailIntent, 0).isEmpty());
            if (canSendEmail) {
                startActivity(emailIntent);
            } else {
                new AlertDialog.Builder(this, R.style.MenuDialogStyle)
                        .setTitle(getString(R.string.emailErrorTitle))
                        .setMessage(R.string.emailErrorMessage)
                        .setPositiveButton("OK", (dialogInterface, which) -> dialogInterface.dismiss())
                        .show();
            }

        } else if (id == R.id.optionsMenuShare) {

            final Intent shareIntent = new Intent(Intent.ACTION_SENDTO);
            shareIntent.setData(Uri.parse("mailto:"));
            // The recipient array holds one empty string, which leaves the address for the user to
            // fill in. The body joins the calculator's prefix, body and suffix fields with no
            // separators.
            shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareEmailSubject) + "(" + VersionUtils.getVersionName(this) + ")");
            shareIntent.putExtra(Intent.EXTRA_TEXT, calculator.shareMessagePrefix + calculator.shareMessageBody + calculator.shareMessageSuffix);

            boolean canSendEmail = (!getPackageManager().queryIntentActivities(shareIntent, 0).isEmpty());
            if (canSendEmail) {
                // Wrapping the intent in a chooser makes the user pick the email app each time
                // rather than going to a default.
                startActivity(Intent.createChooser(shareIntent, getString(R.string.shareChooserTitle)));
            } else {
                new AlertDialog.Builder(this, R.style.MenuDialogStyle)
                        .setTitle(getString(R.string.emailErrorTitle))
                        .setMessage(R.string.emailErrorMessage)
                        .setPositiveButton("OK", (dialogInterface, which) -> dialogInterface.dismiss())
                        .show();
            }

        } else {

            // Not a recognizable menu item.  Perform the superclass handling.
            return super.onOptionsItemSelected(item);

        }

        // Handled items return true to mark the selection as consumed; unrecognized items have
        // already returned the superclass result.
        return true;
    }
}
