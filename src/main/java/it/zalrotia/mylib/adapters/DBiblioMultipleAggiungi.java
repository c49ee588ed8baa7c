/*
 * Adapter that lists JSON objects, each with a coloured "titolo" and an icon whose image and tag
 * depend on whether the row relates to the Document passed to the constructor. getView decides
 * this by searching the row's serialized JSON for doc.getName(). On a match it shows the minus
 * icon and tags it for removal with the id of the matching "RESULT" entry. Otherwise it shows the
 * plus icon and tags it for adding with the row's own id. No click listener is set here; the tag
 * map carries the action data.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.Document;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBiblioMultipleAggiungi extends BaseAdapter implements ListAdapter {

	private final JSONArray jsonArray;
	private final Activity activity;
	/**
	 * Reassigned on every getView, so it refers to the icon of the most recently bound row.
	 */
	ImageView aggiungielimina;
	Document doc;	

	public DBiblioMultipleAggiungi(Activity activity, JSONArray jsonArray, Document doc) {		
		this.jsonArray = jsonArray;		
		this.activity  = activity;		
		this.doc = doc;	
	}

	@Override
	public int getCount() {		
		return jsonArray == null ? 0 : jsonArray.length();
	}

	@Override
	public JSONObject getItem(int pos) {		
		return jsonArray == null ? null : jsonArray.optJSONObject(pos);
	}

	@Override
	public long getItemId(int pos) {		
		return getItem(pos).optLong("id");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.bibliomultiple_list_aggiungi_item, null);
		}

		TextView titolo = (TextView)convertView.findViewById(R.id.titolo);
		// The row's colour comes from "colore" when present, otherwise from OrangeRed, the same
		// rule the other list adapters use.
		aggiungielimina = (ImageView) convertView.findViewById(R.id.aggiungielimina);

		if(jsonArray != null){
			try{

				titolo.setText(jsonArray.getJSONObject(position).optString("titolo"));		
				String color = jsonArray.getJSONObject(position).optString("colore");

				if (color != null && !color.isEmpty()) {
					titolo.setTextColor(Color.parseColor(color));
				}else{
					titolo.setTextColor(activity.getResources().getColor(R.color.OrangeRed));
				}

				final HashMap<String, String> tagMap = new HashMap<String, String>();
				// This is a substring test on the whole serialized object, so a name found in any
				// field, or inside a longer string, counts as a match.
				if(jsonArray.getJSONObject(position).toString().contains(doc.getName())){
					//elimina
					aggiungielimina.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_meno));
					aggiungielimina.setContentDescription(activity.getResources().getString(R.string.desc_rimuovi_dalla_lista));
					tagMap.put("action", "del");
					// getJSONArray throws if "RESULT" is absent; control then jumps to the catch
					// and setTag is skipped for this bind.
					JSONArray arrayRes = jsonArray.getJSONObject(position).getJSONArray("RESULT");
					String idBibliografia = "";

					if(arrayRes != null){
						for (int i = 0; i < arrayRes.length(); i++) {
							JSONObject jso = arrayRes.getJSONObject(i);
							// The first entry whose text contains the name wins; if no entry
							// matches, idBibliografia stays empty.
							if(jso.toString().contains(doc.getName())){
								idBibliografia = jso.optString("id");
								break;
							}
						}
					}
					tagMap.put("idBibliografia", idBibliografia);
				}else{
					//aggiungi
					aggiungielimina.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_piu));
					aggiungielimina.setContentDescription(activity.getResources().getString(R.string.desc_aggiungi_alla_lista));
					tagMap.put("action", "add");
					// Adding needs only the row's own id, read with optString, so a missing "id"
					// gives an empty value.
					tagMap.put("idBib0", jsonArray.getJSONObject(position).optString("id"));
				}
				aggiungielimina.setTag(tagMap);		

			}catch(JSONException e){
				e.printStackTrace();
			}
		}

		return convertView;
	}	
}
