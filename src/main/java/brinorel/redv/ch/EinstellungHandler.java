/*
 * Parses a SAX stream of settings data and hands everything it reads to Main.tb_polter. An
 * xs:element named OUT opens a schema section whose xs:element children become field definitions
 * (name, caption, type, required flag); these are passed on when its xs:sequence closes. After
 * FIRMA company records have been read, generatedTags builds tag names prefixed with the company
 * number, and the list blocks (wood types, grades, addresses, contracts and others) are matched
 * against those names. startElement raises a flag for each open record or field, characters
 * collects the text, and endElement stores that text under the open record and passes each
 * finished record on. Error and fault elements, and several companies with no Erfassungsfirma set,
 * stop the parse by throwing.
 */
package brinorel.redv.ch;

import android.content.ContentValues;
import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import saxException.SAXExceptionFirma;
import saxException.SAXExceptionPasswortOrBenutzer;

public class EinstellungHandler extends DefaultHandler{
	
	
	Boolean tagGenerated =false;
	
	/**
	 * Company number without its first character. generatedTags sets it and puts it, after "_", in
	 * front of every list tag name.
	 */
	String prefix="";
	
	StringBuffer buff = null;
	
	/**
	 * Field name in lower case mapped to 1 (required) or 0. Filled in the schema phase and passed
	 * to tb_polter once the xs:sequence closes.
	 */
	ContentValues pflichtfelder = new ContentValues();
	/**
	 * Every field named in the schema is stored here with the value 1, so all of them are marked
	 * visible.
	 */
	ContentValues sichbarefelder = new ContentValues();
	/**
	 * Holds the raw msdata:Caption, which may be null. Unlike felde, it does not fall back to the
	 * element name.
	 */
	ContentValues feldname = new ContentValues();
	ContentValues feldtype = new ContentValues();
	/**
	 * Scratch map for one schema field. It is cleared and refilled for each xs:element and handed
	 * to setFelde right away.
	 */
	ContentValues felde = new ContentValues();
	/**
	 * True from the xs:element named OUT until the next xs:sequence closes. While it is set, every
	 * xs:element start is read as a field definition.
	 */
	Boolean dBEinstellung = false;
	
	Boolean currentElement =false;
	/**
	 * Text of the current element since the most recent start tag. Because startElement resets it,
	 * an outer element only keeps the text that follows its last child.
	 */
	String currentValue =null;
	
	//Allg Definitionen
	Boolean currentNewDataSet =false;
	
	Boolean currentEinst = false;
	Boolean currentOut = false;     //<OUT>
	
	
	/**
	 * While inside DEFAULTVALUE, a closing FIRMA tag does not close the company record.
	 */
	Boolean currentDefault=false;   //<DEFAULTVALUE>
	Boolean currentError=false;
	private boolean currentErrorLong=false;
	/**
	 * Collects raw text only while inside LONG of ERRORS or inside faultstring. It is separate
	 * from currentValue, so it is not reset by start tags.
	 */
	String errorText;
	Boolean currentFault=false;
	/**
	 * Builds up as "ERROR: " followed by the ID text, then " - " and the LONG text, and is logged
	 * just before the parse is stopped.
	 */
	String errorMeldung="ERROR: ";
	
	Boolean currentFirma = false;
	/**
	 * Becomes true when the first company record closes and is never reset here. It enables the
	 * company count check in endElement.
	 */
	Boolean firmaIstDurch=false;
	/**
	 * Set just before SAXExceptionFirma is thrown and cleared by generatedTags. While it is true,
	 * the check for several companies is skipped.
	 */
	Boolean tagGenerieren=false;
	
	/**
	 * One map is reused for every company record and is never cleared. When no Erfassungsfirma is
	 * set, its _id therefore holds the number of the last company read, and generatedTags uses
	 * that number.
	 */
	ContentValues firma = new ContentValues();
	static final String FIRMA = "FIRMA";
	static final String LAND= "LAND";
	static final String BUNDESLAND= "BUNDESLAND";
	static final String EINHEIT = "EINHEIT";
	Boolean firmaNummer = false;
	Boolean firmaFirma = false;
	
	//Allg Holzart, Holzsorte,GKL, Stückklassen
	Boolean currentArt = false;
	/**
	 * Like the other list maps, this one is reused for each record without being cleared. A field
	 * missing from a record keeps the value of the previous record.
	 */
	ContentValues art = new ContentValues();
	Boolean artKurz = false;
	Boolean artLang = false;
	static final String LISTENNAME = "LISTENNAME";
	/**
	 * Starts as the plain name and is replaced by generatedTags with the prefixed form. Start and
	 * end tags are matched with contains, so any tag that includes this text counts.
	 */
	String holzartTag="HOLZART";
	
