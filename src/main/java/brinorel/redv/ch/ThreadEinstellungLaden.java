/*
 * Downloads settings from a SOAP service on a background thread, empties the local database and
 * parses the reply into it through einstHandler, reporting each outcome to the UI thread as
 * numbered messages to progressHandler. If parsing shows that a company must be chosen, the worker
 * posts message 4, the UI thread shows a radio list, and the worker polls the volatile
 * erfassungsfirmaok flag once per second until the dialog's OK or cancel sets it. It then empties
 * the data again and parses a second time. run ends by dismissing the progress dialog and
 * resetting the flag and the static erfassungsfirma.
 */
package brinorel.redv.ch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.SAXException;

import saxException.SAXExceptionFirma;
import saxException.SAXExceptionPasswortOrBenutzer;

/**
 * Der Klasse ThreadEinstellungLaden lade die Einstellugen herunter
 * 
 * 
 */
public class ThreadEinstellungLaden extends Thread {

	private final Activity activity;
	/**
	 * Static and shared by all instances; each constructor sets it again from Main.tb_polter.
	 */
	private static DatenbankManager tb_polter;
	private String meinSOAP;
	public static int iMsg = 0;
	public static String sMsg = "";
	public static String erfassungsfirma;
	/**
	 * erfassungsfirmaok = false ; löscht die alte Daten erst dann wenn die
	 * erfassungsfirma ausworählt
	 */
	private volatile boolean erfassungsfirmaok = false;

	/**
	 * One handler instance serves both parse passes of a single sync.
	 */
	public EinstellungHandler einstHandler = new EinstellungHandler();
	/**
	 * Progress dialog for download progress
	 */
	public ProgressDialog verlauf;

	/**
	 * The given dialog is dismissed by run once the sync finishes, whatever its outcome.
	 */
	public ThreadEinstellungLaden(Main mainActivity, ProgressDialog pDialog) {
		activity = mainActivity;
		tb_polter = Main.tb_polter;
		this.verlauf = pDialog;
	}

	public ThreadEinstellungLaden(Einstellungen mainActivity, ProgressDialog pDialog) {
		this.activity = mainActivity;
		tb_polter = Main.tb_polter;
		this.verlauf = pDialog;
	}

	/**
	 * Returns the test address when the test_service preference is true, otherwise the andere_url
	 * preference, which is empty if unset. A stored old address is swapped for the new one once
	 * the switch date has passed.
	 */
	public String getServiceURL() {
		String andere_url = Main.preferences.getString("andere_url", "");

		if (Main.preferences.getBoolean("test_service", false)) {
			andere_url = "https://service.example/netservice/netservice.asmx";
		} else {
			// Umstellung Serviceadresse nach 04.10.2015
			if (andere_url.contains("http://203.0.113.10/NetService/NetService.asmx")) {
				try {
					SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
					String aenderungsDatum = "04.10.2015";
					// The parsed date is midnight at the start of the switch day in the device
					// time zone, so the swap applies from that moment on.
					Date tagDerAenderung = formatter.parse(aenderungsDatum);
					Date heute = new Date();
					if (heute.after(tagDerAenderung)) {
						andere_url = "https://service.example/netservice/netservice.asmx";
					}
				} catch (ParseException e) {
					// On a parse failure the stored address is returned unchanged.
					e.printStackTrace();
				}
			}

		}
		return andere_url;
	}

	public void run() {
		syncEinstellung();
		verlauf.dismiss();
		// Resetting here makes the next run wait for a fresh choice instead of reusing the
		// previous one.
		erfassungsfirmaok = false;
		erfassungsfirma = null;
	}

