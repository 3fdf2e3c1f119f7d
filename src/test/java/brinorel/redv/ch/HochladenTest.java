/*
 * Checks uploading Polter from Main's menu against the local service. Before each test, Main is
 * started, the service is started for user max, and settings are loaded from it so the form has
 * companies and lists. The service is stopped after each test. Polter are entered through
 * NeuErfassung or written to the database directly. The upload is awaited through its progress
 * dialog, and dienst.empfangen holds what the service received.
 */
package brinorel.redv.ch;

import static brinorel.redv.ch.Ablauf.anmelden;
import static brinorel.redv.ch.Ablauf.einstellungenLaden;
import static brinorel.redv.ch.Ablauf.folgeZu;
import static brinorel.redv.ch.Ablauf.idle;
import static brinorel.redv.ch.Ablauf.starteDienst;
import static brinorel.redv.ch.Ablauf.starteMain;
import static brinorel.redv.ch.Ablauf.wartenBisZu;
import static brinorel.redv.ch.Ablauf.werte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import java.util.Map;

import netservice.NetService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HochladenTest {

	private Main main;
	private NetService dienst;

	@Before
	public void einstellungenVomDienst() throws Exception {
		main = starteMain();
		dienst = starteDienst("max", "geheim");
		wartenBisZu(einstellungenLaden(main));
	}

	@After
	public void beenden() {
		dienst.stop();
	}

	/**
	 * Positions count the first row as 0, so with the loaded lists holzart 1 is FI and 3 is BU,
	 * waldort 2 is Hang & Tal, and land 1 is DE.
	 */
	private void erfassen(String polternr, int holzart, int waldort) {
		main.findViewById(R.id.bt_neu_erfassen).performClick();
		NeuErfassung form = folgeZu(main, NeuErfassung.class);
		form.et_polterNr.setText(polternr);
		form.et_kubatur.setText("7.5");
		form.sp_holzart.setSelection(holzart);
		form.sp_waldort.setSelection(waldort);
		form.sp_land.setSelection(1);
		// Running the looper lets the selection callbacks run before saving.
		idle();
		form.findViewById(R.id.bt_speichern_zurueck).performClick();
	}

	private void hochladen() throws InterruptedException {
		shadowOf(main).clickMenuItem(R.id.opt_hochladen);
		// The latest dialog is the progress dialog that polterHochladen shows.
		wartenBisZu(ShadowDialog.getLatestDialog());
	}

	@Test
	public void hochladenUebergibtDiePolterUndLeertDieListe() throws Exception {
		erfassen("P1", 1, 0);
		erfassen("P2", 3, 2);
		// Reloading directly makes the list show both new rows before the upload.
		main.ladePolter();
		assertEquals(2, main.getListView().getCount());
		hochladen();

		assertEquals(2, dienst.empfangen.size());
		Map<String, String> erster = dienst.empfangen.get(0);
		assertEquals("1001", erster.get("FIRMA"));
		assertEquals("P1", erster.get("POLTERNR"));
		assertEquals("FI", erster.get("HOLZART"));
		assertEquals("Fm", erster.get("EINHEIT"));
		assertEquals("DE", erster.get("LAND"));
		assertEquals("BU", dienst.empfangen.get(1).get("HOLZART"));
		assertEquals("Hang & Tal", dienst.empfangen.get(1).get("WALDORT"));
		// The list is empty after the reply was handled, so both sent Polter were removed.
		assertEquals(0, main.getListView().getCount());
	}

	@Test
	public void zurueckgegebenerPolterBleibtAufDemGeraet() throws Exception {
		// These rows bypass the form and P5 has no holzart; the service records neither, and both
		// are stored again after the reply.
		Main.tb_polter.setPolter(werte("firma", 1001, "polternr", "P3", "holzart", 2));
		Main.tb_polter.setPolter(werte("firma", 1001, "polternr", "P5"));
		hochladen();

		assertTrue(dienst.empfangen.isEmpty());
		Cursor c = Main.tb_polter.getPolterExport();
		assertTrue(c.moveToFirst());
		// In the export, column 4 holds the Polter number and column 7 the wood type short name,
		// so holzart 2 appears as KI and a missing one as null.
		assertEquals("P3", c.getString(4));
		assertEquals("KI", c.getString(7));
		assertTrue(c.moveToNext());
		assertEquals("P5", c.getString(4));
		assertNull(c.getString(7));
		assertEquals(2, c.getCount());
		c.close();
		assertEquals(2, main.getListView().getCount());
	}

	@Test
	public void falschesPasswortLoeschtNichts() throws Exception {
		erfassen("P4", 1, 0);
		// Only the password changes; the URL stays the one stored by the earlier load.
		anmelden("max", "falsch", Main.preferences.getString("andere_url", ""));
		hochladen();

		assertTrue(dienst.empfangen.isEmpty());
		// With the rejected login nothing is received and the entered Polter stays.
		assertEquals(1, Main.tb_polter.getPolter(null).getCount());
	}
}
