/*
 * Keeps the app's local SQLite database as an Android SQLiteOpenHelper. The framework calls
 * onCreate or onUpgrade the first time openDB asks for the writable database. That call creates
 * the tables, seeds the single standardvalue and lizenz rows, or adds columns to an older file.
 * Every other method works through the one shared handle DBInstance. Most of them call openDB
 * first and then insert into, query, update or delete from one named table. The polter table holds
 * the records. getPolterExport joins polter's id columns to the lookup tables to turn them into
 * readable text. Returned cursors are left open for the caller to close.
 */
package brinorel.redv.ch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The framework runs onCreate and onUpgrade inside getWritableDatabase, so the first openDB call
 * can also run schema creation or migration before any query of that call happens.
 */
public class DatenbankManager extends SQLiteOpenHelper {

	/**
	 * When this number is raised, SQLiteOpenHelper passes the version stored in the file to
	 * onUpgrade as oldVersion, and this constant as newVersion. The steps in onUpgrade are chosen
	 * by comparing against these values.
	 */
	private static final int DB_VERSION = 10;
	/**
	 * This is only a file name, so the helper keeps the database in the app's default database
	 * directory under this name.
	 */
	private static final String DB_NAME = "brinorel.sqlite";

	/**
	 * Opened lazily by openDB and reused until closeDB. setLizenz, getPolterExport and delAllPolter
	 * use it without calling openDB, so they need an earlier call that opened it.
	 */
	private SQLiteDatabase DBInstance = null;

	/**
	 * These string values, not the constant names, are the real table names. getPolterExport
	 * writes the same names directly into its SQL text, so changing a value here also means
	 * changing the join text there.
	 */
	private static final String TB_POLTER = "polter";
	private static final String TB_FIRMA = "firma";
	private static final String TB_LIZENZ = "lizenz";
	private static final String TB_PFLICHTFELDER = "pflichtfelder";
	private static final String TB_SICHTBAREFELDER = "sichbarefelder";
	private static final String TB_FELDNAME = "feldname";
	private static final String TB_LAND = "land";
	private static final String TB_BUNDESLAND = "bundesland";
	private static final String TB_EINHEIT = "einheit";
	private static final String TB_WALDORT = "waldort";
	private static final String TB_STANDARDVALUE = "standardvalue";
	private static final String TB_STKL = "stkl";
	private static final String TB_HOLZSORTE = "holzsorte";
	private static final String TB_HOLZART = "holzart";
	private static final String TB_GKL = "gkl";
	private static final String TB_NUTZUNGSART = "nutzungsart";
	private static final String TB_KALAMITAET = "kalamitaet";
	private static final String TB_ADR_EINSCHLAG = "adr_einsch";
	private static final String TB_ADR_RUCKUNG = "adr_ruck";
	private static final String TB_ADR_VORTRANSPORT = "adr_vortrans";
	private static final String TB_ADR_TRANSPORT = "adr_trans";
	private static final String TB_ADR_SAGEWERK = "adr_sa";
	private static final String TB_ADR_WALDBESITZER = "adr_wald";
	private static final String TB_VERTR_WALDBESITZER = "vertr_wald";
	private static final String TB_VERTR_EINSCHLAG = "vertr_einsch";
	private static final String TB_VERTR_RUCKUNG = "vertr_ruck";
	private static final String TB_VERTR_VORTRANSPORT = "vertr_vortrans";
	private static final String TB_VERTR_TRANSPORT = "vertr_trans";
	private static final String TB_VERTR_SAGEWERK = "vertr_sa";
	private static final String TB_FELDE = "felde";
	private static final String TB_FELDTYPE ="feldtype";

	/**
	 * IF EXISTS lets a drop run on a database where the table was never created, without throwing.
	 */
	private static final String DROP_FELDE = "DROP TABLE IF EXISTS " + TB_FELDE;
	private static final String DROP_FELDTYPE = "DROP TABLE IF EXISTS " + TB_FELDTYPE;
	private static final String DROP_POLTER = "DROP TABLE IF EXISTS "
			+ TB_POLTER + ";";
	private static final String DROP_PFLICHTFELDER = "DROP TABLE IF EXISTS "
			+ TB_PFLICHTFELDER + ";";
	private static final String DROP_SICHTBAREFELDER = "DROP TABLE IF EXISTS "
			+ TB_SICHTBAREFELDER + ";";
	private static final String DROP_STANDARDVALUE = "DROP TABLE IF EXISTS "
			+ TB_STANDARDVALUE + ";";
	private static final String DROP_LAND = "DROP TABLE IF EXISTS " + TB_LAND
			+ ";";
	private static final String DROP_BUNDESLAND = "DROP TABLE IF EXISTS "
			+ TB_BUNDESLAND + ";";
	private static final String DROP_EINHEIT = "DROP TABLE IF EXISTS "
			+ TB_EINHEIT + ";";
	private static final String DROP_FIRMA = "DROP TABLE IF EXISTS " + TB_FIRMA
			+ ";";
	private static final String DROP_ADR_WALDBESITZER = "DROP TABLE IF EXISTS "
			+ TB_ADR_WALDBESITZER + ";";
	private static final String DROP_STKL = "DROP TABLE IF EXISTS " + TB_STKL
			+ ";";
	private static final String DROP_HOLZSORTE = "DROP TABLE IF EXISTS "
			+ TB_HOLZSORTE + ";";
	private static final String DROP_HOLZART = "DROP TABLE IF EXISTS "
			+ TB_HOLZART + ";";
	private static final String DROP_GKL = "DROP TABLE IF EXISTS " + TB_GKL
			+ ";";
	private static final String DROP_WALDORT = "DROP TABLE IF EXISTS "
			+ TB_WALDORT + ";";
	private static final String DROP_NUTZUNGSART = "DROP TABLE IF EXISTS "
			+ TB_NUTZUNGSART + ";";
	private static final String DROP_KALAMITAET = "DROP TABLE IF EXISTS "
			+ TB_KALAMITAET + ";";
	private static final String DROP_ADR_EINSCHLAG = "DROP TABLE IF EXISTS "
			+ TB_ADR_EINSCHLAG + ";";
	private static final String DROP_ADR_RUCKUNG = "DROP TABLE IF EXISTS "
			+ TB_ADR_RUCKUNG + ";";
	private static final String DROP_ADR_VORTRANSPORT = "DROP TABLE IF EXISTS "
			+ TB_ADR_VORTRANSPORT + ";";
	private static final String DROP_ADR_TRANSPORT = "DROP TABLE IF EXISTS "
			+ TB_ADR_TRANSPORT + ";";
	private static final String DROP_ADR_SAGEWERK = "DROP TABLE IF EXISTS "
			+ TB_ADR_SAGEWERK + ";";
	private static final String DROP_VERTR_WALDBESITZER = "DROP TABLE IF EXISTS "
			+ TB_VERTR_WALDBESITZER + ";";
	private static final String DROP_VERTR_EINSCHLAG = "DROP TABLE IF EXISTS "
			+ TB_VERTR_EINSCHLAG + ";";
	private static final String DROP_VERTR_RUCKUNG = "DROP TABLE IF EXISTS "
			+ TB_VERTR_RUCKUNG + ";";
	private static final String DROP_VERTR_VORTRANSPORT = "DROP TABLE IF EXISTS "
			+ TB_VERTR_VORTRANSPORT + ";";
	private static final String DROP_VERTR_TRANSPORT = "DROP TABLE IF EXISTS "
			+ TB_VERTR_TRANSPORT + ";";
	private static final String DROP_VERTR_SAGEWERK = "DROP TABLE IF EXISTS "
			+ TB_VERTR_SAGEWERK + ";";
	private static final String DROP_FELDNAME = "DROP TABLE IF EXISTS "
			+ TB_FELDNAME + ";";

