package brinorel.redv.ch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import netservice.NetService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Hilfen der Tests: die App starten wie Android, Einstellungen ablegen, auf Threads warten. */
class Ablauf {

	static Main starteMain() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** Startet die Activity, die "von" zuletzt gestartet hat, mit deren Intent, und prüft ihre Klasse */
	static <T extends Activity> T folgeZu(Activity von, Class<T> ziel) {
		Intent intent = shadowOf(von).getNextStartedActivity();
		assertEquals(ziel.getName(), intent.getComponent().getClassName());
		// Built from the captured intent so that extras such as "id" reach the target; setup runs
		// create, start and resume.
		return Robolectric.buildActivity(ziel, intent).setup().get();
	}

	static ContentValues werte(Object... paare) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < paare.length; i += 2) {
			// Every value is stored as text, so 1001 becomes "1001". Keys and values must
			// alternate; an odd count throws ArrayIndexOutOfBoundsException.
			cv.put((String) paare[i], String.valueOf(paare[i + 1]));
		}
		return cv;
	}

	/** Einstellungen einer Firma, wie sie ThreadEinstellungLaden ablegt, durch die set*-Aufrufe */
	static void einstellungenSetzen(DatenbankManager db) {
		ContentValues sichtbar = new ContentValues();
		for (String feld : new String[] { "firma", "auftrag", "polternr", "los", "holzart", "kubatur", "einheit", "land",
				"bundesland", "koordinate_x", "koordinate_y", "bemerkung" }) {
			sichtbar.put(feld, 1);
		}
		db.setSichtbarefelder(sichtbar);
		db.setPflichtfelder(werte("firma", 1, "kubatur", 1, "land", 1));
		db.setFirma(werte("_id", 1001, "FIRMA_NR", 1001, "firma", "Forstbetrieb Muster"));
		db.setHolzart(werte("_id", 1, "kurz", "FI", "lang", "Fichte"));
		db.setHolzart(werte("_id", 2, "kurz", "KI", "lang", "Kiefer"));
		db.setHolzart(werte("_id", 3, "kurz", "BU", "lang", "Buche"));
		db.setEinheit(werte("kurz", "Fm"));
		// The row with only _id 0 is the empty choice. Selecting it leaves land unset, and the
		// required-field check rejects it.
		db.setLand(werte("_id", 0));
		db.setLand(werte("_id", 1, "kurz", "DE", "lang", "Deutschland"));
		db.setLand(werte("_id", 2, "kurz", "AT", "lang", "Österreich"));
		db.setBundesland(werte("bundesland", "Bayern", "land", "DE"));
		db.setBundesland(werte("bundesland", "Hessen", "land", "DE"));
		db.setBundesland(werte("bundesland", "Tirol", "land", "AT"));
	}

	/** Startet den Stand-in des Service und trägt ihn mit Benutzer und Passwort in die Einstellungen ein */
	static NetService starteDienst(String benutzer, String passwort) throws IOException {
		NetService dienst = new NetService(Paths.get("stubs/netservice/daten.txt"), Files.createTempFile("polter", ".txt"));
		// start(0) binds a free port and returns it, so parallel runs do not collide.
		anmelden(benutzer, passwort, "http://127.0.0.1:" + dienst.start(0) + "/netservice.asmx");
		return dienst;
	}

	static void anmelden(String benutzer, String passwort, String url) {
		// With test_service false, getServiceURL uses andere_url; with true it ignores that URL
		// and returns an https address.
		Main.preferences.edit().putString("benutzername", benutzer).putString("passwort", passwort)
				.putString("andere_url", url).putBoolean("test_service", false).commit();
	}

	/** Öffnet die Einstellungen über das Menü von Main und startet dort das Laden */
	static Dialog einstellungenLaden(Main main) {
		shadowOf(main).clickMenuItem(R.id.opt_einstellungen);
		Einstellungen einstellungen = folgeZu(main, Einstellungen.class);
		// Position 6 must stay the row keyed einstellungen_laden, or no test that loads settings
		// gets a progress dialog.
		shadowOf(einstellungen.getListView()).performItemClick(6);
		return ShadowDialog.getLatestDialog();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lässt den UI-Thread laufen, bis der Dialog eines Hintergrund-Threads geschlossen ist */
	static void wartenBisZu(Dialog verlauf) throws InterruptedException {
		// Waits at most 1000 rounds of 10 ms, about 10 s, and returns even if the dialog is still
		// showing. The final idle runs what the thread posted last.
		for (int i = 0; i < 1000 && verlauf.isShowing(); i++) {
			idle();
			Thread.sleep(10);
		}
		idle();
	}
}
