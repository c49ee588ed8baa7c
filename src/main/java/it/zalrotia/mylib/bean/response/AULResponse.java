/*
 * Parses an XML response in the constructor with a SAX parser and exposes the values it found
 * through getters and setters. The inner handler gathers each element's text and, when the element
 * ends, copies that text into the field matching its local name. A status element whose text is
 * exactly ERROR stops parsing with a SAXException. Fields whose elements never appear stay null.
 */
package it.zalrotia.mylib.bean.response;

import it.zalrotia.andlib.SLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AULResponse {
    public static final int CORRECT = 0;
    public static final int IDENTIFICATION_ERROR = 7;
    public static final int NO_LOGIN = 14;

    private String cUser, kDocente, idStudente, matricola, cUserPPT;
    private String cognome, nome, statoPassword, messaggio, ticket;
    private String account, idPersona, profiles;
    /**
     * Stays null until a CODICE element is read. It is an Integer so that a missing code can be
     * told apart from a code of zero.
     */
    private Integer codice;


    /**
     * All parsing happens here, before the object is returned. Any failure is logged and rethrown,
     * so callers never get an instance from a stream that failed to parse. Such failures include
     * an ERROR status, a non-numeric CODICE or malformed XML.
     */
    public AULResponse(InputStream inStream) throws Exception {
        super();
        try {
            SAXParserFactory fact = SAXParserFactory.newInstance();
            // Without namespace awareness, SAX parsers may pass an empty localName, and then no
            // branch in endElement would ever match.
            fact.setNamespaceAware(true);
            AULHander hander = new AULHander();
            SAXParser parser = fact.newSAXParser();
            parser.parse(inStream, hander);
        } catch (Exception e) {
            SLog.d("Error parsing XML", e);
            throw e;
        }
    }

    public String getcUser() {
        return cUser;
    }

    public void setcUser(String cUser) {
        this.cUser = cUser;
    }

    public String getkDocente() {
        return kDocente;
    }

    public void setkDocente(String kDocente) {
        this.kDocente = kDocente;
    }

    public String getIdStudente() {
        return idStudente;
    }

    public void setIdStudente(String idStudente) {
        this.idStudente = idStudente;
    }

    public String getMatricola() {
        return matricola;
    }

    public void setMatricola(String matricola) {
        this.matricola = matricola;
    }

    public String getcUserPPT() {
        return cUserPPT;
    }

    public void setcUserPPT(String cUserPPT) {
        this.cUserPPT = cUserPPT;
    }

    public String getCognome() {
        return cognome;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getStatoPassword() {
        return statoPassword;
    }

    public void setStatoPassword(String statoPassword) {
        this.statoPassword = statoPassword;
    }

    public Integer getCodice() {
        return codice;
    }

    /**
     * The text is converted with Integer.valueOf, so "14" becomes 14. Blank or non-numeric text
     * throws NumberFormatException, which aborts the parse and surfaces through the constructor.
     */
    public void setCodice(String codice) {
        this.codice = Integer.valueOf(codice);
    }

    public String getMessaggio() {
        return messaggio;
    }

    public void setMessaggio(String messaggio) {
        this.messaggio = messaggio;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIdPersona() {
        return idPersona;
    }

    public void setIdPersona(String idPersona) {
        this.idPersona = idPersona;
    }

    public String getProfiles() {
        return profiles;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    private class AULHander extends DefaultHandler {
        /**
         * A new builder replaces the old one at every element start. When a parent element ends,
         * the builder therefore holds only the text seen since its last child began. Only leaf
         * elements yield their own text.
         */
        private StringBuilder builder;

        // External entities are never loaded
        @Override
        public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
            return new InputSource(new StringReader(""));
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            // SAX may deliver one element's text in several chunks, so the chunks must be appended
            // rather than assigned.
            builder.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String name) throws SAXException {
            super.endElement(uri, localName, name);
            // The comparisons are exact and case-sensitive, and the text is not trimmed. For
            // example, a status of " ERROR" or "error" does not stop parsing. Surrounding
            // whitespace is also stored as it is in the other fields. Element names are matched by
            // local name, so namespace prefixes make no difference.
            if (localName.equals("status") && builder.toString().equals("ERROR"))
                throw new SAXException("Request contains an error code");
            else if (localName.equals("C_USER"))
                setcUser(builder.toString());
            else if (localName.equals("K_DOCENTE"))
                setkDocente(builder.toString());
            else if (localName.equals("ID_STUDENTE"))
                setIdStudente(builder.toString());
            else if (localName.equals("MATRICOLA"))
                setMatricola(builder.toString());
            else if (localName.equals("C_USER_PPT"))
                setcUserPPT(builder.toString());
            else if (localName.equals("COGNOME"))
                setCognome(builder.toString());
            else if (localName.equals("NOME"))
                setNome(builder.toString());
            else if (localName.equals("STATOPWD"))
                setStatoPassword(builder.toString());
            else if (localName.equals("CODICE"))
                setCodice(builder.toString());
            else if (localName.equals("MESSAGGIO"))
                setMessaggio(builder.toString());
            else if (localName.equals("TICKET"))
                setTicket(builder.toString());
            else if (localName.equals("ACCOUNT"))
                setAccount(builder.toString());
            else if (localName.equals("ID_PERSONA"))
                setIdPersona(builder.toString());
            else if (localName.equals("PROFILES"))
                setProfiles(builder.toString());

        }

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, name, attributes);
            // Resetting here keeps one element's text from leaking into the value of the next
            // element.
            builder = new StringBuilder();
        }
    }

}
