/*
 * Plain pair of a code and a description for one named search, with no parsing or behaviour of its
 * own.
 */
package it.zalrotia.mylib.bean;

/**
 * Ricerca con nome (voce "esplora" del profilo).
 */
public class NamedSearch {
	private String cd;
	private String ds;

	public NamedSearch() {
		super();
	}

	public NamedSearch(String cd, String ds) {
		super();
		this.cd = cd;
		this.ds = ds;
	}

	public String getCd() {
		return cd;
	}

	public void setCd(String cd) {
		this.cd = cd;
	}

	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

}
