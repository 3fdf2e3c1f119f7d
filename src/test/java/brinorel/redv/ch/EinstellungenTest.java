/*
 * Loads the settings through the UI against a local HTTP service and checks what lands in the
 * database and which messages appear. Each test starts a fresh Main. It then points the stored URL
 * at one of three targets: a NetService started with a user and password, a port with nothing
 * listening, or a server that always answers with a SOAP fault. A started NetService is stopped
 * after the test. Background threads are awaited by running the main looper until their progress
 * dialog closes.
 */
package brinorel.redv.ch;

import static brinorel.redv.ch.Ablauf.anmelden;
import static brinorel.redv.ch.Ablauf.einstellungenLaden;
import static brinorel.redv.ch.Ablauf.einstellungenSetzen;
import static brinorel.redv.ch.Ablauf.folgeZu;
import static brinorel.redv.ch.Ablauf.idle;
import static brinorel.redv.ch.Ablauf.starteDienst;
import static brinorel.redv.ch.Ablauf.starteMain;
import static brinorel.redv.ch.Ablauf.wartenBisZu;
import static brinorel.redv.ch.Ablauf.werte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.preference.EditTextPreference;
import android.widget.RadioButton;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import netservice.NetService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EinstellungenTest {

	private Main main;
	private NetService dienst;

	@Before
	public void starten() {
		main = starteMain();
	}

	@After
	public void beenden() {
		// dienst stays null in tests that never start the service.
		if (dienst != null) {
			dienst.stop();
		}
	}

	/**
	 * Joins one column of every remaining row, each followed by a semicolon, and closes the
	 * cursor; a null value prints as null, e.g. rows null, EI, TA give "null;EI;TA;".
	 */
	private static String liste(Cursor c, int spalte) {
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			s.append(c.getString(spalte)).append(';');
		}
		c.close();
		return s.toString();
	}

	private static String meldung() {
		// Load results and errors in these tests are shown as the message of the most recent
		// AlertDialog.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void einstellungenSchreibenWasDieAppLiest() {
		shadowOf(main).clickMenuItem(R.id.opt_einstellungen);
		Einstellungen einstellungen = folgeZu(main, Einstellungen.class);
		((EditTextPreference) einstellungen.findPreference("benutzername")).setText("max");
		((EditTextPreference) einstellungen.findPreference("passwort")).setText("geheim");
		((EditTextPreference) einstellungen.findPreference("andere_url")).setText("http://127.0.0.1:1/netservice.asmx");
		// test_service is not set through the screen; the test only checks that the preference
		// exists.
		assertNotNull(einstellungen.findPreference("test_service"));

		// Setting text on an EditTextPreference persists it, so Main.preferences sees the values
		// directly.
		assertEquals("max", Main.preferences.getString("benutzername", ""));
		assertEquals("geheim", Main.preferences.getString("passwort", ""));
		// With test_service false the URL is andere_url as entered; the null dialog is never
		// touched because no thread is started.
		assertEquals("http://127.0.0.1:1/netservice.asmx", new ThreadEinstellungLaden(einstellungen, null).getServiceURL());
		Main.preferences.edit().putBoolean("test_service", true).commit();
		// With test_service true, getServiceURL returns an https address instead of andere_url.
		assertTrue(new ThreadEinstellungLaden(einstellungen, null).getServiceURL().startsWith("https://"));
	}

	@Test
	public void ladenEinerFirmaFuelltDasFormular() throws Exception {
		// With this account the load finishes without asking for a company.
		dienst = starteDienst("max", "geheim");
		wartenBisZu(einstellungenLaden(main));

		assertEquals("1001;", liste(Main.tb_polter.getFirma(new String[] { "FIRMA_NR" }), 0));
		// Each list begins with a row whose column is null, followed by the downloaded entries.
		assertEquals("null;Hochwald;Hang & Tal;", liste(Main.tb_polter.getWaldort(new String[] { "langname" }), 0));
		assertEquals("null;Gemeindewald;Privatwald Huber;", liste(Main.tb_polter.getAdrWaldbesitzer(new String[] { "kurzbezeichnung" }), 0));
		main.findViewById(R.id.bt_neu_erfassen).performClick();
		NeuErfassung form = folgeZu(main, NeuErfassung.class);
		// The spinner holds four rows, with Fichte at position 1 after the first row.
		assertEquals(4, form.sp_holzart.getCount());
		Cursor fichte = (Cursor) form.sp_holzart.getItemAtPosition(1);
		assertEquals("Fichte", fichte.getString(fichte.getColumnIndex("lang")));
		assertEquals(2, form.sp_einheit.getCount());
		// Fields switched off by the loaded settings are missing from the form, while holzart
		// stays.
		assertNull(form.findViewById(R.id.linearLayoutListenname));
		assertNull(form.findViewById(R.id.linearLayoutLagerplatz));
		assertNotNull(form.findViewById(R.id.linearLayoutHolzart));
	}

	/** Wartet auf die Firmenwahl, die das Laden für berta (zwei Firmen) zeigt */
	private static AlertDialog firmenwahl() throws InterruptedException {
		// Polls at most 1000 times with 10 ms pauses, at least ten seconds in total, running the
		// main looper so the loader thread's dialog can appear; null means it never did.
		for (int i = 0; i < 1000; i++) {
			idle();
			Thread.sleep(10);
			AlertDialog letzter = ShadowAlertDialog.getLatestAlertDialog();
			// The company choice is recognised only by its title text.
			if ("Bitte wählen Sie eine Firma aus".equals(String.valueOf(shadowOf(letzter).getTitle()))) {
				return letzter;
			}
		}
		return null;
	}

	@Test
	public void mehrereFirmenFragenUndBehaltenNurDieGewaehlte() throws Exception {
		dienst = starteDienst("berta", "holz");
		Dialog verlauf = einstellungenLaden(main);
		AlertDialog wahl = firmenwahl();
		// The radio buttons use the company number as view id, so 1001 and 1002 find the two
		// companies.
		assertEquals("Forstbetrieb Muster", ((RadioButton) wahl.findViewById(1001)).getText().toString());
		wahl.findViewById(1002).performClick();
		// After confirming, the loader goes on, and waiting on the original progress dialog covers
		// the rest of the download.
		wahl.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		wartenBisZu(verlauf);

		// Only the chosen company is kept, and the wood types are those of 1002.
		assertEquals("1002;", liste(Main.tb_polter.getFirma(new String[] { "FIRMA_NR" }), 0));
		assertEquals("null;EI;TA;", liste(Main.tb_polter.getHolzart(new String[] { "kurz" }), 0));
	}

	@Test
	public void firmenwahlMitZurueckBeendetDasLaden() throws Exception {
		dienst = starteDienst("berta", "holz");
		Dialog verlauf = einstellungenLaden(main);
		AlertDialog wahl = firmenwahl();
		wahl.findViewById(1002).performClick();
		// Cancelling after checking 1002 still ends the load, and 1002 is the company stored.
		wahl.cancel();
		wartenBisZu(verlauf);

		assertFalse(verlauf.isShowing());
		assertEquals("1002;", liste(Main.tb_polter.getFirma(new String[] { "FIRMA_NR" }), 0));
	}

	@Test
	public void falschesPasswortWirdGemeldet() throws Exception {
		dienst = starteDienst("max", "falsch");
		wartenBisZu(einstellungenLaden(main));
		// Only the start of the message is checked.
		assertTrue(meldung().startsWith("Benutzername oder Passwort ist falsch!"));
	}

	@Test
	public void ohneAntwortWirdGemeldet() throws Exception {
		int frei;
		// A port just released by a ServerSocket on port 0 is most likely free, so the request
		// finds nothing listening.
		try (ServerSocket socket = new ServerSocket(0)) {
			frei = socket.getLocalPort();
		}
		anmelden("max", "geheim", "http://127.0.0.1:" + frei + "/netservice.asmx");
		wartenBisZu(einstellungenLaden(main));
		assertTrue(meldung().startsWith("keine Daten empfangen"));
	}

	@Test
	public void fehlerantwortDesServersLoeschtKeineEinstellungen() throws Exception {
		einstellungenSetzen(Main.tb_polter);
		HttpServer fehler = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		fehler.createContext("/", austausch -> {
			// Every path is answered with status 500 and a SOAP fault body.
			byte[] text = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault><faultstring>Server ist ausgelastet</faultstring></soap:Fault></soap:Body></soap:Envelope>".getBytes("UTF-8");
			austausch.sendResponseHeaders(500, text.length);
			austausch.getResponseBody().write(text);
			austausch.close();
		});
		fehler.start();
		anmelden("max", "geheim", "http://127.0.0.1:" + fehler.getAddress().getPort() + "/netservice.asmx");
		wartenBisZu(einstellungenLaden(main));
		fehler.stop(0);

		// Company 1001 set before the load is still there, so the failed load removed nothing.
		assertEquals("1001;", liste(Main.tb_polter.getFirma(new String[] { "FIRMA_NR" }), 0));
	}

	@Test
	public void gespeichertePolterVerhindernDasLaden() throws Exception {
		dienst = starteDienst("max", "geheim");
		// A stored Polter blocks loading: the warning appears, and the old company and the Polter
		// both remain.
		Main.tb_polter.setFirma(werte("_id", 1002, "FIRMA_NR", 1002, "firma", "Alt"));
		Main.tb_polter.setPolter(werte("firma", 1002, "kubatur", 2));
		wartenBisZu(einstellungenLaden(main));

		assertEquals("Bitte Polter Senden oder löschen bevor Sie die Einstellugen laden!", meldung());
		assertEquals("1002;", liste(Main.tb_polter.getFirma(new String[] { "FIRMA_NR" }), 0));
		assertEquals(1, Main.tb_polter.getPolter(null).getCount());
	}
}