	/**
	 * Holds one row per field entry, with its feld, feldname and type texts and a pflicht integer.
	 */
	private static final String CREATE_FELDE = "CREATE TABLE '"
			+ TB_FELDE
			+ "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "'feld' VARCHAR, "
			+ "'feldname' VARCHAR, "
			+ "'type' VARCHAR, "
			+ "'pflicht' INTEGER);";
	/**
	 * Has exactly the same column list and types as polter, so ContentValues built for a polter
	 * row fit this table too.
	 */
	private static final String CREATE_FELDTYPE = "CREATE TABLE '"
			+ TB_FELDTYPE
			+ "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "'firma' VARCHAR, "
			+ "'listenname' VARCHAR, "
			+ "'auftrag' VARCHAR, "
			+ "'polternr' VARCHAR, "
			+ "'los' VARCHAR, "
			+ "'holzsorte' VARCHAR, "
			+ "'holzart' VARCHAR, "
			+ "'gkl' VARCHAR, "
			+ "'stkl' VARCHAR, "
			+ "'kubatur' DOUBLE, "
			+ "'einheit' VARCHAR, "
			+ "'stuck' INTEGER, "
			+ "'lange' DOUBLE, "
			+ "'land' VARCHAR, "
			+ "'bundesland' VARCHAR, "
			+ "'plz' VARCHAR, "
			+ "'ort' VARCHAR, "
			+ "'koordinate_x' VARCHAR, "
			+ "'koordinate_y' VARCHAR, "
			+ "'waldort' VARCHAR, "
			+ "'lagerplatz' VARCHAR, "
			+ "'nutzungsart' VARCHAR, "
			+ "'kalamitaet' VARCHAR, "
			+ "'adr_wald' INTEGER, "
			+ "'adr_einsch' INTEGER, "
			+ "'adr_ruck' INTEGER, "
			+ "'adr_vortrans' INTEGER, "
			+ "'adr_trans' INTEGER, "
			+ "'adr_sa' INTEGER, "
			+ "'vertr_wald' VARCHAR, "
			+ "'vertr_einsch' VARCHAR, "
			+ "'vertr_ruck' VARCHAR, "
			+ "'vertr_vortrans' VARCHAR, "
			+ "'vertr_trans' VARCHAR, "
			+ "'vertr_sa' VARCHAR, "
			+ "'bemerkung' TEXT);";
	/**
	 * Most of the text columns hold the _id of a lookup row rather than the text itself.
	 * getPolterExport joins holzsorte, holzart, gkl, stkl, einheit, land, bundesland, waldort,
	 * nutzungsart, kalamitaet and the six vertr columns on that _id. The adr columns are exported
	 * as raw ids. A VARCHAR value '5' still joins _id 5, because SQLite converts the text side to
	 * a number when comparing it with an INTEGER column.
	 */
	private static final String CREATE_POLTER = "CREATE TABLE '"
			+ TB_POLTER
			+ "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "'firma' VARCHAR, "
			+ "'listenname' VARCHAR, "
			+ "'auftrag' VARCHAR, "
			+ "'polternr' VARCHAR, "
			+ "'los' VARCHAR, "
			+ "'holzsorte' VARCHAR, "
			+ "'holzart' VARCHAR, "
			+ "'gkl' VARCHAR, "
			+ "'stkl' VARCHAR, "
			+ "'kubatur' DOUBLE, "
			+ "'einheit' VARCHAR, "
			+ "'stuck' INTEGER, "
			+ "'lange' DOUBLE, "
			+ "'land' VARCHAR, "
			+ "'bundesland' VARCHAR, "
			+ "'plz' VARCHAR, "
			+ "'ort' VARCHAR, "
			+ "'koordinate_x' VARCHAR, "
			+ "'koordinate_y' VARCHAR, "
			+ "'waldort' VARCHAR, "
			+ "'lagerplatz' VARCHAR, "
			+ "'nutzungsart' VARCHAR, "
			+ "'kalamitaet' VARCHAR, "
			+ "'adr_wald' INTEGER, "
			+ "'adr_einsch' INTEGER, "
			+ "'adr_ruck' INTEGER, "
			+ "'adr_vortrans' INTEGER, "
			+ "'adr_trans' INTEGER, "
			+ "'adr_sa' INTEGER, "
			+ "'vertr_wald' VARCHAR, "
			+ "'vertr_einsch' VARCHAR, "
			+ "'vertr_ruck' VARCHAR, "
			+ "'vertr_vortrans' VARCHAR, "
			+ "'vertr_trans' VARCHAR, "
			+ "'vertr_sa' VARCHAR, "
			+ "'bemerkung' TEXT);";

	/**
	 * This table is only ever used through its row with _id 1. onCreate inserts that row,
	 * setLizenz updates it and getLizenz reads it.
	 */
	private static final String CREATE_LIZENZ = "CREATE TABLE '" + TB_LIZENZ
			+ "' (" + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "'id_apps' INTEGER, " + "'id_benutzer' INTEGER, "
			+ "'gueltigbis' VARCHAR );";
	/**
	 * Uses the same column names as polter, but every column here is declared INTEGER, including
	 * bemerkung.
	 */
	private static final String CREATE_PFLICHTFELDER = "CREATE TABLE '"
			+ TB_PFLICHTFELDER
			+ "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "'firma' INTEGER, "
			+ "'listenname' INTEGER, "
			+ "'auftrag' INTEGER, "
			+ "'polternr' INTEGER, "
			+ "'los' INTEGER, "
			+ "'holzsorte' INTEGER, "
			+ "'holzart' INTEGER, "
			+ "'gkl' INTEGER, "
			+ "'stkl' INTEGER, "
			+ "'kubatur' INTEGER, "
			+ "'einheit' INTEGER, "
			+ "'stuck' INTEGER, "
			+ "'lange' INTEGER, "
			+ "'land' INTEGER, "
			+ "'bundesland' INTEGER, "
			+ "'plz' INTEGER, "
			+ "'ort' INTEGER, "
			+ "'koordinate_x' INTEGER, "
			+ "'koordinate_y' INTEGER, "
			+ "'waldort' INTEGER, "
			+ "'lagerplatz' INTEGER, "
			+ "'nutzungsart' INTEGER, "
			+ "'kalamitaet' INTEGER, "
			+ "'adr_wald' INTEGER, "
			+ "'adr_einsch' INTEGER, "
			+ "'adr_ruck' INTEGER, "
			+ "'adr_vortrans' INTEGER, "
			+ "'adr_trans' INTEGER, "
			+ "'adr_sa' INTEGER, "
			+ "'vertr_wald' INTEGER, "
			+ "'vertr_einsch' INTEGER, "
			+ "'vertr_ruck' INTEGER, "
			+ "'vertr_vortrans' INTEGER, "
			+ "'vertr_trans' INTEGER, "
			+ "'vertr_sa' INTEGER, " + "'bemerkung' INTEGER);";

