/*
 * Adapter that shows a JSON array of list entries as rows with a document's title, author, note, a
 * status label, a cover image and delete and edit icons. Each row's JSON is turned into a Document
 * by a parser chosen once in the constructor from Profile.isZalrotiaYOU(). An LICache stored in
 * the view's tag then binds the Document, with the row position and the raw JSON passed alongside.
 * Delete sends a request through Interactor and, on a non-KO response, rebuilds the array without
 * that position and calls notifyDataSetChanged. Covers load through CoverService, and its outcome
 * is handled by onReceive or onReceiveFailure.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import it.zalrotia.andlib.bean.CacheBean;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ABiblioMultipleListaModifica;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.parsers.DocumentParser;
import it.zalrotia.mylib.bean.parsers.DocumentParserOpac;
import it.zalrotia.mylib.bean.parsers.DocumentParserSY;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.services.CoverService;
import it.zalrotia.mylib.util.Network;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBiblioMultipleLista extends BaseAdapter implements ListAdapter {

	/**
	 * Fixed for the adapter's lifetime once the constructor has chosen it.
	 */
	DocumentParser parser = null;
    /**
     * Not final because eliminaElemento replaces it with a shortened copy.
     */
    private JSONArray jsonArray;

    private final Activity activity;

    public DBiblioMultipleLista(Activity activity, JSONArray array) {


        this.jsonArray = array;
        this.activity  = activity;

		if(Profile.isZalrotiaYOU()){
			parser = new DocumentParserSY();
		}else{
			parser = new DocumentParserOpac();
		}

    }

    @Override
    public int getCount() {
        return jsonArray == null ? 0 : jsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        return jsonArray == null ? null : jsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).optLong("id");
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LICache cache;

		if(convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.bibliomultiple_lista_list_item, null);
			// The holder is created once per inflated view and retrieved from the tag afterwards,
			// so the findViewById lookups run only on inflation.
			cache = new LICache(convertView);
			convertView.setTag(cache);
		}else{
			cache = (LICache) convertView.getTag();
		}

        try {
            JSONObject json = jsonArray.getJSONObject(position);
            // The position and raw JSON go in as additional data, which onPopulate reads at index
            // 0 and index 1.
            cache.populate(parser.fromJSON(json), position, json);
        } catch (JSONException e) {

        }

		return convertView;
	}

	/**
	 * Sends the entry's id inside a "del" array as the "json" parameter, and removes index
	 * position locally only when the response is neither null nor a KOResponse. Without
	 * connectivity it only shows a toast.
	 */
	void eliminaElemento(JSONObject el, int position) {

        if(!Network.checkStatus(activity)) {
            Talk.sToast(activity, R.string.noConnection);
        }else {
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("ac", "setBib2");
            builder.appendQueryParameter("bb", "");

            JSONObject jo = new JSONObject();
            JSONObject n = new JSONObject();
            JSONArray array = new JSONArray();

            try {
                n.put("id", el.optString("id"));
                array.put(n);
                jo.put("del", array);
            } catch (JSONException e) {

            }

            builder.appendQueryParameter("json", jo.toString());

            Credentials.get(builder);
            Response response = Interactor.getNewSSL(builder, activity);

            if(response != null && !(response instanceof KOResponse)) {
                JSONArray array2 = new JSONArray();
                // A new array copies every index except position; for example, length 4 and
                // position 1 keeps old indexes 0, 2 and 3, which become 0, 1 and 2.
                int ct = jsonArray.length();
                for(int i = 0; i < ct; i++){
                    if(i!=position) {
                        try{
                            array2.put(jsonArray.get(i));
                        }
                        catch (JSONException e) {

                        }
                    }
                }

                // Listeners hold the position from bind time; after removal, notifyDataSetChanged
                // rebinds the rows so their listeners get the shifted positions.
                this.jsonArray = array2;

                //notifica che la lista è cambiata
                notifyDataSetChanged();
            }
        }

    }

	/**
	 * Holds one row's views, looked up once when the row is inflated.
	 */
	class LICache extends CacheBean<Document> {

		TextView titolo, autore, note, pubblica;
		ImageView elimina, modifica, cover;


		LICache(View v){
			super(v);
			titolo = (TextView) v.findViewById(R.id.dlTitle);
			autore = (TextView) v.findViewById(R.id.dlAuthor);
			note = (TextView) v.findViewById(R.id.note);
			pubblica = (TextView) v.findViewById(R.id.pubblica);
			elimina = (ImageView) v.findViewById(R.id.elimina);
			modifica = (ImageView) v.findViewById(R.id.modifica);
			cover = (ImageView) v.findViewById(R.id.dlCover);
		}

		@Override
		public void onPopulate(View myView, final Document doc, Object[] additionalData) {

			// This order must match the populate call in getView: index 0 is the Integer position,
			// index 1 the row's JSONObject.
			final Integer position = (Integer)additionalData[0];
			final JSONObject json = (JSONObject)additionalData[1];

			setKey(doc.getTitle());
			String coverURL = doc.getCoverURL();

			// The placeholder is set first so a recycled row stops showing the previous cover; EDS
			// documents get their own placeholder image.
			if(doc.isEdsDoc()){
				cover.setImageResource(R.drawable.eds);
			}else{
				cover.setImageResource(R.drawable.copertina_blu);
			}

			// Only documents with a cover URL start CoverService; the others keep the placeholder.
			if (StringUtils.isNotEmpty(coverURL)){
				//Avvio il service che mi carica l'immagine
				Intent coverIntent = new Intent(myView.getContext(), CoverService.class);
				coverIntent.putExtra("document", doc);
				coverIntent.putExtra("coverReceiver", getReceiver());
				myView.getContext().startService(coverIntent);
			}


			String tt = doc.getTitle();
			titolo.setText(tt);

			String aut = doc.getAuthor();
			if(aut!=null) autore.setText(aut);			

			String nt = doc.getNote();
			// A null or empty note hides the view with GONE so it takes no space.
			if(nt!=null && !nt.isEmpty()){
				note.setVisibility(View.VISIBLE);
				note.setText(nt);
			}else{
				note.setVisibility(View.GONE);
				note.setText("");
			}			

			// optString gives "" for a missing key, so an absent "stato" reaches the last branch,
			// shows an empty label, and still gets both listeners.
			String stato = json.optString("stato");

			if(stato!=null){
				// Four known values map to string resources, matched case-insensitively; any other
				// value is shown as it is.
				if(stato.equalsIgnoreCase("leggere")){
					pubblica.setText(R.string.bibliografia_stato_leggere);
				}else if(stato.equalsIgnoreCase("corso")){
					pubblica.setText(R.string.bibliografia_stato_corso);
				}else if(stato.equalsIgnoreCase("prossima")){
					pubblica.setText(R.string.bibliografia_stato_prossima);
				}else if(stato.equalsIgnoreCase("letto")){
					pubblica.setText(R.string.bibliografia_stato_letto);
				}else{
					pubblica.setText(stato);
				}

				// Both listeners are replaced on every bind, capturing this row's json and
				// position.
				elimina.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						eliminaElemento(json, position);
					}
				});

				modifica.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(activity, ABiblioMultipleListaModifica.class);
						intent.putExtra("titolo", doc.getTitle());
						// id is sent as an int via optInt, so a missing "id" becomes 0.
						intent.putExtra("id", json.optInt("id"));
						intent.putExtra("note", doc.getNote());
						intent.putExtra("stato",json.optString("stato"));					

						activity.startActivity(intent);
						activity.finish();
					}
				});

			}

		}


		@Override
		public void onReceive(View myView, Bundle resultData) {

			// The bitmap is read from "coverBitmap"; if the key is missing this gives null, and
			// setImageBitmap(null) clears the image.
			Bitmap bmp = (Bitmap) resultData.getParcelable("coverBitmap");
			cover.setImageBitmap(bmp);		

		}
		@Override
		public void onReceiveFailure(View myView) {
			// Failure restores the blue placeholder, even for EDS documents.
			cover.setImageResource(R.drawable.copertina_blu);		
		}

	}


}
