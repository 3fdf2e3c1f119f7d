/*
 * Reads a SOAP response through SAX callbacks and turns each OUT element into one polter row for
 * Main.tb_polter. startElement resets the text buffer, raises flags for the envelope, NewDataSet
 * and EINSTELLUNGEN, and clears the shared ContentValues when an OUT opens. characters appends
 * text to that buffer, and endElement stores the buffer under a column key, either as it stands or
 * after looking up the matching _id in a reference table. When OUT closes, the filled
 * ContentValues goes to setPolter. The flags are never reset, so one instance serves one parse.
 */
package brinorel.redv.ch;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SenderHandler extends DefaultHandler {

	
	/**
	 * Each of these three flags turns true when its element starts and stays true for the rest of
	 * the parse.
	 */
	boolean newDataSet = false;
	boolean einstellungen = false;
	boolean soap = false;
	/**
	 * Guards the call to delAllPolter so it runs at most once per handler instance.
	 */
	boolean dellAllPolter = false;
	/**
	 * Holds the text collected since the last element start, and endElement reads it as the
	 * element's value.
	 */
	private String currentValue = "";
	/**
	 * True between the start and end of an OUT element; field tags seen outside that span are
	 * ignored.
	 */
	Boolean currentOut=false;
		
	
	
	/**
	 * One ContentValues reused across all OUT elements; it is cleared when an OUT starts.
	 */
	ContentValues polter = new ContentValues();
	
	
	/*****
	 * Function for the start of a tag
	 * 
	 * Once the SOAP envelope, the NewDataSet and the EINSTELLUNGEN tag have been seen,
	 * all stored polters are deleted (only once).
	 * The tag OUT sets the boolean currentOut true, the values of the polter follow inside it.
	 * 
	 */
	public void startElement(String uri, String tag, String qName,
			Attributes attributes) throws SAXException {
		
		// The buffer is cleared here and nowhere else, so a parent's end sees only text that came
		// after its last child started.
		currentValue = "";
		
		// The envelope is matched on the qualified name with its prefix, and the other tags on the
		// local name. Because of the else-if chain, one element sets at most one of the three
		// flags.
		if (qName.equalsIgnoreCase("soap:Envelope")) {
			soap = true;
		}
		
		else if (tag.equalsIgnoreCase("NewDataSet")) {
			newDataSet = true;
		}	else if (tag.equalsIgnoreCase("EINSTELLUNGEN")) {
			einstellungen = true;
			
		}
		// The order of the three elements does not matter: the call happens at the start of
		// whichever of them comes last. If EINSTELLUNGEN never appears, it never happens.
		if (dellAllPolter == false && einstellungen == true && newDataSet == true && soap == true) {
			dellAllPolter = true;
			Main.tb_polter.delAllPolter();

			
		}
		// The shared ContentValues is emptied here, so a field missing from this OUT cannot carry
		// over a value from the previous one.
		if (tag.equalsIgnoreCase("OUT")) {
			currentOut = true;
			polter.clear();
			
			
			
		}
		
	}

	
	/*****
	 * Function for the End of the tags, called when a tag is finished
	 */
	public void endElement(String uri, String Tag, String qTag)
			throws SAXException {
		
		// Logs every closing element with its collected text, whether or not it is inside an OUT.
		Log.i("End-Element:", "<" + Tag + ">" + currentValue + "</" + Tag + ">");
		
		
		
		
		if (currentOut == true) {
			
			// Plain fields are stored as the raw text, with a key named after the tag in lower
			// case.
			if (Tag.equalsIgnoreCase("FIRMA")) {
				polter.put("firma", currentValue);
			} else if (Tag.equalsIgnoreCase("LISTENNAME")) {
				polter.put("listenname", currentValue);
			} else if (Tag.equalsIgnoreCase("AUFTRAG")) {
				polter.put("auftrag", currentValue);
			} else if (Tag.equalsIgnoreCase("POLTERNR")) {
				polter.put("polternr", currentValue);
			} else if (Tag.equalsIgnoreCase("LOS")) {
				polter.put("los", currentValue);
			}
			
			
			else if (Tag.equalsIgnoreCase("HOLZART")) {
				// Reference fields are turned into a row id. If the holzart table has a row with
				// _id 3 whose kurz equals the text, "holzart" is set to the string "3".
				Cursor result = Main.tb_polter.query("holzart", new String[]{"_id"}, "kurz = ?", new String[]{currentValue}, null, null, null);
					// If no row matches, the key is not set, and because of the clear at OUT start
					// the column is simply absent from this polter.
					if (result.getCount()>=1) {
						result.moveToFirst();
						polter.put("holzart", result.getString(0));
					}
				result.close();
			} else if (Tag.equalsIgnoreCase("HOLZSORTE")) {
				Cursor result = Main.tb_polter.query("holzsorte", new String[]{"_id"}, "kurz = ?", new String[]{currentValue}, null, null, null);
				if (result.getCount() >= 1){
				result.moveToFirst();
				polter.put("holzsorte", result.getString(0));
				}
				result.close();
			} else if (Tag.equalsIgnoreCase("GKL")) {
				Cursor result = Main.tb_polter.query("gkl", new String[]{"_id"}, "kurz = ?", new String[]{currentValue}, null, null, null);
				if (result.getCount() >= 1){
					result.moveToFirst();
					polter.put("gkl", result.getString(0));
				}
				result.close();
			} else if (Tag.equalsIgnoreCase("STKL")) {
				Cursor result = Main.tb_polter.query("stkl", new String[]{"_id"}, "kurz = ?", new String[]{currentValue}, null, null, null);
				if (result.getCount() >= 1){
					result.moveToFirst();
					polter.put("stkl", result.getString(0));
				}
				result.close();
			} else if (Tag.equalsIgnoreCase("KUBATUR")) {
				polter.put("kubatur", currentValue);
			} else if (Tag.equalsIgnoreCase("EINHEIT")) {
				Cursor result = Main.tb_polter.query("einheit", new String[]{"_id"}, "kurz = ?", new String[]{currentValue}, null, null, null);
				if (result.getCount() >= 1){
					result.moveToFirst();
					polter.put("einheit", result.getString(0));
				}
					result.close();
			} else if (Tag.equalsIgnoreCase("STUCK")) {
				polter.put("stuck", currentValue);
			} else if (Tag.equalsIgnoreCase("LANGE")) {
				polter.put("lange", currentValue);
			} else if (Tag.equalsIgnoreCase("LAND")) {
				Cursor result = Main.tb_polter.query("land", new String[]{"_id"}, "kurz = ?", new String[]{currentValue}, null, null, null);
				if (result.getCount() >= 1){
					result.moveToFirst();
					polter.put("land", result.getString(0));
				}
				result.close();
			} else if (Tag.equalsIgnoreCase("BUNDESLAND")) {
				// Unlike the short-code lookups, this one matches the full name in the bundesland
				// column.
				Cursor result = Main.tb_polter.query("bundesland", new String[]{"_id"}, "bundesland = ?", new String[]{currentValue}, null, null, null);
				if (result.getCount() >= 1){
					result.moveToFirst();
					polter.put("bundesland", result.getString(0));
				}
				result.close();
			} else if (Tag.equalsIgnoreCase("PLZ")) {
				polter.put("plz", currentValue);
			} else if (Tag.equalsIgnoreCase("ORT")) {
				polter.put("ort", currentValue);
			} else if (Tag.equalsIgnoreCase("KOORDINATE_X")) {
				polter.put("koordinate_x", currentValue);
			} else if (Tag.equalsIgnoreCase("KOORDINATE_Y")) {
				polter.put("koordinate_y", currentValue);
			} else if (Tag.equalsIgnoreCase("WALDORT")) {
				// The forest location is looked up by its langname column, not by a short code.
				Cursor result = Main.tb_polter.query("waldort", new String[]{"_id"}, "langname = ?", new String[]{currentValue}, null, null, null);
				if (result.getCount() >= 1){
						result.moveToFirst();
						polter.put("waldort", result.getString(0));
					}
				result.close();
			} else if (Tag.equalsIgnoreCase("LAGERPLATZ")) {
				polter.put("lagerplatz", currentValue);
			}
			
			
			else if (Tag.equalsIgnoreCase("NUTZUNGSART")) {
				Cursor result = Main.tb_polter.query("nutzungsart", new String[]{"_id"}, "kurz = ?", new String[]{currentValue}, null, null, null);
				if (result.getCount() >= 1){
					result.moveToFirst();
					polter.put("nutzungsart", result.getString(0));
				}
				result.close();
			} else if (Tag.equalsIgnoreCase("KALAMITAET")) {
				Cursor result = Main.tb_polter.query("kalamitaet", new String[]{"_id"}, "kurz = ?", new String[]{currentValue}, null, null, null);
				if (result.getCount() >= 1){
					result.moveToFirst();
					polter.put("kalamitaet", result.getString(0));
				}
				result.close();
			} else if (Tag.equalsIgnoreCase("ADR_WALD")) {
				polter.put("adr_wald", currentValue);
			} else if (Tag.equalsIgnoreCase("ADR_EINSCH")) {
				polter.put("adr_einsch", currentValue);
			} else if (Tag.equalsIgnoreCase("ADR_RUCK")) {
				polter.put("adr_ruck", currentValue);
			} else if (Tag.equalsIgnoreCase("ADR_VORTRANS")) {
				polter.put("adr_vortrans", currentValue);
			} else if (Tag.equalsIgnoreCase("ADR_TRANS")) {
				polter.put("adr_trans", currentValue);
			} else if (Tag.equalsIgnoreCase("ADR_SA")) {
				polter.put("adr_sa", currentValue);
			}
			
			
			else if (Tag.equalsIgnoreCase("VERTR_WALD")) {
				// Contract fields are looked up by the vertrag column of their own table, with the
				// same absent-on-no-match rule.
				Cursor result = Main.tb_polter.query("vertr_wald", new String[]{"_id"}, "vertrag = ?", new String[]{currentValue}, null, null, null);
				if (result.getCount() >= 1) {
					result.moveToFirst();
					polter.put("vertr_wald", result.getString(0));
				
				}
				result.close();				
			} else if (Tag.equalsIgnoreCase("VERTR_EINSCH")) {
				Cursor result = Main.tb_polter.query("vertr_einsch", new String[]{"_id"}, "vertrag = ?", new String[]{currentValue}, null, null, null);
				if (result.getCount() >= 1){
					result.moveToFirst();
					polter.put("vertr_einsch", result.getString(0));
				}
				result.close();
			} else if (Tag.equalsIgnoreCase("VERTR_RUCK")) {
				Cursor result = Main.tb_polter.query("vertr_ruck", new String[]{"_id"}, "vertrag = ?", new String[]{currentValue}, null, null, null);
				if (result.getCount() >= 1){
						result.moveToFirst();
						polter.put("vertr_ruck", result.getString(0));
						}
				result.close();
			} else if (Tag.equalsIgnoreCase("VERTR_VORTRANS")) {
				Cursor result = Main.tb_polter.query("vertr_vortrans", new String[]{"_id"}, "vertrag = ?", new String[]{currentValue}, null, null, null);
				if (result.getCount() >= 1){
					result.moveToFirst();
					polter.put("vertr_vortrans", result.getString(0));
				}
				result.close();
			} else if (Tag.equalsIgnoreCase("VERTR_TRANS")) {
				Cursor result = Main.tb_polter.query("vertr_trans", new String[]{"_id"}, "vertrag = ?", new String[]{currentValue}, null, null, null);
				if (result.getCount() >= 1){
					result.moveToFirst();
					polter.put("vertr_trans", result.getString(0));
				}
				result.close();
			} else if (Tag.equalsIgnoreCase("VERTR_SA")) {
				Cursor result = Main.tb_polter.query("vertr_sa", new String[]{"_id"}, "vertrag = ?", new String[]{currentValue}, null, null, null);
				if (result.getCount() >= 1){
					result.moveToFirst();
					polter.put("vertr_sa", result.getString(0));
				}
				result.close();
					} else if (Tag.equalsIgnoreCase("BEMERKUNG")) {
						// The key is stored in upper case, unlike every other key put here.
						polter.put("BEMERKUNG", currentValue);
					}	
		
			}
		// When OUT ends, the chain above has already run for the tag "out" and matched nothing.
		// The same ContentValues object is passed on each time and is cleared again at the next
		// OUT start.
		if (Tag.equalsIgnoreCase("out")) {
			currentOut = false;
			Main.tb_polter.setPolter(polter);
			}
	}

	/**
	 * Text between a child's end and its parent's end, such as whitespace, is also appended here.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		// the parser may deliver the text of one element in several chunks
		currentValue += new String(ch, start, length);
	}

}
