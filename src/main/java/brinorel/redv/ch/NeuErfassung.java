/*
 * Runs the Android form that creates a new pile record or edits an existing one, storing it
 * through DatenbankManager. onCreate binds the widgets and fills every lookup spinner from the
 * database. It then loads either the record named by the "id" intent extra or the stored standard
 * values, and removes the field rows that the visibility settings switch off. Saving checks the
 * mandatory-field settings, writes the record, and copies the same values back as standard values.
 * Search buttons open Suchen and reselect the returned row. A GPS listener keeps the latest fix
 * for the coordinate field, which can be shown on a map.
 */
package brinorel.redv.ch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Keeps all form widgets, the database helper and the GPS state as fields. onCreate, the click
 * handlers and the Land listener all read and write them, so onCreate must bind the widgets before
 * any other method runs.
 */
public class NeuErfassung extends Activity{
	
	//Variabeln für die Formularfelder
	public EditText 	et_listenname, et_auftrag, et_polterNr, et_los, et_kubatur, et_stuck, et_lange, et_plz, et_ort, et_koordinate, et_lagerplatz;
	/**
	 * Each spinner is backed by a SimpleCursorAdapter over a lookup table. Its getSelectedItemId()
	 * returns that table's _id, which is the value saved for the field and later matched by
	 * SetSelectionItemByRowId.
	 */
	public Spinner 		sp_holzsorte, sp_holzart, sp_gkl, sp_stkl, sp_einheit, sp_land, sp_bundesland, sp_waldort, 
	sp_nutzungsart, sp_kalamitaet, sp_adr_wald, sp_adr_einsch, sp_adr_ruck, sp_adr_vortrans, sp_adr_trans, sp_adr_sa,
	sp_vertr_wald, sp_vertr_einsch, sp_vertr_ruck, sp_vertr_vortrans, sp_vertr_trans, sp_vertr_sa, sp_firma;
	public EditText 	et_bemerkung;
	
	//String für das Bundesland
	public String id_land;
	/**
	 * Row id of the Bundesland to select once the Land listener has loaded the Bundesland list for
	 * the chosen land. It is set from column 15 of a loaded record or from a search result, and 0
	 * means nothing is reselected.
	 */
	long selctBundesland;
	
	//Working Variabelns
	protected String extra_id; // ID des zu bearbeitenden Polters
	/**
	 * Intent extras of this start. Together with extra_id, they decide between edit mode (update)
	 * and new mode (insert) in onCreate and in onClickButtonSpeichern.
	 */
	protected Bundle extras;
	
	//DB usefull
	public String sLand = null;
	/**
	 * The single database helper that every query, insert and update of this form goes through. It
	 * is created in onCreate after the widgets are bound and before any spinner is filled.
	 */
	private DatenbankManager tb_polter;
	
	/**
	 * One ContentValues instance reused by every getAllFormDaten call. Each call overwrites keys
	 * in this same object and returns it, so a key that a call does not put keeps the value from
	 * an earlier call.
	 */
	public ContentValues werte = new ContentValues(); 
	
	
	//GPS
	
	 public MyLocationListener mlocListener;
	 /**
	  * Fetched in onCreate and used to register, check and remove GPS updates for mlocListener.
	  */
	 LocationManager mlocManager;
	 /**
	  * Map target coordinates as text. They start at "0.0" and are changed only by onClickMaps,
	  * which parses them from the coordinate field.
	  */
	 private String latitude	 = "0.0";
     private String longitude = "0.0";
	
	//=========================================================================//
	//=========================================================================//
	//		Haupt ONCREATE Abfrage
	
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // Order matters. The layout and widgets come first, then the helper and the spinner
        // adapters, then the record values, because selecting by row id needs filled adapters.
        // Hiding fields comes last.
        super.onCreate(savedInstanceState);
               
        setContentView(R.layout.neuerfassung);
        
        // Zuordnung Feldname -> Layout des Feldes
        ContentValues cLayout = new ContentValues();
        // Maps each database column name of the settings tables to the layout row that holds its
        // widget. The visibility loop below looks up getColumnName(i) here, so a column name
        // missing from this map gives a null layout id and ends in the catch.
        cLayout.put("adr_einsch", R.id.linearLayoutAdrEinsch);
        cLayout.put("adr_ruck", R.id.linearLayoutAdrRuck);
        cLayout.put("adr_sa", R.id.linearLayoutAdrSA);
        cLayout.put("adr_trans", R.id.linearLayoutAdrTrans);
        cLayout.put("adr_vortrans", R.id.linearLayoutAdrVortrans);
        cLayout.put("adr_wald", R.id.linearLayoutAdrWald);
        cLayout.put("auftrag", R.id.linearLayoutAuftrag);
        cLayout.put("bemerkung", R.id.linearLayoutBemerkung);
        cLayout.put("bundesland", R.id.linearLayoutBundesland);
        cLayout.put("einheit", R.id.linearLayoutEinheit);
        cLayout.put("firma", R.id.linearLayoutFirma);
        cLayout.put("gkl", R.id.linearLayoutGkl);
        cLayout.put("holzart", R.id.linearLayoutHolzart);
        cLayout.put("holzsorte", R.id.linearLayoutHolzsorte);
        cLayout.put("kalamitaet", R.id.linearLayoutKalamitaet);
        // Both coordinate columns share one layout row, because the form shows them together in
        // one text field as "XxY".
        cLayout.put("koordinate_x", R.id.linearLayoutKoordinate);
        cLayout.put("koordinate_y", R.id.linearLayoutKoordinate);
        cLayout.put("kubatur", R.id.linearLayoutKubatur);
        cLayout.put("lagerplatz", R.id.linearLayoutLagerplatz);
        cLayout.put("land", R.id.linearLayoutLand);
        cLayout.put("lange", R.id.linearLayoutLange);
        cLayout.put("listenname", R.id.linearLayoutListenname);
        cLayout.put("los", R.id.linearLayoutLos);
        cLayout.put("polternr", R.id.linearLayoutPolterNr);
        cLayout.put("nutzungsart", R.id.linearLayoutNutzungsart);
        cLayout.put("ort", R.id.linearLayoutOrt);
        cLayout.put("plz", R.id.linearLayoutPlz);
        cLayout.put("stkl", R.id.linearLayoutStkl);
        cLayout.put("stuck", R.id.linearLayoutstuck);
        cLayout.put("vertr_einsch", R.id.linearLayoutVertrEinsch);
        cLayout.put("vertr_ruck", R.id.linearLayoutVertrRuck);
        cLayout.put("vertr_sa", R.id.linearLayoutVertrSa);
        cLayout.put("vertr_trans", R.id.linearLayoutVertrTrans);
        cLayout.put("vertr_vortrans", R.id.linearLayoutVertrVortrans);
        cLayout.put("vertr_wald", R.id.linearLayoutVertrWald);
        cLayout.put("waldort", R.id.linearLayoutWaldort);
        
        
        
