package saxException;

/** Ein eigene SAX Exception Falsche Passwort oder Benutzername
 * see ThreadEinstellungLaden
 * 
 */
public class SAXExceptionPasswortOrBenutzer extends RuntimeException{

}
