/*
 * Shows a search's facet groups as an expandable list and returns the search parameters with one
 * facet toggled. onStart reads the groups and SearchParams from the intent and binds ADFacet,
 * closing the screen if any of them is missing. With active or used facets, a first group lists
 * them and every other group moves down one position. A click on a child flips that facet, sends
 * params back as RESULT_OK and goes back.
 */
package it.zalrotia.mylib.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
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
import it.zalrotia.mylib.bean.SearchResult;
import it.zalrotia.mylib.control.Profile;

/**
 * Faccette della ricerca nel catalogo (da {@link ASearchResult}).
 */
public class ASearchFacets extends MSActivity {

	/**
	 * Parceled groups, each cast to SearchResult.FacetGroup by the adapter.
	 */
	Parcelable[] facetGroups;
	/**
	 * True when params has active or used facets; the adapter then puts the applied-filters group
	 * at position 0.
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

		// Status 0 follows the system night mode and 1 forces dark; any other value leaves
		// isDarkMode as it was, which is false unless set earlier.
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

		// Without facet groups or parameters there is nothing to show, so the screen closes.
		if (intent == null || !intent.hasExtra(SearchResult.FACET_GROUPS_KEY)) {
			finish();
			return;
		}

		facetGroups = intent.getParcelableArrayExtra(SearchResult.FACET_GROUPS_KEY);

		if (facetGroups == null || facetGroups.length == 0) {
			finish();
			return;
		}

		params = intent.getParcelableExtra(SearchParams.KEY);
		if (params == null) {
			finish();
			return;
		}

		// in caso di filtri attivi il primo ExLV e' un elenco dei filtri attualmente applicati
		// cliccando su di questi si possono rimuovere, i restanti ExLV hanno i filtri "solo" selezionabili
		if (params.getActiveFacetCount() > 0 || params.getUsedFacetCount() > 0)
			activeFacets = true;

		ExpandableListView exl = (ExpandableListView) findView(R.id.facetContent);

		exl.setAdapter(new ADFacet());
		exl.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Reads the clicked row's data back from its views: the facetDs tag written by
				// ChildCache.populate holds the group code, the facet code and idTerm as text, and
				// facetOc holds the count.
				ChildCache cache = new ChildCache(v);
				String[] tag = (String[]) cache.facetDs.getTag();

				String groupCd = tag[0];
				String facetCd = tag[1];
				String facetDs = cache.facetDs.getText().toString();
				int occurrences = Integer.valueOf(cache.facetOc.getText().toString());
				int idTerm = Integer.valueOf(tag[2]);
				// The new state is the opposite of the checkbox: a checked facet is deactivated
				// and an unchecked one is activated.
				boolean shouldBeActive = !cache.facetBox.isChecked();

				params.setStatusFacet(groupCd, facetDs, facetCd, occurrences, idTerm, shouldBeActive);
				// Repopulating the same row refreshes its checkbox and text color from the updated
				// params.
				cache.populate(groupCd, facetDs, facetCd, occurrences, idTerm);

				// cambio colore di sfondo DS del gruppo
				if (!(activeFacets && groupPosition == 0)) {
					int myGroupPosition = -1;
					View group = null;
					// Finds the header by walking the list's current child views, counting only
					// LinearLayout instances, until the count equals groupPosition; if none
					// matches, group stays null and nothing is recolored.
					for (int i = 0; i < parent.getChildCount(); i++) {
						View child = parent.getChildAt(i);

						if (!(child instanceof LinearLayout))
							continue;

						myGroupPosition++;

						if (myGroupPosition == groupPosition) {
							group = child;
							break;
						}
					}

					if (group != null) {
						View groupText = group.findViewById(R.id.groupDs);

						if (params.isFacetGroupActive(groupCd))
							groupText.setBackgroundColor(getResources().getColor(R.color.LighterCoral));
						else
							groupText.setBackgroundColor(getResources().getColor(R.color.WhiteSmoke));
					}
				}

				// The intent that started the screen carries the updated params back, and
				// onBackPressed then closes the screen after this single toggle.
				Intent intent = getIntent();
				intent.putExtra(SearchParams.KEY, params);
				setResult(RESULT_OK, intent);
				onBackPressed();
				return true;
			}
		});

		// The applied-filters group starts open, so the active filters are visible at once.
		if (activeFacets)
			exl.expandGroup(0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Closes with the slide_down animation and no enter animation for the screen underneath.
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
			inflater = LayoutInflater.from(ASearchFacets.this);
		}

		@Override
		public SearchResult.FacetGroup getGroup(int groupPosition) {
			// The applied-filters group has no FacetGroup; when it is present, position n maps to
			// facetGroups[n - 1], so position 2 gives facetGroups[1].
			if (activeFacets && groupPosition == 0)
				return null;

			if (activeFacets)
				groupPosition -= 1;

			return (SearchResult.FacetGroup) facetGroups[groupPosition];
		}

		@Override
		public int getGroupCount() {
			return facetGroups.length + (activeFacets ? 1 : 0);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupCache cache;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.facet_group, null);
				cache = new GroupCache(convertView);
				convertView.setTag(cache);
			} else
				cache = (GroupCache) convertView.getTag();

			// The applied-filters header only shows its fixed title; its background is left as the
			// view already had it.
			if (activeFacets && groupPosition == 0) {
				cache.ds.setText(R.string.facetActiveTitle);
				return convertView;
			}

			SearchResult.FacetGroup group = getGroup(groupPosition);

			cache.ds.setText(group.ds);
			if (params.isFacetGroupActive(group.cd))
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
		public SearchResult.Facet getChild(int groupPosition, int childPosition) {
			if (activeFacets && groupPosition == 0)
				return null;

			SearchResult.FacetGroup group = getGroup(groupPosition);
			return (SearchResult.Facet) group.facets[childPosition];
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// One child per facet that params reports as used, read back by index in getChildView.
			if (activeFacets && groupPosition == 0)
				return params.getUsedFacetCount();

			SearchResult.FacetGroup group = getGroup(groupPosition);
			return group.facets == null ? 0 : group.facets.length;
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

			// Rows of the applied-filters group are built from
			// params.getStatusFacet(childPosition), not from facetGroups.
			if (activeFacets && groupPosition == 0) {
				SearchParams.StatusFacet val = params.getStatusFacet(childPosition);
				cache.populate(val.groupCd, val.facetDs, val.facetCd, val.occurrences, val.idTerm);
				return convertView;
			}

			SearchResult.FacetGroup group = getGroup(groupPosition);
			SearchResult.Facet val = getChild(groupPosition, childPosition);
			cache.populate(group.cd, val.ds, val.cd, val.occurrences, val.idTerm);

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
			// The tag is {groupCd, facetCd, idTerm as text}, the layout that onChildClick reads
			// back.
			String[] tag = new String[] { groupCd, facetCd, String.valueOf(idTerm) };
			String ds = facetDs;
			// In the "BIB" group the label is the profile's name for the facet code when
			// Profile.getLocDs returns one; otherwise the facet's own text is used.
			if (groupCd.equals("BIB") && Profile.getLocDs(facetCd) != null) {
				ds = Profile.getLocDs(facetCd);
			}
			this.facetDs.setText(ds);
			this.facetDs.setTag(tag);
			this.facetOc.setText("" + occurrences);
			// Check state and text color follow params, not the clicked checkbox, so a recycled
			// row shows the current status.
			if (params.isFacetActive(groupCd, tag[1])) {
				this.facetBox.setChecked(true);
				this.facetDs.setTextColor(getResources().getColor(R.color.TextDayNightBlack));
			} else {
				this.facetBox.setChecked(false);
				this.facetDs.setTextColor(getResources().getColor(R.color.DNGrayContrastOK));
			}

		}
	}

	/**
	 * Goes back the same way as the back key, exit animation included.
	 */
	public void doBack(View v) {
		onBackPressed();
	}
}
