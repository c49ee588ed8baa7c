/*
 * Pairs a search result with search parameters in two public, mutable fields.
 */
package it.zalrotia.mylib.bean;

public class SearchBean {
  public SearchResult documents;
  public SearchParams params;

  public SearchBean(SearchResult searchResult, SearchParams params) {
    this.params = params;
    this.documents = searchResult;
  }
}
