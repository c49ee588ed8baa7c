/*
 * Wraps a search response JSON object into parsed documents and facet groups. The constructor
 * keeps the response, builds FacetGroup objects from the "FACCETTE" array and Document objects
 * from "RESULT" through a parser chosen by Profile, so both are ready before get or getFacets is
 * called. Facet groups hold Facet entries, and both nested classes travel between Android
 * components as Parcelables. The "koFacet" list is parsed lazily by getKoFacets into a static list
 * shared by all instances, and a non-empty list also sends a local "facets-updated" broadcast.
 */
package it.zalrotia.mylib.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.bean.parsers.DocumentParser;
import it.zalrotia.mylib.bean.parsers.DocumentParserOpac;
import it.zalrotia.mylib.bean.parsers.DocumentParserSY;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.interfaces.WSConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResult implements WSConstants
{
	public static final String FACET_GROUPS_KEY = "facetGroups";

	private Document[] docs;
	private FacetGroup[] facetGroups;

	/**
	 * Kept so getKoFacets can re-read the "koFacet" array after construction.
	 */
	JSONObject jResponse;
	/**
	 * Static, so each parseKOFacets call on any instance replaces the list that every instance's
	 * getKoFacets returns.
	 */
	private static List<String> koFacets;

	public SearchResult(JSONObject jResponse) throws Exception
	{
		this.jResponse = jResponse;
		if (jResponse == null)
			throw new IllegalArgumentException("jResponse is null");

		// Facet parse errors are printed and swallowed here, so a malformed "FACCETTE" leaves
		// facetGroups null (parseFacetGroups resets it) while documents are still parsed.
		if (jResponse.has("FACCETTE"))
		{
			try
			{
				parseFacetGroups(jResponse);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		// A missing "RESULT" gives an empty array, but parseDocuments returns null for an empty
		// one, so docs can be null; size() covers both cases.
		if (!jResponse.has("RESULT"))
			docs = new Document[0];
		else
			docs = parseDocuments(jResponse);
	}

	public Document[] get()
	{
		return docs;
	}

	public FacetGroup[] getFacets()
	{
		return facetGroups;
	}

	/**
	 * id is a raw index into the parsed array; null comes back only when no facet groups were
	 * parsed.
	 */
	public FacetGroup getFacetGroups(int id)
	{
		return facetGroups != null ? facetGroups[id] : null;
	}

	/**
	 * Builds one Document per "RESULT" entry, with DocumentParserSY when Profile.isZalrotiaYOU()
	 * is true and DocumentParserOpac otherwise. It returns null for a missing or empty array, and
	 * it logs JSON errors before rethrowing them.
	 */
	public static Document[] parseDocuments(JSONObject jResponse) throws Exception
	{
		DocumentParser dp = Profile.isZalrotiaYOU()
				? new DocumentParserSY()
				: new DocumentParserOpac();
		try
		{
			JSONArray jResult = jResponse.optJSONArray("RESULT");
			if (jResult == null || jResult.length() == 0)
				return null;

			Document[] results = new Document[jResult.length()];
			for (int i = 0; i < jResult.length(); i++)
			{
				JSONObject jDoc = jResult.getJSONObject(i);
				results[i] = dp.fromJSON(jDoc);
			}
			return results;
		}
		catch (JSONException ex)
		{
			SLog.e("Error parsing documents");
			throw ex;
		}
	}

	/**
	 * Fills facetGroups from "FACCETTE". An empty array leaves the field null, and any JSON error
	 * resets it to null before rethrowing, so a half-filled array is never kept.
	 */
	private void parseFacetGroups(JSONObject jResponse) throws Exception
	{
		try
		{
			JSONArray jFacetGroups = jResponse.getJSONArray("FACCETTE");
			if (jFacetGroups.length() == 0)
				return;

			facetGroups = new FacetGroup[jFacetGroups.length()];
			for (int i = 0; i < jFacetGroups.length(); i++)
			{
				JSONObject jFacetGroup = jFacetGroups.getJSONObject(i);
				facetGroups[i] = new FacetGroup(jFacetGroup);
			}
		}
		catch (JSONException ex)
		{
			facetGroups = null;
			SLog.e("Error parsing facet groups");
			throw ex;
		}
	}

	/**
	 * Rebuilds the static list from "koFacet". An absent or empty array leaves the list empty and
	 * skips the broadcast. Otherwise each entry is added via optString, and a local
	 * "facets-updated" intent is sent with AHome's current activity as the Context.
	 */
	public void parseKOFacets(JSONObject jResponse) {
		JSONArray jKoFacets = jResponse.optJSONArray("koFacet");
		koFacets = new ArrayList<>();


		if (jKoFacets == null || jKoFacets.length() == 0)
			return;

		for (int i = 0; i < jKoFacets.length(); i++) {
			String koFacet = jKoFacets.optString(i);
			koFacets.add(koFacet);
		}
		Log.d("parseKOFacets", "KO FACETS: " + Arrays.toString(koFacets.toArray()));
		LocalBroadcastManager.getInstance((Context) AHome.getwActivity().get()).sendBroadcast(new Intent("facets-updated"));
	}

	/**
	 * Re-parses on every call, so each call also re-sends the broadcast when the array is
	 * non-empty.
	 */
	public List<String> getKoFacets() {
		parseKOFacets(jResponse);
		return koFacets;
	}

	public int size()
	{
		return docs != null ? docs.length : 0;
	}

	public int facetSize()
	{
		return facetGroups != null ? facetGroups.length : 0;
	}

	/**
	 * One facet group: cd, ds and name come from GROUP, DS and NAME, and facets come from the VAL
	 * array.
	 */
	public static class FacetGroup implements android.os.Parcelable
	{
		public String cd;
		public String ds;
		public String name;
		/**
		 * Typed as Parcelable[] because readFromParcel fills it from readParcelableArray. From
		 * JSON it holds Facet objects, and it stays null when VAL is absent or empty.
		 */
		public Parcelable[] facets;

		public static final Parcelable.Creator<FacetGroup> CREATOR = new Parcelable.Creator<FacetGroup>()
		{
			@Override
			public FacetGroup createFromParcel(Parcel source)
			{
				return new FacetGroup(source);
			}

			@Override
			public FacetGroup[] newArray(int size)
			{
				return new FacetGroup[size];
			}
		};

		public FacetGroup(Parcel parcel)
		{
			readFromParcel(parcel);
		}

		public FacetGroup(JSONObject jFacetGroup) throws JSONException
		{
			if (jFacetGroup == null)
				throw new IllegalArgumentException("jFacetGroup is null");

			// getString throws JSONException if GROUP, DS or NAME is missing, and parseFacetGroups
			// turns that into a null facetGroups.
			cd = jFacetGroup.getString("GROUP");
			ds = jFacetGroup.getString("DS");
			name = jFacetGroup.getString("NAME");

			JSONArray jValues = jFacetGroup.optJSONArray("VAL");
			if (jValues == null || jValues.length() == 0)
				return;

			facets = new Facet[jValues.length()];

			for (int i = 0; i < jValues.length(); i++)
			{
				JSONObject jFacet = jValues.getJSONObject(i);
				facets[i] = new Facet(jFacet);
			}
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(cd);
			dest.writeString(ds);
			dest.writeString(name);
			dest.writeParcelableArray(facets, flags);
		}

		/**
		 * Reads fields in the same order writeToParcel wrote them; changing one order without the
		 * other shifts every value.
		 */
		private void readFromParcel(Parcel src)
		{
			cd = src.readString();
			ds = src.readString();
			name = src.readString();
			facets = src.readParcelableArray(FacetGroup.class.getClassLoader());
		}

		@Override
		public int describeContents()
		{
			return 0;
		}
	}

	/**
	 * A single facet value with its display text, code, hit count and term id.
	 */
	public static class Facet implements android.os.Parcelable, Comparable<Facet>
	{
		public String ds;
		public String cd;
		public int occurrences;
		public int idTerm;

		public static final Parcelable.Creator<Facet> CREATOR = new Parcelable.Creator<Facet>()
		{
			@Override
			public Facet createFromParcel(Parcel source)
			{
				return new Facet(source);
			}

			@Override
			public Facet[] newArray(int size)
			{
				return new Facet[size];
			}
		};

		public Facet(Parcel parcel)
		{
			readFromParcel(parcel);
		}

		public Facet(JSONObject jFacet) throws JSONException
		{
			if (jFacet == null)
				throw new IllegalArgumentException("jFacet is null");

			ds = jFacet.getString("NOME");
			cd = jFacet.getString("CD");
			// getInt throws if COUNT or IDTERM is missing or not numeric, which fails the whole
			// enclosing group.
			occurrences = jFacet.getInt("COUNT");
			idTerm = jFacet.getInt("IDTERM");
		}

		/**
		 * Orders by occurrences ascending, then by ds through Strings.compareTo. Counts 3 and 5
		 * give a negative result, while two facets that both have count 4 are ordered by their ds.
		 */
		@Override
		public int compareTo(Facet another)
		{
			int val = ((Integer)occurrences).compareTo(another.occurrences);
			return val == 0 ? Strings.compareTo(ds, another.ds, true) : val;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(ds);
			dest.writeString(cd);
			dest.writeInt(occurrences);
			dest.writeInt(idTerm);
		}

		/**
		 * Must mirror writeToParcel: ds, cd, occurrences, idTerm.
		 */
		private void readFromParcel(Parcel parcel)
		{
			ds = parcel.readString();
			cd = parcel.readString();
			occurrences = parcel.readInt();
			idTerm = parcel.readInt();
		}
	}
}
