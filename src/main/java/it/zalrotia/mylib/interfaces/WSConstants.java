/*
 * Key names and fixed values used by code that reads web-service JSON, such as catalogue fields,
 * facet groups, availability counts and library data. Several constants hold the same string, so
 * one JSON key can be reached under different names.
 */
package it.zalrotia.mylib.interfaces;

public interface WSConstants {
    String BIBLIOMULTILISTE = "liste";
    String FACETGROUPS = "FACCETTE";
    String KOFACETS = "koFacet";
    String FACET_CD = "CD";
    String FACET_DS = "NOME";
    String FACET_OCCURRENCES = "COUNT";
    String GROUP_ABSTRACT = "abstract";
    String GROUP_COMMENT = "comment";
    String GROUP_LOCALIZATION = "localization";
    String GROUP_LOCALIZATION_EB = "localizationEB";
    String GROUP_MONOGRAFIA = "contiene";
    String GROUP_PARTOF = "partedi";
    String GROUP_REVIEW = "review";
    String GROUP_SUGGESTION = "suggestion";
    /**
     * RESULT and ERROR are uppercase, and JSON lookups are case-sensitive, so the exact spelling
     * matters.
     */
    String RESULT = "RESULT";
    String ERROR = "ERROR";
    String RESP_TOTALHITS = "totalHits";
    String TITLE = "title";
    /**
     * AUTHOR maps to descrizione and ISBD to description, so field names here don't follow the
     * constant names.
     */
    String AUTHOR = "descrizione";
    String PLACE = "place";
    String PUBLISHER = "publisher";
    String DATE = "date";
    String FREQ = "freq";
    String NOTE = "note";
    String ISBD = "description";
    /**
     * ABSTRACT has the same value as GROUP_ABSTRACT.
     */
    String ABSTRACT = "abstract";
    String COVER = "cover";
    String ANTEPRIMA = "anteprima";
    String GENERE = "primoGenere";
    String TDOC = "tdoc";
    String TDOCDS = "tdocds";
    String ID = "id";
    String NSTD = "nstd";
    String PESO = "peso";
    String URL = "url";
    String ICON = "icon";
    String NAME = "source";
    String CD = "cd";
    String DS = "ds";
    String PERMALINK = "permalink";
    String LINK = "linkdigobj";
    String LOCS_EB = "locsEB";
    String LOCS = "locs";
    String TIPO_MONOGRAFIA = "TipoMonografia";
    String RATING = "rating";
    String AZIONE = "AZIONE";
    String DISPOPOLO = "dispo_polo";
    String SCHEDACAT = "scheda";
    String MLOL_ABIL = "MLOL_abil";
    String CLASSES = "classes";
    String OPEN_URL = "open_url";
    String TIT = "tit";
    String IDOPAC = "idOpac";
    String IDOPERA = "idOpera";
    String BLOCCANTE = "BLOCCANTE";
    /**
     * FACETGROUP_ID and FACETGROUP_CD both hold GROUP, so either one reads the same facet-group
     * field.
     */
    String FACETGROUP_ID = "GROUP";
    String FACETGROUP_CD = "GROUP";
    String FACETGROUP_NAME = "NAME";
    String FACETGROUP_CONTENT = "VAL";
    String FACETGROUP_DS = "DS";

    /**
     * Sort labels in a fixed order, so index 0 selects Ranking and index 3 selects Anno.
     */
    String[] SORT = {"Ranking", "Titolo", "Autore", "Anno"};

    String POLO = "polo";
    String NR_DISPO_PRE = "NR_DISPO_PRE";
    String NR_COPIE_PRE = "NR_COPIE_PRE";
    String NR_DISPO_CONS = "NR_DISPO_CONS";
    String NR_COPIE_CONS = "NR_COPIE_CONS";
    String FL_PREST = "FL_PREST";
    String FL_CONSULT = "FL_CONSULT";
    String NR_PREN = "NR_PREN";
    String MSG_NR_COPIE_PRESTITO = "MSG_NR_COPIE_PRESTITO";
    String MSG_NR_COPIE_DISP_PRESTITO = "MSG_NR_COPIE_DISP_PRESTITO";
    String MSG_NR_COPIE_PRENOTATE = "MSG_NR_COPIE_PRENOTATE";
    String RETURNDATE = "returnDate";

    //EDS
    String EDS_DATE = "Date";
    /**
     * Au and Ti are short capitalized keys, distinct from the lowercase AUTHOR and TITLE keys.
     */
    String EDS_AU = "Au";
    String EDS_TI = "Ti";

    /**
     * Most keys ending in PP repeat the strings of the unsuffixed keys above; for example,
     * NR_DISPO_PREPP and NR_DISPO_PRE both read NR_DISPO_PRE, while NOMEPP has its own value.
     */
    String PUNTOPRESTITO = "PUNTOPRESTITO";
    String NR_DISPO_CONSPP = "NR_DISPO_CONS";
    String NR_DISPO_PREPP = "NR_DISPO_PRE";
    String NR_COPIE_CONSPP = "NR_COPIE_CONS";
    String NR_COPIE_PREPP = "NR_COPIE_PRE";
    String FL_PRESTPP = "FL_PREST";
    String FL_CONSULTPP = "FL_CONSULT";
    String NR_PRENPP = "NR_PREN";
    String AZIONEPP = "AZIONE";
    String NOMEPP = "NOMEPP";
    String DT_FINEPP = "DT_FINE";
    String CD_DISPOPP = "CD_DISPO";
    String NR_RICH = "NR_RICH";
    String NR_RICHPP = "NR_RICH";
    String IDBIB ="IDBIB";
    String CDBIB ="CDBIB";

    String SNA_TNATSBN ="SNA_tnatSbn";
    String IDTERM = "IDTERM";
    String PIM = "PIM";
    String SEZTRANS = "SEZTRANS";

    String LATITUDINE = "LATITUDINE";
    String LONGITUDINE = "LONGITUDINE";
    String INDIRIZZOBIB ="INDIRIZZOBIB";
    /**
     * DT_FINE and CD_DISPO hold the same strings as DT_FINEPP and CD_DISPOPP.
     */
    String DT_FINE ="DT_FINE";
    String CD_DISPO ="CD_DISPO";
    String AZIONE_DS ="AZIONE_DS";

    String LISTECOLOR = "color";
    /**
     * LISTETIT shares the value tit with TIT, and LISTEID shares id with ID.
     */
    String LISTETIT = "tit";
    String LISTEID = "id";
    String MODIFICABILE = "modificabile";

    String DSDISPOMEDIA ="DSDISPOMEDIA";
    String GGDISPOMEDIA ="GGDISPOMEDIA";
    String AZIONE_MSG = "AZIONE_MSG";
}
