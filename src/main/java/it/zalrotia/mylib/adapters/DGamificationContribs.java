/*
 * List adapter over a JSON array of the reader's contributions. Each row shows the document title
 * and author, the comment title from "cd", the comment body from "ds" and a cover image. A null
 * array gives an empty list, and row views are reused when the list passes one back.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import it.zalrotia.mylib.R;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contributi (commenti ai documenti) del lettore, dalla risposta gamStatus
 */
public class DGamificationContribs extends BaseAdapter implements ListAdapter {

	private final JSONArray jsonArray;
	private final Activity activity;

	public DGamificationContribs(Activity activity, JSONArray array) {
		this.jsonArray = array;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return jsonArray == null ? 0 : jsonArray.length();
	}

	@Override
	public JSONObject getItem(int index) {
		if (jsonArray == null) return null;
		return jsonArray.optJSONObject(index);
	}

	@Override
	public long getItemId(int pos) {
		// optLong returns 0 when the "id" field is missing.
		return getItem(pos).optLong("id");
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			final LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.gamification_contrib_list_item, null);
		}
		ImageView cover = (ImageView) convertView.findViewById(R.id.dlCover);
		TextView titolo = (TextView) convertView.findViewById(R.id.dlTitle);
		TextView autore = (TextView) convertView.findViewById(R.id.dlAuthor);
		TextView titoloCommento = (TextView) convertView.findViewById(R.id.dlCommentTitle);
		TextView commento = (TextView) convertView.findViewById(R.id.dlCommentBody);

		JSONObject contrib = getItem(position);
		titolo.setText(contrib.optString("titolo"));
		autore.setText(contrib.optString("autore"));
		titoloCommento.setText(contrib.optString("cd"));
		commento.setText(contrib.optString("ds"));

		// optString returns an empty string for a missing cover, so the default blue cover is
		// shown directly. With a URL, Glide shows that drawable while loading and on failure.
		// Setting it in the else branch also replaces a cover left over from a recycled row.
		String coverURL = contrib.optString("cover");
		if (StringUtils.isNotEmpty(coverURL))
			Glide.with(activity).load(coverURL).placeholder(R.drawable.copertina_blu).error(R.drawable.copertina_blu).into(cover);
		else
			cover.setImageResource(R.drawable.copertina_blu);

		return convertView;
	}
}
