/*
 * Shows a search's facet groups as an expandable list and lets the user toggle one facet per
 * visit. The groups come from a JSON string in the "facets" extra, and the search parameters come
 * from the "SEARCH_PARAMS" extra. When any facet is active or used, an extra first group lists the
 * facets currently applied, and every JSON group index shifts down by one. Tapping a row flips
 * that facet in the shared SearchParams and redraws the row. It then returns the updated params as
 * the activity result and closes the screen.
 */
package it.zalrotia.mylib.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.SearchParams;
import it.zalrotia.mylib.control.Profile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AEDSFacets extends MSActivity {

	/**
	 * Each group object is read for "DS" (label), "NAME" (group code) and a "VAL" array whose
	 * entries carry "NOME", "CD", "COUNT" and "IDTERM".
	 */
	JSONArray facetGroups;
	private boolean modified = false;
	/**
	 * When true, position 0 is the synthetic list of applied facets, and the adapter subtracts one
	 * from later positions before indexing facetGroups.
	 */
	private boolean activeFacets = false;
	SearchParams params;
	boolean isDarkMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_facets);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Status 0 follows the system night mode and status 1 forces dark; any other status leaves
		// isDarkMode at its current value.
		if (Profile.darkModeStatus() == 0) {
			switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
				case Configuration.UI_MODE_NIGHT_NO:
					isDarkMode = false;
					break;
				case Configuration.UI_MODE_NIGHT_YES:
					isDarkMode = true;
					break;
				case Configuration.UI_MODE_NIGHT_UNDEFINED:
					isDarkMode = false;
					break;
			}
		} else if (Profile.darkModeStatus() == 1) {
			isDarkMode = true;
		}
		
		Intent intent = getIntent();

		// The setup runs in onStart, so it repeats whenever the activity restarts; missing or
		// unusable input closes the screen instead of showing an empty list.
		if (intent == null || !intent.hasExtra("facets")) {
			finish();
			return;
		}

		// A parse error is swallowed, so facetGroups keeps its earlier value (null on the first
		// start) and the check below decides whether to finish.
		try {
			facetGroups = new JSONArray((String) intent.getSerializableExtra("facets"));
		} catch (JSONException e) {
		}

		if (facetGroups == null || facetGroups.length() == 0) {
			finish();
			return;
		}

		params = intent.getParcelableExtra("SEARCH_PARAMS");
		if (params == null) {
			finish();
			return;
		}
		
		// in caso di filtri attivi il primo ExLV e' un elenco dei filtri attualmente applicati
		// cliccando su di questi si possono rimuovere, i restanti ExLV, cicli chiusi, hanno i filtri "solo" selezionabili
		if(params.getActiveFacetCount() > 0 || params.getUsedFacetCount() > 0)
			activeFacets = true;
		
		ExpandableListView exl = (ExpandableListView) findView(R.id.facetContent);

		exl.setAdapter(new ADFacet());
		exl.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The tag set by populate holds the group code, facet code and idTerm as strings,
				// in that order.
				ChildCache cache = new ChildCache(v);
				String[] tag = (String[])cache.facetDs.getTag();

				String groupCd = tag[0];
				String facetCd = tag[1];
				String facetDs = cache.facetDs.getText().toString();
				int occurrences = Integer.valueOf(cache.facetOc.getText().toString());
				int idTerm = Integer.valueOf(tag[2]);
				// The new state is the opposite of what the checkbox shows, and populate then
				// rereads params so the row reflects the change.
				boolean shouldBeActive = !cache.facetBox.isChecked();

				params.setStatusFacet(groupCd, facetDs, facetCd, occurrences, idTerm, shouldBeActive);
				cache.populate(groupCd, facetDs, facetCd, occurrences, idTerm);

				// cambio colore di sfondo DS del gruppo
				if(!(activeFacets && groupPosition == 0)){
					// Counts only LinearLayout views among the visible rows as group headers, so
					// the n-th one (counting from 0) is taken as group n.
					int myGroupPosition = -1;
					View group = null;
					for(int i=0; i<parent.getChildCount(); i++){
						View child = parent.getChildAt(i);

						if (!(child instanceof LinearLayout))
							continue;

						myGroupPosition++;

						if(myGroupPosition == groupPosition){
							group = child;
							break;
						}
					}

					if(group != null){
						View groupText = group.findViewById(R.id.groupDs);

						if(params.isFacetGroupActive(groupCd))
							groupText.setBackgroundColor(getResources().getColor(R.color.LighterCoral));
						else
							groupText.setBackgroundColor(getResources().getColor(R.color.WhiteSmoke));
					}
				}
				
				modified = true;
				
				// If a nested "bundle" extra exists, its contents are merged into the top-level
				// extras before the updated params are attached and returned.
				Intent intent = getIntent();
				
				// se ho piu' bundle extra recupero quello corretto
				if(getIntent().hasExtra("bundle") && intent != null && intent.getBundleExtra("bundle") != null)
					intent.putExtras(intent.getBundleExtra("bundle"));
				
				intent.putExtra("SEARCH_PARAMS", params);
				setResult(RESULT_OK, intent);
				// Closing right after setting the result means each visit applies exactly one
				// toggle.
				onBackPressed();
				return true;
			}
		});

		// Opens the applied-facets group so the current filters are visible at once.
		if (activeFacets)
			exl.expandGroup(0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the slide_down exit animation on every close, including the one triggered by a
		// tap.
		overridePendingTransition(0, R.anim.slide_down);
	}

	@Override
	protected void onDestroy() {
		facetGroups = null;
		params = null;
		super.onDestroy();
	}

	private class ADFacet extends BaseExpandableListAdapter {
		private final LayoutInflater inflater;

		public ADFacet() {
			inflater = LayoutInflater.from(AEDSFacets.this);
		}

		@Override
		public JSONObject getGroup(int groupPosition) {
			if (activeFacets && groupPosition == 0)
				return null;

			if (activeFacets)
				groupPosition -= 1;

			return facetGroups.optJSONObject(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// Adds one slot for the applied-facets group when it is shown.
			return facetGroups.length() + (activeFacets ? 1 : 0);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupCache cache;

			if (convertView == null) {
				// The cache is stored in the view's tag so recycled views skip findViewById.
				convertView = inflater.inflate(R.layout.facet_group, null);
				cache = new GroupCache(convertView);
				convertView.setTag(cache);
			} else
				cache = (GroupCache) convertView.getTag();

			if (activeFacets && groupPosition == 0) {
				cache.ds.setText(R.string.facetActiveTitle);
				return convertView;
			}

			JSONObject group = getGroup(groupPosition);

			cache.ds.setText(group.optString("DS"));
			// A group holding an active facet is highlighted; otherwise the background follows the
			// dark-mode choice made in onStart.
			if(params.isFacetGroupActive(group.optString("NAME")))
				cache.ds.setBackgroundColor(getResources().getColor(R.color.LighterCoral));
			else {
				if (isDarkMode)
					cache.ds.setBackgroundColor(getResources().getColor(R.color.QuiteBlack));
				else 
					cache.ds.setBackgroundColor(getResources().getColor(R.color.WhiteSmoke));
			}

			return convertView;
		}

		@Override
		public JSONObject getChild(int groupPosition, int childPosition) {
			if (activeFacets && groupPosition == 0)
				return null;

			JSONObject group = getGroup(groupPosition);
			JSONArray vals = group.optJSONArray("VAL");
			return vals.optJSONObject(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Rows of the synthetic group come from SearchParams rather than JSON, so its size is
			// the used-facet count.
			if (activeFacets && groupPosition == 0)
				return params.getUsedFacetCount();

			JSONObject group = getGroup(groupPosition);
			JSONArray vals = group.optJSONArray("VAL");
			return vals.length();
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildCache cache;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.facet, null);
				cache = new ChildCache(convertView);
				convertView.setTag(cache);
			} else
				cache = (ChildCache) convertView.getTag();

			if (activeFacets && groupPosition == 0) {
				// Builds the row from the stored facet status, so it keeps the label, code and
				// count saved when it was applied.
				SearchParams.StatusFacet val = params.getStatusFacet(childPosition);
				cache.populate(val.groupCd, val.facetDs, val.facetCd, val.occurrences, val.idTerm);
				return convertView;
			}

			JSONObject group = getGroup(groupPosition);
			JSONObject val = getChild(groupPosition, childPosition);
			// Maps JSON entries onto the same populate call used for applied facets, so both kinds
			// of row share one tag format.
			cache.populate(group.optString("NAME"), val.optString("NOME"), val.optString("CD"), val.optInt("COUNT"), val.optInt("IDTERM"));

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
	}

	private class GroupCache {
		public GroupCache(View view) {
			ds = (TextView) view.findViewById(R.id.groupDs);
		}

		public TextView ds;
	}

	private class ChildCache {
		public ChildCache(View view) {
			facetDs = (TextView) view.findViewById(R.id.facetDs);
			facetOc = (TextView) view.findViewById(R.id.facetOc);
			facetBox = (CheckBox) view.findViewById(R.id.facetBox);
		}

		public TextView facetDs, facetOc;
		public CheckBox facetBox;

		public void populate(String groupCd, String facetDs, String facetCd, int occurrences, int idTerm) {
			// The click handler reads this array by position, so the order must stay groupCd,
			// facetCd, idTerm.
			String[] tag = new String[] { groupCd, facetCd, String.valueOf(idTerm) };
			String ds = facetDs;
			// In group "BIB", the label is replaced by Profile's description for the code when one
			// exists.
			if(groupCd.equals("BIB") && Profile.getLocDs(facetCd) != null){
				ds = Profile.getLocDs(facetCd);
			}
			this.facetDs.setText(ds);
			this.facetDs.setTag(tag);
			this.facetOc.setText("" + occurrences);
			// The checkbox and text color come from the params state, not from the JSON, so they
			// stay correct after a toggle.
			if (params.isFacetActive(groupCd, tag[1])) {
				this.facetBox.setChecked(true);
				this.facetDs.setTextColor(getResources().getColor(R.color.TextDayNightBlack));
			} else{
				this.facetBox.setChecked(false);
				this.facetDs.setTextColor(getResources().getColor(R.color.DNGrayContrastOK));
			}
				
		}
	}
	
	/**
	 * The View parameter matches the form Android expects for click handlers declared in a layout.
	 */
	public void doBack(View v){
		onBackPressed();
	}
}
