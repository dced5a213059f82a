package dao;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Housing allowance look-ups by zip code. data.BahDao_Impl implements it.
 */
@Dao
public interface BahDao {
    /** The name of the housing area of a zip code, or null for an unknown zip code. */
    @Query("SELECT m.name FROM zip_codes z JOIN mha_codes m ON m.mha = z.mha WHERE z.zip_code = :zip LIMIT 1")
    String getLocation(int zip);

    /** The monthly rate in the zip code's area for a rank, with dependants 1 or 0; 0 if there is none. */
    @Query("SELECT b.amount FROM bah b JOIN zip_codes z ON b.mha = z.mha WHERE z.zip_code = :zip"
            + " AND b.rank = :rank AND b.with_dependants = :withDependants LIMIT 1")
    double getRate(int zip, String rank, int withDependants);
}