        // Binds all widget fields and registers the Land listener. Every later step in onCreate
        // relies on these fields being non-null.
        formElementenHollen();
              
        //Intent erhalten
        extras = getIntent().getExtras(); 
	      	
	    // extra_id is null when the activity was started without extras or without an "id" entry.
	    // That null selects new mode.
	    extra_id = (extras != null) ? extras.getString("id") : null;
	       	
        //Gps suchen und einstellen
	    mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	      	
	  

	    tb_polter = new DatenbankManager(this);
	    
	    
	    
         mlocListener = new MyLocationListener();

        // Minimum time 0 and minimum distance 0 ask for every GPS update. The listener only keeps
        // the newest fix, which getPosition copies into the form on demand.
        mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
	      	
    
	      	
	    //Faelle in die Spinner
	      	fillVertrRuck();
	      	// All spinners are filled before any value is loaded, because SetSelectionItemByRowId
	      	// can only select rows already present in a spinner's adapter.
	      	fillVertrEinsch();
	      	fillVertrWald();
	      	fillVertrSa();
	      	fillVertrTrans();
	      	fillVertrVortrans();
	      	fillAdrTrans();
	      	fillAdrVortrans();
	      	fillAdrRuck();
	      	fillAdrEinsch();
	      	fillAdrWald();
	      	fillAdrSa();
	      	fillKalamitaet();
	      	fillNutzungsart();
	      	fillLand();
	      	fillEinheit();
	      	fillFirma();
	      	fillStkl();
	      	fillHolzsorte();
	      	fillHolzart();
	      	fillGkl();
	      	fillWaldort();
	      
	      	// Fixwerte holen, wenn ein Polter geladen werden soll. Wenn nicht, dan werden die Daten des letzten Polters geladen.
	      	
	      	try{
	      	
	      	// Edit mode loads the stored record by extra_id. Otherwise the form is prefilled from
	      	// the standard values that each save writes back under id "1".
	      	if(extra_id != null && !extras.isEmpty()){
	      		Toast.makeText(getApplicationContext(), "Polter " + extra_id +" bearbeiten", Toast.LENGTH_LONG).show();
	      		
	    		// The cursor columns are read by position: 1 firma, 2 to 5 text fields, 6 to 9
	    		// lookups, 10 kubatur, 11 einheit, 12 to 13 text, 14 land, 15 bundesland, 16 to 17
	    		// plz/ort, 18 to 19 coordinates, 20 to 35 lookups, 36 bemerkung.
	    		Cursor sqlResult = tb_polter.getPolterByID(extra_id, null);	    		
	    		startManagingCursor(sqlResult);
	    		
				// If the query returns no row, the form stays as filled from the adapters. If it
				// returns several rows, the last one's values remain.
				while (sqlResult.moveToNext()) {
					// The Bundesland is only remembered here and not selected. Its spinner gets
					// its rows when the Land listener reacts to the land selection below, and the
					// listener then selects this id.
					selctBundesland = sqlResult.getLong(15);
					SetSelectionItemByRowId(sp_firma,sqlResult.getLong(1)); //Die Firma
					et_listenname.setText(sqlResult.getString(2));//Der LIstenzumame
					et_auftrag.setText(sqlResult.getString(3)); // Der Auftrag
					et_polterNr.setText(sqlResult.getString(4)); // Polternummer
					et_los.setText(sqlResult.getString(5)); // Das los
					SetSelectionItemByRowId(sp_holzsorte,sqlResult.getLong(6)); // Holzsste
					SetSelectionItemByRowId(sp_holzart,sqlResult.getLong(7)); //	Holzart
					SetSelectionItemByRowId(sp_gkl,sqlResult.getLong(8)); // Gkl
					SetSelectionItemByRowId(sp_stkl,sqlResult.getLong(9)); // Stkl
					et_kubatur.setText(sqlResult.getString(10)); //kubatur
					SetSelectionItemByRowId(sp_einheit,sqlResult.getLong(11)); // Einheit
					et_stuck.setText(sqlResult.getString(12)); // Stuck
					et_lange.setText(sqlResult.getString(13)); // Lange
					// Selecting the land fires landListener, which refills sp_bundesland for that
					// land and selects selctBundesland.
					SetSelectionItemByRowId(sp_land,sqlResult.getLong(14)); // Land
					et_plz.setText(sqlResult.getString(16)); //plz
					et_ort.setText(sqlResult.getString(17)); // ort
					// Rebuilds the "XxY" text that getAllFormDaten and onClickMaps split on "x". A
					// SQL NULL becomes the text "null", for example "nullxnull", which both
					// readers turn into "0.0".
					et_koordinate.setText(sqlResult.getString(18) +"x"+ sqlResult.getString(19)); //Coordinaten
					SetSelectionItemByRowId(sp_waldort,sqlResult.getLong(20)); // Waldort
					et_lagerplatz.setText(sqlResult.getString(21)); //Lagerplatz
					SetSelectionItemByRowId(sp_nutzungsart,sqlResult.getLong(22)); // Nutzungsart
					SetSelectionItemByRowId(sp_kalamitaet,sqlResult.getLong(23)); // Klamitaet
					SetSelectionItemByRowId(sp_adr_wald,sqlResult.getLong(24)); // adresse wald
					SetSelectionItemByRowId(sp_adr_einsch,sqlResult.getLong(25)); // adresse Einschlag
					SetSelectionItemByRowId(sp_adr_ruck,sqlResult.getLong(26)); // adresse Ruckung
					SetSelectionItemByRowId(sp_adr_vortrans,sqlResult.getLong(27)); // adresse vortrans
					SetSelectionItemByRowId(sp_adr_trans,sqlResult.getLong(28)); // adresse Transport
					SetSelectionItemByRowId(sp_adr_sa,sqlResult.getLong(29)); // adresse sa
					SetSelectionItemByRowId(sp_vertr_wald,sqlResult.getLong(30)); // vertrag wald
					SetSelectionItemByRowId(sp_vertr_einsch,sqlResult.getLong(31)); // Vertrag Einschläge
					SetSelectionItemByRowId(sp_vertr_ruck,sqlResult.getLong(32)); // Vertrag ruckung
					SetSelectionItemByRowId(sp_vertr_vortrans,sqlResult.getLong(33)); // vertrag Vortrans
					SetSelectionItemByRowId(sp_vertr_trans,sqlResult.getLong(34)); // Vertrag Transport
					SetSelectionItemByRowId(sp_vertr_sa,sqlResult.getLong(35)); // Vertrag sa
					et_bemerkung.setText(sqlResult.getString(36));// Bemerkung
					
	    		}
	      		
	      	}else{//Allte werte laden
	      				      				      		
	      		// The standard values use the same column positions as a pile record.
	      		Cursor sqlResult = tb_polter.getStandardvalue(null);
	      		startManagingCursor(sqlResult);

	      		
	      		
	      		// An empty standard-value table leaves the form unfilled. moveToFirst is only safe
	      		// after this count check.
	      		if(sqlResult.getCount() != 0){
	      			sqlResult.moveToFirst();
	      			
	      			// Same positions as in edit mode. Columns 10 (kubatur), 18 and 19
	      			// (coordinates) and 36 (bemerkung) are not copied here, so those fields start
	      			// empty for a new pile.
	      			selctBundesland = sqlResult.getLong(15);
					SetSelectionItemByRowId(sp_firma,sqlResult.getLong(1)); //Die Firma
					et_listenname.setText(sqlResult.getString(2));//Der LIstenzumame
					et_auftrag.setText(sqlResult.getString(3)); // Der Auftrag
					et_polterNr.setText(sqlResult.getString(4)); // Polternummer
					et_los.setText(sqlResult.getString(5)); // Das los
					SetSelectionItemByRowId(sp_holzsorte,sqlResult.getLong(6)); // Holzsste
					SetSelectionItemByRowId(sp_holzart,sqlResult.getLong(7)); //	Holzart
					SetSelectionItemByRowId(sp_gkl,sqlResult.getLong(8)); // Gkl
					SetSelectionItemByRowId(sp_stkl,sqlResult.getLong(9)); // Stkl
					SetSelectionItemByRowId(sp_einheit,sqlResult.getLong(11)); // Einheit
					et_stuck.setText(sqlResult.getString(12)); // Stuck
					et_lange.setText(sqlResult.getString(13)); // Lange
					SetSelectionItemByRowId(sp_land,sqlResult.getLong(14)); // Land
					et_plz.setText(sqlResult.getString(16)); //plz
					et_ort.setText(sqlResult.getString(17)); // ort
					SetSelectionItemByRowId(sp_waldort,sqlResult.getLong(20)); // Waldort
					et_lagerplatz.setText(sqlResult.getString(21)); //Lagerplatz
					SetSelectionItemByRowId(sp_nutzungsart,sqlResult.getLong(22)); // Nutzungsart
					SetSelectionItemByRowId(sp_kalamitaet,sqlResult.getLong(23)); // Klamitaet
					SetSelectionItemByRowId(sp_adr_wald,sqlResult.getLong(24)); // adresse wald
					SetSelectionItemByRowId(sp_adr_einsch,sqlResult.getLong(25)); // adresse Einschlag
					SetSelectionItemByRowId(sp_adr_ruck,sqlResult.getLong(26)); // adresse Ruckung
					SetSelectionItemByRowId(sp_adr_vortrans,sqlResult.getLong(27)); // adresse vortrans
					SetSelectionItemByRowId(sp_adr_trans,sqlResult.getLong(28)); // adresse Transport
					SetSelectionItemByRowId(sp_adr_sa,sqlResult.getLong(29)); // adresse sa
					SetSelectionItemByRowId(sp_vertr_wald,sqlResult.getLong(30)); // vertrag wald
					SetSelectionItemByRowId(sp_vertr_einsch,sqlResult.getLong(31)); // Vertrag Einschläge
					SetSelectionItemByRowId(sp_vertr_ruck,sqlResult.getLong(32)); // Vertrag ruckung
					SetSelectionItemByRowId(sp_vertr_vortrans,sqlResult.getLong(33)); // vertrag Vortrans
					SetSelectionItemByRowId(sp_vertr_trans,sqlResult.getLong(34)); // Vertrag Transport
					SetSelectionItemByRowId(sp_vertr_sa,sqlResult.getLong(35)); // Vertrag sa
	      			
	      		}
	      		
	      		
	      	 
	      	}
	    	    	
	      	}catch(Exception e){
	      		// Any exception while loading, such as a missing column or an empty cursor in edit
	      		// mode, only shows this message. The form stays open with whatever was already
	      		// filled.
	      		Toast.makeText(getApplicationContext(), "ERROR: Keine ID vorhandel oder die Einstllungne sind nicht geladen..", Toast.LENGTH_LONG).show();
	    	}
	    	
