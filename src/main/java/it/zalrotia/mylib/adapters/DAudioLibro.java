/*
 * Adapter that inflates one row layout per position and sets its "titolo" TextView from getTit of
 * the Capitoli at that position, reusing convertView when the list view supplies one.
 */
package it.zalrotia.mylib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.Capitoli;

import java.util.List;

public class DAudioLibro extends ArrayAdapter<Capitoli>{
	
	
	private List<Capitoli> cap;

	public DAudioLibro(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	public DAudioLibro(Context context, int resource, List<Capitoli> cap) {
		super(context, resource, cap);		
		this.cap=cap;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v=convertView;

		if(v==null){

			LayoutInflater vi;

			vi =LayoutInflater.from(getContext());

			v=vi.inflate(R.layout.audiolibro_list_item, null);

		}

		// Reads from the list stored by the three-argument constructor rather than from the
		// adapter's own storage.
		Capitoli item=cap.get(position);

		if(item!=null){

			TextView titolo = (TextView) v.findViewById(R.id.titolo);									

			if(titolo!=null) titolo.setText(item.getTit());				

		}

		return v;
	}

}