	/**
	 * Has the same column names as the pflichtfelder table, and every column is INTEGER except
	 * bemerkung, which is TEXT.
	 */
	private static final String CREATE_SICHTBAREFELDER = "CREATE TABLE '"
			+ TB_SICHTBAREFELDER
			+ "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "'firma' INTEGER, "
			+ "'listenname' INTEGER, "
			+ "'auftrag' INTEGER, "
			+ "'polternr' INTEGER, "
			+ "'los' INTEGER, "
			+ "'holzsorte' INTEGER, "
			+ "'holzart' INTEGER, "
			+ "'gkl' INTEGER, "
			+ "'stkl' INTEGER, "
			+ "'kubatur' INTEGER, "
			+ "'einheit' INTEGER, "
			+ "'stuck' INTEGER, "
			+ "'lange' INTEGER, "
			+ "'land' INTEGER, "
			+ "'bundesland' INTEGER, "
			+ "'plz' INTEGER, "
			+ "'ort' INTEGER, "
			+ "'koordinate_x' INTEGER, "
			+ "'koordinate_y' INTEGER, "
			+ "'waldort' INTEGER, "
			+ "'lagerplatz' INTEGER, "
			+ "'nutzungsart' INTEGER, "
			+ "'kalamitaet' INTEGER, "
			+ "'adr_wald' INTEGER, "
			+ "'adr_einsch' INTEGER, "
			+ "'adr_ruck' INTEGER, "
			+ "'adr_vortrans' INTEGER, "
			+ "'adr_trans' INTEGER, "
			+ "'adr_sa' INTEGER, "
			+ "'vertr_wald' INTEGER, "
			+ "'vertr_einsch' INTEGER, "
			+ "'vertr_ruck' INTEGER, "
			+ "'vertr_vortrans' INTEGER, "
			+ "'vertr_trans' INTEGER, " + "'vertr_sa' INTEGER, "
			+ "'bemerkung' TEXT);";

	/**
	 * Has the same columns as polter. onCreate seeds it with one row whose _id is 1 and whose
	 * other columns are NULL, and updateStandardvalueByID changes that row in place.
	 */
	private static final String CREATE_STANDARDVALUE = "CREATE TABLE '"
			+ TB_STANDARDVALUE
			+ "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "'firma' VARCHAR, "
			+ "'listenname' VARCHAR, "
			+ "'auftrag' VARCHAR, "
			+ "'polternr' VARCHAR, "
			+ "'los' VARCHAR, "
			+ "'holzsorte' VARCHAR, "
			+ "'holzart' VARCHAR, "
			+ "'gkl' VARCHAR, "
			+ "'stkl' VARCHAR, "
			+ "'kubatur' DOUBLE, "
			+ "'einheit' VARCHAR, "
			+ "'stuck' INTEGER, "
			+ "'lange' DOUBLE, "
			+ "'land' VARCHAR, "
			+ "'bundesland' VARCHAR, "
			+ "'plz' VARCHAR, "
			+ "'ort' VARCHAR, "
			+ "'koordinate_x' VARCHAR, "
			+ "'koordinate_y' VARCHAR, "
			+ "'waldort' VARCHAR, "
			+ "'lagerplatz' VARCHAR, "
			+ "'nutzungsart' VARCHAR, "
			+ "'kalamitaet' VARCHAR, "
			+ "'adr_wald' INTEGER, "
			+ "'adr_einsch' INTEGER, "
			+ "'adr_ruck' INTEGER, "
			+ "'adr_vortrans' INTEGER, "
			+ "'adr_trans' INTEGER, "
			+ "'adr_sa' INTEGER, "
			+ "'vertr_wald' VARCHAR, "
			+ "'vertr_einsch' VARCHAR, "
			+ "'vertr_ruck' VARCHAR, "
			+ "'vertr_vortrans' VARCHAR, "
			+ "'vertr_trans' VARCHAR, "
			+ "'vertr_sa' VARCHAR, "
			+ "'bemerkung' TEXT);";

