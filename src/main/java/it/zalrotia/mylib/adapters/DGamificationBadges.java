/*
 * List adapter over a JSON array of badges: each row shows the badge's "ds" text and loads its
 * "img" image with Glide. A null array gives an empty list, and row views are inflated only when
 * the list has none to reuse.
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
import it.zalrotia.mylib.control.Profile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Distintivi (badges) ottenuti dal lettore, dalla risposta gamStatus
 */
public class DGamificationBadges extends BaseAdapter implements ListAdapter {

	private final JSONArray jsonArray;
	private final Activity activity;

	public DGamificationBadges(Activity activity, JSONArray array) {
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
		// The id is the badge's "id" field, which optLong returns as 0 when it is missing.
		return getItem(pos).optLong("id");
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			final LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.gamification_badge_list_item, null);
		}
		TextView ds = (TextView) convertView.findViewById(R.id.ds);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);

		JSONObject badge = getItem(position);
		ds.setText(badge.optString("ds"));

		// url dell'immagine del distintivo: se relativo, aggiungo l'url del server
		String iUrl = badge.optString("img");
		// A relative value such as "/img/b1.png" gets the server URL in front. Anything starting
		// with "http", including https, is loaded as it is.
		if (!iUrl.startsWith("http"))
			iUrl = Profile.serverURL() + iUrl;
		Glide.with(activity).load(iUrl).into(img);

		return convertView;
	}
}
