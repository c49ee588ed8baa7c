/*
 * Holds the keys of the query parameters sent to the server, each mapped to the short name used in
 * the request.
 */
package it.zalrotia.mylib.control.interactor;

/**
 * Contiene i parametri utilizzati dal server per funzionare.
 */
public interface Params {
	
	String APP_NAME = "APP_NAME";
	String LOCALE = "lc";
	String USER = "us";
	String PWD = "pw";
	String PWDNEW = "pwdNew";
	String PWDA = "pwdA";
	String PWDQ = "pwdQ";
	String RISP = "risposta";
	/**
	 * ac selects the server operation, for example situ2, cancSugg or richPror in the interactors.
	 */
	String ACTION = "ac";
	String CD = "cd";
	String OAUTH_TOKEN = "OAUTH_TOKEN";
	String OAUTH2_TOKEN = "OAUTH2_TOKEN";
	String OAUTH_USER = "USER";
	String TITOLO = "tt";
	String AUTORE = "au";
	String EDITORE = "ed";
	String SERIE = "sr";
	String ANNO = "an";
	String PREZZO = "pr";
	String APPENDICE = "ap";
	String NOTE = "nt";
	String ID = "id";
	String ID_MOVIMENTO = "im";
	String ID_SUGGERIMENTO = "is";
	String BIB_ID = "ib";
	String BIB = "bb";
	String MSGBIB = "msgBib";
	String DOC = "do";
	String INV = "in";
	String SYSB = "sysb";
	String TIPO = "tp";
}
