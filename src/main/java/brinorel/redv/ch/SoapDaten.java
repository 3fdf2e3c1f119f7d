/*
 * Builds SOAP request bodies as XML text for a remote web service. The user name, password and
 * service address come from the app's shared preferences. The constructor loads the first row of a
 * field-visibility table, and each numbered column of that row turns one upload element on or off:
 * with value 1 the element appears both in the schema and in the data rows. getEinstellunge
 * returns a fixed envelope whose settings row carries ACTION TABELLE. polterSenden writes a schema
 * and settings header with ACTION UPLOAD, then appends the text from xmlPolter, which adds one OUT
 * row per exported record and closes every open element.
 */
package brinorel.redv.ch;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * Holds the state shared by the envelope builders: the credentials and endpoint are read once in
 * the constructor, and the visibility cursor stays on its first row for every later call.
 */
public class SoapDaten {

	/**
	 * Taken from Main.preferences in the constructor rather than looked up on each call.
	 */
	SharedPreferences einstellungen = null;
	/**
	 * Both default to the empty string when the preference is missing, so TextUtils.htmlEncode
	 * never receives null from these fields.
	 */
	String bn = null, pw = null;
	/**
	 * Starts empty and is replaced in the constructor by the demo endpoint or by the andere_url
	 * preference.
	 */
	String url = "";
	/**
	 * Reassigned on every polterSenden call, so repeated calls never add to an earlier envelope.
	 */
	StringBuilder senden;
	/**
	 * These per-record fields are overwritten by xmlPolter for each exported row; after it returns
	 * they hold the values of the last row, or their earlier values if the export was empty.
	 */
	String firma, listenname, bundesland, einheit, auftrag, los;
	String polternr, stuck, plz, ort, koordinate_x, koordinate_y;
	String holzsorte, gkl, adr_wald, adr_sa, bemerkung, kubatur, land;
	private String holzart, stkl, lange, lagerplatz, waldort, adr_einsch, adr_ruck, adr_trans, adr_vortrans;
	private String vertr_wald, vertr_einsch, vertr_ruck, vertr_vortrans, vertr_trans, vertr_sa;
	private String nutzungsart, kalamitaet;
	/**
	 * Positioned on its first row; getInt(i) for i from 1 to 36 is the visibility flag for the
	 * element built from column i of the export cursor, so the two column orders must stay
	 * aligned.
	 */
	Cursor sichtbareFelder;
	Activity activity;
	public DatenbankManager tb_polter;

	/**
	 * Main.tb_polter and Main.preferences must already be set before construction, otherwise the
	 * first dereference throws a NullPointerException.
	 */
	public SoapDaten(Activity activity) {
		this.activity = activity;
		sichtbareFelder = Main.tb_polter.getSichtbarefelder(new String[] { "*" });
		// Hands the cursor to the activity, which then deactivates and requeries it along with its
		// own lifecycle instead of this class managing it.
		activity.startManagingCursor(sichtbareFelder);
		// Later getInt calls read whichever row the cursor is on, so it must be moved to the first
		// row; if the visibility table has no rows there is no row to read.
		sichtbareFelder.moveToFirst();
		einstellungen = Main.preferences;
		bn = einstellungen.getString("benutzername", "");
		pw = einstellungen.getString("passwort", "");
		final String andere_url = einstellungen.getString("andere_url", "");
			// When the test_service switch is on, the fixed demo endpoint is used and andere_url
			// is ignored; otherwise the user-entered address is used, and that is the empty string
			// if it was never set.
			if (einstellungen.getBoolean("test_service", false))
				url = "http://203.0.113.10/wfpnetservicedemo/wfpnetservice.asmx";
			else
				url = andere_url;
	}

