/*
 * Hosts the start list of stored Polter and the actions on them. onCreate puts the
 * DatenbankManager and the default SharedPreferences into public static fields, so they exist only
 * after the first onCreate. Tapping a row offers change, delete or cancel; change opens
 * NeuErfassung with the row id. The upload menu item builds the request with SoapDaten on the UI
 * thread and posts it from a background thread. That thread passes the reply to SenderHandler and
 * then queues a list reload.
 */
package brinorel.redv.ch;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import org.xml.sax.SAXException;

/**
 * Startbildschirm: Liste der erfassten Polter, neu erfassen, bearbeiten, löschen und hochladen.
 */
public class Main extends ListActivity {

	/** Die Datenbank und die Einstellungen, die alle anderen Klassen lesen */
	public static DatenbankManager tb_polter;
	public static SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Each onCreate replaces both static instances, so other code sees those of the latest
		// Main.
		tb_polter = new DatenbankManager(this);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here shows rows added or changed in NeuErfassung once this screen returns.
		ladePolter();
	}

	// Zeigt die Polter, den neuesten zuerst
	public void ladePolter() {
		// The names are both the queried columns and the adapter's from-columns, paired by index
		// with the view ids; SimpleCursorAdapter requires the _id column.
		String[] spalten = { "_id", "auftrag", "polternr", "los" };
		Cursor c = tb_polter.getPolter(spalten);
		// A managed cursor is deactivated, requeried and closed along the activity lifecycle, so
		// the previous one is not closed here.
		startManagingCursor(c);
		setListAdapter(new SimpleCursorAdapter(this, R.layout.textviewpolter, c, spalten,
				new int[] { R.id._id, R.id.auftrag, R.id.polternr, R.id.los }));
	}

	public void onClickNeuErfassen(View v) {
		startActivity(new Intent(this, NeuErfassung.class));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, final long id) {
		new AlertDialog.Builder(this).setMessage(R.string.frage_1)
				.setPositiveButton(R.string.bt_aendern, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(Main.this, NeuErfassung.class);
						// The id goes as a String extra under key id, e.g. row 1 becomes "1".
						intent.putExtra("id", String.valueOf(id));
						startActivity(intent);
					}
				}).setNeutralButton(R.string.bt_loeschen, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						tb_polter.delPolterByID(String.valueOf(id));
						// The list is reloaded directly because closing the dialog does not
						// trigger onResume.
						ladePolter();
					}
				}).setNegativeButton(R.string.bt_abbrechen, null).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.opt_einstellungen:
			startActivity(new Intent(this, Einstellungen.class));
			return true;
		case R.id.opt_hochladen:
			polterHochladen();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sendet die Polter an den Service; die Antwort löscht die gesendeten und legt die
	 * zurückgegebenen wieder an.
	 */
	public void polterHochladen() {
		// The request text is built here on the UI thread, before the worker starts.
		final String daten = new SoapDaten(this).polterSenden();
		final ProgressDialog verlauf = ProgressDialog.show(this, "", getString(R.string.mn_daten_hochladen), true);
		// This ThreadEinstellungLaden is never started; only its HTTP helper, service URL and
		// progressHandler are used.
		final ThreadEinstellungLaden laden = new ThreadEinstellungLaden(this, verlauf);

		new Thread() {
			public void run() {
				String antwort = laden.polterHttpRequest(laden.getServiceURL(), daten);
				// A null reply sends message 3 and nothing is parsed.
				if (antwort == null) {
					laden.progressHandler.sendMessage(laden.progressHandler.obtainMessage(3));
				} else {
					try {
						Xml.parse(antwort, new SenderHandler());
					} catch (SAXException e) {
						// A parse failure sends message 1 instead.
						laden.progressHandler.sendMessage(laden.progressHandler.obtainMessage(1));
					}
				}
				// Views may only be touched on the UI thread, so the reload is posted there; it
				// runs after success and after either error.
				runOnUiThread(new Runnable() {
					public void run() {
						ladePolter();
					}
				});
				// The reload has only been queued at this point, so the dialog may close before
				// the list is refreshed.
				verlauf.dismiss();
			}
		}.start();
	}
}
