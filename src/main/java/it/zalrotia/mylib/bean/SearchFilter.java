/*
 * Search filter made of a description and a query, restorable from its ds###query string or from a
 * Parcel. Equality and hash look only at the query, so two filters with different labels but the
 * same query count as the same filter.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import it.zalrotia.andlib.util.Strings;

/**
 * Filtro di ricerca (voce "filters" del profilo).<br>
 * Forma serializzata nelle preferenze: <code>ds###query</code>
 */
public class SearchFilter implements Parcelable {
	private static final String SEP = "###";

	private String ds;
	private String query;

	public SearchFilter() {
		super();
	}

	public SearchFilter(String serialized) {
		super();
		// The limit of 2 splits only at the first separator, so "Books###a###b" gives ds "Books"
		// and query "a###b"; a string with no separator leaves query null.
		String[] parts = serialized.split(SEP, 2);
		ds = parts[0];
		if (parts.length > 1)
			query = parts[1];
	}

	public SearchFilter(Parcel in) {
		ClassLoader classLoader = getClass().getClassLoader();
		ds = (String) in.readValue(classLoader);
		query = (String) in.readValue(classLoader);
	}

	public static final Parcelable.Creator<SearchFilter> CREATOR = new Parcelable.Creator<SearchFilter>() {

		@Override
		public SearchFilter createFromParcel(Parcel in) {
			return new SearchFilter(in);
		}

		@Override
		public SearchFilter[] newArray(int size) {
			return new SearchFilter[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(ds);
		out.writeValue(query);
	}

	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * Il filtro senza query (la voce "Tutto") non filtra nulla.
	 */
	public boolean isEmpty() {
		return Strings.isBlank(query);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SearchFilter))
			return false;
		String other = ((SearchFilter) o).query;
		return query == null ? other == null : query.equals(other);
	}

	@Override
	public int hashCode() {
		return query == null ? 0 : query.hashCode();
	}

	@Override
	public String toString() {
		// A null field is written as empty, so a filter with no query serializes as "ds###" and
		// reads back with an empty query rather than null.
		return (ds == null ? "" : ds) + SEP + (query == null ? "" : query);
	}

}