	Boolean currentSorte = false;
	ContentValues sorte = new ContentValues();
	Boolean sorteKurz = false;
	Boolean sorteLang = false;
	String  holzsorteTag="HOLZSORTE";
	
	
	Boolean currentGkl = false;
	ContentValues gkl = new ContentValues();
	Boolean gklKurz = false;
	Boolean gklLang = false;
	String  gklTag="GKL";
	
	Boolean currentStkl = false;
	ContentValues stkl = new ContentValues();
	Boolean stklKurz = false;
	Boolean stklLang = false;
	String  stklTag="STKL";
		
	Boolean currentEinheit = false;
	ContentValues einheit = new ContentValues();
	Boolean einheitKurz = false;
	
	Boolean currentLand = false;
	ContentValues land = new ContentValues();
	Boolean landKurz = false;
	Boolean landLang = false;
	
	Boolean currentBun = false;
	ContentValues bun = new ContentValues();
	Boolean bunBundesland = false;
	Boolean bundLand = false;
	
 	Boolean currentList = false;
 	ContentValues list = new ContentValues();
	
	Boolean currentAdrWald = false;
	ContentValues adrWald = new ContentValues();
	ContentValues adrSa = new ContentValues();
	Boolean adrWaldNummer = false;
	Boolean adrWaldKurzbezeichnung = false;
	String  adrWaldTag="ADR_WALD";
	Boolean currentAdrSa = false;
	Boolean adrSaNummer = false;
	Boolean adrSaKurzbezeichnung = false;
	String  adrSagewerkTag="ADR_SA";
	
	Boolean currentWaldort = false;
	ContentValues waldort = new ContentValues();
	Boolean waldortLangname = false;
	String  waldortTag="WALDORT";
	
	Boolean currentNutzungsart = false;
	ContentValues nutzungsart = new ContentValues();
	String  nutzungsartTag="NUTZUNGSART";
	Boolean nutzungsartKurz = false;
	Boolean nutzungsartLang = false;
	
	Boolean currentKalamitaet = false;
	ContentValues kalamitaet = new ContentValues();
	String  kalamitaetTag="KALAMITAET";
	Boolean kalamitaetKurz = false;
	Boolean kalamitaetLang = false;
	
	Boolean currentAdrEinschlag = false;
	ContentValues adrEinschlag = new ContentValues();
	Boolean adrEinschlagNummer = false;
	Boolean adrEinschlagKurz = false;
	String  adrEinschlagTag = "ADR_EINSCH";
	
	Boolean currentAdrRuckung = false;
	ContentValues adrRuckung = new ContentValues();
	Boolean adrRuckungNummer = false;
	Boolean adrRuckungKurz = false;
	String  adrRuckungTag="ADR_RUCK";
	
	Boolean currentAdrVortrans = false;
	ContentValues adrVortrans = new ContentValues();
	Boolean adrVortransNummer = false;
	Boolean adrVortransKurz = false;
	String adrVortransTag="ADR_VORTRANS";
	
	Boolean currentAdrTransport = false;
	ContentValues adrTransport = new ContentValues();
	Boolean adrTransportNummer = false;
	Boolean adrTransportKurz = false;
	String  adrTransportTag = "ADR_TRANS";

	
	Boolean currentVertrWaldb = false;
	ContentValues vertrWaldb = new ContentValues();
	Boolean vertrWaldbVertrag = false;
	Boolean vertrWaldbKurz = false;
	String  vertrWaldbTag="VERTR_WALD";
	
	Boolean currentVertrEins = false;
	ContentValues vertrEins = new ContentValues();
	Boolean vertrEinsVertrag = false;
	Boolean vertrEinsKurz = false;
	String  vertrEinsTag="VERTR_EINSCH";
	
	Boolean currentVertrRuckung = false;
	ContentValues vertrRuckung = new ContentValues();
	Boolean vertrRuckungVertrag = false;
	Boolean vertrRuckungKurz = false;
	String  vertrRuckungTag="VERTR_RUCK";
	
	Boolean currentVertrVortrans = false;
	ContentValues vertrVortrans = new ContentValues();
	Boolean vertrVortransVertrag = false;
	Boolean vertrVortransKurz = false;
	String  vertrVortransTag="VERTR_VORTRANS";
	
	Boolean currentVertrTrans = false;
	ContentValues vertrTrans = new ContentValues();
	Boolean vertrTransVertrag = false;
	Boolean vertrTransKurz = false;
	String  vertrTransTag="VERTR_TRANS";

	
	Boolean currentVertrSagewerk = false;
	ContentValues vertrSagewerk = new ContentValues();
	Boolean vertrSagewerkVertrag = false;
	Boolean vertrSagewerkKurz = false;
	String  vertrSagewerkTag="VERTR_SA";

	String element="";
	/**
	 * Number of company records closed since the last reset. It decides between throwing
	 * SAXExceptionFirma and calling generatedTags.
	 */
	int firmen=0;
	
