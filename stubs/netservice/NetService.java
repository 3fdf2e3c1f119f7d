package netservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the company's SOAP web service (an ASMX service), which can't be had here. It
 * answers the app's two requests on a loopback port from the data in daten.txt beside it:
 * ACTION TABELLE with the OUT field list and the lists of the user's companies, ACTION UPLOAD by
 * keeping each pile that has every mandatory field (in memory and in the file it is given) and
 * returning the others as OUT rows. A wrong user or password is answered with ERRORS.
 *
 * Start: java stubs/netservice/NetService.java PORT [DATEN] [ABLAGE]
 */
public class NetService {

	private static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
			+ "<BrinorelResponse xmlns=\"http://netservice.example/\"><BrinorelResult>";
	private static final String ENVELOPE_ENDE = "</BrinorelResult></BrinorelResponse></soap:Body></soap:Envelope>";
	private static final String DIFFGRAM = "<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\""
			+ " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><NewDataSet xmlns=\"\">";
	private static final String DIFFGRAM_ENDE = "</NewDataSet></diffgr:diffgram>";

	private final List<String[]> zeilen = new ArrayList<String[]>();
	private final Path ablage;
	/** Die angenommenen Polter, je Spalte ihr Wert */
	public final List<Map<String, String>> empfangen = new ArrayList<Map<String, String>>();
	private HttpServer server;

	public NetService(Path daten, Path ablage) throws IOException {
		this.ablage = ablage;
		for (String zeile : Files.readAllLines(daten, StandardCharsets.UTF_8)) {
			if (!zeile.isEmpty() && !zeile.startsWith("#")) {
				zeilen.add(zeile.split("\\|", -1));
			}
		}
	}

	/** Startet den Dienst auf 127.0.0.1; Port 0 nimmt einen freien. Gibt den Port zurück. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::antworten);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void antworten(HttpExchange austausch) throws IOException {
		String antwort;
		try (InputStream in = austausch.getRequestBody()) {
			Document anfrage = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			antwort = ENVELOPE + bearbeiten(anfrage) + ENVELOPE_ENDE;
		} catch (Exception e) {
			antwort = ENVELOPE + "<soap:Fault><faultstring>" + text(String.valueOf(e)) + "</faultstring></soap:Fault>" + ENVELOPE_ENDE;
		}
		byte[] bytes = antwort.getBytes(StandardCharsets.UTF_8);
		austausch.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		austausch.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = austausch.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String bearbeiten(Document anfrage) throws IOException {
		String[] benutzer = benutzer(wert(anfrage, "BENUTZERNAME"), wert(anfrage, "PASSWORT"));
		if (benutzer == null) {
			return DIFFGRAM + "<ERRORS><ID>1</ID><LONG>Benutzername oder Passwort ist falsch</LONG></ERRORS>" + DIFFGRAM_ENDE;
		}
		if ("UPLOAD".equals(wert(anfrage, "ACTION"))) {
			return hochladen(anfrage.getElementsByTagName("OUT"));
		}
		return tabelle(Arrays.asList(benutzer[3].split(",")));
	}

	private String[] benutzer(String name, String passwort) {
		for (String[] z : zeilen) {
			if (z[0].equals("BENUTZER") && z[1].equals(name) && z[2].equals(passwort)) {
				return z;
			}
		}
		return null;
	}

	/** Das Schema mit den Feldern der OUT-Tabelle, dann die Firmen und ihre Listen */
	private String tabelle(List<String> firmen) {
		StringBuilder s = new StringBuilder("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"><xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\">"
				+ "<xs:complexType><xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\"><xs:element name=\"OUT\"><xs:complexType><xs:sequence>");
		for (String[] z : zeilen) {
			if (z[0].equals("FELD")) {
				s.append("<xs:element name=\"" + z[1] + "\" msdata:Caption=\"" + text(z[2]) + "\" type=\"" + z[3] + "\""
						+ (z[4].isEmpty() ? "" : " minOccurs=\"0\"") + " />");
			}
		}
		s.append("</xs:sequence></xs:complexType></xs:element></xs:choice></xs:complexType></xs:element></xs:schema>");
		s.append(DIFFGRAM);
		for (String[] z : zeilen) {
			if (z[0].equals("FIRMA") && firmen.contains(z[1])) {
				s.append("<FIRMA><NUMMER>" + z[1] + "</NUMMER><FIRMA>" + text(z[2]) + "</FIRMA></FIRMA>");
			}
		}
		for (String[] z : zeilen) {
			if (z[0].equals("LISTE") && z[1].isEmpty()) {
				s.append(zeile(z[2], z[3]));
			}
		}
		for (String firma : firmen) {
			for (String[] z : zeilen) {
				if (z[0].equals("LISTE") && z[1].equals(firma)) {
					// Listen einer Firma tragen ihre Nummer ohne das erste Zeichen als Präfix
					s.append(zeile("_" + firma.substring(1) + z[2], z[3]));
				}
			}
		}
		return s.append(DIFFGRAM_ENDE).toString();
	}

	private static String zeile(String tag, String spalten) {
		StringBuilder s = new StringBuilder("<" + tag + ">");
		for (String spalte : spalten.split(";")) {
			String[] paar = spalte.split("=", 2);
			s.append("<" + paar[0] + ">" + text(paar[1]) + "</" + paar[0] + ">");
		}
		return s.append("</" + tag + ">").toString();
	}

	/** Nimmt die vollständigen Polter an und gibt die anderen als OUT-Zeilen zurück */
	private String hochladen(NodeList polter) throws IOException {
		StringBuilder zurueck = new StringBuilder();
		for (int i = 0; i < polter.getLength(); i++) {
			Map<String, String> werte = new LinkedHashMap<String, String>();
			for (Node n = polter.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					werte.put(n.getNodeName(), n.getTextContent());
				}
			}
			if (vollstaendig(werte)) {
				empfangen.add(werte);
				Files.write(ablage, (werte + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
						StandardOpenOption.APPEND);
			} else {
				zurueck.append("<OUT>");
				for (Map.Entry<String, String> w : werte.entrySet()) {
					zurueck.append("<" + w.getKey() + ">" + text(w.getValue()) + "</" + w.getKey() + ">");
				}
				zurueck.append("</OUT>");
			}
		}
		return DIFFGRAM + "<EINSTELLUNGEN><ACTION>UPLOAD</ACTION></EINSTELLUNGEN>" + zurueck + DIFFGRAM_ENDE;
	}

	private boolean vollstaendig(Map<String, String> werte) {
		for (String[] z : zeilen) {
			if (z[0].equals("FELD") && z[4].isEmpty() && (werte.get(z[1]) == null || werte.get(z[1]).isEmpty())) {
				return false;
			}
		}
		return true;
	}

	private static String wert(Document anfrage, String tag) {
		NodeList liste = anfrage.getElementsByTagName(tag);
		return liste.getLength() == 0 ? "" : liste.item(0).getTextContent().trim();
	}

	private static String text(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path daten = Paths.get(args.length > 1 ? args[1] : "stubs/netservice/daten.txt");
		Path ablage = Paths.get(args.length > 2 ? args[2] : "empfangene-polter.txt");
		new NetService(daten, ablage).start(port);
		System.out.println("NetService auf http://127.0.0.1:" + port + "/netservice.asmx, Polter in " + ablage);
	}
}
