/*
 * Plain holder for a topic search: its label, image, user and the SearchParams it carries. All
 * fields start null and are filled only through the setters.
 */
package it.zalrotia.mylib.bean;

/**
 * Ricerca tematica (voce "topicSearches" del profilo).
 */
public class Topic {
	private String ds;
	private String image;
	private String user;
	private SearchParams searchParams;

	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public SearchParams getSearchParams() {
		return searchParams;
	}

	public void setSearchParams(SearchParams searchParams) {
		this.searchParams = searchParams;
	}

}
