/*
 * Shows a data-entry form of text fields and database-backed spinners, and saves it through
 * DatenbankManager. It inserts a new record, or updates the record whose id arrived in the intent
 * extra "id". onCreate binds the views, starts GPS updates, fills every spinner from its lookup
 * query and, in edit mode, loads the record into the form by column position. The Bundesland
 * spinner is filled only by landListener, which filters it by the short code of the chosen Land
 * and then reselects the id held in selctBundesland. getAllFormDaten gathers every field into the
 * shared werte map for the save handler, and getPosition copies the latest location from
 * MyLocationListener into the coordinate fields.
 */
package brinorel.redv.ch;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

public class CopyOfNeuErfassung extends Activity{

	/**
	 * Handles every query and write of this screen. It is created in onCreate before the fill
	 * methods run, so none of them may be called earlier.
	 */
	private DatenbankManager tb_polter;
	
	/**
	 * One ContentValues reused by every call to getAllFormDaten. Each call puts every key again,
	 * so the map always holds the values of the latest call.
	 */
	public ContentValues werte = new ContentValues();
	
	/**
	 * One text field per free-text column. They are bound in formElementenHollen, so they are null
	 * until onCreate has called it.
	 */
	public EditText  et_listenname, 
					et_auftrag, 
					et_polterNr, 
					et_los,
					et_kubatur,
					et_stuck,
					et_lange,
					et_plz,
					et_ort,
					et_koordinate_y,
					et_koordinate_x,
					et_lagerplatz,
					et_bemerkung;
	
	/**
	 * One spinner per lookup column. Each is backed by a cursor whose _id is the value stored for
	 * that column when the form is saved.
	 */
	public Spinner sp_firma,
					sp_holzsorte,
					sp_holzart,
					sp_gkl,
					sp_stkl,
					sp_einheit,
					sp_land,
					sp_bundesland,
					sp_waldort,
					sp_nutzungsart,
					sp_kalamitaet,
					sp_adr_wald,
					sp_adr_einsch,
					sp_adr_ruck,
					sp_adr_vortrans,
					sp_adr_trans,
					sp_adr_sa,
					sp_vertr_wald,
					sp_vertr_einsch,
					sp_vertr_ruck,
					sp_vertr_vortrans,
					sp_vertr_trans,
					sp_vertr_sa;
	
	/**
	 * Intent extras, or null when the screen was started without any. Together with extra_id they
	 * choose between edit mode and new-record mode in onCreate, onClickButtonSpeichern and
	 * landListener.
	 */
	protected Bundle extras;
	/**
	 * Id of the record to edit, read from the string extra "id". Null means a new record is being
	 * entered.
	 */
	protected String extra_id; 
	/**
	 * Set only when an existing record is loaded; read by landListener after each Land refill.
	 */
	long selctBundesland;

	/**
	 * Receives GPS locations from onCreate until onDestroy; getPosition reads its last lat and
	 * lon.
	 */
	public MyLocationListener mlocListener;
	
	/** Selects the spinner entry whose "_id" column matches the given row id. */
	protected void SetSelectionItemByRowId(Spinner spinner, long rowid) {

		// Checks every position without stopping, so if two rows share the id the later one is
		// selected; if none matches, the current selection stays. Example: rows with _id 3, 7 and
		// 9 and rowid 7 select position 1.
		for (int i = 0; i < spinner.getCount(); i++) {
			// A cursor-backed adapter returns its cursor moved to the requested row, so _id here
			// is that row's id. It is the same value getSelectedItemId reports when the row is
			// selected.
			Cursor values = (Cursor) spinner.getItemAtPosition(i);
			long valueID = values.getLong(values.getColumnIndex("_id"));
			if (valueID == rowid) {
				spinner.setSelection(i);
			}
		}
	}	
	