	/**
	 * The kurz column of this table is what getPolterExport puts into the exported land column.
	 */
	private static final String CREATE_LAND = " CREATE  TABLE '" + TB_LAND
			+ "' ( " + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'kurz' VARCHAR,"
			+ "'lang' VARCHAR)";
	/**
	 * The land column is what both getBundesland overloads filter on. Both compare it with the
	 * caller's string as text.
	 */
	private static final String CREATE_BUNDESLAND = "CREATE  TABLE '"
			+ TB_BUNDESLAND + "' (" + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'bundesland' VARCHAR," + "'land' VARCHAR);";
	private static final String CREATE_EINHEIT = "CREATE  TABLE '"
			+ TB_EINHEIT + "' ( "
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'kurz' VARCHAR," + "'lang' VARCHAR);";
	/**
	 * FIRMA_NR is already part of this statement, so a database created fresh at the current
	 * version never needs the ALTER in onUpgrade. getFirmaNr reads this column.
	 */
	private static final String CREATE_FIRMA = "CREATE  TABLE '" + TB_FIRMA
			+ "' (" + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'FIRMA_NR' VARCHAR,"
			+ "'firma' VARCHAR);";
	/**
	 * The address tables have only kurzbezeichnung next to _id. Their search overloads match the
	 * search text against kurzbezeichnung or the _id.
	 */
	private static final String CREATE_ADR_WALDBESITZER = "CREATE  TABLE '"
			+ TB_ADR_WALDBESITZER + "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'kurzbezeichnung' VARCHAR);";
	private static final String CREATE_STKL = "CREATE  TABLE '" + TB_STKL
			+ "' (" + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'kurz' VARCHAR,"
			+ "'lang' VARCHAR" + ");";
	private static final String CREATE_HOLZSORTE = "CREATE  TABLE '"
			+ TB_HOLZSORTE + "' (" + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'kurz' VARCHAR," + "'lang' VARCHAR);";
	private static final String CREATE_HOLZART = "CREATE  TABLE '" + TB_HOLZART
			+ "' (" + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'kurz' VARCHAR," + "'lang' VARCHAR);";
	private static final String CREATE_GKL = "CREATE  TABLE '" + TB_GKL
			+ "' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT," + "'kurz' VARCHAR,"
			+ "'lang' VARCHAR);";
	/**
	 * Unlike the other lookup tables this one has langname instead of kurz and lang. Both
	 * getWaldort(String) and the export read langname.
	 */
	private static final String CREATE_WALDORT = "CREATE  TABLE '" + TB_WALDORT
			+ "' (" + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'langname' VARCHAR" + ");";
	private static final String CREATE_NUTZUNGSART = "CREATE  TABLE '"
			+ TB_NUTZUNGSART + "' (" + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'kurz' VARCHAR ," + "'lang' VARCHAR);";
	private static final String CREATE_KALAMITAET = "CREATE  TABLE '"
			+ TB_KALAMITAET + "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + "'kurz' VARCHAR,"
			+ "'lang' VARCHAR);";
	private static final String CREATE_ADR_EINSCHLAG = "CREATE  TABLE '"
			+ TB_ADR_EINSCHLAG + "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'kurzbezeichnung' VARCHAR" + ");";
	private static final String CREATE_ADR_RUCKUNG = "CREATE  TABLE '"
			+ TB_ADR_RUCKUNG + "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'kurzbezeichnung' VARCHAR" + ");";
	private static final String CREATE_ADR_VORTRANSPORT = "CREATE  TABLE '"
			+ TB_ADR_VORTRANSPORT + "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'kurzbezeichnung' VARCHAR" + ");";
	private static final String CREATE_ADR_TRANSPORT = "CREATE  TABLE '"
			+ TB_ADR_TRANSPORT + "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'kurzbezeichnung' VARCHAR" + ");";
	private static final String CREATE_ADR_SAGEWERK = "CREATE  TABLE '"
			+ TB_ADR_SAGEWERK + "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'kurzbezeichnung' VARCHAR" + ");";
	/**
	 * The contract tables keep only a vertrag text. The export puts vertrag in place of polter's
	 * matching vertr column.
	 */
	private static final String CREATE_VERTR_WALDBESITZER = "CREATE  TABLE '"
			+ TB_VERTR_WALDBESITZER + "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + "'vertrag' VARCHAR"
			+ ");";
	private static final String CREATE_VERTR_EINSCHLAG = "CREATE  TABLE '"
			+ TB_VERTR_EINSCHLAG + "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + "'vertrag' VARCHAR"
			+ ");";
	private static final String CREATE_VERTR_RUCKUNG = "CREATE  TABLE '"
			+ TB_VERTR_RUCKUNG + "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + "'vertrag' VARCHAR"
			+ ");";
	private static final String CREATE_VERTR_VORTRANSPORT = "CREATE  TABLE '"
			+ TB_VERTR_VORTRANSPORT + "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + "'vertrag' VARCHAR"
			+ ");";
	private static final String CREATE_VERTR_TRANSPORT = "CREATE  TABLE '"
			+ TB_VERTR_TRANSPORT + "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + "'vertrag' VARCHAR"
			+ ");";
	private static final String CREATE_VERTR_SAGEWERK = "CREATE  TABLE '"
			+ TB_VERTR_SAGEWERK + "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + "'vertrag' VARCHAR"
			+ ");";
	/**
	 * Has the same column list as polter and standardvalue.
	 */
	private static final String CREATE_FELDNAME = "CREATE TABLE '" + TB_FELDNAME
			+ "' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "'firma' VARCHAR, "
			+ "'listenname' VARCHAR, "
			+ "'auftrag' VARCHAR, "
			+ "'polternr' VARCHAR, "
			+ "'los' VARCHAR, "
			+ "'holzsorte' VARCHAR, "
			+ "'holzart' VARCHAR, "
			+ "'gkl' VARCHAR, "
			+ "'stkl' VARCHAR, "
			+ "'kubatur' DOUBLE, "
			+ "'einheit' VARCHAR, "
			+ "'stuck' INTEGER, "
			+ "'lange' DOUBLE, "
			+ "'land' VARCHAR, "
			+ "'bundesland' VARCHAR, "
			+ "'plz' VARCHAR, "
			+ "'ort' VARCHAR, "
			+ "'koordinate_x' VARCHAR, "
			+ "'koordinate_y' VARCHAR, "
			+ "'waldort' VARCHAR, "
			+ "'lagerplatz' VARCHAR, "
			+ "'nutzungsart' VARCHAR, "
			+ "'kalamitaet' VARCHAR, "
			+ "'adr_wald' INTEGER, "
			+ "'adr_einsch' INTEGER, "
			+ "'adr_ruck' INTEGER, "
			+ "'adr_vortrans' INTEGER, "
			+ "'adr_trans' INTEGER, "
			+ "'adr_sa' INTEGER, "
			+ "'vertr_wald' VARCHAR, "
			+ "'vertr_einsch' VARCHAR, "
			+ "'vertr_ruck' VARCHAR, "
			+ "'vertr_vortrans' VARCHAR, "
			+ "'vertr_trans' VARCHAR, "
			+ "'vertr_sa' VARCHAR, " + "'bemerkung' TEXT);";

	/**
	 * Passing a null cursor factory makes queries use the default cursor. Nothing is opened here,
	 * because the file is only opened or created by the first getWritableDatabase call in openDB.
	 */
	public DatenbankManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * SQLiteOpenHelper runs this inside a transaction. An exception from any step rolls everything
	 * back and leaves the stored version unchanged, so the upgrade is tried again on the next
	 * open. The two branches here are exclusive, but the FIRMA_NR step after them is checked on
	 * its own. An upgrade from 2 gets both the standardvalue row and the new column, while an
	 * upgrade from 5 gets only the column.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (oldVersion == 2) {
			// A database at version 2 gets the row with _id 1 that onCreate inserts for newer
			// files, so later updates by _id 1 find a row.
			db.execSQL("INSERT INTO '" + TB_STANDARDVALUE + "' ('_id') VALUES('1')");
		} else if (newVersion < 2) {
			// This branch drops each listed table and then rebuilds the whole schema and its seed
			// rows through onCreate.
			db.execSQL(DROP_FELDE);
			db.execSQL(DROP_FELDTYPE);
			db.execSQL(DROP_POLTER);
			db.execSQL(DROP_PFLICHTFELDER);
			db.execSQL(DROP_SICHTBAREFELDER);
			db.execSQL(DROP_STANDARDVALUE);
			db.execSQL(DROP_LAND);
			db.execSQL(DROP_BUNDESLAND);
			db.execSQL(DROP_EINHEIT);
			db.execSQL(DROP_FIRMA);
			db.execSQL(DROP_ADR_WALDBESITZER);
			db.execSQL(DROP_STKL);
			db.execSQL(DROP_HOLZSORTE);
			db.execSQL(DROP_HOLZART);
			db.execSQL(DROP_GKL);
			db.execSQL(DROP_WALDORT);
			db.execSQL(DROP_NUTZUNGSART);
			db.execSQL(DROP_KALAMITAET);
			db.execSQL(DROP_ADR_EINSCHLAG);
			db.execSQL(DROP_ADR_RUCKUNG);
			db.execSQL(DROP_ADR_VORTRANSPORT);
			db.execSQL(DROP_ADR_TRANSPORT);
			db.execSQL(DROP_ADR_SAGEWERK);
			db.execSQL(DROP_VERTR_WALDBESITZER);
			db.execSQL(DROP_VERTR_EINSCHLAG);
			db.execSQL(DROP_VERTR_RUCKUNG);
			db.execSQL(DROP_VERTR_VORTRANSPORT);
			db.execSQL(DROP_VERTR_TRANSPORT);
			db.execSQL(DROP_VERTR_SAGEWERK);
			db.execSQL(DROP_FELDNAME);
			onCreate(db);
		}
		// This runs for any stored version up to 9, including version 2 after its insert above. It
		// adds FIRMA_NR to firma tables created before the column was part of CREATE_FIRMA.
		if(oldVersion <= 9){
			// ALTER TABLE ADD gives existing firma rows a NULL FIRMA_NR. getFirmaNr then returns
			// null for those rows.
			db.execSQL("ALTER TABLE "+TB_FIRMA+" ADD FIRMA_NR VARCHAR");
		}
	}


	/**
	 * The framework calls this only when the file has no stored version yet. No table references
	 * another, so the order of the creates is free. The two inserts at the end must run after
	 * their tables exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_POLTER);
		db.execSQL(CREATE_LIZENZ);
		db.execSQL(CREATE_FELDE);
		db.execSQL(CREATE_FELDTYPE);
		db.execSQL(CREATE_PFLICHTFELDER);
		db.execSQL(CREATE_SICHTBAREFELDER);
		db.execSQL(CREATE_STANDARDVALUE);
		db.execSQL(CREATE_LAND);
		db.execSQL(CREATE_BUNDESLAND);
		db.execSQL(CREATE_EINHEIT);
		db.execSQL(CREATE_FIRMA);
		db.execSQL(CREATE_ADR_WALDBESITZER);
		db.execSQL(CREATE_STKL);
		db.execSQL(CREATE_HOLZSORTE);
		db.execSQL(CREATE_HOLZART);
		db.execSQL(CREATE_GKL);
		db.execSQL(CREATE_WALDORT);
		db.execSQL(CREATE_NUTZUNGSART);
		db.execSQL(CREATE_KALAMITAET);
		db.execSQL(CREATE_ADR_EINSCHLAG);
		db.execSQL(CREATE_ADR_RUCKUNG);
		db.execSQL(CREATE_ADR_VORTRANSPORT);
		db.execSQL(CREATE_ADR_TRANSPORT);
		db.execSQL(CREATE_ADR_SAGEWERK);
		db.execSQL(CREATE_VERTR_WALDBESITZER);
		db.execSQL(CREATE_VERTR_EINSCHLAG);
		db.execSQL(CREATE_VERTR_RUCKUNG);
		db.execSQL(CREATE_VERTR_VORTRANSPORT);
		db.execSQL(CREATE_VERTR_TRANSPORT);
		db.execSQL(CREATE_VERTR_SAGEWERK);
		db.execSQL(CREATE_FELDNAME);
		// This seeds the standardvalue row with _id 1 and leaves all other columns NULL, so
		// updateStandardvalueByID with id "1" changes one row instead of none.
		db.execSQL("INSERT INTO '" + TB_STANDARDVALUE
				+ "' ('_id') VALUES('1')");
		// This seeds the one lizenz row with fixed id_apps and gueltigbis values. id_benutzer
		// stays NULL until setLizenz writes it.
		db.execSQL("INSERT INTO '" + TB_LIZENZ
				+ "' ('_id', 'id_apps', 'gueltigbis') VALUES ('1', '3', '2020-08-16')");
	}

	/**
	 * Opens the handle only once, and again after closeDB.
	 */
	public void openDB() throws SQLException {
		// Reusing the existing handle keeps every method on the same connection.
		// getWritableDatabase can throw if the file cannot be opened or created.
		if (DBInstance == null) {
			DBInstance = getWritableDatabase();
		}
	}

	/**
	 * Closes the handle and sets it to null, so the next openDB opens it again.
	 */
	public void closeDB() {
		// The field is reset even when the handle was already closed, so the next openDB gets a
		// fresh handle instead of reusing a closed one.
		if (DBInstance != null && DBInstance.isOpen())
			DBInstance.close();
		DBInstance = null;
	}


	/**
	 * Only the row with _id 1 is updated, and the method returns how many rows changed: 1
	 * normally, 0 if the seeded row is missing. Putting _id 1 into the values rewrites the key to
	 * the same value. The id_benutzer text is stored as a number when it is numeric text, because
	 * of the column's INTEGER affinity. For example "12" is stored as 12.
	 */
	public long setLizenz(String geultigbis, String id_benutzer) {


		ContentValues cv = new ContentValues();
		cv.put("_id", 1);
		cv.put("gueltigbis", geultigbis);
		cv.put("id_benutzer", id_benutzer);

		return DBInstance.update(TB_LIZENZ, cv, "_id='1'", null);

	}


	/**
	 * The cursor is already moved to its first row, so callers read columns straight away. When no
	 * row with _id 1 exists, moveToFirst returns false and those reads fail. The caller must close
	 * the cursor.
	 */
	public Cursor getLizenz() {
		openDB();

		Cursor c = DBInstance.query(TB_LIZENZ, null, "_id = 1", null, null, null,
				null);

		c.moveToFirst();

		return c;
	}

	/**
	 * Like each set method below, this opens the handle if needed and inserts one row. It returns
	 * the new row id, or -1 when the insert fails, for example when a key in the values is not a
	 * column of the table. The keys must use the column names from the matching CREATE statement.
	 */
	public long setPflichtfelder(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(
				TB_PFLICHTFELDER, null, contentValues);

		return sqlResult;
	}

	public long setFelde(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(
				TB_FELDE, null, contentValues);

		return sqlResult;
	}

	public long setFeldtype(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(
				TB_FELDTYPE, null, contentValues);

		return sqlResult;
	}

	public long setSichtbarefelder(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(TB_SICHTBAREFELDER, null,
				contentValues);

		return sqlResult;
	}

	/**
	 * This adds a further row next to the one seeded with _id 1. If the values carry _id 1, the
	 * insert conflicts and returns -1.
	 */
	public long setStandardvalue(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(TB_STANDARDVALUE,
				null, contentValues);

		return sqlResult;
	}

	public long setFeldname(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance
				.insert(TB_FELDNAME, null,
						contentValues);

		return sqlResult;
	}

	public long setWaldort(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance
				.insert(TB_WALDORT, null, contentValues);

		return sqlResult;
	}

	public long setNutzungsart(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(TB_NUTZUNGSART, null,
				contentValues);

		return sqlResult;
	}

	public long setKalamitaet(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(TB_KALAMITAET, null,
				contentValues);

		return sqlResult;
	}

	public long setAdrEinschlag(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(TB_ADR_EINSCHLAG, null,
				contentValues);

		return sqlResult;
	}

	public long setAdrRuckung(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(TB_ADR_RUCKUNG, null,
				contentValues);

		return sqlResult;
	}

	public long setAdrVortransport(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(
				TB_ADR_VORTRANSPORT, null, contentValues);

		return sqlResult;
	}

	public long setAdrTransport(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(TB_ADR_TRANSPORT,
				null, contentValues);

		return sqlResult;
	}

	public long setVertrWaldbesitzer(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(
				TB_VERTR_WALDBESITZER, null, contentValues);

		return sqlResult;
	}

	public long setVertrEinschlag(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(TB_VERTR_EINSCHLAG,
				null, contentValues);

		return sqlResult;
	}

	public long setVertrRuckung(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(TB_VERTR_RUCKUNG, null,
				contentValues);

		return sqlResult;
	}

	public long setVertrVortransport(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(
				TB_VERTR_VORTRANSPORT, null, contentValues);

		return sqlResult;
	}

	public long setVertrTransport(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(TB_VERTR_TRANSPORT,
				null, contentValues);

		return sqlResult;

	}

	public long setVertrSagewerk(ContentValues contentValues) {
		openDB();

		long sqlResult = DBInstance.insert(TB_VERTR_SAGEWERK,
				null, contentValues);

		return sqlResult;
	}

	/**
	 * The returned id is the value that getPolterByID, updatePolterByID and delPolterByID later
	 * take as a string. Because of AUTOINCREMENT it is never lower than earlier ids.
	 */
	public long setPolter(ContentValues contentValues) {
		openDB();
		long sqlResult;


		sqlResult = DBInstance.insert(TB_POLTER, null, contentValues);
		return sqlResult;
	}

    public long setLand(ContentValues contentValues) {
        openDB();

        long sqlResult = DBInstance.insert(TB_LAND, null,
                contentValues);

        return sqlResult;
    }
    
    public long setBundesland(ContentValues contentValues) {
        openDB();

        long sqlResult = DBInstance.insert(TB_BUNDESLAND, null,
                contentValues);

        return sqlResult;
    }

    public long setEinheit(ContentValues contentValues) {
        openDB();

        long sqlResult = DBInstance.insert(TB_EINHEIT,
                null, contentValues);

        return sqlResult;
    }

    
    public long setFirma(ContentValues contentValues) {
        openDB();

        long sqlResult = DBInstance.insert(TB_FIRMA, null,
                contentValues);

        return sqlResult;
    }
    
    public long setAdrWaldbesitzer(ContentValues contentValues) {
        openDB();

        long sqlResult = DBInstance.insert(TB_ADR_WALDBESITZER,
                null, contentValues);

        return sqlResult;
    }
    
    public long setStkl(ContentValues contentValues) {
        openDB();

        long sqlResult = DBInstance.insert(TB_STKL, null,
                contentValues);

        return sqlResult;
    }
    
    public long setHolzsorte(ContentValues contentValues) {
        openDB();

        long sqlResult = DBInstance.insert(TB_HOLZSORTE,
                null, contentValues);

        return sqlResult;
    }

    public long setHolzart(ContentValues contentValues) {
        openDB();

        long sqlResult = DBInstance
                .insert(TB_HOLZART, null, contentValues);

        return sqlResult;
    }

    public long setGkl(ContentValues contentValues) {
        openDB();

        long sqlResult = DBInstance
                .insert(TB_GKL, null, contentValues);

        return sqlResult;
    }
	
    public long setAdrSagewerk(ContentValues contentValues) {
        openDB();

        long sqlResult = DBInstance.insert(TB_ADR_SAGEWERK,
                null, contentValues);

        return sqlResult;
    }

	/**
	 * Like every get method taking a column array, a null spalten returns all columns. The cursor
	 * starts before the first row, and the caller owns it. Closing the cursor does not close the
	 * shared handle.
	 */
	public Cursor getFelde(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_FELDE, spalten, null, null,
				null, null, null);

		return sqlResult;
	}

	public Cursor getFeldtype(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_FELDTYPE, spalten, null, null,
				null, null, null);

		return sqlResult;
	}

	public Cursor getPflichtfelder(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_PFLICHTFELDER, spalten, null,
				null, null, null, null);

		return sqlResult;
	}

	public Cursor getSichtbarefelder(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_SICHTBAREFELDER, spalten, null,
				null, null, null, null);

		return sqlResult;
	}

	public Cursor getStandardvalue(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_STANDARDVALUE, spalten,
				null, null, null, null, null);

		return sqlResult;
	}

	public Cursor getFeldname(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_FELDNAME, spalten, null, null,
				null, null, null);

		return sqlResult;
	}

	public Cursor getWaldort(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_WALDORT, spalten, null, null, null,
				null, null);

		return sqlResult;
	}

	public Cursor getNutzungsart(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(
				TB_NUTZUNGSART, spalten, null, null, null, null, null);

		return sqlResult;
	}

	public Cursor getKalamitaet(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance
				.query(TB_KALAMITAET, spalten, null, null, null, null, null);

		return sqlResult;
	}

	public Cursor getAdrEinschlag(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_ADR_EINSCHLAG, spalten, null,
				null, null, null, null);

		return sqlResult;
	}

	public Cursor getAdrRuckung(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_ADR_RUCKUNG, spalten, null,
				null, null, null, null);

		return sqlResult;
	}

	public Cursor getAdrVortransport(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_ADR_VORTRANSPORT, spalten,
				null, null, null, null, null);

		return sqlResult;
	}

    /**
     * The search text is bound as a parameter and wrapped in %, so it matches anywhere in
     * kurzbezeichnung or in the _id read as text. For example "12" matches ids 12, 112 and 120. An
     * empty text becomes "%%" and returns every row, and null becomes "%null%". Calling
     * getAdrVortransport(null) does not compile, because both overloads accept null.
     */
    public Cursor getAdrVortransport(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_ADR_VORTRANSPORT, new String[]{"*"},
                "kurzbezeichnung LIKE ? OR _id LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }
	
	public Cursor getAdrTransport(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_ADR_TRANSPORT, spalten,
				null, null, null, null, null);

		return sqlResult;
	}

	public Cursor getVertrWaldbesitzer(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance
				.query(TB_VERTR_WALDBESITZER, spalten, null, null,
						null, null, null);

		return sqlResult;
	}

	public Cursor getVertrEinschlag(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance
				.query(TB_VERTR_EINSCHLAG, spalten, null, null,
						null, null, null);

		return sqlResult;
	}

	public Cursor getVertrRuckung(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_VERTR_RUCKUNG, spalten,
				null, null, null, null, null);

		return sqlResult;
	}

	public Cursor getVertrVortransport(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_VERTR_VORTRANSPORT,
				spalten, null, null, null, null, null);

		return sqlResult;
	}

	public Cursor getVertrTransport(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_VERTR_TRANSPORT, spalten,
				null, null, null, null, null);

		return sqlResult;
	}

	public Cursor getVertrSagewerk(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_VERTR_SAGEWERK,spalten,
				null, null, null, null, null);

		return sqlResult;
	}

	/**
	 * Rows come back newest first, because _id values grow with each insert. delAll uses this call
	 * only to count the rows.
	 */
	public Cursor getPolter(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_POLTER, spalten, null, null,null,
				null, "_id DESC");

		return sqlResult;
	}

	public Cursor getLand(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_LAND, spalten, null, null, null,
				null, null);

		return sqlResult;
	}

	public Cursor getBundesland(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_BUNDESLAND, spalten, null, null,
				null, null, null);

		return sqlResult;
	}

	public Cursor getEinheit(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_EINHEIT, spalten, null, null,
				null, null, null);

		return sqlResult;
	}

	public Cursor getFirma(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_FIRMA, spalten, null, null, null,
				null, null);

		return sqlResult;
	}
	
	/**
	 * firma_id is appended to the SQL without quotes, so it must be a numeric string. Any other
	 * text is read as SQL and makes the query fail. The method returns "" when no row matches and
	 * null when the row's FIRMA_NR is NULL. Unlike the cursor getters, it closes its own cursor.
	 */
	public String getFirmaNr(String firma_id) {
		openDB();
		String firma_nr = "";

		Cursor sqlResult = DBInstance.query(TB_FIRMA,
				new String[] { "FIRMA_NR" }, "_id = " + firma_id, null, null,
				null, null);

		// _id is unique, so at most one row arrives here. The loop keeps the last value it reads.
		while (sqlResult.moveToNext()) {

			firma_nr = sqlResult.getString(0);

		}
		sqlResult.close();
		return firma_nr;
	}

	public Cursor getAdrWaldbesitzer(String[] spalten) {
		openDB();

		Cursor sqlResult = DBInstance.query(TB_ADR_WALDBESITZER, spalten, null,
				null, null, null, null);

		return sqlResult;
	}

    public Cursor getAdrEinschlag(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_ADR_EINSCHLAG, new String[]{"*"},
                "kurzbezeichnung LIKE ? OR _id LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    public Cursor getAdrWaldbesitzer(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_ADR_WALDBESITZER, new String[]{"*"},
                "kurzbezeichnung LIKE ? OR _id LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    public Cursor getAdrRuckung(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_ADR_RUCKUNG, new String[]{"*"},
                "kurzbezeichnung LIKE ? OR _id LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    public Cursor getAdrSagewerk(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_ADR_SAGEWERK, new String[]{"*"},
                "kurzbezeichnung LIKE ? OR _id LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    public Cursor getAdrTransport(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_ADR_TRANSPORT, new String[]{"*"},
                "kurzbezeichnung LIKE ? OR _id LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    /**
     * Kalamitaet and nutzungsart searches match kurz or lang. They do not match the _id the way
     * the address and contract searches do.
     */
    public Cursor getKalamitaet(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_KALAMITAET, new String[]{"*"},
                "kurz LIKE ? OR lang LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    public Cursor getNutzungsart(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_NUTZUNGSART, new String[]{"*"},
                "kurz LIKE ? OR lang LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    /**
     * The contract searches match the text inside vertrag or inside the _id read as text, with the
     * same % wrapping as the address searches.
     */
    public Cursor getVertrRuckung(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_VERTR_RUCKUNG, new String[]{"*"},
                "vertrag LIKE ? OR _id LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    public Cursor getVertrSagewerk(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_VERTR_SAGEWERK, new String[]{"*"},
                "vertrag LIKE ? OR _id LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    public Cursor getVertrTransport(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_VERTR_TRANSPORT, new String[]{"*"},
                "vertrag LIKE ? OR _id LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    public Cursor getVertrVortransport(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_VERTR_VORTRANSPORT, new String[]{"*"},
                "vertrag LIKE ? OR _id LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    public Cursor getVertrWaldbesitzer(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_VERTR_WALDBESITZER, new String[]{"*"},
                "vertrag LIKE ? OR _id LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    /**
     * Matches langname or the _id read as text, because waldort has no kurz or lang column.
     */
    public Cursor getWaldort(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_WALDORT, new String[]{"*"},
                "langname LIKE ? OR _id LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    /**
     * The searches on holzart, holzsorte, gkl and stkl match lang or kurz only. A search for a
     * numeric id finds nothing unless the digits appear in those texts.
     */
    public Cursor getHolzart(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_HOLZART, new String[]{"*"},
                "lang LIKE ? OR kurz LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    public Cursor getHolzsorte(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_HOLZSORTE, new String[]{"*"},
                "lang LIKE ? OR kurz LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    public Cursor getGkl(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_GKL, new String[]{"*"},
                "lang LIKE ? OR kurz LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    public Cursor getStkl(String suchtext) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_STKL, new String[]{"*"},
                "lang LIKE ? OR kurz LIKE ?", new String[]{"%" + suchtext + "%", "%" + suchtext + "%"}, null, null,
                null);

        return sqlResult;
    }

    /**
     * Only states of sLand whose name or _id contains the search text.
     */
    public Cursor getBundesland(String sLand, String suchtext) {
        // String.valueOf turns a null sLand into the text "null", which matches only rows whose
        // land is that literal text. Unlike the search text, sLand must match exactly.
        openDB();

        Cursor sqlResult = DBInstance.query(TB_BUNDESLAND, new String[]{"*"},
                "land = ? AND (bundesland LIKE ? OR _id LIKE ?)",
                new String[]{String.valueOf(sLand), "%" + suchtext + "%", "%" + suchtext + "%"},
                null, null,
                null);

        return sqlResult;
    }

    public Cursor getStkl(String[] spalten) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_STKL, spalten, null, null, null,
                null, null);

        return sqlResult;
    }

    public Cursor getHolzsorte(String[] spalten) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_HOLZSORTE, spalten, null, null,
                null, null, null);

        return sqlResult;
    }

    public Cursor getHolzart(String[] spalten) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_HOLZART, spalten, null, null,
                null, null, null);

        return sqlResult;
    }

    public Cursor getGkl(String[] spalten) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_GKL, spalten, null, null, null,
                null, null);

        return sqlResult;
    }

    public Cursor getAdrSagewerk(String[] spalten) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_ADR_SAGEWERK, spalten, null,
                null, null, null, null);

        return sqlResult;
    }

    /**
     * The id is written into the SQL between single quotes. SQLite compares it with the integer
     * _id after converting it, so "5" deletes row 5. The return value is the number of deleted
     * rows, which is 0 when nothing matched.
     */
    public int delPolterByID(String id) {
        openDB();

        int result = DBInstance.delete(TB_POLTER, "_id='" + id + "'",
                null);

        return result;
    }

    /**
     * Returns the number of changed rows, 0 or 1, because _id is unique. The keys in the values
     * must be polter column names, or the update throws.
     */
    public long updatePolterByID(ContentValues contentValues, String id) {
        openDB();

        long result = DBInstance.update(TB_POLTER, contentValues, "_id="
                + "'" + id + "'", null);

        return result;
    }

    /**
     * In practice id is "1", the only row onCreate seeds. Other ids change nothing and return 0.
     */
    public long updateStandardvalueByID(ContentValues contentValues, String id) {
        openDB();

        long result = DBInstance.update(TB_STANDARDVALUE, contentValues, "_id="
                + "'" + id + "'", null);

        return result;
    }

    /**
     * A null id leaves the selection null and returns every polter row. The result array has one
     * entry per row, the first of felder, and an empty array is returned when there are no rows.
     */
    public String[] getPolterByIdInString(String id, String[] felder) {
        openDB();
        String[] result;

        String selection;

        // Quoting the id works the same way as in delPolterByID. The else branch passes the null
        // id through as the selection.
        if (id != null) {
            selection = "_id='" + id + "'";
        } else {
            selection = id;
        }

        // Only column 0 is read below, so only the first name in felder matters. A null felder
        // selects all columns, which makes column 0 the _id.
        Cursor sqlResult = DBInstance.query(TB_POLTER, felder, selection,
                null, null, null, null);

        // getCount runs the query and counts the rows before the loop, so the array can be sized
        // exactly. The loop then starts from before the first row.
        if (sqlResult.getCount() > 0) {
            result = new String[sqlResult.getCount()];

            int i = 0;
            while (sqlResult.moveToNext()) {
                result[i] = sqlResult.getString(0);

                i++;
            }
        } else {
            result = new String[0];
        }
        sqlResult.close();

        return result;

    }

    /**
     * The cursor holds at most one row, because the id is compared with the unique _id. It starts
     * before that row, and the caller closes it.
     */
    public Cursor getPolterByID(String id, String[] spalten) {
        openDB();

        Cursor sqlResult = DBInstance.query(TB_POLTER, spalten,
                "_id=" + "'" + id + "'", null, null, null, null);

        return sqlResult;

    }

    /**
     * Each id column of polter is replaced with its lookup text, and the alias keeps the original
     * column name. For example, polter.gkl 3 with a gkl row 3 whose kurz is "B" gives gkl = "B".
     * LEFT OUTER JOIN keeps polter rows whose id has no lookup row and fills that column with
     * NULL. The WHERE clause drops rows whose firma is NULL.
     */
    public Cursor getPolterExport() {

        StringBuilder select = new StringBuilder();
        select.append("SELECT ");
        select.append("polter._id,");
        select.append("polter.firma, ");
        select.append("polter.listenname, ");
        select.append("polter.auftrag, ");
        select.append("polter.polternr, ");
        select.append("polter.los, ");
        select.append("holzsorte.kurz        as holzsorte, ");
        select.append("holzart.kurz          as holzart, ");
        select.append("gkl.kurz              as gkl, ");
        select.append("stkl.kurz             as stkl, ");
        select.append("polter.kubatur, ");
        select.append("einheit.kurz          as einheit, ");
        select.append("polter.stuck, ");
        select.append("polter.lange, ");
        select.append("land.kurz             as land, ");
        select.append("bundesland.bundesland as bundesland, ");
        select.append("polter.plz, ");
        select.append("polter.ort, ");
        select.append("polter.koordinate_x, ");
        select.append("polter.koordinate_y, ");
        select.append("waldort.langname      as waldort, ");
        select.append("polter.lagerplatz, ");
        select.append("nutzungsart.kurz      as nutzungsart, ");
        select.append("kalamitaet.kurz       as kalamitaet, ");
        select.append("polter.adr_wald, ");
        select.append("polter.adr_einsch, ");
        select.append("polter.adr_ruck, ");
        select.append("polter.adr_vortrans, ");
        select.append("polter.adr_trans, ");
        select.append("polter.adr_sa, ");
        select.append("vertr_wald.vertrag     as vertr_wald, ");
        select.append("vertr_einsch.vertrag   as vertr_einsch, ");
        select.append("vertr_ruck.vertrag     as vertr_ruck, ");
        select.append("vertr_vortrans.vertrag as vertr_vortrans, ");
        select.append("vertr_trans.vertrag    as vertr_trans, ");
        select.append("vertr_sa.vertrag       as vertr_sa, ");
        select.append("polter.bemerkung ");
        select.append(" FROM polter ");
        select.append("LEFT OUTER JOIN holzsorte      ON polter.holzsorte      = holzsorte._id ");
        select.append("LEFT OUTER JOIN holzart        ON polter.holzart = holzart._id ");
        select.append("LEFT OUTER JOIN gkl            ON polter.gkl= gkl._id ");
        select.append("LEFT OUTER JOIN stkl           ON polter.stkl= stkl._id ");
        select.append("LEFT OUTER JOIN einheit        ON polter.einheit = einheit._id ");
        select.append("LEFT OUTER JOIN land           ON polter.land = land._id ");
        select.append("LEFT OUTER JOIN bundesland     ON polter.bundesland= bundesland._id ");
        select.append("LEFT OUTER JOIN waldort        ON polter.waldort= waldort._id ");
        select.append("LEFT OUTER JOIN nutzungsart    ON polter.nutzungsart= nutzungsart._id ");
        select.append("LEFT OUTER JOIN kalamitaet     ON polter.kalamitaet= kalamitaet._id ");
        select.append("LEFT OUTER JOIN vertr_wald     ON polter.vertr_wald= vertr_wald._id ");
        select.append("LEFT OUTER JOIN vertr_einsch   ON polter.vertr_einsch= vertr_einsch._id ");
        select.append("LEFT OUTER JOIN vertr_ruck     ON polter.vertr_ruck = vertr_ruck._id ");
        select.append("LEFT OUTER JOIN vertr_vortrans ON polter.vertr_vortrans= vertr_vortrans._id ");
        select.append("LEFT OUTER JOIN vertr_trans    ON polter.vertr_trans= vertr_trans._id ");
        select.append("LEFT OUTER JOIN vertr_sa       ON polter.vertr_sa= vertr_sa._id ");
        select.append("WHERE polter.firma IS NOT NULL");


        // The complete SQL statement is written to the info log on every call.
        Log.i("**SQL_SELECT:", select.toString());

        // There are no bind arguments, because the statement contains no placeholders.
        return DBInstance.rawQuery(select.toString(), null);


    }


    /**
     * The id is appended without quotes, so it must be numeric text. Passing null builds "_id
     * =null", which matches no row.
     */
    public Cursor getLandByID(String id) {

        openDB();

        Cursor sqlResult = DBInstance.query(TB_LAND, null, "_id =" + id,
                null, null, null, null);

        return sqlResult;

    }

    /**
     * Unlike the search overload, this returns every state of the given country. sland is written
     * into the SQL between single quotes.
     */
    public Cursor getBundesland(String[] spalten, String sland) {

        openDB();

        Cursor sqlResult = DBInstance.query(TB_BUNDESLAND, spalten,
                "land = '" + sland + "'", null, null, null, null);

        return sqlResult;

    }

    /**
     * The wipe runs only when polter has no rows. Otherwise it returns false and deletes nothing.
     * lizenz and standardvalue are not cleared, so their seeded rows survive.
     */
    public Boolean delAll() {
        openDB();

        Boolean erfolgreich = true;
        Cursor polter = getPolter(null);

        // A count of zero is the only case that reaches the deletes, so the polter delete inside
        // has nothing left to remove.
        if (polter.getCount() <= 0) {
            try {
                Log.i("***delALL()", "delAll wurder Aktiviert");
                // Each delete runs on its own without a transaction. If one throws, the tables
                // emptied before it stay empty and the method returns false.
                DBInstance.delete(TB_POLTER, null, null);
                DBInstance.delete(TB_FELDE, null, null);
                DBInstance.delete(TB_FELDTYPE, null, null);
                DBInstance.delete(TB_PFLICHTFELDER, null, null);
                DBInstance.delete(TB_SICHTBAREFELDER, null, null);
                DBInstance.delete(TB_FELDNAME, null, null);
                DBInstance.delete(TB_LAND, null, null);
                DBInstance.delete(TB_BUNDESLAND, null, null);
                DBInstance.delete(TB_EINHEIT, null, null);
                DBInstance.delete(TB_FIRMA, null, null);
                DBInstance.delete(TB_ADR_WALDBESITZER, null, null);
                DBInstance.delete(TB_STKL, null, null);
                DBInstance.delete(TB_HOLZSORTE, null, null);
                DBInstance.delete(TB_HOLZART, null, null);
                DBInstance.delete(TB_GKL, null, null);
                DBInstance.delete(TB_WALDORT, null, null);
                DBInstance.delete(TB_NUTZUNGSART, null, null);
                DBInstance.delete(TB_KALAMITAET, null, null);
                DBInstance.delete(TB_ADR_EINSCHLAG, null, null);
                DBInstance.delete(TB_ADR_RUCKUNG, null, null);
                DBInstance.delete(TB_ADR_VORTRANSPORT, null, null);
                DBInstance.delete(TB_ADR_TRANSPORT, null, null);
                DBInstance.delete(TB_ADR_SAGEWERK, null, null);
                DBInstance.delete(TB_VERTR_WALDBESITZER, null, null);
                DBInstance.delete(TB_VERTR_EINSCHLAG, null, null);
                DBInstance.delete(TB_VERTR_RUCKUNG, null, null);
                DBInstance.delete(TB_VERTR_VORTRANSPORT, null, null);
                DBInstance.delete(TB_VERTR_TRANSPORT, null, null);
                DBInstance.delete(TB_VERTR_SAGEWERK, null, null);
            } catch (Exception ex) {
                polter.close();
                return false;
            }
            polter.close();
        } else {
            erfolgreich = false;
        }

        return erfolgreich;

    }

    // inserts an empty row with _id 0 into each lookup table
    public void setLeereZeilen() {
        // Every insert goes through the insert wrapper, which opens the handle. einheit and
        // bundesland are not in the list. If a table already has a row with _id 0, its insert
        // fails and returns -1, and the remaining inserts still run.
        ContentValues cv = new ContentValues();
        cv.put("_id", 0);

        insert(TB_LAND, null, cv);
        insert(TB_ADR_WALDBESITZER, null, cv);
        insert(TB_STKL, null, cv);
        insert(TB_HOLZSORTE, null, cv);
        insert(TB_HOLZART, null, cv);
        insert(TB_GKL, null, cv);
        insert(TB_WALDORT, null, cv);
        insert(TB_NUTZUNGSART, null, cv);
        insert(TB_KALAMITAET, null, cv);
        insert(TB_ADR_EINSCHLAG, null, cv);
        insert(TB_ADR_RUCKUNG, null, cv);
        insert(TB_ADR_VORTRANSPORT, null, cv);
        insert(TB_ADR_TRANSPORT, null, cv);
        insert(TB_ADR_SAGEWERK, null, cv);
        insert(TB_VERTR_WALDBESITZER, null, cv);
        insert(TB_VERTR_EINSCHLAG, null, cv);
        insert(TB_VERTR_RUCKUNG, null, cv);
        insert(TB_VERTR_VORTRANSPORT, null, cv);
        insert(TB_VERTR_TRANSPORT, null, cv);
        insert(TB_VERTR_SAGEWERK, null, cv);

    }

    /**
     * Deletes every polter row but no lookup data, and returns true when the delete did not throw.
     */
    public Boolean delAllPolter() {
        try {
            DBInstance.delete(TB_POLTER, null, null);
        } catch (Exception ex) {

            return false;
        }

        return true;
    }

    /**
     * A general pass-through for any table, which returns the number of changed rows. A null
     * whereClause updates every row of the table.
     */
    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {

        openDB();

        int sqlResult = DBInstance.update(table, values, whereClause,
                whereArgs);

        return sqlResult;
    }

    /**
     * The second argument is passed to SQLiteDatabase.insert as its nullColumnHack. That names a
     * column to set to NULL when values is empty. It is not a WHERE clause. The method returns the
     * new row id or -1.
     */
    public long insert(String table, String whereClause, ContentValues values) {

        openDB();

        long sqlResult = DBInstance.insert(table, whereClause, values);

        return sqlResult;
    }

    /**
     * Returns the number of deleted rows, widened to long. A null whereClause deletes every row of
     * the table.
     */
    public long delete(String table, String whereClause, String[] whereArgs) {

        openDB();

        long sqlResult = DBInstance.delete(table, whereClause, whereArgs);

        return sqlResult;

    }

    /**
     * Passes its arguments straight through to SQLiteDatabase.query after making sure the handle
     * is open. The caller owns the returned cursor.
     */
    public Cursor query(String table, String[] columns, String selection,

                        String[] selectionArgs, String groupBy, String having,

                        String orderBy) {
        openDB();

        return DBInstance.query(table, columns, selection, selectionArgs,

                groupBy, having, orderBy);

    }



	/**
	 * Hashes the bytes of input in the platform default charset, which is UTF-8 on Android, and
	 * returns 32 lowercase hex characters. It returns "" when the MD5 algorithm is unavailable. A
	 * null input throws a NullPointerException.
	 */
	public static final String md5(final String input) {
		String result = "";

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input.getBytes());
			byte[] messageDigest = md.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns signed bytes into the range 0 to 255. For example, byte
				// -1 becomes 255, which is "ff".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// toHexString drops leading zeros, so byte 10 gives "a". The loop pads it to "0a"
				// so that every byte takes exactly two characters.
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			result = hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

}
