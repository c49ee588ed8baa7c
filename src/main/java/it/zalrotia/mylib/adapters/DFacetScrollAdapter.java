/*
 * Shows the active search facets in horizontal rows, each with its description and a remove icon.
 * Removing a facet goes through the activity's intent. The click rebuilds the last SearchParams
 * and asks ASearchResult.removeFacet for an updated intent. It then writes the remaining facets
 * back into that intent, replaces the activity's intent and recreates the activity, so the new
 * search starts from it.
 */
package it.zalrotia.mylib.adapters;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ASearchResult;
import it.zalrotia.mylib.bean.SearchParams;

import java.util.ArrayList;

/**
 * Faccette attive della ricerca, in orizzontale sopra i risultati.<br>
 * La X di una faccetta la toglie e ripete la ricerca.
 */
public class DFacetScrollAdapter extends RecyclerView.Adapter<DFacetScrollAdapter.ViewHolder> {

	private final ArrayList<SearchParams.StatusFacet> facets;
	private final ASearchResult activity;
	private final SearchParams params;

	/**
	 * @param params parametri dell'ultima ricerca, null se la ricerca e' partita dall'intent
	 */
	public DFacetScrollAdapter(ArrayList<SearchParams.StatusFacet> facets, ASearchResult activity, SearchParams params) {
		this.facets = facets;
		this.activity = activity;
		this.params = params;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView titoloFaccetta;
		public ImageView eliminaFaccetta;

		public ViewHolder(View v) {
			super(v);
			titoloFaccetta = (TextView) v.findViewById(R.id.titoloFaccetta);
			eliminaFaccetta = (ImageView) v.findViewById(R.id.eliminaFaccetta);
		}
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.facet_scroll_item, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		final SearchParams.StatusFacet facet = facets.get(position);

		holder.titoloFaccetta.setText(facet.facetDs);

		holder.eliminaFaccetta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = activity.getIntent();
				// With no params passed in, the parameters are rebuilt from the current intent.
				SearchParams lastParams = params != null ? params : new SearchParams(intent);

				// The facet is looked up again by group and facet code, because lastParams may be
				// rebuilt from the intent and hold its own facet objects. removeFacet works on the
				// index found there.
				int index = lastParams.getFacets().indexOf(lastParams.getStatusFacet(facet.groupCd, facet.facetCd));
				intent = ASearchResult.removeFacet(index, intent, lastParams);

				// la ricerca riparte dall'intent: le faccette rimaste vanno dove SearchParams(Intent) le legge
				Bundle appData = intent.getBundleExtra(SearchManager.APP_DATA);
				// With an APP_DATA bundle, the list goes inside it and the bundle is put back.
				// Without one, it goes straight into the intent extras.
				if (appData != null) {
					appData.putParcelableArrayList(SearchParams.FACCETTE, lastParams.getFacets());
					intent.putExtra(SearchManager.APP_DATA, appData);
				} else {
					intent.putParcelableArrayListExtra(SearchParams.FACCETTE, lastParams.getFacets());
				}

				activity.setIntent(intent);
				// recreate() restarts the activity, which then reads the replaced intent.
				activity.recreate();
			}
		});
	}

	@Override
	public int getItemCount() {
		return facets.size();
	}
}