	/**
	 * Chooses the company number, rebuilds every list tag name with its prefix, and tells
	 * tb_polter to drop every other company. endElement calls it once company records have been
	 * counted.
	 */
	public void generatedTags(){
		 String fn=null;
		// An Erfassungsfirma that has already been chosen takes precedence over the number of the
		// last company read. fn must not be null and needs at least one character for substring to
		// work.
		if(ThreadEinstellungLaden.erfassungsfirma !=null){
		fn=ThreadEinstellungLaden.erfassungsfirma;}
		else{
			fn=firma.getAsString("_id");}
		
		//Präfix der Tags: Firmennummer ohne das erste Zeichen
		prefix = fn.substring(1,fn.length());
		  // Example: if fn is "0123", prefix is "123" and this tag becomes "_123HOLZART", which
		  // matches a start tag named "_123HOLZART".
		  holzartTag="_"+prefix+"HOLZART";
		  holzsorteTag="_"+prefix+"HOLZSORTE";
		  gklTag="_"+prefix+"GKL";
		  stklTag="_"+prefix+"STKL";
		  waldortTag="_"+prefix+"WALDORT";
		  nutzungsartTag="_"+prefix+"NUTZUNGSART";
		  kalamitaetTag="_"+prefix+"KALAMITAET";
		  adrSagewerkTag="_"+prefix+"ADR_SA";
		  adrWaldTag="_"+prefix+"ADR_WALD";
		  adrEinschlagTag="_"+prefix+"ADR_EINSCH";
		  adrRuckungTag="_"+prefix+"ADR_RUCK";
		  adrVortransTag="_"+prefix+"ADR_VORTRANS";
		  adrTransportTag="_"+prefix+"ADR_TRANS";
		  vertrWaldbTag="_"+prefix+"VERTR_WALD";
		  vertrEinsTag="_"+prefix+"VERTR_EINSCH";
		  vertrRuckungTag="_"+prefix+"VERTR_RUCK";
		  vertrVortransTag="_"+prefix+"VERTR_VORTRANS";
		  vertrTransTag="_"+prefix+"VERTR_TRANS";
		  vertrSagewerkTag="_"+prefix+"VERTR_SA";
		  
		  tagGenerated=true;
		  tagGenerieren=false;
		  
		  // Passes a where clause that selects firma rows with a positive _id other than fn, so
		  // only the chosen company remains.
		  Main.tb_polter.delete("firma", "_id > 0 AND NOT ( _id = ? )", new String[]{fn});
		  Main.tb_polter.setLeereZeilen();
	}
	
	
	
