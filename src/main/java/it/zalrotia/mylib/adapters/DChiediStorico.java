/*
 * Builds an expandable list of questions from a JSON array holding two inner arrays: the first
 * becomes the current-questions group and the second the resolved-questions group, each with a
 * localized title. The constructor fills the group list once, and the adapter getters then index
 * into it by group and child position. The view methods bind each question's text and status,
 * styling highlighted questions differently. Tapping a question row opens the detail screen with
 * that question attached to the intent.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AChiediStorico;
import it.zalrotia.mylib.activities.ADettagliDomanda;
import it.zalrotia.mylib.bean.Domanda;
import it.zalrotia.mylib.bean.GruppoDomande;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DChiediStorico extends BaseExpandableListAdapter implements ExpandableListAdapter {

	/**
	 * Holds zero to two groups in insertion order, and every getter indexes into this list by
	 * group position.
	 */
	private final ArrayList<GruppoDomande> gruppiDomande = new  ArrayList<>();
    String dettagli = "";

	/**
	 * Activity used for strings, colors, the layout inflater and launching the detail screen.
	 */
	private Activity a;

	/**
	 * Riceve come array di domande il .json di domande storico e lo carica
	 */
	public DChiediStorico(Activity a, JSONArray jsonArray){
		this.a = a;

		GruppoDomande dList = new GruppoDomande(a.getResources().getString(R.string.domande_correnti));
		GruppoDomande dStor = new GruppoDomande(a.getResources().getString(R.string.domande_risolte));

		// Each group is parsed in its own try, so a malformed first array does not block the
		// second. On failure the group is never added, discarding any questions already parsed
		// into it. If index 0 fails but index 1 succeeds, the resolved group ends up at position
		// 0.
		try {

			JSONArray array = (JSONArray) jsonArray.get(0);
			for(int i=0;i<array.length();i++){
				JSONObject dom = array.getJSONObject(i);
				dList.addDomanda(new Domanda(dom));
			}
			gruppiDomande.add(dList);
		} catch (JSONException e) {			
			e.printStackTrace();
		}

		try {

			JSONArray array = (JSONArray) jsonArray.get(1);
			for(int i=0;i<array.length();i++){
				JSONObject dom = array.getJSONObject(i);
				dStor.addDomanda(new Domanda(dom));
			}
			gruppiDomande.add(dStor);
		} catch (JSONException e) {			
			e.printStackTrace();
		}
	}

	@Override
	public int getGroupCount() {		
		return gruppiDomande.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {		
		return gruppiDomande.get(groupPosition).getSize();
	}

	@Override
	public Object getGroup(int groupPosition) {		
		return gruppiDomande.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {		
		return gruppiDomande.get(groupPosition).getDomanda(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {		
		return gruppiDomande.get(groupPosition).getIdGruppo();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {		
		return gruppiDomande.get(groupPosition).getDomanda(childPosition).getId();
	}

	@Override
	public boolean hasStableIds() {		
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {

		// Inflates only when no recycled view is offered; otherwise the old view is reused and
		// just its title is rebound.
		if(convertView == null)
			convertView = a.getLayoutInflater().inflate(R.layout.tlm_gruppi_domande, null);

		GruppoDomande gruppo = gruppiDomande.get(groupPosition);

		TextView data = (TextView) convertView.findViewById(R.id.typeDS);
		String g = gruppo.getNomeGruppo(); 

		data.setText(g);		

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if(convertView == null)
			convertView = a.getLayoutInflater().inflate(R.layout.lista_domande_item, null);

		final Domanda d = gruppiDomande.get(groupPosition).getDomanda(childPosition);
		
		TextView testoDom = (TextView)convertView.findViewById(R.id.testoDomanda);
		TextView statoDom = (TextView)convertView.findViewById(R.id.statoDomanda);

		testoDom.setText(d.getDomanda());

		// Both branches set typeface and color so a recycled row never keeps the highlight styling
		// of a previous question.
		if(d.isInEvidenza()){
			statoDom.setTypeface(null, Typeface.BOLD);
			statoDom.setTextColor(a.getResources().getColor(R.color.RedConstrastOK));
		}else{
			statoDom.setTypeface(null, Typeface.NORMAL);
			statoDom.setTextColor(a.getResources().getColor(R.color.DNGrayContrastOK));
		}

		statoDom.setText(d.getStato());

		// The listener is reattached on every bind so a recycled row opens its current question
		// rather than the one it showed before.
		convertView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AChiediStorico.activity, ADettagliDomanda.class);
				// The question object travels as an extra under the key "domanda".
				intent.putExtra("domanda", d);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				a.startActivity(intent);
			}
		});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {		
		return true;
	}

}