	/**
	 * Returns a constant envelope whose schema lists EINSTELLUNGEN, a fixed OUT layout and
	 * DEFAULTVALUE, regardless of the visibility flags. Its data holds one settings row with
	 * ACTION TABELLE and one DEFAULTVALUE row that sets EINHEIT to Fm, and no OUT rows.
	 */
	public String getEinstellunge() {
		// The user name and password pass through TextUtils.htmlEncode, so characters such as & or
		// < in them become entities and do not break the XML. The service address is inserted
		// exactly as stored.
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?> <soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
			+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <soap:Body>"
			+ " <Brinorel xmlns=\"http://192.168.0.1/WfpNetService/WfpNetService\"> <dsService> <xs:schema id=\"NewDataSet\" xmlns=\"\""
			+ " xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"> "
			+ "<xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\" msdata:UseCurrentLocale=\"true\"> <xs:complexType> "
			+ "<xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\"> "
			+ "<xs:element name=\"EINSTELLUNGEN\"> <xs:complexType> <xs:sequence> "
			+ "<xs:element name=\"BENUTZERNAME\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"PASSWORT\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"RB\" type=\"xs:int\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"ACTION\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"SERVICE\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "</xs:sequence> </xs:complexType> </xs:element> "
			+ "<xs:element name=\"OUT\"> <xs:complexType> <xs:sequence> "
			+ "<xs:element name=\"FIRMA\" msdata:Caption=\"Firma\" type=\"xs:string\" /> "
			+ "<xs:element name=\"LISTENNAME\" msdata:Caption=\"Listenname\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"AUFTRAG\" msdata:Caption=\"Auftrag\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"POLTERNR\" msdata:Caption=\"PolterNr.\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"LOS\" type=\"xs:string\" minOccurs=\"0\" /> <xs:element name=\"HOLZART\" msdata:Caption=\"Holzart\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"HOLZSORTE\" msdata:Caption=\"Holzsorte\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"GKL\" msdata:Caption=\"Gkl\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"STKL\" msdata:Caption=\"Stkl\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"KUBATUR\" msdata:Caption=\"Kubatur\" type=\"xs:double\" /> "
			+ "<xs:element name=\"EINHEIT\" msdata:Caption=\"Einheit\" type=\"xs:string\" /> "
			+ "<xs:element name=\"STUCK\" msdata:Caption=\"Stck\" type=\"xs:int\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"LAND\" msdata:Caption=\"Land\" type=\"xs:string\" /> "
			+ "<xs:element name=\"BUNDESLAND\" msdata:Caption=\"Bundesland\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"PLZ\" type=\"xs:string\" minOccurs=\"0\" /> <xs:element name=\"ORT\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"KOORDINATE_X\" msdata:Caption=\"Koordinate_X\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"KOORDINATE_Y\" msdata:Caption=\"Koordinate_Y\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"WALDORT\" msdata:Caption=\"Waldort\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"ADR_WALD\" msdata:Caption=\"Adr.Waldbesitzer\" type=\"xs:int\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"ADR_SA\" msdata:Caption=\"Adr.Sagewerk\" type=\"xs:int\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"BEMERKUNG\" msdata:Caption=\"Bemerkung\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "</xs:sequence> </xs:complexType> </xs:element> "
			+ "<xs:element name=\"DEFAULTVALUE\"> <xs:complexType> <xs:sequence> "
			+ "<xs:element name=\"COLUMNNAME\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"FIRMA\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "<xs:element name=\"VALUE\" type=\"xs:string\" minOccurs=\"0\" /> "
			+ "</xs:sequence> </xs:complexType> </xs:element> </xs:choice> </xs:complexType> </xs:element>"
			+ " </xs:schema> <diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\""
			+ " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"> <NewDataSet xmlns=\"\"> "
			+ "<EINSTELLUNGEN diffgr:id=\"EINSTELLUNGEN1\" msdata:rowOrder=\"0\" diffgr:hasChanges=\"inserted\"> "
			+ "<BENUTZERNAME>"
			+ TextUtils.htmlEncode(bn)
			+ "</BENUTZERNAME> <PASSWORT>"
			+ TextUtils.htmlEncode(pw)
			+ "</PASSWORT> <ACTION>TABELLE</ACTION> <SERVICE>"
			+ url
			+ "</SERVICE> </EINSTELLUNGEN> <DEFAULTVALUE diffgr:id=\"DEFAULTVALUE1\" msdata:rowOrder=\"0\" diffgr:hasChanges=\"inserted\"> "
			+ "<COLUMNNAME>EINHEIT</COLUMNNAME> <FIRMA /> <VALUE>Fm</VALUE> </DEFAULTVALUE> </NewDataSet> "
			+ "</diffgr:diffgram> </dsService> </Brinorel> </soap:Body> </soap:Envelope>";

	}