	/**
	 * Lädt die Einstellungen vom Server und speichert sie in der Datenbank
	 */
	public void syncEinstellung() {
		SoapDaten daten = new SoapDaten(activity);
		
		// A null result covers both an exception and an HTTP code of 400 or more. In the latter
		// case message 1 with the code has already been sent, so message 3 follows it.
		meinSOAP = polterHttpRequest(getServiceURL(), daten.getEinstellunge());
		
		if (meinSOAP == null) {
			progressHandler.sendMessage(progressHandler.obtainMessage(3));
		} else {

			// When delAll returns false, nothing is parsed and message 10 asks the user to send or
			// delete the stored records first.
			if (tb_polter.delAll()) {
				progressHandler.sendMessage(progressHandler.obtainMessage(5));

				try {
					// The company and credential exceptions extend RuntimeException, not
					// SAXException, so they reach these catches unwrapped from the handler.
					Xml.parse(meinSOAP, einstHandler);
				} catch (SAXExceptionFirma e) {
					progressHandler.sendMessage(progressHandler.obtainMessage(4));

					// warten bis der Benutzer eine Firma ausgewählt hat
					while (!erfassungsfirmaok) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException ie) {
						}
					}

					// Empties the table again so the second parse, which now has a company choice,
					// starts from no rows.
					if (tb_polter.delAll()) {
						progressHandler.sendMessage(progressHandler.obtainMessage(5));
						try {
							Xml.parse(meinSOAP, einstHandler);
						} catch (SAXException e1) {
							Log.i("ERROR:", "AUSWAHL DER FIRMA");
							e1.printStackTrace();
							progressHandler.sendMessage(progressHandler.obtainMessage(1));
						}
					}

				} catch (SAXExceptionPasswortOrBenutzer e) {
					progressHandler.sendMessage(progressHandler.obtainMessage(2));

				} catch (SAXException e) {// Execption für xml parsing
					Log.i("XML Pasing Excpetion:", String.valueOf(e));
					e.printStackTrace();
					progressHandler.sendMessage(progressHandler.obtainMessage(1));
				}
			} else {
				progressHandler.sendMessage(progressHandler.obtainMessage(10));
			}
		}
	}

	/**
	 * Zeigt Meldungen und Dialoge im UI-Thread an
	 */

	public Handler progressHandler = new Handler() {
		// Runs on the looper of the thread that created this object. Messages: 1 server or parse
		// error, 2 wrong credentials, 3 no data, 4 choose company, 5 old data deleted, 10 deletion
		// refused; any other code is ignored.
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1: {// SERVER SENDET ERROR

				// arg1 carries the HTTP code when sent from polterHttpRequest. For parse errors
				// obtainMessage(1) leaves it at 0, so the text reads "ERROR:0".
				new AlertDialog.Builder(activity).setTitle("Error").setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage("SERVER SENDET ERROR:" + msg.arg1 + "\n" + "Bitte überprüfen Sie alle Daten inklusiv die URL")
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						}).show();
				break;
			}
			case 2: {// Falsche Passwort oder
						// Benutzername
				new AlertDialog.Builder(activity).setTitle("Error").setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage("Benutzername oder Passwort ist falsch!" + "\n" + "Bitte überprüfen Sie ihre Eistellungne")
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						}).show();
				break;
			}
			case 3: {// keine Daten empfangen
				new AlertDialog.Builder(activity).setTitle("Error").setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage("keine Daten empfangen" + "\n" + "Bitte überprüfen Sie Ihre Internet oder Ihre Einstellungen und versuchen Sie es nochmals")
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						}).show();
				break;
			}
			case 10: {// Polter zuerst senden oder löschen
				new AlertDialog.Builder(activity).setTitle("Achtung").setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage("Bitte Polter Senden oder löschen bevor Sie die Einstellugen laden!")
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).show();
				break;
			}
			case 5: {// Alte Einstellungen löschen
				Toast.makeText(activity, "Alte Einstellugen gelöscht!", Toast.LENGTH_SHORT).show();
				break;
			}
			case 4: {// Bitte wählen Sie eine Firma aus

				// _id becomes each radio button's id and firma its label.
				String[] columns = { "_id", "firma" };

				Cursor fc;
				AlertDialog.Builder b = new AlertDialog.Builder(activity);
				RadioGroup radioGrp = new RadioGroup(activity);
				RadioButton radioBt;

				b.setTitle("Bitte wählen Sie eine Firma aus").setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							// OK releases the waiting worker even when no button is checked;
							// erfassungsfirma then keeps whatever value it already had.
							public void onClick(DialogInterface dialog, int whichButton) {
								erfassungsfirmaok = true;
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								erfassungsfirmaok = true;
							}
						});

				fc = tb_polter.getFirma(columns);

				while (fc.moveToNext()) {
					radioBt = new RadioButton(activity);
					// The id is narrowed to int, and the checked-change listener later stores it
					// as a string in erfassungsfirma.
					radioBt.setId((int) fc.getLong(0));
					radioBt.setText(fc.getString(1));
					radioBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								erfassungsfirma = String.valueOf(buttonView.getId());
								Log.i("INFO:", buttonView.getText().toString() + " ID= " + String.valueOf(buttonView.getId()));
							}
						}
					});
					radioGrp.addView(radioBt);
				}

				// The cursor can be closed here because each button already holds its own id and
				// text.
				fc.close();
				b.setView(radioGrp).show();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * POSTs the body as UTF-8 text/xml and returns the reply with every line followed by '\r'. It
	 * returns null after any exception, or after sending message 1 with the code when the status
	 * is 400 or more.
	 */
	public String polterHttpRequest(String targetURL, String urlParameters) {
		URL url;
		HttpURLConnection connection = null;
		try {
			// Create connection
			url = new URL(targetURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			// set required headers
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8"); // Important
																						// header
																						// must
																						// be
																						// set

			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			// --------------------------------------

			// write XML
			BufferedOutputStream wr = new BufferedOutputStream(connection.getOutputStream());
			wr.write(urlParameters.getBytes("UTF-8"));

			wr.flush();
			wr.close();
			// --------------------------------------
			// get response
			InputStream is;

			Log.i("response", "code=" + connection.getResponseCode());
			// Any code below 400, including a 3xx that was not followed, is read as a normal reply
			// body.
			if (connection.getResponseCode() < 400) {
				is = connection.getInputStream();
			} else {
				progressHandler.sendMessage(progressHandler.obtainMessage(1, connection.getResponseCode(), 0));
				// Eine Fehlerantwort ist keine Antwort: nichts löschen und nichts einlesen
				return null;
			}

			BufferedReader rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			StringBuffer response = new StringBuffer();
			while ((line = rd.readLine()) != null) {
				response.append(line);
				// readLine drops the line terminators, so a reply "a\nb" becomes "a\rb\r".
				response.append('\r');
			}
			rd.close();
			// --------------------------------------

			return response.toString();
		} catch (Exception e) {
			Log.e("error https", "", e);
			return null;
		} finally {
			if (connection != null) {
				// Runs on every path, including the early return on an error code and the
				// exception path.
				connection.disconnect();
			}
		}
	}
}
