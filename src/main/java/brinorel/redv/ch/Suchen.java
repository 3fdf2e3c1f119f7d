/*
 * Presents a searchable pick list for one lookup table and returns the chosen row id to the
 * calling activity. The caller passes the extra "id", a button resource id as a decimal string,
 * which selects the table. It also passes "sLand", which only the Bundesland list uses. ladeDaten
 * runs the first query and binds it to a two-line list, and each keystroke in the search field
 * queries the same table again with the typed text and swaps the cursor. Tapping a row or pressing
 * Enter sets the result, closes the database and finishes.
 */
package brinorel.redv.ch;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

public class Suchen extends ListActivity{
	/**
	 * Static, so all instances share the manager created in the most recent onCreate; every query
	 * and every closeDB call on the exit paths and lifecycle callbacks goes through it.
	 */
	public static DatenbankManager tb_polter;
	/**
	 * Holds the cursor from the first, unfiltered query; the filter path swaps the adapter's
	 * cursor but never reassigns this field.
	 */
	Cursor c = null ;
	SimpleCursorAdapter cursorAdapter;
	Bundle extras;
	/**
	 * Decimal string of the caller's button id; it picks the table here and is also returned as
	 * the result code.
	 */
	String extra_id;
	
	/**
	 * The default is replaced in ladeDaten by the caller's "sLand" extra, or by null when there
	 * are no extras.
	 */
	private String sLand = "0";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suchen);
				
		//Initialize Database
		tb_polter = new DatenbankManager(this);   
		// Must run after the manager exists and before the listener is attached, because
		// onTextChanged uses cursorAdapter, which only ladeDaten assigns.
		ladeDaten();

		EditText searchText = (EditText) findViewById(R.id.et_suchen);
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
	
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Parses the id again on every keystroke; an id that matches no case leaves the
				// list unchanged. Each query takes the whole current text, so deleting characters
				// widens the result again.
				switch (Integer.valueOf(extra_id)) {

				case R.id.img_bt_holzart:
					// changeCursor closes the cursor it replaces, so after the first keystroke the
					// initial cursor in c is already closed.
					cursorAdapter.changeCursor(tb_polter.getHolzart(s.toString()));
					break;
				case R.id.img_bt_holzsorte:
					cursorAdapter.changeCursor(tb_polter.getHolzsorte(s.toString()));
					break;
				case R.id.img_bt_gkl:
					cursorAdapter.changeCursor(tb_polter.getGkl(s.toString()));
					break;
				case R.id.img_bt_stkl:
					cursorAdapter.changeCursor(tb_polter.getStkl(s.toString()));
					break;
				case R.id.img_bt_bundesland:
					// Only this table also filters by the region code passed in by the caller.
					cursorAdapter.changeCursor(tb_polter.getBundesland(sLand,s.toString()));
					break;
				case R.id.img_bt_waldort:
					cursorAdapter.changeCursor(tb_polter.getWaldort(s.toString()));
					break;
				case R.id.img_bt_nutzungsart:
					cursorAdapter.changeCursor(tb_polter.getNutzungsart(s.toString()));
					break;
				case R.id.img_bt_kalamitaet:
					cursorAdapter.changeCursor(tb_polter.getKalamitaet(s.toString()));
					break;
				case R.id.img_bt_adr_wald:
					cursorAdapter.changeCursor(tb_polter.getAdrWaldbesitzer(s.toString()));
					break;
				case R.id.img_bt_adr_einsch:
					cursorAdapter.changeCursor(tb_polter.getAdrEinschlag(s.toString()));
					break;
				case R.id.img_bt_adr_ruck:
					cursorAdapter.changeCursor(tb_polter.getAdrRuckung(s.toString()));
					break;
				case R.id.img_bt_adr_vortrans:
					cursorAdapter.changeCursor(tb_polter.getAdrVortransport(s.toString()));
					break;
				case R.id.img_bt_adr_trans:
					cursorAdapter.changeCursor(tb_polter.getAdrTransport(s.toString()));
					break;
				case R.id.img_bt_adr_sa:
					cursorAdapter.changeCursor(tb_polter.getAdrSagewerk(s.toString()));
					break;
				
				case R.id.img_bt_vertr_wald:
					cursorAdapter.changeCursor(tb_polter.getVertrWaldbesitzer(s.toString()));
					break;
				case R.id.img_bt_vertr_ruck:
					cursorAdapter.changeCursor(tb_polter.getVertrRuckung(s.toString()));
					break;
				case R.id.img_bt_vertr_vortrans:
					cursorAdapter.changeCursor(tb_polter.getVertrVortransport(s.toString()));
					break;
				case R.id.img_bt_vertr_trans:
					cursorAdapter.changeCursor(tb_polter.getVertrTransport(s.toString()));
					break;
				case R.id.img_bt_vertr_sa:
					cursorAdapter.changeCursor(tb_polter.getVertrSagewerk(s.toString()));
					break;
				}
			}
		});
		
		// Enter selects the top row of the current, possibly filtered, list, so a user can type
		// until one entry is left and then confirm.
		searchText.setOnKeyListener(new View.OnKeyListener() { 
		      public boolean onKey(View v, int keyCode, KeyEvent event) { 
		        boolean bNichtVerarbeiteEvent = false; // Für andere Aktionen durchreichen 
		        // Taste ENTER gedrückt? 
		        switch (keyCode) {
		        // Handles the first Enter event it receives, whatever its action, and the activity
		        // is finishing after it.
		        case KeyEvent.KEYCODE_ENTER:
		    		 try{
		    			 // This local c shadows the field, which is why the field is reached as
		    			 // Suchen.this.c below. getItem moves the adapter's cursor to position 0
		    			 // and returns that same cursor.
		    			 Cursor c = (Cursor) cursorAdapter.getItem(0);
		    				if (c != null){
		    					// Takes the id from the row's first column, while a tap uses the
		    					// adapter's _id value.
		    					Long id = c.getLong(0);
		    					Intent mIntent = new Intent();
		    					mIntent.putExtra("id", id);
		    					setResult(Integer.valueOf(extra_id), mIntent);
		    					c.close();
		    					Suchen.this.c.close();
		    					tb_polter.closeDB();
		    					finish();
		    				}
		    	         } catch (Exception e) {	
		    	        	 // Reached for example when the list is empty, because reading
		    	        	 // position 0 then throws; no result is set, so the caller gets the
		    	        	 // default canceled result.
		    	        	 if(Suchen.this.c!=null) Suchen.this.c.close();
		    	        	 Toast.makeText( getApplicationContext(), 
		    	        			 "Auswahl nicht mögliche gewesen." , Toast.LENGTH_SHORT).show();
		    	        	 tb_polter.closeDB();
		    	        	 finish();
		    	         }
		    	         
		        	// Returning true consumes Enter, so the text field does not also act on it;
		        	// other keys fall through with false.
		        	bNichtVerarbeiteEvent = true; // Event wurde verarbeitet. 
		        	break;
		        	
		        	} 
		        return bNichtVerarbeiteEvent; // Weiterreichen des Events
		      } });
	}

	@Override 
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		// id is the _id of the tapped row as reported by the cursor adapter, so no lookup is
		// needed here.
		Intent mIntent = new Intent();
		mIntent.putExtra("id", id);
		// As on the Enter path, the result code is the caller's button id.
		setResult(Integer.valueOf(extra_id),mIntent);
		
		// Closes the initial cursor; if filtering has replaced it, the adapter has already closed
		// it.
		c.close();
		tb_polter.closeDB();
		finish();
	}

	
	/*Funktion zum schlissen der Datenbank  */
	public void onDestroy(){
        super.onDestroy();
        tb_polter.closeDB();
    }
	
	@Override
	public void onStop(){
		super.onStop();
        // Closes the database whenever the activity leaves the screen, while the manager is only
        // created in onCreate.
        tb_polter.closeDB();
	}
	
	/**
	 * Reads the caller's extras, runs the unfiltered query for the selected table and binds it to
	 * the list. A missing "id" extra leaves extra_id null, which Integer.valueOf below rejects, so
	 * the caller must always pass it.
	 */
	public void ladeDaten(){
		extras = getIntent().getExtras();
		extra_id = extras != null ? extras.getString("id") : null;
		sLand = extras != null ? extras.getString("sLand") : null;

		// Each case queries all columns, hands the cursor to the activity to manage and maps two
		// column names onto the two text views of the row layout.
		switch (Integer.valueOf(extra_id)) {

		case R.id.img_bt_holzart:
			c = tb_polter.getHolzart(new String[]{"*"});
			String[] inhalt = {"kurz", "lang"};
			// startManagingCursor lets the activity deactivate and requery this cursor along with
			// its own stop and restart.
			startManagingCursor(c);
			// The mapping is crosswise: the first named column goes to text2, the second line, and
			// the second column goes to text1, so "kurz" is shown beneath "lang".
			cursorAdapter = new SimpleCursorAdapter(this,android.R.layout.simple_list_item_2, c, inhalt, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);
			break;
			
		case R.id.img_bt_holzsorte:
			c = tb_polter.getHolzsorte(new String[]{"*"});
			String[] inhalt1 = {"kurz", "lang"};
			startManagingCursor(c);
			cursorAdapter = new SimpleCursorAdapter(this,android.R.layout.simple_list_item_2, c, inhalt1, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);
			break;
			
		case R.id.img_bt_gkl:
			c = tb_polter.getGkl(new String[]{"*"});
			String[] inhalt2 = {"kurz", "lang"};
			startManagingCursor(c);
			cursorAdapter = new SimpleCursorAdapter(this,android.R.layout.simple_list_item_2, c, inhalt2, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);		
			break;
			
		case R.id.img_bt_stkl:
			c = tb_polter.getStkl(new String[]{"*"});
			String[] inhalt3 = {"kurz", "lang"};
			startManagingCursor(c);
			cursorAdapter = new SimpleCursorAdapter(this,android.R.layout.simple_list_item_2, c, inhalt3, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);		
			break;
			
		case R.id.img_bt_bundesland:
			// Unlike the other tables, the first list here is already narrowed by the caller's
			// sLand.
			c = tb_polter.getBundesland(new String[]{"*"}, sLand);
			// Shows the raw _id beneath the state name, so the key itself is visible; the Waldort,
			// address and contract lists below do the same.
			String[] inhalt4 = {"_id", "bundesland"};
			startManagingCursor(c);
			cursorAdapter = new SimpleCursorAdapter(this,android.R.layout.simple_list_item_2, c, inhalt4, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);		
			break;
			
		case R.id.img_bt_waldort:
			c = tb_polter.getWaldort(new String[]{"*"});
			String[] inhalt6 = {"_id", "langname"};
			startManagingCursor(c);
			cursorAdapter = new SimpleCursorAdapter(this,android.R.layout.simple_list_item_2, c, inhalt6, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);		
			break;
			
		case R.id.img_bt_nutzungsart:
			c = tb_polter.getNutzungsart(new String[]{"*"});
			String[] inhalt7 = {"kurz", "lang"};
			startManagingCursor(c);
			cursorAdapter = new SimpleCursorAdapter(this,android.R.layout.simple_list_item_2, c, inhalt7, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);		
			break;
			
		case R.id.img_bt_kalamitaet:
			c = tb_polter.getKalamitaet(new String[]{"*"});
			startManagingCursor(c);
			String[] inhalt8 = {"kurz", "lang"};
			cursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, c, inhalt8, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);				
			break;
			
		case R.id.img_bt_adr_wald:
			c = tb_polter.getAdrWaldbesitzer(new String[]{"*"});
			startManagingCursor(c);
			String[] inhalt9 = {"_id", "kurzbezeichnung"};
			cursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, c, inhalt9, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);				
			break;
			
		case R.id.img_bt_adr_einsch:
			c = tb_polter.getAdrEinschlag(new String[]{"*"});
			String[] inhalt10 = {"_id", "kurzbezeichnung"};
			startManagingCursor(c);
			cursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, c, inhalt10, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);				
			break;
			
		case R.id.img_bt_adr_ruck:
			c = tb_polter.getAdrRuckung(new String[]{"*"});
			String[] inhalt11 = {"_id", "kurzbezeichnung"};
			startManagingCursor(c);
			cursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, c, inhalt11, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);							
			break;
			
		case R.id.img_bt_adr_vortrans:
			c = tb_polter.getAdrVortransport(new String[]{"*"});
			String[] inhalt12 = {"_id", "kurzbezeichnung"};
			startManagingCursor(c);
			cursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, c, inhalt12, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);				
			break;
			
		case R.id.img_bt_adr_trans:
			c = tb_polter.getAdrTransport(new String[]{"*"});
			String[] inhalt13 = {"_id", "kurzbezeichnung"};
			startManagingCursor(c);
			cursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, c, inhalt13, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);				
			break;
			
		case R.id.img_bt_adr_sa:
			c = tb_polter.getAdrSagewerk(new String[]{"*"});
			String[] inhalt14 = {"_id", "kurzbezeichnung"};
			startManagingCursor(c);
			cursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, c, inhalt14, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);				
			break;
			
		case R.id.img_bt_vertr_wald:
			c = tb_polter.getVertrWaldbesitzer(new String[]{"*"});
			String[] inhalt15 = {"_id", "vertrag"};
			startManagingCursor(c);
			cursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, c, inhalt15, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);				
			break;
			
		case R.id.img_bt_vertr_ruck:
			c = tb_polter.getVertrRuckung(new String[]{"*"});
			String[] inhalt16 = {"_id", "vertrag"};
			startManagingCursor(c);
			cursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, c, inhalt16, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);							
			break;
			
		case R.id.img_bt_vertr_vortrans:
			c = tb_polter.getVertrVortransport(new String[]{"*"});
			String[] inhalt17 = {"_id", "vertrag"};
			startManagingCursor(c);
			cursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, c, inhalt17, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);				
			break;
			
		case R.id.img_bt_vertr_trans:
			c = tb_polter.getVertrTransport(new String[]{"*"});
			String[] inhalt18 = {"_id", "vertrag"};
			startManagingCursor(c);
			cursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, c, inhalt18, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);				
			break;
			
		case R.id.img_bt_vertr_sa:
			c = tb_polter.getVertrSagewerk(new String[]{"*"});
			String[] inhalt19 = {"_id", "vertrag"};
			startManagingCursor(c);
			cursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, c, inhalt19, new int[]{android.R.id.text2,android.R.id.text1});
			setListAdapter(cursorAdapter);				
			break;
			
		}		
	}
}