	   /**
	    * Resets the text buffer, handles schema elements first, then walks one else-if chain. Only
	    * the first matching branch raises its flag, and endElement later uses that flag to know
	    * what the text belongs to.
	    */
	   public void startElement(String uri, String Tag, String qName, Attributes attributes) throws SAXException {
		  currentElement = true;		  
		  // characters() hängt an, darum beginnt jedes Element mit leerem Text
		  currentValue = "";
		  element="<"+Tag+">";
		  
		  
		  if(dBEinstellung ){
			 // The name and type attributes must be present, because they are dereferenced without
			 // a check.
			 if (qName.equals("xs:element")){
				 felde.clear();
				 
				 felde.put("feld",attributes.getValue("name").toLowerCase());
				 // The caption shows up in feldname when it is present; otherwise the element name
				 // is used.
				 felde.put("feldname",attributes.getValue("msdata:Caption")==null?attributes.getValue("name"):attributes.getValue("msdata:Caption"));
				 // Every type other than xs:string is recorded as "int". For example, xs:decimal
				 // also becomes "int".
				 felde.put("type",attributes.getValue("type").equals("xs:string")?"string":"int");
				 // A field counts as required (1) only when minOccurs is absent. For example,
				 // minOccurs="0" gives pflicht 0.
				 felde.put("pflicht",attributes.getValue("minOccurs")!=null?0:1);
				 Main.tb_polter.setFelde(felde);
				 
				 // The same lower-cased name keys all four maps, so later entries with that name
				 // overwrite earlier ones.
				 sichbarefelder.put(attributes.getValue("name").toLowerCase(), 1);
				 pflichtfelder.put(attributes.getValue("name").toLowerCase(), attributes.getValue("minOccurs")==null?1:0);	 
				 feldname.put(attributes.getValue("name").toLowerCase(), attributes.getValue("msdata:Caption")); 
				 feldtype.put(attributes.getValue("name").toLowerCase(), attributes.getValue("type").equals("xs:string")?"string":"int");
				 return;
			 }
		  }else{
			  if (qName.equals("xs:element")){
				  // Only the OUT element switches to the schema phase. Other xs:element starts
				  // outside that phase fall through to the chain below.
				  if(attributes.getValue("name").equals("OUT")){
				  dBEinstellung = true;
				  return;
			  }
				  
		   }
		  }
		  
		  // A record starts only while its flag is still false. A second tag with the same name
		  // inside the record is then read as a field, as with FIRMA inside FIRMA.
		  if(Tag.equalsIgnoreCase("DEFAULTVALUE")){
			 currentDefault=true; 
		  }else if(Tag.equalsIgnoreCase(FIRMA) && !currentFirma){
		     currentFirma=true;
		  } else if(currentFirma && Tag.equalsIgnoreCase(FIRMA)){
		     firmaFirma=true;}
		    else  if(currentFirma && Tag.equalsIgnoreCase("Nummer")){
		     firmaNummer=true;
		  }//Holzart
		  else if(Tag.contains(holzartTag) && !currentArt){
		    currentArt=true;
		  } else  if(currentArt && Tag.equalsIgnoreCase("KURZ")){
			    artKurz=true;
			  } else  if(currentArt && Tag.equalsIgnoreCase("LANG")){
			    artLang=true;
			  }//Holzsorte
		  else if(Tag.contains(holzsorteTag) && !currentSorte){
		    currentSorte=true;
		  } else  if(currentSorte && Tag.equalsIgnoreCase("KURZ")){
			    sorteKurz=true;
			  } else  if(currentSorte && Tag.equalsIgnoreCase("LANG")){
			    sorteLang=true;
			  }//gkl
		  else if(Tag.contains(gklTag) && !currentGkl){
		    currentGkl=true;
		  } else  if(currentGkl && Tag.equalsIgnoreCase("KURZ")){
			    gklKurz=true;
			  } else  if(currentGkl && Tag.equalsIgnoreCase("LANG")){
			    gklLang=true;
			  }//stkl
		  else if(Tag.contains(stklTag) && !currentStkl){
		    currentStkl=true;
		  } else  if(currentStkl && Tag.equalsIgnoreCase("KURZ")){
			    stklKurz=true;
			  } else  if(currentStkl && Tag.equalsIgnoreCase("LANG")){
			    stklLang=true;
			  }//Einheit
		  else if(Tag.equalsIgnoreCase(EINHEIT)){
			    currentEinheit=true;
			  }   else  if(currentEinheit && Tag.equalsIgnoreCase("KURZ")){
			    artKurz=true;
			  }
		  //Land
		  else if(Tag.equalsIgnoreCase(LAND) && !currentBun ){
			    currentLand=true;
			  }
		  else  if(currentLand && Tag.equalsIgnoreCase("KURZ")){
			    landKurz=true;
			  } else  if(currentLand && Tag.equalsIgnoreCase("LANG")){
				landLang=true;
			   }
		   //Bundesland
		  else if(Tag.equalsIgnoreCase(BUNDESLAND) && !currentBun ){
			    currentBun=true;
			  }
		  else  if(currentBun && Tag.equalsIgnoreCase(BUNDESLAND)){
			    bunBundesland=true;
			  } else  if(currentBun && Tag.equalsIgnoreCase(LAND)){
				  bundLand=true;
			   }//Waldort
		  else if(Tag.contains(waldortTag) && !currentWaldort){
			    currentWaldort=true;
		  } else  if(currentWaldort && Tag.equalsIgnoreCase("LANGNAME")){
			  waldortLangname=true;
		} //NUTZUNGSART
		  else if(Tag.contains(nutzungsartTag) && !currentNutzungsart){
			    currentNutzungsart=true;
		} else  if(currentNutzungsart && Tag.equalsIgnoreCase("LANG")){
			  nutzungsartKurz=true;
	    } else  if(currentNutzungsart && Tag.equalsIgnoreCase("KURZ")){
			  nutzungsartKurz=true;
		}//kalamitaetTag
		  else if(Tag.contains(kalamitaetTag) && !currentKalamitaet){
			    currentKalamitaet=true;
		} else  if(currentKalamitaet && Tag.equalsIgnoreCase("LANG")){
			  kalamitaetLang=true;
        } else  if(currentKalamitaet && Tag.equalsIgnoreCase("KURZ")){
			  kalamitaetKurz=true;
		}//adr Einschlag
		  else if(Tag.contains(adrEinschlagTag) && !currentAdrEinschlag){
			    currentAdrEinschlag=true;
		} else  if(currentAdrEinschlag && Tag.equalsIgnoreCase("NUMMER")){
			adrEinschlagNummer=true;
        } else  if(currentAdrEinschlag && Tag.equalsIgnoreCase("KURZBEZEICHNUNG")){
			adrEinschlagKurz=true;
		}//adr Ruckung
		  else if(Tag.contains(adrRuckungTag) && !currentAdrRuckung){
			    currentAdrRuckung=true;
		} else  if(currentAdrRuckung && Tag.equalsIgnoreCase("NUMMER")){
			adrRuckungNummer=true;
        } else  if(currentAdrRuckung && Tag.equalsIgnoreCase("KURZBEZEICHNUNG")){
			adrRuckungKurz=true;
		}//adr Vortransport
		  else if(Tag.contains(adrVortransTag) && !currentAdrVortrans){
			    currentAdrVortrans=true;
		} else  if(currentAdrVortrans && Tag.equalsIgnoreCase("NUMMER")){
			adrVortransNummer=true;
        } else  if(currentAdrVortrans && Tag.equalsIgnoreCase("KURZBEZEICHNUNG")){
			adrVortransKurz=true;
		}//adr Transport
		  else if(Tag.contains(adrTransportTag) && !currentAdrTransport){
			    currentAdrTransport=true;
		} else  if(currentAdrTransport && Tag.equalsIgnoreCase("NUMMER")){
			adrTransportNummer=true;
        } else  if(currentAdrTransport && Tag.equalsIgnoreCase("KURZBEZEICHNUNG")){
			adrTransportKurz=true;
		}   
		   //Vertragstyp Waldbesitzer
		  else if(Tag.contains(vertrWaldbTag) && !currentVertrWaldb){
			    currentVertrWaldb=true;
		 } else  if(currentVertrWaldb && Tag.equalsIgnoreCase("VERTRAG")){
			vertrWaldbVertrag=true;
        }   
		  
		   //Vertragstyp Einschlag
	 else if(Tag.contains(vertrEinsTag) && !currentVertrEins){
		   currentVertrEins=true;
	 } else  if(currentVertrEins && Tag.equalsIgnoreCase("VERTRAG")){
	    vertrEinsVertrag=true;
      }  
	  
	//Vertragstyp Ruckung
	 else if(Tag.contains(vertrRuckungTag) && !currentVertrRuckung){
		  currentVertrRuckung=true;
	 } else  if(currentVertrRuckung && Tag.equalsIgnoreCase("VERTRAG")){
	   vertrRuckungVertrag=true;
    } 
	  
	//Vertragstyp Vortransport
	 else if(Tag.contains(vertrVortransTag) && !currentVertrVortrans){
		  currentVertrVortrans=true;
	 } else  if(currentVertrVortrans && Tag.equalsIgnoreCase("VERTRAG")){
	   vertrVortransVertrag=true;
      } 
	
	  
	//Vertragstyp Transport
	 else if(Tag.contains(vertrTransTag) && !currentVertrTrans){
		  currentVertrTrans=true;
	 } else  if(currentVertrTrans && Tag.equalsIgnoreCase("VERTRAG")){
	   vertrTransVertrag=true;
     }   
	  
   
	//Vertragstyp Sagewerk
	 else if(Tag.contains(vertrSagewerkTag) && !currentVertrSagewerk){
		  currentVertrSagewerk=true;
	 } else  if(currentVertrSagewerk && Tag.equalsIgnoreCase("VERTRAG")){
	   vertrSagewerkVertrag=true;
    }   		  
     //Adr waldbesitzer
	  else if(Tag.contains(adrWaldTag) && !currentAdrWald){
		    currentAdrWald=true;
	} else  if(currentAdrWald && Tag.equalsIgnoreCase("KURZBEZEICHNUNG")){
	  adrWaldKurzbezeichnung=true;
    } else  if(currentAdrWald && Tag.equalsIgnoreCase("NUMMER")){
	  adrWaldNummer=true;
   //Adr Sagewerk
	 } else if(Tag.contains(adrSagewerkTag) && !currentArt){
		    currentArt=true;
	} else  if(currentAdrSa && Tag.equalsIgnoreCase("KURZBEZEICHNUNG")){
	  adrSaKurzbezeichnung=true;
    } else  if(currentAdrSa && Tag.equalsIgnoreCase("NUMMER")){
	  adrSaNummer=true;
	} else if(Tag.equalsIgnoreCase("ERRORS")){
		 currentError=true;
	} else if(currentError && Tag.equalsIgnoreCase("LONG")){
		currentErrorLong=true;
		errorText="";
	}else if(Tag.equalsIgnoreCase("faultstring")){
		currentFault=true;
	}
		
		
	}  
	