	/**
	 * Order matters here. Views are bound and landListener registered first, and the database
	 * manager must exist before the fill methods query it. Every spinner needs its rows before the
	 * record load below can select entries by row id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neuerfassung);
		formElementenHollen();
		tb_polter = new DatenbankManager(this);
		
		extras = getIntent().getExtras();
		// Without extras, extra_id stays null and the form opens empty for a new record.
		extra_id = extras != null ? extras.getString("id") : null;
			
		LocationManager mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
	    mlocListener = new MyLocationListener();
	    // A minimum time and distance of zero ask for every location the GPS provider delivers.
	    // Each one shows a toast and overwrites the listener's lat and lon.
	    mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
		
	    
	    // These calls only attach adapters. sp_bundesland is left empty because its rows depend on
	    // the selected Land and are loaded by landListener.
	    fillVertrRuck();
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
	    
	    // landListener was registered on sp_land in formElementenHollen, so the selection this
	    // adapter produces reaches the listener.
	    fillLand();
	    
	    fillEinheit();
	    
	    fillFirma();
	    
	    fillStkl();
	    fillHolzsorte();
	    fillHolzart();
	    fillGkl();
	    
	    
		try{
			// extra_id can only be non-null when extras exist, so the second test only guards
			// against an empty bundle.
			if(extra_id != null && extras.isEmpty() == false){
				Toast.makeText(getApplicationContext(), "ID "+extra_id+ "bekommen", Toast.LENGTH_LONG).show();
				// Values are read by position, so the column order of getPolterByID must stay
				// exactly as used below. Index 15 is the Bundesland and is applied later by landListener.
				Cursor daten = tb_polter.getPolterByID(extra_id, null);
				// The cursor is managed by the activity, which is why it is not closed after the
				// loop.
				startManagingCursor(daten);
				// Each returned row overwrites the form. With no row the spinners keep their first
				// entries and the fields stay empty; with several rows the last one stays.
				while (daten.moveToNext()) {

					// The saved Bundesland id is kept in a field rather than applied here, because
					// sp_bundesland only gets its rows once the Land listener runs. That happens
					// after onCreate, so the value is already set when landListener reads it.
					selctBundesland = daten.getLong(15);
					
					// Spinner columns are read as row ids and matched against each spinner's _id,
					// while text columns are copied as strings.
					SetSelectionItemByRowId(sp_firma, daten.getLong(1));
					
					et_listenname.setText(daten.getString(2));
					et_auftrag.setText(daten.getString(3));
					et_polterNr.setText(daten.getString(4));
					et_los.setText(daten.getString(5));
					
					SetSelectionItemByRowId(sp_holzsorte, daten.getLong(6));
					SetSelectionItemByRowId(sp_holzart, daten.getLong(7));
					SetSelectionItemByRowId(sp_gkl, daten.getLong(8));
					
					SetSelectionItemByRowId(sp_stkl, daten.getLong(9));
					
					et_kubatur.setText(daten.getString(10));
					
					SetSelectionItemByRowId(sp_einheit, daten.getLong(11));
					
					et_stuck.setText(daten.getString(12));
					et_lange.setText(daten.getString(13));
					
					// Selecting the stored Land lets landListener load that Land's Bundesland rows
					// before the stored Bundesland id is applied.
					SetSelectionItemByRowId(sp_land, daten.getLong(14));
					et_plz.setText(daten.getString(16));
					et_ort.setText(daten.getString(17));
					// Column 18 goes to x and column 19 to y, matching the keys koordinate_x and
					// koordinate_y that getAllFormDaten writes back.
					et_koordinate_x.setText(daten.getString(18));
					et_koordinate_y.setText(daten.getString(19));
					
					SetSelectionItemByRowId(sp_waldort, daten.getLong(20));
					et_lagerplatz.setText(daten.getString(21));
					
					SetSelectionItemByRowId(sp_nutzungsart, daten.getLong(22));
					SetSelectionItemByRowId(sp_kalamitaet, daten.getLong(23));
					
					SetSelectionItemByRowId(sp_adr_wald, daten.getLong(24));
					SetSelectionItemByRowId(sp_adr_einsch, daten.getLong(25));
					SetSelectionItemByRowId(sp_adr_ruck, daten.getLong(26));
					SetSelectionItemByRowId(sp_adr_vortrans, daten.getLong(27));
					SetSelectionItemByRowId(sp_adr_trans, daten.getLong(28));
					SetSelectionItemByRowId(sp_adr_sa, daten.getLong(29));
					
					SetSelectionItemByRowId(sp_vertr_wald, daten.getLong(30));
					SetSelectionItemByRowId(sp_vertr_einsch, daten.getLong(31));
					SetSelectionItemByRowId(sp_vertr_ruck, daten.getLong(32));
					SetSelectionItemByRowId(sp_vertr_vortrans, daten.getLong(33));
					SetSelectionItemByRowId(sp_vertr_trans, daten.getLong(34));
					SetSelectionItemByRowId(sp_vertr_sa, daten.getLong(35));
					
					et_bemerkung.setText(daten.getString(36));
					
					// Shown once per loaded row, with the Auftrag text from column 3.
					Toast.makeText(this, "Auftrag: " + daten.getString(3),
							Toast.LENGTH_LONG).show();

					
				}
				
				}else{
					Toast.makeText(getApplicationContext(), "Keine ID Bekommen", Toast.LENGTH_LONG).show();

			}
			}catch(Exception e){
				Toast.makeText(getApplicationContext(), "ERROR: Keine ID vorhandel", Toast.LENGTH_LONG).show();
		}
				
	}
	
	/** Der GPS-Empfang endet mit dem Formular */
	@Override
	protected void onDestroy() {
		// The listener is an inner class of this activity, so removing it stops locations and
		// toasts for a screen that no longer exists.
		super.onDestroy();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mlocListener);
	}
	
	/** Called when the user clicks a save button */
	public void onClickButtonSpeichern(View view) {
		
		// Edit mode updates the record with the id from the intent; otherwise setPolter stores the
		// form as a new record. In both cases only bt_speichern_zurueck also closes the screen,
		// and any other button wired to this handler keeps the form open.
		if(extra_id != null && extras.isEmpty() == false){
			tb_polter.updatePolterByID(getAllFormDaten(), extra_id);
			switch (view.getId()) {
	        case R.id.bt_speichern_zurueck:
	            finish();
	            break;
	    	}
	    }else{
	    	tb_polter.setPolter(getAllFormDaten());
	    	switch (view.getId()) {
	        case R.id.bt_speichern_zurueck:
	           	finish();
	            break;
	    	}
	    }

	}
	
	/**
	 * Must run after setContentView, because findViewById only finds views of the inflated layout.
	 * It also registers landListener, the only link between the Land and Bundesland spinners.
	 */
	protected void formElementenHollen(){
		sp_firma = (Spinner) findViewById(R.id.sp_firma);
		et_listenname = (EditText) findViewById(R.id.et_listenname);
		et_auftrag = (EditText)findViewById(R.id.et_auftrag);
		et_polterNr = (EditText)findViewById(R.id.et_polterNr);
		et_los = (EditText)findViewById(R.id.et_los);
		sp_holzsorte = (Spinner)findViewById(R.id.sp_holzsorte);
		sp_holzart = (Spinner)findViewById(R.id.sp_holzart);
		sp_gkl = (Spinner) findViewById(R.id.sp_gkl);
		sp_stkl = (Spinner) findViewById(R.id.sp_stkl);
		et_kubatur = (EditText) findViewById(R.id.et_kubatur);
		sp_einheit = (Spinner) findViewById(R.id.sp_einheit);
		et_stuck = (EditText) findViewById(R.id.et_stuck);
		et_lange = (EditText) findViewById(R.id.et_lange);
		sp_land = (Spinner) findViewById(R.id.sp_land);
		sp_bundesland = (Spinner) findViewById(R.id.sp_bundesland);
		et_plz = (EditText) findViewById(R.id.et_plz);
		et_ort = (EditText) findViewById(R.id.et_ort);
		et_koordinate_x = (EditText) findViewById(R.id.et_koordinate_x);
		et_koordinate_y = (EditText) findViewById(R.id.et_koordinate_y);
		sp_waldort = (Spinner) findViewById(R.id.sp_waldort);
		et_lagerplatz = (EditText) findViewById(R.id.et_lagerplatz);
		sp_nutzungsart = (Spinner) findViewById(R.id.sp_nutzungsart);
		sp_kalamitaet = (Spinner) findViewById(R.id.sp_kalamitaet);
		sp_adr_wald = (Spinner) findViewById(R.id.sp_adr_wald);
		sp_adr_einsch = (Spinner) findViewById(R.id.sp_adr_einsch);
		sp_adr_ruck = (Spinner) findViewById(R.id.sp_adr_ruck);
		sp_adr_vortrans = (Spinner) findViewById(R.id.sp_adr_vortrans);
		sp_adr_trans = (Spinner) findViewById(R.id.sp_adr_trans);
		sp_adr_sa = (Spinner) findViewById(R.id.sp_adr_sa);
		
		sp_vertr_wald = (Spinner) findViewById(R.id.sp_vertr_wald);
		sp_vertr_einsch = (Spinner) findViewById(R.id.sp_vertr_einsch);
		sp_vertr_ruck = (Spinner) findViewById(R.id.sp_vertr_ruck);
		sp_vertr_vortrans = (Spinner) findViewById(R.id.sp_vertr_vortrans);
		sp_vertr_trans = (Spinner) findViewById(R.id.sp_vertr_trans);
		sp_vertr_sa = (Spinner) findViewById(R.id.sp_vertr_sa);
		
		et_bemerkung = (EditText) findViewById(R.id.et_bemerkung);
		// Registered on sp_land alone, which is why landListener's switch acts on that id only.
		sp_land.setOnItemSelectedListener(landListener);
	}
	

	/**
	 * Resets six text fields to empty. Spinners, et_listenname, et_auftrag, et_stuck, et_lange,
	 * et_plz, et_ort and et_lagerplatz keep their values.
	 */
	protected void formLeeren(){
		et_polterNr.setText("");
		et_los.setText("");
		et_kubatur.setText("");
		et_koordinate_x.setText("");
		et_koordinate_y.setText("");
		et_bemerkung.setText("");
		
	}
	
	/**
	 * Builds the column map handed to setPolter and updatePolterByID. Text fields go in as
	 * strings, so an empty field gives an empty string rather than null, and spinners go in as
	 * their selected row id.
	 */
	protected ContentValues getAllFormDaten(){
		
			// AdapterView reports no selection with a negative id, INVALID_ROW_ID, which is stored
			// as null instead. The ternary's type is Long, so a real id is boxed. Example: an
			// empty lookup table leaves its spinner with no selection, so that column is written
			// as null.
			werte.put("firma", sp_firma.getSelectedItemId() < 0 ? null : sp_firma.getSelectedItemId());
			werte.put("listenname", et_listenname.getText().toString());
			werte.put("auftrag", et_auftrag.getText().toString());
			werte.put("polternr", et_polterNr.getText().toString());
			werte.put("los", et_los.getText().toString());
			werte.put("holzsorte", sp_holzsorte.getSelectedItemId() < 0 ? null : sp_holzsorte.getSelectedItemId());
			werte.put("holzart", sp_holzart.getSelectedItemId() < 0 ? null : sp_holzart.getSelectedItemId());
			werte.put("gkl", sp_gkl.getSelectedItemId() < 0 ? null : sp_gkl.getSelectedItemId());
			werte.put("stkl", sp_stkl.getSelectedItemId() < 0 ? null : sp_stkl.getSelectedItemId());
			werte.put("kubatur", et_kubatur.getText().toString()); 
			werte.put("einheit", sp_einheit.getSelectedItemId() < 0 ? null : sp_einheit.getSelectedItemId());
			werte.put("stuck", et_stuck.getText().toString());
			werte.put("lange", et_lange.getText().toString());
			werte.put("land", sp_land.getSelectedItemId() < 0 ? null : sp_land.getSelectedItemId());
			// sp_bundesland only has a selection after landListener has filled it; until then this
			// column is null.
			werte.put("bundesland", sp_bundesland.getSelectedItemId() < 0 ? null : sp_bundesland.getSelectedItemId());
			werte.put("plz", et_plz.getText().toString());
			werte.put("ort", et_ort.getText().toString());
			// The stored value is the text in the field, so a position from getPosition is saved
			// in the decimal form String.valueOf produced.
			werte.put("koordinate_x", et_koordinate_x.getText().toString());
			werte.put("koordinate_y", et_koordinate_y.getText().toString());
			werte.put("waldort", sp_waldort.getSelectedItemId() < 0 ? null : sp_waldort.getSelectedItemId());
			werte.put("lagerplatz", et_lagerplatz.getText().toString());
			werte.put("nutzungsart", sp_nutzungsart.getSelectedItemId() < 0 ? null : sp_nutzungsart.getSelectedItemId());
			werte.put("kalamitaet", sp_kalamitaet.getSelectedItemId() < 0 ? null : sp_kalamitaet.getSelectedItemId());
			werte.put("adr_wald", sp_adr_wald.getSelectedItemId() < 0 ? null : sp_adr_wald.getSelectedItemId());
			werte.put("adr_einsch", sp_adr_einsch.getSelectedItemId() < 0 ? null : sp_adr_einsch.getSelectedItemId());
			werte.put("adr_ruck", sp_adr_ruck.getSelectedItemId() < 0 ? null : sp_adr_ruck.getSelectedItemId());
			werte.put("adr_vortrans", sp_adr_vortrans.getSelectedItemId() < 0 ? null : sp_adr_vortrans.getSelectedItemId());
			werte.put("adr_trans", sp_adr_trans.getSelectedItemId() < 0 ? null : sp_adr_trans.getSelectedItemId());
			werte.put("adr_sa", sp_adr_sa.getSelectedItemId() < 0 ? null : sp_adr_sa.getSelectedItemId());
			
			werte.put("vertr_wald", sp_vertr_wald.getSelectedItemId() < 0 ? null : sp_vertr_wald.getSelectedItemId());
			werte.put("vertr_einsch", sp_vertr_einsch.getSelectedItemId() < 0 ? null : sp_vertr_einsch.getSelectedItemId());
			werte.put("vertr_ruck", sp_vertr_ruck.getSelectedItemId() < 0 ? null : sp_vertr_ruck.getSelectedItemId());
			werte.put("vertr_vortrans", sp_vertr_vortrans.getSelectedItemId() < 0 ? null : sp_vertr_vortrans.getSelectedItemId());
			werte.put("vertr_trans", sp_vertr_trans.getSelectedItemId() < 0 ? null : sp_vertr_trans.getSelectedItemId());
			werte.put("vertr_sa", sp_vertr_sa.getSelectedItemId() < 0 ? null : sp_vertr_sa.getSelectedItemId());
			
			werte.put("bemerkung", et_bemerkung.getText().toString());
			
			// Returns the shared field itself, so a later call changes the map a caller may still
			// hold.
			return werte;
			
		}
	
	
	
	
	
	/**
	 * Button handler. Latitude goes to et_koordinate_y and longitude to et_koordinate_x. Before
	 * the first location both are the double default, so "0.0" is written.
	 */
	public void getPosition(View view){
      
		et_koordinate_y.setText(String.valueOf(mlocListener.lat));
		et_koordinate_x.setText(String.valueOf(mlocListener.lon));
	}
	
	
	/**
	 * Runs on each Land selection, including the one made while a record loads. It looks up the
	 * Land row, refills Bundesland with rows for its short code and, in edit mode, reselects the
	 * stored Bundesland.
	 */
	private final AdapterView.OnItemSelectedListener landListener = new AdapterView.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			
			switch (parent.getId()) {
			case R.id.sp_land:
				
				// id is the _id of the chosen Land row, passed to getLandByID as text.
				String idLand = String.valueOf(id);
				
				//Hier Bundesland tausch
				Cursor valueLand = tb_polter.getLandByID(idLand);
				
				String landKurz = null;
				
				// Column 1 of the Land row is taken as the short code. If several rows come back
				// the last one wins; with none, landKurz stays null and the filter becomes land =
				// 'null'.
				while(valueLand.moveToNext()){
					landKurz = valueLand.getString(1);
				}
				// Closed at once because it is read only here and is not managed by the activity.
				valueLand.close();

				// The short code is quoted into the where text. Example: a Land row with short
				// code AB yields land = 'AB'.
				fillBundesland("land = '"+landKurz+"'");
				
				// The stored id is applied after every refill in edit mode, so a Land picked by
				// hand tries it too. If that Land has no row with that id, the refilled spinner
				// keeps its first entry.
				if(extra_id != null && extras.isEmpty() == false) {
					SetSelectionItemByRowId(sp_bundesland, selctBundesland);
				}
				break;

			default:
				break;
			}
			
		}
		
		// Nothing to do; the Bundesland rows stay as they were.
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};

	
	/**
	 * Inner class so its toasts can use the activity's application context. lat and lon hold the
	 * latest location and start at 0.0.
	 */
	public class MyLocationListener implements LocationListener {
		public double lat;
		public double lon;
		@Override
	    public void onLocationChanged(Location loc) {
	        // Overwritten on every update; getPosition reads whatever is stored when its button is
	        // pressed.
	        lat = loc.getLatitude();
	        lon = loc.getLongitude();
	        String Text = "My current location is: " +
	        "Latitud = " + lat +
	        "Longitud = " + lon;
	        Toast.makeText( getApplicationContext(),Text,Toast.LENGTH_SHORT).show();
	    }

	    /**
	     * Provider and status changes only show toasts; lat and lon keep their last values.
	     */
	    @Override
	    public void onProviderDisabled(String provider) {
	        Toast.makeText( getApplicationContext(),"Gps2 Disabled",Toast.LENGTH_SHORT ).show();
	    }


	    @Override
	    public void onProviderEnabled(String provider) {
	        Toast.makeText( getApplicationContext(),"Gps2 Enabled Latitud = " + lat + " Longitud = " + lon ,Toast.LENGTH_SHORT).show();
	    }


	    @Override
	    public void onStatusChanged(String provider, int status, Bundle extras) {
	        Toast.makeText( getApplicationContext(),"Gps2 Changed",Toast.LENGTH_SHORT).show();
	    }
	}

	
	
	/**
	 * Every fill method follows this pattern. It queries all columns, hands the cursor to the
	 * activity's managed-cursor lifecycle and binds it to the spinner. The cursor needs an _id
	 * column, which SimpleCursorAdapter requires and which getSelectedItemId and
	 * SetSelectionItemByRowId read.
	 */
	private void fillVertrRuck(){
		Cursor curorVertrag = tb_polter.getVertrRuckung(new String[]{"*"});
		startManagingCursor(curorVertrag);
		Spinner spinner = (Spinner) findViewById(R.id.sp_vertr_ruck);
		// simple_spinner_item has a single text view, text1, so only the first listed column,
		// vertrag, is displayed.
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorVertrag,
				new String[]{"vertrag"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		// The open list uses the platform drop-down item layout, which also shows only text1.
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * Same pattern as fillVertrRuck, fed by getVertrEinschlag and showing vertrag.
	 */
	private void fillVertrEinsch(){
		Cursor curorVertrag = tb_polter.getVertrEinschlag(new String[]{"*"});
		startManagingCursor(curorVertrag);
		Spinner spinner = (Spinner) findViewById(R.id.sp_vertr_einsch);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorVertrag,
				new String[]{"vertrag"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}

	/**
	 * Same pattern, fed by getVertrVortransport; the selected id is saved under vertr_vortrans.
	 */
	private void fillVertrVortrans(){
		Cursor curorVertrag = tb_polter.getVertrVortransport(new String[]{"*"});
		startManagingCursor(curorVertrag);
		Spinner spinner = (Spinner) findViewById(R.id.sp_vertr_vortrans);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorVertrag,
				new String[]{"vertrag"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}

	/**
	 * Same pattern, fed by getVertrTransport; the selected id is saved under vertr_trans.
	 */
	private void fillVertrTrans(){
		Cursor curorVertrag = tb_polter.getVertrTransport(new String[]{"*"});
		startManagingCursor(curorVertrag);
		Spinner spinner = (Spinner) findViewById(R.id.sp_vertr_trans);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorVertrag,
				new String[]{"vertrag"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * Same pattern, fed by getVertrWaldbesitzer; the selected id is saved under vertr_wald.
	 */
	private void fillVertrWald(){
		Cursor curorVertrag = tb_polter.getVertrWaldbesitzer(new String[]{"*"});
		startManagingCursor(curorVertrag);
		Spinner spinner = (Spinner) findViewById(R.id.sp_vertr_wald);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorVertrag,
				new String[]{"vertrag"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * Same pattern, fed by getVertrSagewerk; the selected id is saved under vertr_sa.
	 */
	private void fillVertrSa(){
		Cursor curorVertrag = tb_polter.getVertrSagewerk(new String[]{"*"});
		startManagingCursor(curorVertrag);
		Spinner spinner = (Spinner) findViewById(R.id.sp_vertr_sa);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorVertrag,
				new String[]{"vertrag"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * Address spinners show the kurzbezeichnung column; this one's selected id is saved under
	 * adr_trans.
	 */
	private void fillAdrTrans(){
		Cursor curorAdrTrans = tb_polter.getAdrTransport(new String[]{"*"});
		startManagingCursor(curorAdrTrans);
		Spinner spinner = (Spinner) findViewById(R.id.sp_adr_trans);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorAdrTrans,
				new String[]{"kurzbezeichnung"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * Same address pattern, fed by getAdrVortransport and saved under adr_vortrans.
	 */
	private void fillAdrVortrans(){
		Cursor curorAdrVortrans = tb_polter.getAdrVortransport(new String[]{"*"});
		startManagingCursor(curorAdrVortrans);
		Spinner spinner = (Spinner) findViewById(R.id.sp_adr_vortrans);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorAdrVortrans,
				new String[]{"kurzbezeichnung"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * Same address pattern, fed by getAdrRuckung and saved under adr_ruck.
	 */
	private void fillAdrRuck(){
		Cursor curorAdrRuckung = tb_polter.getAdrRuckung(new String[]{"*"});
		startManagingCursor(curorAdrRuckung);
		Spinner spinner = (Spinner) findViewById(R.id.sp_adr_ruck);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorAdrRuckung,
				new String[]{"kurzbezeichnung"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * Same address pattern, fed by getAdrEinschlag and saved under adr_einsch.
	 */
	private void fillAdrEinsch(){
		Cursor curorAdrEinschlag = tb_polter.getAdrEinschlag(new String[]{"*"});
		startManagingCursor(curorAdrEinschlag);
		Spinner spinner = (Spinner) findViewById(R.id.sp_adr_einsch);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorAdrEinschlag,
				new String[]{"kurzbezeichnung"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	
	/**
	 * lang is listed first, so the long text is what the spinner shows.
	 */
	private void fillKalamitaet(){
		Cursor curorKalamitaet = tb_polter.getKalamitaet(new String[]{"*"});
		startManagingCursor(curorKalamitaet);
		Spinner spinner = (Spinner) findViewById(R.id.sp_kalamitaet);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorKalamitaet,
				new String[]{"lang", "kurz"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * Same lookup pattern as fillKalamitaet, fed by getNutzungsart; the selected id is saved under
	 * nutzungsart.
	 */
	private void fillNutzungsart(){
		Cursor curorFirma = tb_polter.getNutzungsart(new String[]{"*"});
		startManagingCursor(curorFirma);
		Spinner spinner = (Spinner) findViewById(R.id.sp_nutzungsart);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorFirma,
				new String[]{"lang", "kurz"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * The _id of the selected row reaches landListener as its id argument, from which the short
	 * code is looked up.
	 */
	private void fillLand(){
		Cursor curorLand = tb_polter.getLand(new String[]{"*"});
		startManagingCursor(curorLand);
		Spinner spinner = (Spinner) findViewById(R.id.sp_land);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorLand,
				new String[]{"lang", "kurz"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * The where text is passed unchanged to getBundesland and is built from the Land short code in
	 * landListener.
	 */
	private void fillBundesland(String where){
		Cursor curorBundesland = tb_polter.getBundesland(new String[]{"*"}, where );
		// Each Land change creates a new managed cursor and adapter. The new adapter replaces the
		// spinner's rows and its previous selection.
		startManagingCursor(curorBundesland);
		Spinner spinner = (Spinner) findViewById(R.id.sp_bundesland);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorBundesland,
				new String[]{"bundesland", "land"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * Unlike the other lookup spinners, kurz is listed first, so the short form is what shows.
	 */
	private void fillEinheit(){
		Cursor curorEinheit = tb_polter.getEinheit(new String[]{"*"});
		startManagingCursor(curorEinheit);
		Spinner spinner = (Spinner) findViewById(R.id.sp_einheit);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorEinheit,
				new String[]{"kurz", "lang"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * Shows the firma column; the selected row id is saved under the key firma.
	 */
	private void fillFirma(){
		Cursor curorFirma = tb_polter.getFirma(new String[]{"*"});
		startManagingCursor(curorFirma);
		Spinner spinner = (Spinner) findViewById(R.id.sp_firma);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorFirma,
				new String[]{"firma"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * Same address pattern, fed by getAdrWaldbesitzer and saved under adr_wald.
	 */
	private void fillAdrWald(){
		Cursor curorAdrWald = tb_polter.getAdrWaldbesitzer(new String[]{"*"});
		startManagingCursor(curorAdrWald);
		Spinner spinner = (Spinner) findViewById(R.id.sp_adr_wald);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorAdrWald,
				new String[]{"kurzbezeichnung"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * Lookup pattern showing lang, fed by getStkl and saved under stkl.
	 */
	private void fillStkl(){
		Cursor curorStkl = tb_polter.getStkl(new String[]{"*"});
		startManagingCursor(curorStkl);
		Spinner spinner = (Spinner) findViewById(R.id.sp_stkl);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorStkl,
				new String[]{"lang", "kurz"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * Lookup pattern showing lang, fed by getHolzsorte and saved under holzsorte.
	 */
	private void fillHolzsorte(){
		Cursor curorSorte = tb_polter.getHolzsorte(new String[]{"*"});
		startManagingCursor(curorSorte);
		Spinner spinner = (Spinner) findViewById(R.id.sp_holzsorte);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorSorte,
				new String[]{"lang", "kurz"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * Lookup pattern showing lang, fed by getHolzart and saved under holzart.
	 */
	private void fillHolzart(){
		Cursor curorHolzart = tb_polter.getHolzart(new String[]{"*"});
		startManagingCursor(curorHolzart);
		Spinner spinner = (Spinner) findViewById(R.id.sp_holzart);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorHolzart,
				new String[]{"lang", "kurz"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * Lookup pattern showing lang, fed by getGkl and saved under gkl.
	 */
	private void fillGkl(){
		Cursor curorGkl = tb_polter.getGkl(new String[]{"*"});
		startManagingCursor(curorGkl);
		Spinner spinner = (Spinner) findViewById(R.id.sp_gkl);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorGkl,
				new String[]{"lang", "kurz"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
	
	/**
	 * Same address pattern, fed by getAdrSagewerk and saved under adr_sa.
	 */
	private void fillAdrSa(){
		Cursor curorAdrSa = tb_polter.getAdrSagewerk(new String[]{"*"});
		startManagingCursor(curorAdrSa);
		Spinner spinner = (Spinner) findViewById(R.id.sp_adr_sa);
		SimpleCursorAdapter spinneradapt = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item,
				curorAdrSa,
				new String[]{"kurzbezeichnung"},
				new int[]{android.R.id.text1, android.R.id.text2}
		 );
		spinneradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinneradapt);
	}
}
