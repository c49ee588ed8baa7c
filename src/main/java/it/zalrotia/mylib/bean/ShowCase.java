/*
 * Holds a showcase block: a title from "DS_RESULT", a subtitle from "html" and the Document items
 * parsed from "RESULT", always with DocumentParserSY.
 */
package it.zalrotia.mylib.bean;

import it.zalrotia.mylib.bean.parsers.DocumentParser;
import it.zalrotia.mylib.bean.parsers.DocumentParserSY;
import it.zalrotia.mylib.interfaces.JSONSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowCase extends JSONSource
{
	private String ds;
	private String sottotitolo;
	private Document[] items;

	public ShowCase(JSONObject j) throws JSONException
	{
		super(j);

		ds = j.optString("DS_RESULT");
		sottotitolo = j.optString("html");

		// Unlike the optString fields, a missing "RESULT" throws JSONException, so construction
		// fails instead of yielding an empty showcase.
		JSONArray jItems = j.getJSONArray("RESULT");
		DocumentParser dp = new DocumentParserSY();
		items = new Document[jItems.length()];

		for (int i = 0; i < jItems.length(); i++)
			items[i] = dp.fromJSON(jItems.getJSONObject(i));
	}

	/**
	 * Also true after setItems was given null.
	 */
	public boolean isEmpty()
	{
		return items == null || items.length == 0;
	}

	public String getDs()
	{
		return ds;
	}

	public void setDs(String ds)
	{
		this.ds = ds;
	}

	public String getSottotitolo()
	{
		return sottotitolo;
	}

	public void setSottotitolo(String sottotitolo)
	{
		this.sottotitolo = sottotitolo;
	}

	public Document[] getItems()
	{
		return items;
	}

	public void setItems(Document[] items)
	{
		this.items = items;
	}
}
