/*
 * Draws each Link as a row with its description and an icon loaded by Image.get. Row views are
 * inflated only when there is none to reuse. A null entry leaves a reused row showing its previous
 * content.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.Link;
import it.zalrotia.mylib.util.Image;

import java.util.List;

public class DLink extends ArrayAdapter<Link> {

	private List<Link> links;

	public DLink(Activity activity, int resource, List<Link> links) {
		super(activity, resource, links);
		this.links = links;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(R.layout.link_list_item, null);
		}

		Link item = links.get(position);

		if (item != null) {
			TextView linkds = (TextView) v.findViewById(R.id.linkds);
			ImageView imgPic = (ImageView) v.findViewById(R.id.img_pic);

			linkds.setText(item.getDs());
			Image.get(item.getIcon(), imgPic);
		}

		return v;
	}

}
