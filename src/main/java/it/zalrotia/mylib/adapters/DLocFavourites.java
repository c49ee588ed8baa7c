/*
 * Lists the favourite library codes, each with its description from Profile and a trash button.
 * Pressing the button removes the code through LibraryUserPrefs, reloads the stored list and
 * refreshes. After a removal, the rows therefore show the saved preferences rather than the array
 * that was passed in.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.control.LibraryUserPrefs;
import it.zalrotia.mylib.control.Profile;

import org.json.JSONArray;

/**
 * Biblioteche preferite del lettore: ogni riga si puo' eliminare
 */
public class DLocFavourites extends BaseAdapter implements ListAdapter {

	private JSONArray jsonArray;
	private final Activity activity;

	/**
	 * @param activity activity che mostra la lista
	 * @param array codici delle biblioteche preferite
	 */
	public DLocFavourites(Activity activity, JSONArray array) {
		this.jsonArray = array;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return jsonArray == null ? 0 : jsonArray.length();
	}

	@Override
	public String getItem(int position) {
		// optString gives an empty string for a position with no value.
		return jsonArray == null ? null : jsonArray.optString(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so the ids shift when an earlier favourite is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.deletable_item, null);
		}

		// Declared final so the trash listener removes the code this row was bound to.
		final String cd = getItem(position);

		TextView nome = (TextView) convertView.findViewById(R.id.nome_elemento);
		nome.setText(Profile.getLocDs(cd));

		ImageButton trash = (ImageButton) convertView.findViewById(R.id.trash);
		trash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LibraryUserPrefs.removeBiblioPREF(cd);
				// ricarico la lista aggiornata
				jsonArray = LibraryUserPrefs.getBiblioPREF();
				notifyDataSetChanged();
			}
		});

		return convertView;
	}
}
