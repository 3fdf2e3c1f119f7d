/*
 * Checks DatenbankManager under Robolectric. One test writes a Polter row and reads it back as
 * strings, then stores and reads a field type. The other tests build an older database and check
 * the upgrade. A fresh manager first creates the current schema. Then firma is replaced by a table
 * without FIRMA_NR and the version is lowered, so the next manager upgrades the file when it opens
 * it.
 */
package brinorel.redv.ch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatenbankManagerTest {

	/** Baut eine Datenbank, wie sie eine ältere Version hinterlassen hat: firma ohne FIRMA_NR */
	private static void alteDatenbank(int version, boolean mitStandardwert) {
		// Opening through the manager creates the current schema, so only what an older version
		// lacked has to be undone.
		SQLiteDatabase db = new DatenbankManager(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.execSQL("DROP TABLE firma");
		db.execSQL("CREATE TABLE 'firma' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'firma' VARCHAR)");
		db.execSQL("INSERT INTO firma (_id, firma) VALUES (?, ?)", new Object[] { 1001, "Forstbetrieb Muster" });
		if (!mitStandardwert) {
			db.execSQL("DELETE FROM standardvalue");
		}
		// Lowering the stored version makes the next DatenbankManager treat the file as older and
		// run its upgrade.
		db.setVersion(version);
		db.close();
	}

	private static void pruefeAktualisiert() {
		DatenbankManager neu = new DatenbankManager(RuntimeEnvironment.getApplication());
		Cursor firma = neu.getFirma(new String[] { "_id", "FIRMA_NR", "firma" });
		assertTrue(firma.moveToFirst());
		assertEquals("Forstbetrieb Muster", firma.getString(2));
		firma.close();
		Cursor standard = neu.getStandardvalue(new String[] { "_id" });
		// Exactly one standardvalue row must exist afterwards, whether it was deleted beforehand
		// or kept.
		assertEquals(1, standard.getCount());
		standard.close();
		neu.close();
	}

	@Test
	public void polterAlsTextUndFeldtypenLesen() {
		DatenbankManager db = new DatenbankManager(RuntimeEnvironment.getApplication());
		db.setPolter(Ablauf.werte("firma", 1001, "polternr", "P7"));
		// In a fresh database the first inserted row has _id 1.
		assertArrayEquals(new String[] { "P7" }, db.getPolterByIdInString("1", new String[] { "polternr" }));
		db.setFeldtype(Ablauf.werte("polternr", "string"));
		Cursor typ = db.getFeldtype(new String[] { "polternr" });
		assertTrue(typ.moveToFirst());
		assertEquals("string", typ.getString(0));
		typ.close();
	}

	@Test
	public void upgradeVonVersion2LegtStandardwertUndFirmaNrAn() {
		alteDatenbank(2, false);
		pruefeAktualisiert();
	}

	@Test
	public void upgradeVonVersion9ErgaenztNurFirmaNr() {
		alteDatenbank(9, true);
		pruefeAktualisiert();
	}
}
