/*
 * Checks Main's list and the dialog shown for a row. Before each test, a separate DatenbankManager
 * writes settings and then two Polter, auftrag Alt followed by Neu, and Main is started on that
 * data. A row is tapped through the list shadow, the dialog message is checked, and one button is
 * pressed. The looper then runs so the button's work and the list views settle.
 */
package brinorel.redv.ch;

import static brinorel.redv.ch.Ablauf.einstellungenSetzen;
import static brinorel.redv.ch.Ablauf.folgeZu;
import static brinorel.redv.ch.Ablauf.idle;
import static brinorel.redv.ch.Ablauf.starteMain;
import static brinorel.redv.ch.Ablauf.werte;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private Main main;

	@Before
	public void zweiPolterUndStart() {
		// This manager writes the rows before Main exists and is closed, so Main's own manager
		// opens the same file.
		DatenbankManager db = new DatenbankManager(RuntimeEnvironment.getApplication());
		einstellungenSetzen(db);
		db.setPolter(werte("firma", 1001, "auftrag", "Alt", "polternr", "P1", "kubatur", 4, "land", 1));
		db.setPolter(werte("firma", 1001, "auftrag", "Neu", "polternr", "P2", "kubatur", 6, "land", 1));
		db.close();
		main = starteMain();
	}

	private String auftragInZeile(int position) {
		idle();
		// Row views exist only after layout, which idle lets happen; the position counts rows from
		// the top.
		return ((TextView) main.getListView().getChildAt(position).findViewById(R.id.auftrag)).getText().toString();
	}

	private void tippeUndWaehle(int position, int knopf) {
		shadowOf(main.getListView()).performItemClick(position);
		AlertDialog frage = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.frage_1), shadowOf(frage).getMessage());
		frage.getButton(knopf).performClick();
		idle();
	}

	@Test
	public void listeZeigtDenNeuestenPolterZuerst() {
		assertEquals(2, main.getListView().getCount());
		// Neu was inserted second and shows on top.
		assertEquals("Neu", auftragInZeile(0));
		assertEquals("Alt", auftragInZeile(1));
	}

	@Test
	public void aendernOeffnetDenPolterUndSpeichernAendertIhn() {
		// Position 1 is Alt, the first inserted row, with _id 1.
		tippeUndWaehle(1, AlertDialog.BUTTON_POSITIVE);
		NeuErfassung form = folgeZu(main, NeuErfassung.class);
		assertEquals("1", form.getIntent().getStringExtra("id"));
		assertEquals("P1", form.et_polterNr.getText().toString());

		form.et_auftrag.setText("Geändert");
		form.findViewById(R.id.bt_speichern_zurueck).performClick();
		Cursor c = Main.tb_polter.getPolter(new String[] { "_id", "auftrag" });
		assertEquals(2, c.getCount());
		// The changed row is still last, because it keeps its id; a count of 2 shows it was
		// updated, not added.
		c.moveToLast();
		assertEquals("Geändert", c.getString(1));
		c.close();
	}

	@Test
	public void loeschenEntferntDenPolterAusDerListe() {
		// Neutral is the delete button; deleting Neu at position 0 leaves Alt on top.
		tippeUndWaehle(0, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(1, main.getListView().getCount());
		assertEquals("Alt", auftragInZeile(0));
	}
}
