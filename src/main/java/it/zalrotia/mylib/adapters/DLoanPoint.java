/*
 * Shows loan points with their name, address and availability. Each row's map icon opens
 * ALocMapViewLP2 for that point. It passes the coordinates, name, address and type, plus a
 * location code made of Profile's system code followed by the point's own code.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.localization.ALocMapViewLP2;
import it.zalrotia.mylib.bean.LoanPoint;
import it.zalrotia.mylib.control.Profile;

import java.util.List;

public class DLoanPoint extends ArrayAdapter<LoanPoint> {

	private Activity activity;
	private List<LoanPoint> points;

	public DLoanPoint(Activity activity, int resource, List<LoanPoint> points) {
		super(activity, resource, points);
		this.activity = activity;
		this.points = points;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(R.layout.loan_points, null);
		}

		// Declared final so the click listener opens this row's point.
		final LoanPoint item = points.get(position);

		if (item != null) {
			TextView nome = (TextView) v.findViewById(R.id.lpnome);
			TextView indirizzo = (TextView) v.findViewById(R.id.lpindirizzo);
			TextView dispo = (TextView) v.findViewById(R.id.lpdispo);
			ImageView map = (ImageView) v.findViewById(R.id.lpmap);

			nome.setText(item.getNome());
			indirizzo.setText(item.getIndirizzo());
			dispo.setText(item.getDispo());

			// mappa del punto prestito
			map.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(activity, ALocMapViewLP2.class);
					// The code sent is the system code followed by the point code: system "XX"
					// with point "01" gives "XX01".
					i.putExtra("locCD", Profile.cdPolo() + item.getCd());
					i.putExtra("tipoBiblio", String.valueOf(item.getTipo()));
					i.putExtra("lat", item.getLat().doubleValue());
					i.putExtra("lon", item.getLon().doubleValue());
					i.putExtra("biblio", item.getNome());
					i.putExtra("indirizzo", item.getIndirizzo());
					activity.startActivity(i);
				}
			});
		}

		return v;
	}

}
