package dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * The changelog's OK button: stores the version code under last_version_code, so the changelog
 * shows once for each new version code.
 */
public class ChangelogListener implements DialogInterface.OnClickListener {
    public final SharedPreferences preferences;
    public final long versionCode;

    public ChangelogListener(SharedPreferences preferences, long versionCode) {
        this.preferences = preferences;
        this.versionCode = versionCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preferences.edit().putLong("last_version_code", versionCode).apply();
    }
}
