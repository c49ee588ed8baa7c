/*
 * Holds a named, numbered group of Domanda objects in a list that callers fill one at a time with
 * addDomanda or hand over whole; size and position lookups read straight from that list.
 */
package it.zalrotia.mylib.bean;

import java.util.ArrayList;

public class GruppoDomande {

    private String nomeGruppo;
    private int idGruppo;
    private ArrayList<Domanda> domande;

    /**
     * idGruppo stays 0 until setIdGruppo is called, and the list starts empty so addDomanda works
     * at once.
     */
    public GruppoDomande(String nomeGruppo) {
        this.nomeGruppo = nomeGruppo;
        this.domande = new ArrayList<Domanda>();
    }

    /**
     * The list reference is kept as passed, so the caller's later changes to it show here too.
     */
    public GruppoDomande(String nomeGruppo, int idGruppo,ArrayList<Domanda> domande) {
        this.nomeGruppo = nomeGruppo;
        this.idGruppo = idGruppo;
        this.domande = domande;
    }

    public int getSize(){
        return this.domande.size();
    }

    public String getNomeGruppo() {
        return nomeGruppo;
    }

    public void setNomeGruppo(String nomeGruppo) {
        this.nomeGruppo = nomeGruppo;
    }

    public ArrayList<Domanda> getDomande() {
        return domande;
    }

    public void setDomande(ArrayList<Domanda> domande) {
        this.domande = domande;
    }

    public void addDomanda(Domanda d){
        this.domande.add(d);
    }

    /**
     * pos is zero-based and must be below getSize(), or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public Domanda getDomanda(int pos){
        return this.domande.get(pos);
    }

    public int getIdGruppo() {
        return idGruppo;
    }

    public void setIdGruppo(int idGruppo) {
        this.idGruppo = idGruppo;
    }
}
