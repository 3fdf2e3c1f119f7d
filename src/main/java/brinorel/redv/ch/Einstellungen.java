/*
 * Shows the settings screen built from the einstellungen preference resource. Tapping the item
 * with key einstellungen_laden shows an indeterminate progress dialog and hands it to a new
 * ThreadEinstellungLaden, so the download runs off the UI thread.
 */
package brinorel.redv.ch;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * Benutzername, Passwort und Adresse des Service; von hier werden die Einstellungen geladen.
 */
public class Einstellungen extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.einstellungen);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if ("einstellungen_laden".equals(preference.getKey())) {
			ProgressDialog verlauf = ProgressDialog.show(this, "", getString(R.string.mn_daten_herunterladen), true);
			new ThreadEinstellungLaden(this, verlauf).start();
			// Returning true marks the click as handled, so the default preference handling is
			// skipped for this item.
			return true;
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