	   /**
	    * Schema close first, then company records. Every other tag goes to the final else branch,
	    * where list blocks are checked in order and each one returns after handling a tag, so at
	    * most one block acts.
	    */
	   public void endElement(String uri, String Tag, String qTag) throws SAXException {
		  currentElement=false;
	    
		   // The first xs:sequence that closes after OUT ends the field list and passes all four
		   // collected maps to tb_polter.
		   if(dBEinstellung && qTag.equals("xs:sequence")){
			   dBEinstellung = false;
			   
			   Main.tb_polter.setPflichtfelder(pflichtfelder);
	    	   Main.tb_polter.setSichtbarefelder(sichbarefelder);
	    	   Main.tb_polter.setFeldname(feldname);
	    	   Main.tb_polter.setFeldtype(feldtype);
	    	   
		   }
		   
		  if(Tag.equalsIgnoreCase("DEFAULTVALUE")){
			  currentDefault=false;
		  }else if(Tag.equalsIgnoreCase("FIRMA") && !currentDefault && currentFirma && !firmaNummer && !firmaFirma){
			  currentFirma=false;
			  Main.tb_polter.setFirma(firma);
			  firmaIstDurch = true;
			  firmen++;
		}else if(currentFirma && Tag.equalsIgnoreCase("Nummer")){
		     // The company number is used both as the row key and as FIRMA_NR.
		     firma.put("_id",currentValue);
			 firma.put("FIRMA_NR",currentValue); 
			 firmaNummer=false;
		}else if(currentFirma && Tag.equalsIgnoreCase(FIRMA)){
			firma.put("firma",currentValue);
		    firmaFirma=false;
			
		
		} else{
			  //Mehrere Firmen und keine Erfassungsfirma gesetzt
			  if(firmaIstDurch && !tagGenerieren){
				  if(firmen >=2 && ThreadEinstellungLaden.erfassungsfirma==null){
					  tagGenerieren=true;
					  firmen=0;
					  throw new SAXExceptionFirma();
				  }
			  }
			  
			  // With exactly one company counted, the prefixed tags are built. Resetting firmen to
			  // 0 keeps this from repeating on later end tags.
			  if(firmen >= 1){
				  generatedTags();
				  firmen=0;
			  }
		   // Same pattern for each list: the record's own tag pushes the map to tb_polter, and a
		   // KURZ or LANG child stores currentValue under "kurz" or "lang".
		   if(currentArt){
			   if(Tag.contains(holzartTag)){
				   currentArt=false;
				   Main.tb_polter.setHolzart(art);
				   return;
			   } else if(Tag.equalsIgnoreCase("KURZ")){
			     art.put("kurz",currentValue);
			     artKurz=false;
			     return;
		        }else if(Tag.equalsIgnoreCase("LANG")){
			     art.put("lang",currentValue);
			     artLang=false;
			     return;
		        }}
		   if(currentSorte){
			   if(Tag.contains(holzsorteTag)){
				   currentSorte=false;
				   Main.tb_polter.setHolzsorte(sorte);
				   return;
			   } else if(Tag.equalsIgnoreCase("KURZ")){
			     sorte.put("kurz",currentValue);
			     sorteKurz=false;
			     return;
		        }else if(Tag.equalsIgnoreCase("LANG")){
			     sorte.put("lang",currentValue);
			     sorteLang=false;
			     return;
		        }}
		   if(currentGkl){
			   if(Tag.contains(gklTag)){
				   Main.tb_polter.setGkl(gkl);
				   currentGkl=false;
				   return;
			   } else if(Tag.equalsIgnoreCase("KURZ")){
			     gkl.put("kurz",currentValue);
			     gklKurz=false;
			     return;
		        }else if(Tag.equalsIgnoreCase("LANG")){
			     gkl.put("lang",currentValue);
			     gklLang=false;
			     return;
		        }}
		   if(currentStkl){
			   if(Tag.contains(stklTag)){
				   Main.tb_polter.setStkl(stkl);
				   currentStkl=false;
				   return;
			   } else if(Tag.equalsIgnoreCase("KURZ")){
			     stkl.put("kurz",currentValue);
			     stklKurz=false;
			     return;
		        }else if(Tag.equalsIgnoreCase("LANG")){
			     stkl.put("lang",currentValue);
			     stklLang=false;
			     return;
		        }}
		   // The EINHEIT close is matched without checking currentEinheit, and its KURZ text goes
		   // into einheit rather than art.
		   if(Tag.equalsIgnoreCase("EINHEIT")){
				   Main.tb_polter.setEinheit(einheit);
				   currentEinheit=false;
				   return;
			   } else if(currentEinheit && Tag.equalsIgnoreCase("KURZ")){
			     einheit.put("kurz",currentValue);
			     artKurz=false;
			     return;
		        }
		   //Land
		   if(Tag.equalsIgnoreCase("LAND") && currentLand){
			   Main.tb_polter.setLand(land);
			   currentLand=false;
			   return;
			   } else if(currentLand && Tag.equalsIgnoreCase("KURZ")){
				 landKurz=false;
			     land.put("kurz",currentValue);
			     return;
			     } else if(currentLand && Tag.equalsIgnoreCase("LANG")){
				 landLang=false;
			     land.put("lang",currentValue);
			     return;
			     }
			   //Bundesland
		   if(Tag.equalsIgnoreCase("BUNDESLAND") && !bunBundesland && !bundLand){
			   Main.tb_polter.setBundesland(bun);
			   currentBun=false;
			   return;
			   } else if(currentBun && Tag.equalsIgnoreCase("BUNDESLAND")){
				 bun.put("bundesland",currentValue);
				 bunBundesland=false;
				 return;
			     } else if(currentBun && Tag.equalsIgnoreCase("LAND")){
			     bun.put("land",currentValue);
			     bundLand=false;
			     return;
			     } 
			  //Adr Waldbesitzer   
		   if(currentAdrWald){
			   if(Tag.contains(adrWaldTag)){
				   Main.tb_polter.setAdrWaldbesitzer(adrWald);
				   currentAdrWald=false;
				   return;
			   } else if(Tag.equalsIgnoreCase("KURZBEZEICHNUNG")){
			     adrWald.put("kurzbezeichnung",currentValue);
			     adrWaldKurzbezeichnung=false;
			     return;
		        }else if(Tag.equalsIgnoreCase("NUMMER")){
			     // Address numbers are stored as _id, so each address row is keyed by its number.
			     adrWald.put("_id",currentValue);
			     adrWaldNummer=false;
			     return;
		        }} 
			 //Adr Sagewerk 
		   if(currentArt){
			   if(Tag.contains(adrSagewerkTag)){
				   Main.tb_polter.setAdrSagewerk(adrSa);
				   currentArt=false;
				   return;
			   } else if(Tag.equalsIgnoreCase("KURZBEZEICHNUNG")){
			     adrSa.put("kurzbezeichnung",currentValue);
			     adrSaKurzbezeichnung=false;
			     return;
		        }else if(Tag.equalsIgnoreCase("NUMMER")){  
			     adrSaNummer=false;
			     adrSa.put("_id",currentValue);
			     return;
			     }	  }
		   
		//Waldort   
		   if(currentWaldort){
			   if(Tag.contains(waldortTag)){
				   Main.tb_polter.setWaldort(waldort);
				   currentWaldort=false;
				   return;
			   } else if(Tag.equalsIgnoreCase("LANGNAME")){
			    waldort.put("langname",currentValue);
			    waldortLangname=false;
			    return;
		        }}
		 //NUTZUNGSART
		   if(currentNutzungsart){
			   if(Tag.contains(nutzungsartTag)){
				   Main.tb_polter.setNutzungsart(nutzungsart);
				   currentNutzungsart=false;
				   return;
			   } else if(Tag.equalsIgnoreCase("LANG")){
			    nutzungsart.put("lang",currentValue);
			    nutzungsartKurz=false;
			    return;
		        } else if(Tag.equalsIgnoreCase("KURZ")){
				    nutzungsart.put("kurz",currentValue);
				    nutzungsartKurz=false;
				    return;
			        }
		  }    
	   //kalamitaetTag
			   if(currentKalamitaet){
			   if(Tag.contains(kalamitaetTag)){
				   Main.tb_polter.setKalamitaet(kalamitaet);
				   currentKalamitaet=false;
				   return;
			   } else if(Tag.equalsIgnoreCase("LANG")){
			    kalamitaet.put("lang",currentValue);
			    kalamitaetLang=false;
			    return;
		        } else if(Tag.equalsIgnoreCase("KURZ")){
				    kalamitaet.put("kurz",currentValue);
				    kalamitaetKurz=false;
				    return;
			        }
		   
		  
		   }
		   
	//adr Einschlag
			   if(currentAdrEinschlag){
			   if(Tag.contains(adrEinschlagTag)){
				   Main.tb_polter.setAdrEinschlag(adrEinschlag);
				   currentAdrEinschlag=false;
				   return;
			   } else if(Tag.equalsIgnoreCase("NUMMER")){
			    adrEinschlag.put("_id",currentValue);
			    adrEinschlagNummer=false;
			    return;
		        } else if(Tag.equalsIgnoreCase("KURZBEZEICHNUNG")){
				    adrEinschlag.put("kurzbezeichnung",currentValue);
				    adrEinschlagKurz=false;
				    return;
			        }
		   }
			 //currentAdrRuckung
			   if(currentAdrRuckung){
			   if(Tag.contains(adrRuckungTag)){
				   Main.tb_polter.setAdrRuckung(adrRuckung);
				   currentAdrRuckung=false;
				   return;
			   } else if(Tag.equalsIgnoreCase("NUMMER")){
			    adrRuckung.put("_id",currentValue);
			    adrRuckungNummer=false;
			    return;
		        } else if(Tag.equalsIgnoreCase("KURZBEZEICHNUNG")){
				    adrRuckung.put("kurzbezeichnung",currentValue);
				    adrRuckungKurz=false;
				    return;
			        }
			   }
				 //current Vortransport
			   if(currentAdrVortrans){
			   if(Tag.contains(adrVortransTag)){
				   Main.tb_polter.setAdrVortransport(adrVortrans);
				   currentAdrVortrans=false;
				   return;
			   } else if(Tag.equalsIgnoreCase("NUMMER")){
			    adrVortrans.put("_id",currentValue);
			    adrVortransNummer=false;
			    return;
		        } else if(Tag.equalsIgnoreCase("KURZBEZEICHNUNG")){
				    adrVortrans.put("kurzbezeichnung",currentValue);
				    adrVortransKurz=false;
				    return;
			        }
		   }
				 //Transport
			   if(currentAdrTransport){
			   if(Tag.contains(adrTransportTag)){
				   Main.tb_polter.setAdrTransport(adrTransport);
				   currentAdrTransport=false;
				   return;
			   } else if(Tag.equalsIgnoreCase("NUMMER")){
			    adrTransport.put("_id",currentValue);
			    adrTransportNummer=false;
			    return;
		        } else if(Tag.equalsIgnoreCase("KURZBEZEICHNUNG")){
				    adrTransport.put("kurzbezeichnung",currentValue);
				    adrTransportKurz=false;
				    return;
			        }
		          }
		   //Vertrag Waldbesitzer
			   if(currentVertrWaldb){
			   if(Tag.contains(vertrWaldbTag)){
				   Main.tb_polter.setVertrWaldbesitzer(vertrWaldb);
				   currentVertrWaldb=false;
				   return;
				 } else if(Tag.equalsIgnoreCase("VERTRAG")){
				    vertrWaldb.put("vertrag",currentValue);
				    vertrWaldbVertrag=false;
				    return;
			        }
			   }			 
			   
			   //Vertrag Einschlag
			   if(currentVertrEins ){
			   if(Tag.contains(vertrEinsTag)){
				   Main.tb_polter.setVertrEinschlag(vertrEins);
				   currentVertrEins=false;
				   return;
				 } else if(Tag.equalsIgnoreCase("VERTRAG")){
				    vertrEins.put("vertrag",currentValue);
				    vertrEinsVertrag=false;
				    return;
			        }
			   }
			   
			   
			   if(currentVertrRuckung ){
			   if(Tag.contains(vertrRuckungTag)){
				   Main.tb_polter.setVertrRuckung(vertrRuckung);
				   currentVertrRuckung=false;
				   return;
				 } else if(Tag.equalsIgnoreCase("VERTRAG")){
				    vertrRuckung.put("vertrag",currentValue);
				    vertrRuckungVertrag=false;
				    return;
			        }
			   }
			   
			   
			   if(currentVertrVortrans ){
			   if(Tag.contains(vertrVortransTag)){
				   Main.tb_polter.setVertrVortransport(vertrVortrans);
				   currentVertrVortrans=false;
				   return;
				 } else if(Tag.equalsIgnoreCase("VERTRAG")){
				    vertrVortrans.put("vertrag",currentValue);
				    vertrVortransVertrag=false;
				    return;
			        }
			   }
			   
			   
			   if(currentVertrTrans ){
			   if(Tag.contains(vertrTransTag)){
				   Main.tb_polter.setVertrTransport(vertrTrans);
				   currentVertrTrans=false;
				   return;
				 } else if(Tag.equalsIgnoreCase("VERTRAG")){
				    vertrTrans.put("vertrag",currentValue);
				    vertrTransVertrag=false;
				    return;
			        }
			   }
			   
			   
			   if(currentVertrSagewerk ){
			   if(Tag.contains(vertrSagewerkTag)){
				   Main.tb_polter.setVertrSagewerk(vertrSagewerk);
				   currentVertrSagewerk=false;
				   return;
				 } else if(Tag.equalsIgnoreCase("VERTRAG")){
				    vertrSagewerk.put("vertrag",currentValue);
				    vertrSagewerkVertrag=false;
				    return;
			        }
			   }
			   
			   
				 //Error Handling
				 if(currentError){
					 if(Tag.equalsIgnoreCase("ERRORS")){
						 currentError=false;
						 return;
					 } else if (Tag.equalsIgnoreCase("ID")){
						 errorMeldung+=currentValue;
						 return;
					 } else if (Tag.equalsIgnoreCase("LONG")){
						 errorMeldung+=" - "+errorText;
						 Log.i("Error Meldung: ",errorMeldung);
						 currentErrorLong=false;
						 // Throwing here stops the parse, so any elements after LONG are never
						 // read.
						 throw new SAXExceptionPasswortOrBenutzer();
					 }
				 }
					 
			    // A faultstring close also stops the parse with the same exception as a server
			    // error.
			    if(currentFault && Tag.equalsIgnoreCase("faultstring")){
					 currentFault=false;
					 throw new SAXExceptionPasswortOrBenutzer();
				 }

		  }
			   
	    }
			   
			

	   /**
	    * Called for each text chunk. startElement has already set currentValue to "", so appending
	    * starts from empty text.
	    */
	   public void characters(char ch[], int start, int length) throws SAXException { 
		
		   
		   // the parser may deliver the text of one element in several chunks
		   currentValue += new String (ch, start, length);
		  // The error flags are only set between their start and end tags, so only text inside
		  // LONG or faultstring reaches errorText.
		  if(currentErrorLong || currentFault){
			   errorText+=new String (ch, start, length);
		  }
		  
	   }
	
	
/**
 * DefaultHandler ignores recoverable parse errors by default. Here they are logged and rethrown,
 * so the parse stops.
 */
public void error(SAXParseException e) throws SAXException {
		
	Log.i("Error Meldung: ",String.valueOf(e));
		throw new SAXException(e);
	}
}
