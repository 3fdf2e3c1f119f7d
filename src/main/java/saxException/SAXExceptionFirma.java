package saxException;

/** Ein Eigene SAX Exception für Erfassungsfirma 
 * see ThreadEinstellungLaden
 * 
 */
public class SAXExceptionFirma extends RuntimeException{

}
