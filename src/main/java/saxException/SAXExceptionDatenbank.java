package saxException;

/**
 * Eigene Exception für Fehler beim Einfügen von Daten in die Datenbank
 */
public class SAXExceptionDatenbank extends Exception{}