	    	// die Felder die nicht gebraucht werden Ausblenden
	    	try{
	    	
	    	// Reads the single settings row where columns 1 to 36 hold a visibility flag per form
	    	// field, named like the keys of cLayout.
	    	Cursor resultFelde = tb_polter.getSichtbarefelder(new String[] {"*"});
	    	startManagingCursor(resultFelde);
	    	
	    	LinearLayout linearLayout = (LinearLayout) findViewById(R.id.relative);
	    	View currentView;
	    	
	    	// Moves onto the first settings row. If the table is empty, the first getInt throws,
	    	// and the catch closes the form.
	    	resultFelde.moveToNext();
	    	
	    	// Column 0 is skipped and columns 1 to 36 are the field flags. The loop bound assumes
	    	// the settings row has at least 37 columns.
	    	for(int i = 1; i<=36 ;i++){
	    		int sichtbar = resultFelde.getInt(i);
	    		String feld = resultFelde.getColumnName(i);
	    		// Translates the column name to its layout row. For example, a flag 0 in column
	    		// "plz" looks up R.id.linearLayoutPlz and removes that row.
	    		Integer layoutID = cLayout.getAsInteger(feld);
	    		
	    		// Only the value 1 keeps a field visible. Any other value removes its whole layout
	    		// row from the container R.id.relative.
	    		if(sichtbar != 1){
		    		currentView = findViewById(layoutID);		    		
		    		linearLayout.removeView(currentView);
	    		}
	    	}
	    	
	    	}catch(Exception e ){
	    		// Without readable visibility settings, the form cannot be shown correctly, so the
	    		// activity is closed after the message.
	    		Toast.makeText(getApplicationContext(), "ERROR: Bitte Einstellungen Landen!", Toast.LENGTH_LONG).show();
	    		finish();
	    	}
	    	
   
    }
    
    /** Der GPS-Empfang endet mit dem Formular */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the GPS updates registered in onCreate, so the listener does not keep receiving
        // fixes after the form is gone.
        mlocManager.removeUpdates(mlocListener);
    }
    
    
    // Ermittelt  die Koordinaten aus dem Feld und plaziert dieses auf der
    //     Google Karte
    //
    public void onClickMaps (View v){
    	//Koordinaten in feld
    	String[] koord =  et_koordinate.getText().toString().split("x");
    	// The field holds longitude first, as written by getPosition. For example, "8.54x47.37"
    	// gives longitude 8.54 and latitude 47.37. A text without "x" leaves both fields at their
    	// previous values.
    	if(koord.length > 1){
    		// "null" parts, as produced from empty database columns, fall back to "0.0".
    		longitude = (!koord[0].equalsIgnoreCase("null"))? koord[0] : "0.0";
    		latitude = (!koord[1].equalsIgnoreCase("null"))? koord[1] : "0.0";
    	}
    	
        /*** Direct uri to your target latitude and longitude */

        try
        {
            // The geo URI uses 0.0,0.0 as the map position and passes "latitude,longitude" as the
            // query, for example geo:0.0,0.0?q=47.37,8.54.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
              Uri.parse( "geo:0.0,0.0?q=" + latitude + "," + longitude));
            startActivity(intent);
            
        }
        catch (Exception e) 
        {
            // Reached when the geo intent cannot be started, for example when no app handles geo
            // URIs. It then opens a maps web URL with the same latitude and longitude.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
            Uri.parse("http://maps.google.com/maps?daddr="+ latitude + ", " + longitude));
            startActivity(intent);
        }
    }
    
   /**
    * Button Speichert das Gefüllte Formular
    * 
    */
    public void onClickButtonSpeichern(View v){
   
    	// Reads the mandatory-field settings row, which has one flag per column, in the same
    	// layout as the visibility row.
    	Cursor resultPflicht = tb_polter.getPflichtfelder(new String[] {"*"});
    	startManagingCursor(resultPflicht);
    	
    	// Collects the current form values once, so they can be checked by column name. The save
    	// calls below build the values again from the same widgets.
    	ContentValues formDaten = getAllFormDaten();
    	String eingabeError = "";
    	
    	resultPflicht.moveToNext();
    	
    	// Checks columns 1 to 36 by name against the form values. Every mandatory field that is
    	// empty adds one line to the error text.
    	for(int i = 1; i<=36 ;i++){
    		int pflicht = resultPflicht.getInt(i);
    		
    		String feld = resultPflicht.getColumnName(i);
    		String feldvalue;
    		
    			// getAsString turns stored Long ids into text, and a null value (no spinner
    			// selection) becomes "".
    			if(formDaten.getAsString(feld) != null && formDaten.getAsString(feld) != "0"){
    				feldvalue	= formDaten.getAsString(feld);
    			}else{
    				feldvalue = "";
    			}
    			
    			// A field counts as missing when its flag is 1 and its value is "" or "0". For
    			// example, a mandatory "polternr" left empty adds "\n -POLTERNR".
    			if((feldvalue.contentEquals("") || feldvalue.contentEquals("0")) && pflicht == 1 ){
    				// The kubatur column is reported to the user under the label "Menge" and not
    				// under its column name.
    				if(feld.equalsIgnoreCase("KUBATUR")){
    					eingabeError = eingabeError + "\n - Menge";
    				}else{
    					eingabeError = eingabeError + "\n -"+feld.toUpperCase();
    				}
    			}	
    		
    	}
    	
    	
    	//Abfragen ob die Eingabe i.o. ist
    	if(   eingabeError.contentEquals("")){
    
    		// Edit mode updates the loaded record by extra_id. New mode inserts a new record.
    		if(extra_id != null && !extras.isEmpty()){
    			
    			tb_polter.updatePolterByID(getAllFormDaten(), extra_id);
    			// Also saves the same values as standard values under id "1", which onCreate uses
    			// to prefill the next new form.
    			tb_polter.updateStandardvalueByID(getAllFormDaten(),"1");
    			
    			// Only the "save and back" button closes the form. Another save button keeps it
    			// open with the saved values still shown.
    			switch (v.getId()) {
                case R.id.bt_speichern_zurueck:
                finish();
                break;
               
                }
    		}else{
    			    			
    			// Inserts a new pile. extra_id stays null, so a second save from the same form
    			// inserts again.
    			tb_polter.setPolter(getAllFormDaten());
    			tb_polter.updateStandardvalueByID(getAllFormDaten(),"1");
    			
    			switch (v.getId()) {
                case R.id.bt_speichern_zurueck:
                finish();
                break;
                
                }
    			
    		}
    		
    		    		
    	}else{
    		// Lists all missing fields in one dialog. Nothing is written until the error text is
    		// empty.
    		new AlertDialog.Builder(this)
    		.setTitle("Eingabe Error")
            .setMessage("Bitte geben Sie:" + eingabeError + "\nein!")
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setNegativeButton(android.R.string.ok, null)
            .show();
        	
       	}    	
    	
   
    }
    
    
    /**
     * Button Suchen
     * 
     */
    
    public void onClickButtonSuchen(View v){
    	// Alle Felder ohne Focus
    	et_auftrag.clearFocus();
    	et_koordinate.clearFocus();
    	et_kubatur.clearFocus();
    	et_lagerplatz.clearFocus();
    	et_lange.clearFocus();
    	et_listenname.clearFocus();
    	et_listenname.clearFocus();
    	et_los.clearFocus();
    	et_ort.clearFocus();
    	et_plz.clearFocus();
    	et_polterNr.clearFocus();
    	et_stuck.clearFocus();
    	et_bemerkung.clearFocus();
    	
		// The clicked button's view id is passed to Suchen as the string extra "id", along with
		// the current land filter sLand.
		Intent intent = new Intent(this, Suchen.class);// Intent zum suchen
		intent.putExtra("id", String.valueOf(v.getId()));
		intent.putExtra("sLand", sLand);
		
		// The view id also serves as the request code, so onActivityResult can tell which spinner
		// the result is for.
		startActivityForResult(intent, v.getId());
    }
    
    
    /**
     * Activety für das suchen wirrd hier abgefangen
     *  
     */
    
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
       	
    	long _id;
       	
       	// Without result data, for example when the search is left with back, nothing changes. The
       	// result code is not checked.
       	if(data != null)
        {
        	// Row id picked in the search. It defaults to 0, which normally matches no row, so the
        	// selection then stays as it was.
        	_id = data.getLongExtra("id", 0);
             
        	 // Each case refills the spinner from the database before selecting the returned id,
        	 // so a row present only in the refreshed table can be selected. Request codes not
        	 // listed here are ignored.
        	 switch (requestCode) {
	            	case R.id.img_bt_holzart:
	            		// Example: a search from the Holzart button returning id 12 refills
	            		// sp_holzart and selects the item whose _id is 12.
	            		fillHolzart();
	            		SetSelectionItemByRowId(sp_holzart, _id);
	            		break;
	            
	            	case R.id.img_bt_holzsorte:
	            		fillHolzsorte();
	            		SetSelectionItemByRowId(sp_holzsorte, _id);
	            		break;
	            		
	            	case R.id.img_bt_gkl:
	            		fillGkl();
	            		SetSelectionItemByRowId(sp_gkl, _id);
	            		break;
	            		
	            	case R.id.img_bt_stkl:
	            		fillStkl();
	            		SetSelectionItemByRowId(sp_stkl, _id);
	            		break;
	            		
	            	// The Bundesland list depends on the current land, so it is refilled for sLand;
	            	// the chosen id is selected and kept for the next land selection.
	            	case R.id.img_bt_bundesland:
	            		fillBundesland(sLand);
	            		selctBundesland = _id;
	            		SetSelectionItemByRowId(sp_bundesland, _id);
	            		break;
	            	case R.id.img_bt_waldort:
	            		// The same refill-then-select step is used for every lookup spinner below.
	            		fillWaldort();
	            		SetSelectionItemByRowId(sp_waldort, _id);
	            		break;
	            		
	            	case R.id.img_bt_nutzungsart:
	            		fillNutzungsart();
	            		SetSelectionItemByRowId(sp_nutzungsart, _id);
	            		break;
	            		
	   				case R.id.img_bt_kalamitaet:
	   					fillKalamitaet();
	   					SetSelectionItemByRowId(sp_kalamitaet, _id);
	   					break;
	   					
	   				case R.id.img_bt_adr_wald:
	   					fillAdrWald();
	   					SetSelectionItemByRowId(sp_adr_wald, _id);
	   					break;
	   				
	   				case R.id.img_bt_adr_einsch:
	   					fillAdrEinsch();
	   					SetSelectionItemByRowId(sp_adr_einsch, _id);
	   					break;
	   				
	   				case R.id.img_bt_adr_ruck:
	   					fillAdrRuck();
	   					SetSelectionItemByRowId(sp_adr_ruck, _id);
	   					break;
	   				
	   				case R.id.img_bt_adr_vortrans:
	   					fillAdrVortrans();
	   					SetSelectionItemByRowId(sp_adr_vortrans, _id);
	   					break;
	   				
	   				case R.id.img_bt_adr_trans:
	   					fillAdrTrans();
	   					SetSelectionItemByRowId(sp_adr_trans, _id);
	   					break;
	   				case R.id.img_bt_adr_sa:
	   					fillAdrSa();
	   					SetSelectionItemByRowId(sp_adr_sa, _id);
	   					break;
	   				case R.id.img_bt_vertr_wald:
	   					fillVertrWald();
	   					SetSelectionItemByRowId(sp_vertr_wald, _id);
	   					break;
	   				case R.id.img_bt_vertr_ruck:
	   					fillVertrRuck();
	   					SetSelectionItemByRowId(sp_vertr_ruck, _id);
	   					break;
	   				case R.id.img_bt_vertr_vortrans:
	   					fillVertrVortrans();
	   					SetSelectionItemByRowId(sp_vertr_vortrans, _id);
	   					break;
	   				case R.id.img_bt_vertr_trans:
	   					fillVertrTrans();
	   					SetSelectionItemByRowId(sp_vertr_trans, _id);
	   					break;	
	   				case R.id.img_bt_vertr_sa:
	   					fillVertrSa();
	   					SetSelectionItemByRowId(sp_vertr_sa, _id);
	   					break;	
	   					
	            }
         }   
       	
       	
    	
    }
    
	//=========================================================================
    //		METHODEN
    //=============================================================================
    
    //Füllt die Formularelemtene in die Speziellen Objekte
    protected void formElementenHollen(){
    	// Binds every form widget by its layout id. At the end it registers landListener on
    	// sp_land, so a land selection refills the Bundesland list. It must run before any fill,
    	// load or save method.
    	sp_firma 			= (Spinner) 	findViewById(R.id.sp_firma);
    	et_listenname 		= (EditText) 	findViewById(R.id.et_listenname);
    	et_auftrag 			= (EditText) 	findViewById(R.id.et_auftrag);
    	et_polterNr 		= (EditText) 	findViewById(R.id.et_polterNr);
    	et_los 				= (EditText) 	findViewById(R.id.et_los);
    	sp_holzsorte 		= (Spinner) 	findViewById(R.id.sp_holzsorte);
    	sp_holzart 			= (Spinner) 	findViewById(R.id.sp_holzart);
    	sp_gkl 				= (Spinner) 	findViewById(R.id.sp_gkl);
    	sp_stkl 			= (Spinner) 	findViewById(R.id.sp_stkl);
    	et_kubatur 			= (EditText) 	findViewById(R.id.et_kubatur);
    	sp_einheit 			= (Spinner) 	findViewById(R.id.sp_einheit);
    	et_stuck			= (EditText) 	findViewById(R.id.et_stuck);
    	et_lange 			= (EditText) 	findViewById(R.id.et_lange);
    	sp_land 			= (Spinner) 	findViewById(R.id.sp_land);
    	sp_bundesland 		= (Spinner) 	findViewById(R.id.sp_bundesland);
    	et_plz 				= (EditText)	findViewById(R.id.et_plz);
    	et_ort 				= (EditText) 	findViewById(R.id.et_ort);
    	et_koordinate 		= (EditText) 	findViewById(R.id.et_koordinate);
    	sp_waldort 			= (Spinner) 	findViewById(R.id.sp_waldort);
    	et_lagerplatz 		= (EditText) 	findViewById(R.id.et_lagerplatz);
    	sp_nutzungsart 		= (Spinner) 	findViewById(R.id.sp_nutzungsart);
    	sp_kalamitaet 		= (Spinner) 	findViewById(R.id.sp_kalamitaet);
    	sp_adr_wald 		= (Spinner) 	findViewById(R.id.sp_adr_wald);
    	sp_adr_einsch 		= (Spinner) 	findViewById(R.id.sp_adr_einsch);
    	sp_adr_ruck 		= (Spinner) 	findViewById(R.id.sp_adr_ruck);					
    	sp_adr_vortrans 	= (Spinner) 	findViewById(R.id.sp_adr_vortrans);
    	sp_adr_trans 		= (Spinner) 	findViewById(R.id.sp_adr_trans);
    	sp_adr_sa 			= (Spinner) 	findViewById(R.id.sp_adr_sa);
    	sp_vertr_wald 		= (Spinner) 	findViewById(R.id.sp_vertr_wald);
    	sp_vertr_einsch 	= (Spinner) 	findViewById(R.id.sp_vertr_einsch);
    	sp_vertr_ruck 		= (Spinner) 	findViewById(R.id.sp_vertr_ruck);
    	sp_vertr_vortrans 	= (Spinner) 	findViewById(R.id.sp_vertr_vortrans);
    	sp_vertr_trans 		= (Spinner) 	findViewById(R.id.sp_vertr_trans);
    	sp_vertr_sa 		= (Spinner) 	findViewById(R.id.sp_vertr_sa);
    	et_bemerkung 		= (EditText) 	findViewById(R.id.et_bemerkung);
    	
    	// Listener zum Fuellen der Bundeslandes
    	sp_land.setOnItemSelectedListener(landListener);
    	
    	
    	
	}
    
    /**
     * Leert das Fromular
     * 
     */
    protected void formLeeren(){
    	// Clears only these five pile-specific fields. The other fields and all spinner selections
    	// keep their values.
    	et_polterNr.setText("");
		et_los.setText("");
		et_kubatur.setText("");
		et_koordinate.setText("");
		et_bemerkung.setText("");
		
		
    }
    
    /**
     * Ermittelt die Daten der Felder und ladet diese in einen Content Value
     * 
     * @return 
     */
    protected ContentValues getAllFormDaten(){
    	
    	//Koordinaten
    	String[] koord =  et_koordinate.getText().toString().split("x");
    	// Splits "XxY" into koordinate_x and koordinate_y, where "null" parts become "0.0". A text
    	// without "x" puts neither key, so werte keeps the coordinates from an earlier call.
    	if(koord.length > 1){
    		werte.put("koordinate_x", (!koord[0].equalsIgnoreCase("null"))? koord[0] : "0.0");
    		werte.put("koordinate_y", (!koord[1].equalsIgnoreCase("null"))? koord[1] : "0.0");
    	}
    	
    	//Firma
    	String firma_nr = tb_polter.getFirmaNr((sp_firma.getSelectedItemId() < 0)? "0" : String.valueOf(sp_firma.getSelectedItemId()));
    	// Firma is saved as the value that getFirmaNr returns for the selected row id, not as the
    	// row id itself. Without a selection, "0" is looked up.
    	werte.put("firma", firma_nr);
    	
    	// Text fields are stored as typed, including "". The spinner fields store the selected row
    	// id, or null when the id is negative, which the spinner reports when nothing is selected.
    	werte.put("listenname", et_listenname.getText().toString());
    	werte.put("auftrag", et_auftrag.getText().toString());
    	werte.put("polternr", et_polterNr.getText().toString());
    	werte.put("los", et_los.getText().toString());
    	
    	//Holzsorte
    	werte.put("holzsorte", (sp_holzsorte.getSelectedItemId() < 0)? null: sp_holzsorte.getSelectedItemId());
    	//Holzart 
    	werte.put("holzart", (sp_holzart.getSelectedItemId() < 0)? null : sp_holzart.getSelectedItemId());
    	//Gkl
    	werte.put("gkl", (sp_gkl.getSelectedItemId() < 0)? null: sp_gkl.getSelectedItemId());
    	//Stkl
    	werte.put("stkl", (sp_stkl.getSelectedItemId()<0)? null: sp_stkl.getSelectedItemId());
    	
    	werte.put("kubatur", et_kubatur.getText().toString());
    	
    	//Einheit
    	werte.put("einheit", (sp_einheit.getSelectedItemId()<0)? null: sp_einheit.getSelectedItemId());
    	
    	werte.put("stuck", et_stuck.getText().toString());
    	// The Land entry that follows also treats an id of 0 as no selection and stores null for
    	// it.
    	werte.put("lange", et_lange.getText().toString());
    	
    	//Land
    	werte.put("land", (sp_land.getSelectedItemId() <=0)? null: sp_land.getSelectedItemId());
    	
    	//Bundesland
    	werte.put("bundesland", (sp_bundesland.getSelectedItemId() < 0)? null: sp_bundesland.getSelectedItemId());
    	
    	werte.put("plz", et_plz.getText().toString());
    	werte.put("ort", et_ort.getText().toString());
    	
    	//WALDORT
    	werte.put("waldort", (sp_waldort.getSelectedItemId() < 0)? null: sp_waldort.getSelectedItemId());
    	
    	werte.put("lagerplatz", et_lagerplatz.getText().toString());
    	
    	//NUTZUNGSART
    	werte.put("nutzungsart", (sp_nutzungsart.getSelectedItemId()<0)? null: sp_nutzungsart.getSelectedItemId());
    	
    	//Kalamitaetsart
    	werte.put("kalamitaet", (sp_kalamitaet.getSelectedItemId()<0)? null: sp_kalamitaet.getSelectedItemId());
    	
    	//adresse wald
    	werte.put("adr_wald", (sp_adr_wald.getSelectedItemId()<0)? null: sp_adr_wald.getSelectedItemId());          		
    		
    	//adresse einschlag 
    	werte.put("adr_einsch", (sp_adr_einsch.getSelectedItemId()<0)? null: sp_adr_einsch.getSelectedItemId());   
    	
    	//adresse ruckung
    	werte.put("adr_ruck", (sp_adr_ruck.getSelectedItemId()<0)? null: sp_adr_ruck.getSelectedItemId());
    	
    	//adresse vortransport
    	werte.put("adr_vortrans", (sp_adr_vortrans.getSelectedItemId()<0)? null: sp_adr_vortrans.getSelectedItemId());
    
    	//adresse transport
    	werte.put("adr_trans", (sp_adr_trans.getSelectedItemId()<0)? null: sp_adr_trans.getSelectedItemId());
    	
       	//adresse SA
    	werte.put("adr_sa", (sp_adr_sa.getSelectedItemId()<0)? null: sp_adr_sa.getSelectedItemId());
    	
    	//vertrag wald
    	werte.put("vertr_wald", (sp_vertr_wald.getSelectedItemId()<0)? null: sp_vertr_wald.getSelectedItemId());
    	
    	//vertrag einschlag
    	werte.put("vertr_einsch", (sp_vertr_einsch.getSelectedItemId()<0)? null: sp_vertr_einsch.getSelectedItemId());
    	
    	//vertrag ruckung
    	werte.put("vertr_ruck", (sp_vertr_ruck.getSelectedItemId()<0)? null: sp_vertr_ruck.getSelectedItemId());
    	
       	//vertrag vortransport
    	werte.put("vertr_vortrans", (sp_vertr_vortrans.getSelectedItemId()<0)? null: sp_vertr_vortrans.getSelectedItemId());
    	
       	//vertrag transport
    	werte.put("vertr_trans", (sp_vertr_trans.getSelectedItemId()<0)? null: sp_vertr_trans.getSelectedItemId());
    	
       	//vertrag SA
     	werte.put("vertr_sa", (sp_vertr_sa.getSelectedItemId()<0)? null: sp_vertr_sa.getSelectedItemId());
     	
     	// After this line, every form field has a key in werte.
     	werte.put("bemerkung", et_bemerkung.getText().toString());

    	// Returns the shared field werte, not a copy. A caller holding it sees the changes made by
    	// the next call.
    	return werte;
    }
    
    /**
     * Fills the coordinate field from the newest GPS fix as "longitudexlatitude". If GPS is
     * switched off, it offers to open the location settings instead.
     */
    public void getPosition(View v){
    	
    	// Only checks whether the provider is enabled, not whether a fix has arrived.
    	if(!mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            createGpsDisabledAlert();
    	}else{
    		// Before the first fix, lon and lat are 0.0, giving "0.0x0.0". With a fix at lon 8.54
    		// and lat 47.37, the text is "8.54x47.37".
    		et_koordinate.setText(String.valueOf(mlocListener.lon) +"x"+ String.valueOf(mlocListener.lat));
    	}
    	
    }
    
    //===========================================================================
    //		Spinner fillen
    
    private void fillVertrRuck(){
    	// Every fill method follows the same pattern: query a lookup table, let the activity
    	// manage the cursor, and bind a chosen column to the spinner's text view. Refilling
    	// replaces the adapter, and with it the current selection.
    	Cursor cursor = tb_polter.getVertrRuckung(new String[] {"*"});
        startManagingCursor(cursor);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_vertr_ruck);
        // SimpleCursorAdapter needs an "_id" column in the cursor, and SetSelectionItemByRowId
        // also reads that column. Here the column "vertrag" is shown.
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        cursor,
        new String[] { "vertrag" }, 
        new int[] { android.R.id.text1,android.R.id.text2 });
    
        // The drop-down rows use the platform's standard spinner drop-down layout.
        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    private void fillVertrEinsch(){
    	Cursor cursor = tb_polter.getVertrEinschlag(new String[] {"*"});
        startManagingCursor(cursor);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_vertr_einsch);
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        cursor,
        new String[] { "vertrag" }, 
        new int[] { android.R.id.text1,android.R.id.text2 });
    
        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    private void fillVertrVortrans(){
    	Cursor cursor = tb_polter.getVertrVortransport(new String[] {"*"});
        startManagingCursor(cursor);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_vertr_vortrans);
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        cursor,
        new String[] { "vertrag" }, 
        new int[] { android.R.id.text1,android.R.id.text2 });
    
        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    private void fillVertrTrans(){
    	Cursor cursor = tb_polter.getVertrTransport(new String[] {"*"});
        startManagingCursor(cursor);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_vertr_trans);
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        cursor,
        new String[] { "vertrag" }, 
        new int[] { android.R.id.text1,android.R.id.text2 });
    
        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    private void fillVertrWald(){
    	Cursor cursor = tb_polter.getVertrWaldbesitzer(new String[] {"*"});
        startManagingCursor(cursor);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_vertr_wald);
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        cursor,
        new String[] { "vertrag" }, 
        new int[] { android.R.id.text1,android.R.id.text2 });
    
        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    private void fillVertrSa(){
    	Cursor cursor = tb_polter.getVertrSagewerk(new String[] {"*"});
        startManagingCursor(cursor);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_vertr_sa);
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        cursor,
        new String[] { "vertrag" }, 
        new int[] { android.R.id.text1,android.R.id.text2 });
    
        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    private void fillAdrTrans(){
    	Cursor cursor = tb_polter.getAdrTransport(new String[] {"*"});
        startManagingCursor(cursor);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_adr_trans);
        // Address spinners show the column "kurzbezeichnung".
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        cursor,
        new String[] { "kurzbezeichnung" }, 
        new int[] { android.R.id.text1,android.R.id.text2 });
    
        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    private void fillAdrVortrans(){
    	Cursor cursor = tb_polter.getAdrVortransport(new String[] {"*"});
        startManagingCursor(cursor);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_adr_vortrans);
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        cursor,
        new String[] { "kurzbezeichnung" }, 
        new int[] { android.R.id.text1 });
    
        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    private void fillAdrRuck(){
    	Cursor cursor = tb_polter.getAdrRuckung(new String[] {"*"});
        startManagingCursor(cursor);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_adr_ruck);
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        cursor,
        new String[] { "kurzbezeichnung" }, 
        new int[] { android.R.id.text1 });
    
        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    private void fillAdrEinsch(){
    	Cursor cursor = tb_polter.getAdrEinschlag(new String[] {"*"});
        startManagingCursor(cursor);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_adr_einsch);
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        cursor,
        new String[] { "kurzbezeichnung" }, 
        new int[] { android.R.id.text1 });
    
        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    private void fillKalamitaet(){
    	Cursor cursor = tb_polter.getKalamitaet(new String[] {"*"});
        startManagingCursor(cursor);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_kalamitaet);
        // "lang" is bound to text2 and "kurz" to text1.
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        cursor,
        new String[] { "lang","kurz" }, 
        new int[] { android.R.id.text2, android.R.id.text1 });
    
        // The drop-down rows use the app's own layout neue_list_item instead of the platform one.
        spinneradapt.setDropDownViewResource(R.layout.neue_list_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    
    private void fillNutzungsart(){
    	Cursor cursor = tb_polter.getNutzungsart(new String[] {"*"});
        startManagingCursor(cursor);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_nutzungsart);
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        cursor,
        new String[] { "lang","kurz" }, 
        new int[] { android.R.id.text2, android.R.id.text1 });
    
        spinneradapt.setDropDownViewResource(R.layout.neue_list_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    
    private void fillLand(){
    	Cursor curorLand = tb_polter.getLand(new String[] {"*"});
        startManagingCursor(curorLand);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_land);
        // The land spinner binds "lang" to text1 and "kurz" to text2. Its selection is handled by
        // landListener.
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        curorLand,
        new String[] { "lang","kurz" }, 
        new int[] { android.R.id.text1, android.R.id.text2});
    
        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    /**
     * Loads the Bundesland rows for the given land value and stores that value in the sLand field.
     * null is stored as "0". It is called from landListener and after a Bundesland search.
     */
    private void fillBundesland(String sLand){
    	if(sLand == null ){
    		this.sLand = "0";
    	}else{
    		this.sLand = sLand;
    	}
    	Cursor curorBundesland = tb_polter.getBundesland(new String[] {"*"},this.sLand);
        startManagingCursor(curorBundesland);
    
       // With no Bundesland rows for this land, the spinner keeps its previous adapter and
       // entries, so a list from the last land can remain.
       if(curorBundesland.getCount() != 0){ 
        
	        // Cursor Laden
	        Spinner spinner;					
	        spinner = (Spinner) findViewById(R.id.sp_bundesland);
	        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
	        android.R.layout.simple_spinner_item, 
	        curorBundesland,
	        new String[] { "bundesland","land" }, 
	        new int[] { android.R.id.text1, android.R.id.text2 });
	    
	        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        spinner.setAdapter(spinneradapt);
    
       }
    
    }
    
    private void fillEinheit(){
    	Cursor curorEinheit = tb_polter.getEinheit(new String[] {"*"});
        startManagingCursor(curorEinheit);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_einheit);
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        curorEinheit,
        new String[] { "kurz","lang" }, 
        new int[] { android.R.id.text1, android.R.id.text2 });
    
        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    private void fillFirma(){
    	Cursor curorFirma = tb_polter.getFirma(new String[] {"*"});
        startManagingCursor(curorFirma);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_firma);
        // The Firma spinner shows the column "firma", while getAllFormDaten saves the value from
        // getFirmaNr for the selected row id.
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        curorFirma,
        new String[] { "firma" }, 
        new int[] { android.R.id.text1, android.R.id.text2 });
    
        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    private void fillAdrWald(){
    	Cursor curorAdrWald = tb_polter.getAdrWaldbesitzer(new String[] {"*"});
        startManagingCursor(curorAdrWald);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_adr_wald);
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        curorAdrWald,
        new String[] { "kurzbezeichnung" }, 
        new int[] { android.R.id.text1 });
    
        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    private void fillStkl(){
    	Cursor curorStkl = tb_polter.getStkl(new String[] {"*"});
        startManagingCursor(curorStkl);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_stkl);
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        curorStkl,
        new String[] { "lang","kurz" }, 
        new int[] { android.R.id.text2, android.R.id.text1 });
    
        spinneradapt.setDropDownViewResource(R.layout.neue_list_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    private void fillHolzsorte(){
    	Cursor curorSorte = tb_polter.getHolzsorte(new String[] {"*"});
        startManagingCursor(curorSorte);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_holzsorte);
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        curorSorte,
        new String[] { "lang","kurz" }, 
        new int[] { android.R.id.text2, android.R.id.text1 });
    
        spinneradapt.setDropDownViewResource(R.layout.neue_list_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    
    private void fillHolzart(){
    	Cursor curorHolzart = tb_polter.getHolzart(new String[] {"*"});
        startManagingCursor(curorHolzart);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_holzart);
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        curorHolzart,
        new String[] { "lang","kurz" }, 
        new int[] { android.R.id.text2, android.R.id.text1 });
    
        spinneradapt.setDropDownViewResource(R.layout.neue_list_item);
        spinner.setAdapter(spinneradapt);
    
    }

    
    private void fillGkl(){
    	Cursor curorGkl = tb_polter.getGkl(new String[] {"*"});
        startManagingCursor(curorGkl);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_gkl);
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        curorGkl,
        new String[] { "lang","kurz" }, 
        new int[] { android.R.id.text2, android.R.id.text1 });
    
        spinneradapt.setDropDownViewResource(R.layout.neue_list_item);
        spinner.setAdapter(spinneradapt);
    
    }

    private void fillAdrSa(){
    	Cursor curorAdrSa = tb_polter.getAdrSagewerk(new String[] {"*"});
        startManagingCursor(curorAdrSa);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_adr_sa);
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        curorAdrSa,
        new String[] { "kurzbezeichnung" }, 
        new int[] { android.R.id.text1,android.R.id.text2 });
    
        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    private void fillWaldort(){
    	Cursor cWaldort = tb_polter.getWaldort(new String[] {"*"});
        startManagingCursor(cWaldort);
    
        // Cursor Laden
        Spinner spinner;					
        spinner = (Spinner) findViewById(R.id.sp_waldort);
        // The Waldort spinner shows the column "langname".
        SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
        android.R.layout.simple_spinner_item, 
        cWaldort,
        new String[] { "langname" }, 
        new int[] { android.R.id.text1,android.R.id.text2 });
    
        spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapt);
    
    }
    
    /**
     * Selects the spinner item whose cursor row has the given _id, using a linear search. If no
     * item matches, the selection stays unchanged.
     */
    protected void SetSelectionItemByRowId(Spinner spinner, long rowid){
    	Cursor value = null;
    	long id;
    	// For items with _id 3, 7 and 9 and rowid 7, the loop stops at i = 1 and selects position
    	// 1.
    	for (int i = 0; i < spinner.getCount(); i++){
    		// Each item of a cursor-backed spinner is the adapter's cursor moved to position i, so
    		// the value is read right away before the next position moves it.
    		value = (Cursor) spinner.getItemAtPosition(i);
    	    id = value.getLong(value.getColumnIndex("_id")); // row value in Das ListItem
    	    
    	    // Stops at the first match, so duplicate ids select the earliest item.
    	    if (id == rowid)
    	    {
    	    	spinner.setSelection(i);
    	    	break;
    	    }
    	}

        }
    
    
    //=========================================================================================
	//								Fill ENDE
    //=========================================================================================
     
   
    
    //=========================================================================================
  	//								GPS
    //=========================================================================================
    
    private void createGpsDisabledAlert(){
    	// Blocks closing with the back key, so the user must pick one of the two buttons.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("Das GPS ist deaktiviert! \nMöchten Sie es aktivieren?")
    	     .setCancelable(false)
    	     .setPositiveButton("GPS Aktivieren", new DialogInterface.OnClickListener() {
    	          // Opens the system location settings, where GPS can be switched on.
    	          public void onClick(DialogInterface dialog, int id){
    	               showGpsOptions();
    	          }
    	     });
    	        builder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
    	          public void onClick(DialogInterface dialog, int id){
    	          // Only closes the dialog. The coordinate field is not changed.
    	          dialog.cancel();
    	     }
    	});
    	AlertDialog alert = builder.create();
    	alert.show();
    }

    private void showGpsOptions(){
    	// Starts the platform screen for location source settings.
    	Intent gpsOptionsIntent = new Intent(  android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    	startActivity(gpsOptionsIntent);
    }
    
    
    /*--------- Listener class to get coordinates ------------- */
    public class MyLocationListener implements LocationListener
    {
        /**
         * Newest latitude and longitude from the GPS provider. Both stay 0.0 until the first fix
         * arrives and are read by getPosition on the UI thread.
         */
        public double lat;
	    public double lon;
    	
    	@Override
        public void onLocationChanged(Location loc)
        {
            // Each fix overwrites both values. No history or accuracy is kept.
            lat = loc.getLatitude();
            lon = loc.getLongitude();

        }

        @Override
        public void onProviderDisabled(String provider)
        {
            // Shown when the user switches GPS off while the form is open.
            Toast.makeText( getApplicationContext(), "GPS Disabled", Toast.LENGTH_SHORT).show(); 
        }


        @Override
        public void onProviderEnabled(String provider)
        {
        	// Shows the last stored values, which are 0.0 if no fix has arrived yet.
        	Toast.makeText( getApplicationContext(), "GPS Enabled "+"Latitud = " + lat + " Longitud = " + lon, Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {

        }
        
       
    }
    
  //=========================================================================================
  //						 		GPS ENDE
  //=========================================================================================
    
    
    
    
    @Override
    public void onResume() {
    	// Does nothing beyond the superclass. GPS updates are registered once in onCreate and
    	// removed in onDestroy.
    	super.onResume();
    	
    }
    
    /**
     * Reacts to land selections. It reads the chosen land's value from column 1, reloads the
     * Bundesland list for it, and reselects the remembered Bundesland id.
     */
    private final AdapterView.OnItemSelectedListener landListener= new AdapterView.OnItemSelectedListener()  {
    	
    	public void onItemSelected(AdapterView<?> parent, View v,
    			int position, long id) {
    		// Registered only on sp_land, and only that id is handled.
    		switch (parent.getId()) {
    		case R.id.sp_land:
    			// id is the selected land's _id, looked up as text.
    			Cursor land = tb_polter.getLandByID(String.valueOf(id));
    			startManagingCursor(land);

    			
    			// With several rows, the last one sets sLand. With none, sLand keeps its earlier
    			// value.
    			while(land.moveToNext()){
    				sLand	=	land.getString(1);
    			}
    			
    			// Runs on every land selection, including the programmatic selection made while
    			// loading a record. That is how the Bundesland list gets filled at start.
    			fillBundesland(sLand);
    			// 0 means no Bundesland is remembered, so the first row of the new list stays
    			// selected.
    			if(selctBundesland != 0)
    			SetSelectionItemByRowId(sp_bundesland, selctBundesland);
    			break;

    		}
    	}

    	// Clearing the land selection leaves the Bundesland list unchanged.
    	public void onNothingSelected(AdapterView<?> parent) {}


    };
      
}
