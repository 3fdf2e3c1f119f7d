/*
 * Checks the capture form NeuErfassung, opened from Main's button. Most tests first write a fixed
 * set of settings so the form has a company, lists and field rules; one test opens the form
 * without them. The tests cover saving with and without closing, hidden and required fields, and
 * bundesland following land. They also cover the Suchen picker returned as an activity result, GPS
 * coordinates and the map intent. After a spinner changes, the main looper runs so the form's
 * selection callbacks take effect.
 */
package brinorel.redv.ch;

import static brinorel.redv.ch.Ablauf.einstellungenSetzen;
import static brinorel.redv.ch.Ablauf.folgeZu;
import static brinorel.redv.ch.Ablauf.idle;
import static brinorel.redv.ch.Ablauf.starteMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NeuErfassungTest {

	private Main main;

	@Before
	public void starten() {
		main = starteMain();
	}

	private NeuErfassung neuerPolter() {
		main.findViewById(R.id.bt_neu_erfassen).performClick();
		return folgeZu(main, NeuErfassung.class);
	}

	/**
	 * land is a spinner position; with these settings 0 is the empty row, 1 is DE and 2 is AT.
	 */
	private static void ausfuellen(NeuErfassung form, String auftrag, String kubatur, int land) {
		form.et_auftrag.setText(auftrag);
		form.et_kubatur.setText(kubatur);
		form.sp_land.setSelection(land);
		idle();
	}

	private static int anzahlPolter() {
		// null columns are used here only to count the rows.
		Cursor c = Main.tb_polter.getPolter(null);
		int anzahl = c.getCount();
		c.close();
		return anzahl;
	}

	@Test
	public void speichernUndZurueckLegtPolterAnUndFuelltDenNaechstenVor() {
		einstellungenSetzen(Main.tb_polter);
		NeuErfassung form = neuerPolter();
		ausfuellen(form, "A-7", "12.5", 1);
		form.findViewById(R.id.bt_speichern_zurueck).performClick();

		// Save-and-back closes the form.
		assertTrue(form.isFinishing());
		Cursor c = Main.tb_polter.getPolterByID("1", new String[] { "firma", "auftrag", "kubatur", "land" });
		assertTrue(c.moveToFirst());
		// firma is filled from the stored company 1001, not from a field set here.
		assertEquals("1001", c.getString(0));
		assertEquals("A-7", c.getString(1));
		assertEquals(12.5, c.getDouble(2), 0);
		assertEquals(1, c.getLong(3));
		c.close();

		// A second form starts with the previous auftrag and land already filled in.
		NeuErfassung naechster = neuerPolter();
		assertEquals("A-7", naechster.et_auftrag.getText().toString());
		assertEquals(1, naechster.sp_land.getSelectedItemId());
	}

	@Test
	public void speichernUndNeuBleibtOffen() {
		einstellungenSetzen(Main.tb_polter);
		NeuErfassung form = neuerPolter();
		ausfuellen(form, "A-8", "3", 2);
		ViewGroup formular = form.findViewById(R.id.relative);
		// The save-and-new button is reached as the last child of the form layout.
		formular.getChildAt(formular.getChildCount() - 1).performClick();

		// The form stays open and exactly one Polter is stored.
		assertFalse(form.isFinishing());
		assertEquals(1, anzahlPolter());
	}

	@Test
	public void ausgeblendeteFelderFehlenImFormular() {
		einstellungenSetzen(Main.tb_polter);
		NeuErfassung form = neuerPolter();
		// Fields that are not switched on are missing, while those set visible stay.
		assertNull(form.findViewById(R.id.linearLayoutListenname));
		assertNull(form.findViewById(R.id.linearLayoutWaldort));
		assertNotNull(form.findViewById(R.id.linearLayoutAuftrag));
		assertNotNull(form.findViewById(R.id.linearLayoutKoordinate));
	}

	@Test
	public void leerePflichtfelderMeldetEingabeErrorUndSchreibtNichts() {
		einstellungenSetzen(Main.tb_polter);
		NeuErfassung form = neuerPolter();
		// An empty kubatur and land at the empty row break two of the three required fields; firma
		// comes from the settings.
		ausfuellen(form, "A-9", "", 0);
		form.findViewById(R.id.bt_speichern_zurueck).performClick();

		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Eingabe Error", dialog.getTitle());
		// Each missing field is listed in the message, here under the labels Menge and LAND.
		assertTrue(dialog.getMessage().toString().contains("- Menge"));
		assertTrue(dialog.getMessage().toString().contains("-LAND"));
		assertFalse(form.isFinishing());
		assertEquals(0, anzahlPolter());
	}

	@Test
	public void ohneEinstellungenSchliesstDasFormular() {
		// Without settings the form shows a toast and finishes at once.
		NeuErfassung form = neuerPolter();
		assertEquals("ERROR: Bitte Einstellungen Landen!", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
	}

	@Test
	public void landFuelltBundeslandNeu() {
		einstellungenSetzen(Main.tb_polter);
		NeuErfassung form = neuerPolter();
		form.sp_land.setSelection(1);
		idle();
		// DE has Bayern and Hessen; switching to AT reloads the spinner with Tirol alone.
		assertEquals(2, form.sp_bundesland.getCount());
		form.sp_land.setSelection(2);
		idle();
		assertEquals(1, form.sp_bundesland.getCount());
		Cursor tirol = (Cursor) form.sp_bundesland.getItemAtPosition(0);
		assertEquals("Tirol", tirol.getString(tirol.getColumnIndex("bundesland")));
	}

	/**
	 * Clicks a search button, checks that Suchen was started for a result, and builds it from that
	 * intent.
	 */
	private ActivityController<Suchen> suchen(NeuErfassung form, int knopf) {
		form.findViewById(knopf).performClick();
		Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Suchen.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Suchen.class, intent).setup();
	}

	/** Gibt das Ergebnis der beendeten Suche an das Formular zurück */
	private static void zurueck(Suchen suche, NeuErfassung form) {
		assertTrue(suche.isFinishing());
		// Robolectric does not deliver the result by itself, so the finished search's result code
		// and intent are handed to the form here; the result code is the id of the pressed button.
		shadowOf(form).receiveResult(new Intent(form, Suchen.class), shadowOf(suche).getResultCode(),
				shadowOf(suche).getResultIntent());
	}

	@Test
	public void suchenFiltertUndDieWahlStehtImSpinner() {
		einstellungenSetzen(Main.tb_polter);
		NeuErfassung form = neuerPolter();
		ActivityController<Suchen> suchen = suchen(form, R.id.img_bt_holzart);
		// Die Suche war verdeckt und wird wieder gezeigt
		suchen.pause().stop().restart().start().resume();
		Suchen suche = suchen.get();
		assertEquals(3, suche.getListView().getCount());

		((EditText) suche.findViewById(R.id.et_suchen)).setText("bu");
		// bu leaves only Buche, so the filter ignores case.
		assertEquals(1, suche.getListView().getCount());
		shadowOf(suche.getListView()).performItemClick(0);
		assertEquals(R.id.img_bt_holzart, shadowOf(suche).getResultCode());

		zurueck(suche, form);
		// The picked row's _id 3 becomes the spinner selection.
		assertEquals(3, form.sp_holzart.getSelectedItemId());
	}

	@Test
	public void bundeslandSucheZeigtDieWahlImSpinner() {
		einstellungenSetzen(Main.tb_polter);
		NeuErfassung form = neuerPolter();
		form.sp_land.setSelection(1);
		idle();
		Suchen suche = suchen(form, R.id.img_bt_bundesland).get();
		// Only the two bundesländer of DE are offered.
		assertEquals(2, suche.getListView().getCount());
		EditText text = suche.findViewById(R.id.et_suchen);
		text.setText("3");
		// 3 matches nothing, and clearing the text brings both rows back.
		assertEquals(0, suche.getListView().getCount());
		text.setText("");
		assertEquals(2, suche.getListView().getCount());
		shadowOf(suche.getListView()).performItemClick(1);

		zurueck(suche, form);
		// Row 1 is Hessen, the second inserted bundesland, with _id 2.
		assertEquals(2, form.sp_bundesland.getSelectedItemId());
	}

	@Test
	public void enterNimmtDieErsteZeileDerSuche() {
		einstellungenSetzen(Main.tb_polter);
		NeuErfassung form = neuerPolter();
		Suchen suche = suchen(form, R.id.img_bt_holzart).get();
		EditText text = suche.findViewById(R.id.et_suchen);
		text.setText("kief");
		// Enter takes the first filtered row, Kiefer, with _id 2.
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

		zurueck(suche, form);
		assertEquals(2, form.sp_holzart.getSelectedItemId());
	}

	@Test
	public void gpsSchreibtDiePositionInsFeldUndEndetMitDemFormular() {
		einstellungenSetzen(Main.tb_polter);
		main.findViewById(R.id.bt_neu_erfassen).performClick();
		// The controller is kept so the form can later be taken through destroy.
		ActivityController<NeuErfassung> formular = Robolectric.buildActivity(NeuErfassung.class,
				shadowOf(main).getNextStartedActivity()).setup();
		NeuErfassung form = formular.get();
		LocationManager lm = (LocationManager) form.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(8.5);
		fix.setLatitude(47.25);
		// A GPS fix at longitude 8.5, latitude 47.25 arrives before the button is pressed.
		shadowOf(lm).simulateLocation(fix);
		idle();

		form.findViewById(R.id.bt_koodinate).performClick();
		// The field holds longitude, then x, then latitude.
		assertEquals("8.5x47.25", form.et_koordinate.getText().toString());

		formular.pause().stop().destroy();
		// After destroy no location listener is left registered.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void gpsAusBietetDieStandorteinstellungenAn() {
		einstellungenSetzen(Main.tb_polter);
		NeuErfassung form = neuerPolter();
		shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);

		form.findViewById(R.id.bt_koodinate).performClick();
		// With GPS off, confirming the dialog opens the system location settings.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(form).getNextStartedActivity().getAction());
	}

	@Test
	public void karteZeigtDenPunktDesFeldes() {
		einstellungenSetzen(Main.tb_polter);
		NeuErfassung form = neuerPolter();
		form.et_koordinate.setText("8.5x47.25");
		form.findViewById(R.id.bt_koordinaten).performClick();

		Intent karte = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, karte.getAction());
		// The field is read as longitude x latitude, and the geo query puts latitude first, so
		// 8.5x47.25 becomes q=47.25,8.5.
		assertEquals("geo:0.0,0.0?q=47.25,8.5", karte.getDataString());
	}
}
