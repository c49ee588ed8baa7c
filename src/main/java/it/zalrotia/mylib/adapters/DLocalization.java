/*
 * Shows a list of Localization items, one row per item, filling each row's text view with the
 * item's getDs() value. Rows are recycled: the first time a row view is inflated, a Cache holding
 * its TextView is stored as the view's tag, and on reuse the Cache is read back.
 */
package it.zalrotia.mylib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.Localization;

import java.util.List;

public class DLocalization extends ArrayAdapter<Localization> {
	private Context context;

	public DLocalization(List<Localization> locs, Context c) {
		super(c, R.layout.localization, locs);
		this.context = c;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// We recycle a View that already exists
		Cache c;

		if (convertView == null) {
			LayoutInflater	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.localization, null);
			c = new Cache(convertView);

			// Storing the Cache here lets the reuse branch read it back without calling
			// findViewById again.
			convertView.setTag(c);


		} else c = (Cache) convertView.getTag();

		Localization l = getItem(position);
		c.ds.setText(l.getDs());


		return convertView;
	}

	private class Cache {
		public TextView ds;

		public Cache(View base) {
			// The lookup runs once per inflated row, not on every getView call.
			ds = (TextView) base.findViewById(R.id.locDs);
		}
	}

}
