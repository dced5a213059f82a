-- Sample BAH database for src/main/assets/bah.db (made with: sqlite3 src/main/assets/bah.db < db/bah-sample.sql).
-- The schema is BahDatabase_Impl.createAllTables at its version 16; the areas, zip codes and rates are
-- invented sample figures, not a year's real rates.
PRAGMA user_version = 16;
CREATE TABLE IF NOT EXISTS `bah` (`_id` INTEGER, `mha` TEXT, `rank` TEXT NOT NULL, `with_dependants` INTEGER NOT NULL, `amount` REAL NOT NULL, PRIMARY KEY(`_id`), FOREIGN KEY(`mha`) REFERENCES `mha_codes`(`mha`) ON UPDATE NO ACTION ON DELETE RESTRICT );
CREATE UNIQUE INDEX IF NOT EXISTS `index_bah_mha_rank_with_dependants` ON `bah` (`mha`, `rank`, `with_dependants`);
CREATE TABLE IF NOT EXISTS `mha_codes` (`_id` INTEGER, `mha` TEXT, `name` TEXT NOT NULL, PRIMARY KEY(`_id`));
CREATE UNIQUE INDEX IF NOT EXISTS `index_mha_codes_mha_name` ON `mha_codes` (`mha`, `name`);
CREATE UNIQUE INDEX IF NOT EXISTS `index_mha_codes_mha` ON `mha_codes` (`mha`);
CREATE TABLE IF NOT EXISTS `zip_codes` (`_id` INTEGER, `zip_code` INTEGER NOT NULL, `mha` TEXT, PRIMARY KEY(`_id`), FOREIGN KEY(`mha`) REFERENCES `mha_codes`(`mha`) ON UPDATE NO ACTION ON DELETE RESTRICT );
CREATE UNIQUE INDEX IF NOT EXISTS `index_zip_codes_zip_code_mha` ON `zip_codes` (`zip_code`, `mha`);
CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT);
INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '86784fa56c13a0e1d5a95f4157e135fb');
INSERT INTO mha_codes (mha, name) VALUES
    ('VA298', 'QUANTICO/WOODBRIDGE, VA'), ('CA038', 'CAMP PENDLETON, CA'),
    ('NC182', 'FAYETTEVILLE, NC'), ('TX279', 'SAN ANTONIO, TX');
INSERT INTO zip_codes (zip_code, mha) VALUES
    (22134, 'VA298'), (22191, 'VA298'), (92055, 'CA038'), (92054, 'CA038'),
    (28310, 'NC182'), (28301, 'NC182'), (78234, 'TX279'), (78201, 'TX279');
-- a rate for every grade in every area, with (1) and without (0) dependants
WITH areas(mha, base) AS (VALUES ('VA298', 2100), ('CA038', 2700), ('NC182', 1400), ('TX279', 1600)),
    grades(rank, factor) AS (VALUES ('E-1', 1.0), ('E-2', 1.0), ('E-3', 1.0), ('E-4', 1.0), ('E-5', 1.06),
        ('E-6', 1.12), ('E-7', 1.2), ('E-8', 1.28), ('E-9', 1.36), ('W-1', 1.2), ('W-2', 1.3), ('W-3', 1.4),
        ('W-4', 1.5), ('W-5', 1.6), ('O-1', 1.15), ('O-2', 1.3), ('O-3', 1.45), ('O-4', 1.6), ('O-5', 1.7),
        ('O-6', 1.75), ('O-7', 1.8), ('O-8', 1.8), ('O-9', 1.8), ('O-10', 1.8)),
    dependants(flag, factor) AS (VALUES (0, 1.0), (1, 1.2))
INSERT INTO bah (mha, rank, with_dependants, amount)
    SELECT mha, rank, flag, round(base * grades.factor * dependants.factor) FROM areas, grades, dependants;
