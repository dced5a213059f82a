/*
 * Builds and answers the options menu for whichever activity each call passes in, so the helper
 * keeps no state of its own. About shows a dialog of app text ending with the version name; either
 * e-mail choice builds one mailto intent whose recipient, subject and body depend on which it was,
 * and a dialog takes the place of the launch when no installed app can handle it.
 */
package com.jalrotec.militarypaycalculatorfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import calculator.AllowanceCalculator;
import util.VersionUtils;

/**
 * The options menu of the older tab screens: About, e-mail the author and share the summaries
 * kept in PayStore, as the main screen's menu does.
 */
final class MenuHelper {

    private MenuHelper() {
    }

    static void createOptionsMenu(Activity activity, Menu menu) {
        activity.getMenuInflater().inflate(R.menu.menu, menu);
    }

    static void handleOptionsItem(Activity activity, MenuItem item) {
        int id = item.getItemId();
        // Read once per call, since About and both e-mail choices all put the version name into
        // their text.
        String version = VersionUtils.getVersionName(activity);
        if (id == R.id.optionsMenuAbout) {
            showMessage(activity, R.string.aboutTitle, activity.getString(R.string.aboutApplicationPurpose) + "\n\n"
                    + activity.getString(R.string.aboutDeveloper) + "\n\n"
                    + activity.getString(R.string.aboutComments) + "\n\n"
                    + activity.getString(R.string.aboutVersion) + version);
        } else if (id == R.id.optionsMenuEmailAuthor || id == R.id.optionsMenuShare) {
            boolean share = id == R.id.optionsMenuShare;
            // ACTION_SENDTO with a bare mailto URI limits the handlers to e-mail apps; Share
            // leaves the recipient empty for the user to fill in.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{share ? "" : activity.getString(R.string.authorEmailAddress)});
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    activity.getString(share ? R.string.shareEmailSubject : R.string.authorEmailSubject) + "(" + version + ")");
            if (share) {
                AllowanceCalculator calculator = AllowanceCalculator.getInstance();
                // The concatenation calls shareMessageBody's toString here, so the mail holds the
                // three summaries as they stand at this moment.
                intent.putExtra(Intent.EXTRA_TEXT,
                        calculator.shareMessagePrefix + calculator.shareMessageBody + calculator.shareMessageSuffix);
            }
            // Checking first avoids the ActivityNotFoundException that startActivity throws when
            // nothing handles the intent.
            if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                showMessage(activity, R.string.emailErrorTitle, activity.getString(R.string.emailErrorMessage));
            } else {
                activity.startActivity(share
                        ? Intent.createChooser(intent, activity.getString(R.string.shareChooserTitle)) : intent);
            }
        }
    }

    private static void showMessage(Activity activity, int title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