	/**
	 * Calls xmlPolter first and then builds the header; the result is header text followed by the
	 * data text, and only that combination is a complete envelope.
	 */
	public String polterSenden() {
		// The data is collected before the header, and xmlPolter also writes the closing tags for
		// NewDataSet, diffgram, dsService, the service element, body and envelope, which this
		// method leaves open.
		final String daten = xmlPolter();

		// A new builder is created on each call, so the returned text holds exactly one envelope.
		senden = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		senden.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
		senden.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
		senden.append("<soap:Body>");
		senden.append("<Brinorel xmlns=\"http://192.168.0.1/WfpNetService/WfpNetService\">");
		senden.append("<dsService>");
		senden.append("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\">");
		senden.append("<xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\" msdata:UseCurrentLocale=\"true\">");
		senden.append("<xs:complexType>");
		senden.append("<xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\">");
			// The EINSTELLUNGEN schema block matches the one in getEinstellunge, with RB declared
			// but never filled in the data row.
			senden.append("<xs:element name=\"EINSTELLUNGEN\">");
        		senden.append("<xs:complexType>");
        			senden.append("<xs:sequence>");
        		        senden.append("<xs:element name=\"BENUTZERNAME\" type=\"xs:string\" minOccurs=\"0\" />");
        		        senden.append("<xs:element name=\"PASSWORT\" type=\"xs:string\" minOccurs=\"0\" />");
        		        senden.append("<xs:element name=\"RB\" type=\"xs:int\" minOccurs=\"0\" />");
        		        senden.append("<xs:element name=\"ACTION\" type=\"xs:string\" minOccurs=\"0\" />");
        		        senden.append("<xs:element name=\"SERVICE\" type=\"xs:string\" minOccurs=\"0\" />");
        			senden.append("</xs:sequence>");
        		senden.append("</xs:complexType>");
        		senden.append("</xs:element>");          
			// Here DEFAULTVALUE is declared before OUT inside the xs:choice, while getEinstellunge
			// declares it after OUT.
			senden.append("<xs:element name=\"DEFAULTVALUE\">");
        		senden.append("<xs:complexType>");
        			senden.append("<xs:sequence>");
        		        senden.append("<xs:element name=\"COLUMNNAME\" type=\"xs:string\" minOccurs=\"0\" />");
        		        senden.append("<xs:element name=\"FIRMA\" type=\"xs:string\" minOccurs=\"0\" />");
        		        senden.append("<xs:element name=\"VALUE\" type=\"xs:string\" minOccurs=\"0\" />");
        			senden.append("</xs:sequence>");
        		senden.append("</xs:complexType>");
        		senden.append("</xs:element>");              
					// The OUT sequence is assembled from the visibility row: each column index
					// from 1 to 36 adds exactly one element definition when it holds 1 and nothing
					// otherwise. For example, if column 13 holds 0, LANGE is left out here and
					// xmlPolter also never writes a LANGE element.
					senden.append("<xs:element name=\"OUT\">");
					senden.append("<xs:complexType>");
					senden.append("<xs:sequence>");
					// FIRMA, KUBATUR and EINHEIT are declared without minOccurs, unlike the other
					// optional-looking fields.
					senden.append((sichtbareFelder.getInt(1) == 1) ? "<xs:element name=\"FIRMA\" msdata:Caption=\"Firma\" type=\"xs:string\" />" : "");
					senden.append((sichtbareFelder.getInt(2) == 1) ? "<xs:element name=\"LISTENNAME\" msdata:Caption=\"Listenname\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(3) == 1) ? "<xs:element name=\"AUFTRAG\" msdata:Caption=\"Auftrag\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(4) == 1) ? "<xs:element name=\"POLTERNR\" msdata:Caption=\"PolterNr.\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(5) == 1) ? "<xs:element name=\"LOS\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(6) == 1) ? "<xs:element name=\"HOLZSORTE\" msdata:Caption=\"Holzsorte\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(7) == 1) ? "<xs:element name=\"HOLZART\" msdata:Caption=\"Holzart\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(8) == 1) ? "<xs:element name=\"GKL\" msdata:Caption=\"Gkl\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(9) == 1) ? "<xs:element name=\"STKL\" msdata:Caption=\"Stkl\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					// KUBATUR and LANGE are declared as xs:double and STUCK as xs:int; xmlPolter
					// writes their stored text unchanged.
					senden.append((sichtbareFelder.getInt(10) == 1) ? "<xs:element name=\"KUBATUR\" msdata:Caption=\"Kubatur\" type=\"xs:double\" />" : "");
					senden.append((sichtbareFelder.getInt(11) == 1) ? "<xs:element name=\"EINHEIT\" msdata:Caption=\"Einheit\" type=\"xs:string\" />" : "");
					senden.append((sichtbareFelder.getInt(12) == 1) ? "<xs:element name=\"STUCK\" msdata:Caption=\"Stck\" type=\"xs:int\" minOccurs=\"0\" />" : "");
					// Unlike the fixed layout in getEinstellunge, this sequence also covers LANGE,
					// LAGERPLATZ, NUTZUNGSART, KALAMITAET and the further address and VERTR
					// columns.
					senden.append((sichtbareFelder.getInt(13) == 1) ? "<xs:element name=\"LANGE\" msdata:Caption=\"Lnge\" type=\"xs:double\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(14) == 1) ? "<xs:element name=\"LAND\" msdata:Caption=\"Land\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(15) == 1) ? "<xs:element name=\"BUNDESLAND\" msdata:Caption=\"Bundesland\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(16) == 1) ? "<xs:element name=\"PLZ\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(17) == 1) ? "<xs:element name=\"ORT\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(18) == 1) ? "<xs:element name=\"KOORDINATE_X\" msdata:Caption=\"Koordinate_X\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(19) == 1) ? "<xs:element name=\"KOORDINATE_Y\" msdata:Caption=\"Koordinate_Y\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(20) == 1) ? "<xs:element name=\"WALDORT\" msdata:Caption=\"Waldort\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(21) == 1) ? "<xs:element name=\"LAGERPLATZ\" msdata:Caption=\"Lagerplatz\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(22) == 1) ? "<xs:element name=\"NUTZUNGSART\" msdata:Caption=\"Nutzungsart\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(23) == 1) ? "<xs:element name=\"KALAMITAET\" msdata:Caption=\"Kalamitaet\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					// The six ADR_ elements are declared as xs:int, while the six VERTR_ elements
					// that follow are xs:string.
					senden.append((sichtbareFelder.getInt(24) == 1) ? "<xs:element name=\"ADR_WALD\" msdata:Caption=\"Adr.Waldbesitzer\" type=\"xs:int\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(25) == 1) ? "<xs:element name=\"ADR_EINSCH\" msdata:Caption=\"Adr.Einschlag\" type=\"xs:int\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(26) == 1) ? "<xs:element name=\"ADR_RUCK\" msdata:Caption=\"Adr.Ruckung\" type=\"xs:int\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(27) == 1) ? "<xs:element name=\"ADR_VORTRANS\" msdata:Caption=\"Adr.Vortransport\" type=\"xs:int\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(28) == 1) ? "<xs:element name=\"ADR_TRANS\" msdata:Caption=\"Adr.Transport\" type=\"xs:int\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(29) == 1) ? "<xs:element name=\"ADR_SA\" msdata:Caption=\"Adr.Sagewerk\" type=\"xs:int\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(30) == 1) ? "<xs:element name=\"VERTR_WALD\" msdata:Caption=\"Vertr.Waldbesitzer\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(31) == 1) ? "<xs:element name=\"VERTR_EINSCH\" msdata:Caption=\"Vertr.Einschlag\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(32) == 1) ? "<xs:element name=\"VERTR_RUCK\" msdata:Caption=\"Vertr.Ruckung\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(33) == 1) ? "<xs:element name=\"VERTR_VORTRANS\" msdata:Caption=\"Vertr.Vortransport\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(34) == 1) ? "<xs:element name=\"VERTR_TRANS\" msdata:Caption=\"Vertr.Transport\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(35) == 1) ? "<xs:element name=\"VERTR_SA\" msdata:Caption=\"Vertr.Sagewerk\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append((sichtbareFelder.getInt(36) == 1) ? "<xs:element name=\"BEMERKUNG\" msdata:Caption=\"Bemerkung\" type=\"xs:string\" minOccurs=\"0\" />" : "");
					senden.append("</xs:sequence>");
					senden.append("</xs:complexType>");
					senden.append("</xs:element>");
					senden.append("</xs:choice>");
					senden.append("</xs:complexType>");
					senden.append("</xs:element>");
				senden.append("</xs:schema>");
				// The diffgram section carries the actual rows; every row is marked hasChanges
				// inserted.
				senden.append("<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">");
					senden.append("<NewDataSet xmlns=\"\">");
					// A single settings row with id EINSTELLUNGEN1 and rowOrder 0 precedes all OUT
					// rows.
					senden.append("<EINSTELLUNGEN diffgr:id=\"EINSTELLUNGEN1\" msdata:rowOrder=\"0\" diffgr:hasChanges=\"inserted\">");
					senden.append(" <BENUTZERNAME>" + TextUtils.htmlEncode(bn) + "</BENUTZERNAME>");
					senden.append(" <PASSWORT>" + TextUtils.htmlEncode(pw) + "</PASSWORT>");
					// UPLOAD is the action carried by this envelope, in contrast to TABELLE in
					// getEinstellunge.
					senden.append(" <ACTION>UPLOAD</ACTION>");
					// The endpoint chosen in the constructor is echoed inside the request as the
					// SERVICE value.
					senden.append(" <SERVICE>" + url + "</SERVICE>");
					senden.append("</EINSTELLUNGEN>");

		// Everything after the settings row, including the closing tags, comes from xmlPolter.
		senden.append(daten);
		return senden.toString();

	}

	/**
	 * Reads every record of the export query and turns it into one OUT row, then appends the
	 * DEFAULTVALUE row and the closing tags. The text it returns is not well-formed on its own and
	 * is meant only to follow the header written by polterSenden.
	 */
	private String xmlPolter() {
		// Row counter: the first record becomes diffgr:id OUT1 with rowOrder 0.
		int id = 1;
		DecimalFormat fm;
		final Cursor sqlResult;

		// Columns 1 to 36 of this cursor are read by position and must line up with the visibility
		// columns of the same index. Column 0 is never read.
		sqlResult = Main.tb_polter.getPolterExport();
		// Passed to the activity like the visibility cursor, so its lifecycle follows the
		// activity.
		activity.startManagingCursor(sqlResult);

		// The pattern always gives six fraction digits, for example 8.5 becomes 8.500000 and 0
		// becomes 0.000000. The decimal separator follows the device's default locale.
		fm = new DecimalFormat("0.000000");
		StringBuilder daten = new StringBuilder("");
		// moveToNext starts from before the first row, so each record is visited once. With an
		// empty result the loop body never runs, and only the DEFAULTVALUE row and the closing
		// tags are returned.
		while (sqlResult.moveToNext()) {
			// Null columns are turned into the empty string so that the contentEquals checks below
			// can run and so that no null reaches htmlEncode.
			firma = sqlResult.getString(1) == null ? "" : sqlResult.getString(1);
			listenname = sqlResult.getString(2) == null ? "" : sqlResult.getString(2);
			auftrag = sqlResult.getString(3) == null ? "" : sqlResult.getString(3);
			polternr = sqlResult.getString(4) == null ? "" : sqlResult.getString(4);
			los = sqlResult.getString(5) == null ? "" : sqlResult.getString(5);
			holzsorte = sqlResult.getString(6) == null ? "" : sqlResult.getString(6);
			holzart = sqlResult.getString(7) == null ? "" : sqlResult.getString(7);
			gkl = sqlResult.getString(8) == null ? "" : sqlResult.getString(8);
			stkl = sqlResult.getString(9) == null ? "" : sqlResult.getString(9);
			kubatur = sqlResult.getString(10) == null ? "" : sqlResult.getString(10);
			einheit = sqlResult.getString(11) == null ? "" : sqlResult.getString(11);
			stuck = sqlResult.getString(12) == null ? "" : sqlResult.getString(12);
			lange = sqlResult.getString(13) == null ? "" : sqlResult.getString(13);
			land = sqlResult.getString(14) == null ? "" : sqlResult.getString(14);
			bundesland = sqlResult.getString(15) == null ? "" : sqlResult.getString(15);
			plz = sqlResult.getString(16) == null ? "" : sqlResult.getString(16);
			ort = sqlResult.getString(17) == null ? "" : sqlResult.getString(17);
			// The coordinates are read as doubles and formatted, so they are never empty strings.
			// Once their visibility flag is 1, the empty check for them always passes.
			koordinate_x = fm.format(sqlResult.getDouble(18));
			koordinate_y = fm.format(sqlResult.getDouble(19));
			waldort = sqlResult.getString(20) == null ? "" : sqlResult.getString(20);
			lagerplatz = sqlResult.getString(21) == null ? "" : sqlResult.getString(21);
			nutzungsart = sqlResult.getString(22) == null ? "" : sqlResult.getString(22);
			kalamitaet = sqlResult.getString(23) == null ? "" : sqlResult.getString(23);
			adr_wald = sqlResult.getString(24) == null ? "" : sqlResult.getString(24);
			adr_einsch = sqlResult.getString(25) == null ? "" : sqlResult.getString(25);
			adr_ruck = sqlResult.getString(26) == null ? "" : sqlResult.getString(26);
			adr_vortrans = sqlResult.getString(27) == null ? "" : sqlResult.getString(27);
			adr_trans = sqlResult.getString(28) == null ? "" : sqlResult.getString(28);
			adr_sa = sqlResult.getString(29) == null ? "" : sqlResult.getString(29);
			vertr_wald = sqlResult.getString(30) == null ? "" : sqlResult.getString(30);
			vertr_einsch = sqlResult.getString(31) == null ? "" : sqlResult.getString(31);
			vertr_ruck = sqlResult.getString(32) == null ? "" : sqlResult.getString(32);
			vertr_vortrans = sqlResult.getString(33) == null ? "" : sqlResult.getString(33);
			vertr_trans = sqlResult.getString(34) == null ? "" : sqlResult.getString(34);
			vertr_sa = sqlResult.getString(35) == null ? "" : sqlResult.getString(35);
			bemerkung = sqlResult.getString(36) == null ? "" : sqlResult.getString(36);

			// The row header uses id for the diffgram id and id minus one for rowOrder; the third
			// record, for example, gets OUT3 and rowOrder 2.
			daten.append("<OUT diffgr:id=\"OUT" + String.valueOf(id) + "\" msdata:rowOrder=\"" + String.valueOf(id - 1) + "\" diffgr:hasChanges=\"inserted\">");
			// Each element is written only when its visibility flag is 1 and its value is not
			// empty, so a visible field with no value is simply left out of that row.
			daten.append((sichtbareFelder.getInt(1) == 1 && !firma.contentEquals("")) ? "<FIRMA>" + TextUtils.htmlEncode(firma) + "</FIRMA>" : "");
			daten.append((sichtbareFelder.getInt(2) == 1 && !listenname.contentEquals("")) ? "<LISTENNAME>" + TextUtils.htmlEncode(listenname) + "</LISTENNAME>"
					: "");
			daten.append((sichtbareFelder.getInt(3) == 1 && !auftrag.contentEquals("")) ? "<AUFTRAG>" + TextUtils.htmlEncode(auftrag) + "</AUFTRAG>" : "");
			daten.append((sichtbareFelder.getInt(4) == 1 && !polternr.contentEquals("")) ? "<POLTERNR>" + TextUtils.htmlEncode(polternr) + "</POLTERNR>" : "");
			daten.append((sichtbareFelder.getInt(5) == 1 && !los.contentEquals("")) ? "<LOS>" + TextUtils.htmlEncode(los) + "</LOS>" : "");
			// For these code-like fields the value "0" also counts as empty and leaves the element
			// out, in addition to the empty string.
			daten.append((sichtbareFelder.getInt(6) == 1 && !holzsorte.contentEquals("") && !holzsorte.contentEquals("0")) ? "<HOLZSORTE>" + TextUtils.htmlEncode(holzsorte)
					+ "</HOLZSORTE>" : "");
			daten.append((sichtbareFelder.getInt(7) == 1 && !holzart.contentEquals("") && !holzart.contentEquals("0")) ? "<HOLZART>" + TextUtils.htmlEncode(holzart) + "</HOLZART>"
					: "");
			daten.append((sichtbareFelder.getInt(8) == 1 && !gkl.contentEquals("") && !gkl.contentEquals("0")) ? "<GKL>" + TextUtils.htmlEncode(gkl) + "</GKL>" : "");
			daten.append((sichtbareFelder.getInt(9) == 1 && !stkl.contentEquals("") && !stkl.contentEquals("0")) ? "<STKL>" + TextUtils.htmlEncode(stkl) + "</STKL>" : "");
			// KUBATUR, STUCK, LANGE, the coordinates and the ADR_ values are written without
			// htmlEncode, unlike the text fields.
			daten.append((sichtbareFelder.getInt(10) == 1 && !kubatur.contentEquals("")) ? "<KUBATUR>" + kubatur + "</KUBATUR>" : "");
			daten.append((sichtbareFelder.getInt(11) == 1 && !einheit.contentEquals("") && !einheit.contentEquals("0")) ? "<EINHEIT>" + TextUtils.htmlEncode(einheit) + "</EINHEIT>"
					: "");
			// Only the empty string is filtered here, so a stored count of 0 is still written.
			daten.append((sichtbareFelder.getInt(12) == 1 && !stuck.contentEquals("")) ? "<STUCK>" + stuck + "</STUCK>" : "");
			daten.append((sichtbareFelder.getInt(13) == 1 && !lange.contentEquals("")) ? "<LANGE>" + lange + "</LANGE>" : "");
			daten.append((sichtbareFelder.getInt(14) == 1 && !land.contentEquals("") && !land.contentEquals("0")) ? "<LAND>" + TextUtils.htmlEncode(land) + "</LAND>" : "");
			daten.append((sichtbareFelder.getInt(15) == 1 && !bundesland.contentEquals("") && !bundesland.contentEquals("0")) ? "<BUNDESLAND>" + TextUtils.htmlEncode(bundesland)
					+ "</BUNDESLAND>" : "");
			daten.append((sichtbareFelder.getInt(16) == 1 && !plz.contentEquals("")) ? "<PLZ>" + TextUtils.htmlEncode(plz) + "</PLZ>" : "");
			daten.append((sichtbareFelder.getInt(17) == 1 && !ort.contentEquals("")) ? "<ORT>" + TextUtils.htmlEncode(ort) + "</ORT>" : "");
			daten.append((sichtbareFelder.getInt(18) == 1 && !koordinate_x.contentEquals("")) ? "<KOORDINATE_X>" + koordinate_x + "</KOORDINATE_X>" : "");
			daten.append((sichtbareFelder.getInt(19) == 1 && !koordinate_y.contentEquals("")) ? "<KOORDINATE_Y>" + koordinate_y + "</KOORDINATE_Y>" : "");
			daten.append((sichtbareFelder.getInt(20) == 1 && !waldort.contentEquals("") && !waldort.contentEquals("0")) ? "<WALDORT>" + TextUtils.htmlEncode(waldort) + "</WALDORT>"
					: "");
			daten.append((sichtbareFelder.getInt(21) == 1 && !lagerplatz.contentEquals("") && !lagerplatz.contentEquals("0")) ? "<LAGERPLATZ>" + TextUtils.htmlEncode(lagerplatz)
					+ "</LAGERPLATZ>" : "");
			daten.append((sichtbareFelder.getInt(22) == 1 && !nutzungsart.contentEquals("") && !nutzungsart.contentEquals("0")) ? "<NUTZUNGSART>"
					+ TextUtils.htmlEncode(nutzungsart) + "</NUTZUNGSART>" : "");
			daten.append((sichtbareFelder.getInt(23) == 1 && !kalamitaet.contentEquals("") && !kalamitaet.contentEquals("0")) ? "<KALAMITAET>" + TextUtils.htmlEncode(kalamitaet)
					+ "</KALAMITAET>" : "");
			// Each address field drops both the empty string and "0", so an unset address of 0
			// produces no element.
			daten.append((sichtbareFelder.getInt(24) == 1 && !adr_wald.contentEquals("") && !adr_wald.contentEquals("0")) ? "<ADR_WALD>" + adr_wald
					+ "</ADR_WALD>" : "");
			daten.append((sichtbareFelder.getInt(25) == 1 && !adr_einsch.contentEquals("") && !adr_einsch.contentEquals("0")) ? "<ADR_EINSCH>" + adr_einsch
					+ "</ADR_EINSCH>" : "");
			daten.append((sichtbareFelder.getInt(26) == 1 && !adr_ruck.contentEquals("") && !adr_ruck.contentEquals("0")) ? "<ADR_RUCK>" + adr_ruck
					+ "</ADR_RUCK>" : "");
			daten.append((sichtbareFelder.getInt(27) == 1 && !adr_vortrans.contentEquals("") && !adr_vortrans.contentEquals("0")) ? "<ADR_VORTRANS>"
					+ adr_vortrans + "</ADR_VORTRANS>" : "");
			daten.append((sichtbareFelder.getInt(28) == 1 && !adr_trans.contentEquals("") && !adr_trans.contentEquals("0")) ? "<ADR_TRANS>" + adr_trans
					+ "</ADR_TRANS>" : "");
			daten.append((sichtbareFelder.getInt(29) == 1 && !adr_sa.contentEquals("") && !adr_sa.contentEquals("0")) ? "<ADR_SA>" + adr_sa + "</ADR_SA>" : "");
			// VERTR_ values are encoded like the other text fields and, like the address fields,
			// skipped when they are "0".
			daten.append((sichtbareFelder.getInt(30) == 1 && !vertr_wald.contentEquals("") && !vertr_wald.contentEquals("0")) ? "<VERTR_WALD>" + TextUtils.htmlEncode(vertr_wald)
					+ "</VERTR_WALD>" : "");
			daten.append((sichtbareFelder.getInt(31) == 1 && !vertr_einsch.contentEquals("") && !vertr_einsch.contentEquals("0")) ? "<VERTR_EINSCH>"
					+ TextUtils.htmlEncode(vertr_einsch) + "</VERTR_EINSCH>" : "");
			daten.append((sichtbareFelder.getInt(32) == 1 && !vertr_ruck.contentEquals("") && !vertr_ruck.contentEquals("0")) ? "<VERTR_RUCK>" + TextUtils.htmlEncode(vertr_ruck)
					+ "</VERTR_RUCK>" : "");
			daten.append((sichtbareFelder.getInt(33) == 1 && !vertr_vortrans.contentEquals("") && !vertr_vortrans.contentEquals("0")) ? "<VERTR_VORTRANS>"
					+ TextUtils.htmlEncode(vertr_vortrans) + "</VERTR_VORTRANS>" : "");
			daten.append((sichtbareFelder.getInt(34) == 1 && !vertr_trans.contentEquals("") && !vertr_trans.contentEquals("0")) ? "<VERTR_TRANS>" + TextUtils.htmlEncode(vertr_trans)
					+ "</VERTR_TRANS>" : "");
			daten.append((sichtbareFelder.getInt(35) == 1 && !vertr_sa.contentEquals("") && !vertr_sa.contentEquals("0")) ? "<VERTR_SA>" + TextUtils.htmlEncode(vertr_sa)
					+ "</VERTR_SA>" : "");
			// BEMERKUNG is filtered only on the empty string, so a remark of "0" is still sent.
			daten.append((sichtbareFelder.getInt(36) == 1 && !bemerkung.contentEquals("")) ? "<BEMERKUNG>" + TextUtils.htmlEncode(bemerkung) + "</BEMERKUNG>"
					: "");
			daten.append("</OUT>");
			// Incremented only after a row has been written, so the ids and rowOrders form one
			// unbroken sequence.
			id++;
		}
		
		// The same DEFAULTVALUE row as in getEinstellunge, setting EINHEIT to Fm, follows the last
		// OUT row.
		daten.append("<DEFAULTVALUE diffgr:id=\"DEFAULTVALUE1\" msdata:rowOrder=\"0\" diffgr:hasChanges=\"inserted\">");
		daten.append("<COLUMNNAME>EINHEIT</COLUMNNAME>");
		daten.append("<FIRMA />");
		daten.append("<VALUE>Fm</VALUE>");
		daten.append("</DEFAULTVALUE>");
		
		// These tags close, innermost first, the elements that polterSenden opened.
		daten.append("</NewDataSet>");
		daten.append("</diffgr:diffgram>");
		daten.append("</dsService>");
		daten.append("</Brinorel>");
		daten.append("</soap:Body>");
		daten.append("</soap:Envelope>");
		
		return daten.toString();
	}
}
