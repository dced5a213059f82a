package bah;

import android.content.Context;

import androidx.room.Room;

import com.jalrotec.militarypaycalculatorfree.model.bah.database.BahDatabase;

/**
 * Housing allowance rates by zip code, from the database shipped as the asset bah.db. There is one
 * instance; the allowance tab queries it off the UI thread, the older allowance screen on it.
 */
public class BahRateLookup {
    private static final String INVALID_LOCATION = "ERROR";
    private static BahRateLookup instance;

    public final BahDatabase database;

    private BahRateLookup(Context context) {
        database = Room.databaseBuilder(context, BahDatabase.class, "bah.db")
                .createFromAsset("bah.db")
                .allowMainThreadQueries()
                .build();
    }

    public static synchronized BahRateLookup getInstance(Context context) {
        if (instance == null) {
            instance = new BahRateLookup(context.getApplicationContext());
        }
        return instance;
    }

    /** The marker getLocation gives for an unknown or malformed zip code. */
    public String getInvalidLocation() {
        return INVALID_LOCATION;
    }

    /** The housing area's name, or getInvalidLocation() for an unknown or malformed zip code. */
    public String getLocation(String zipCode) {
        String location = isZipCode(zipCode) ? database.getBahDao().getLocation(Integer.parseInt(zipCode)) : null;
        return location == null ? INVALID_LOCATION : location;
    }

    /** The monthly rate, 0 for a malformed or unknown zip code or an unknown grade. */
    public double getRate(String zipCode, String payGrade, boolean withDependents) {
        return isZipCode(zipCode)
                ? database.getBahDao().getRate(Integer.parseInt(zipCode), payGrade, withDependents ? 1 : 0)
                : 0.0;
    }

    private static boolean isZipCode(String zipCode) {
        return zipCode.matches("[0-9]{5}");
    }
}
