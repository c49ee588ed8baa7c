/*
 * Lists facet groups, received as a JSON string extra, in an expandable list where each child row
 * toggles one facet filter on the SearchParams received as a parcelable extra. onStart picks the
 * colour mode, parses both extras and finishes when either is missing or the JSON holds no groups.
 * The adapter reads facetGroups, params and activeFacets. When activeFacets is true, an extra
 * group at position 0 lists the facets already in use, and every other group position shifts by
 * one. A child click flips one facet in params, returns params with RESULT_OK and closes the
 * screen.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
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

public class AFTFFacets extends MSActivity{

	JSONArray facetGroups;
	SearchParams params;
	private boolean modified = false;
	/**
	 * Set in onStart before the adapter is attached, because the group count and the position
	 * shift both depend on it.
	 */
	private boolean activeFacets = false;
	boolean isDarkMode=false;

	/** Chiamato alla creazione dell'activity */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_facets);
	}

	protected void onStart(){
		super.onStart();
		// A darkModeStatus of 0 follows the system night mode, 1 forces dark, and any other value
		// leaves isDarkMode false.
		if(Profile.darkModeStatus()==0) {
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
		}else if(Profile.darkModeStatus()==1){
			isDarkMode = true;
		}
		Intent i = getIntent();
		if(i == null || !i.hasExtra("facets"))
			finish();
		else{
			try {
				// A parse failure is ignored here; the emptiness check below then finishes the
				// activity when no groups were assigned.
				String myOutput = (String) i.getSerializableExtra("facets");
				facetGroups = new JSONArray(myOutput);
			} catch (JSONException e) {}
			if(facetGroups == null || facetGroups.length() == 0){
				finish();
				return;
			}
			params = (SearchParams) i.getParcelableExtra("SEARCH_PARAMS");
			if(params == null){
				finish();
				return;
			}
			if(params.getActiveFacetCount() > 0 || params.getUsedFacetCount() > 0) activeFacets = true;

			ExpandableListView elv = (ExpandableListView) findView(R.id.facetContent);
			elv.setAdapter(new ADFacet());
			elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
											int groupPosition, int childPosition, long id) {
					// The row's tag, set by populate, holds group code, facet code and term id.
					// The checkbox state before the toggle decides the new status, so a checked
					// box means disable.
					ChildCache cc = new ChildCache(v);
					String[] usrData = (String[]) cc.facetDs.getTag();
					String groupCd = usrData[0];
					String cd = usrData[1];
					String cdNm = cc.facetDs.getText().toString();
					// The occurrence count is read back from the text that populate wrote with the
					// integer value.
					int count = Integer.valueOf(cc.facetOc.getText().toString());
					int idTerm = Integer.valueOf(usrData[2]);
					boolean shouldBeEnabled = !cc.facetBox.isChecked(); 

					params.setStatusFacet(groupCd, cdNm, cd, count, idTerm, shouldBeEnabled);
					cc.populate(groupCd, cdNm, cd, count, idTerm);
					
					View preGroup = null;
					//Se abbiamo i facet results a riepilogo siamo nel caso particolare
					//in cui il filtro dei risultati è la prima riga
					if(!activeFacets || groupPosition != 0){
						// The counter starts at -1 so the first LinearLayout among the visible
						// children counts as group 0. For example, with groupPosition 1 and
						// children [LinearLayout, other, LinearLayout], the counter reaches 1 at
						// index 2, and that view is recolored.
						int fvisibleGroupCount = -1;
						for(int i = 0; i < parent.getChildCount(); i++){
							View child = parent.getChildAt(i);
							if(child instanceof LinearLayout)
								fvisibleGroupCount++;
							if(fvisibleGroupCount == groupPosition){
								preGroup = child;
								break;
							}
						}
					}
					if(preGroup != null){
						TextView groupDs = (TextView) preGroup.findViewById(R.id.groupDs);
						if(params.isFacetGroupActive(groupCd)) groupDs.setBackgroundColor(getResources().getColor(R.color.LighterCoral));
						else groupDs.setBackgroundColor(getResources().getColor(R.color.WhiteSmoke));
					} 
					modified = true;
					
					// The launching intent is reused as the result carrier. onBackPressed then
					// finishes with the slide-down exit.
					Intent i = getIntent();
					i.putExtra("SEARCH_PARAMS", params);
					setResult(Activity.RESULT_OK, i);
					onBackPressed();
					return true;
				}
			});
			if(activeFacets) elv.expandGroup(0);
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Uses no enter animation and slide_down for the closing screen.
		overridePendingTransition(0, R.anim.slide_down);
	}

	protected void onDestroy(){
		facetGroups = null;
		params = null;
		super.onDestroy();
	}

	private class ADFacet extends BaseExpandableListAdapter {

		private final LayoutInflater inflater;

		public ADFacet(){
			inflater = LayoutInflater.from(AFTFFacets.this);
		}

		@Override
		public JSONObject getGroup(int gp) {
			// Maps list positions to JSON indices. With activeFacets, position 0 is the summary
			// group and returns null, and position 3 reads facetGroups index 2.
			if(activeFacets && gp == 0) return null;
			else if(activeFacets) gp --;
			return facetGroups.optJSONObject(gp);
		}

		@Override
		public int getGroupCount() {
			return facetGroups.length() + (activeFacets?1:0);
		}

		@Override
		public long getGroupId(int gp) {
			return gp;
		}

		@Override
		public View getGroupView(int gp, boolean isExpanded, View view, ViewGroup parent) {
			GroupCache gc;
			if(view == null){
				view = inflater.inflate(R.layout.facet_group, null);
				gc = new GroupCache(view);
				view.setTag(gc);
			}else gc = (GroupCache) view.getTag();

			if(activeFacets && gp == 0){
				gc.ds.setText(R.string.facetActiveTitle);
				return view;
			}else{
				JSONObject group = getGroup(gp);
				gc.ds.setText(group.optString("DS"));
				// The header is coral when any facet of the group is active. Otherwise it uses the
				// dark or light neutral colour chosen in onStart.
				if(params.isFacetGroupActive(group.optString("NAME"))) gc.ds.setBackgroundColor(getResources().getColor(R.color.LighterCoral));
				else
				{
					if(isDarkMode)
						gc.ds.setBackgroundColor(getResources().getColor(R.color.QuiteBlack));
					else
						gc.ds.setBackgroundColor(getResources().getColor(R.color.WhiteSmoke));
				}
			}
			return view;
		}

		@Override
		public JSONObject getChild(int gp, int cp) {
			if(activeFacets && gp == 0)
				return null;
			else
				return getGroup(gp).optJSONArray("VAL").optJSONObject(cp);
		}

		@Override
		public long getChildId(int gp, int cp) {
			return cp;
		}

		@Override
		public int getChildrenCount(int gp) {
			if(activeFacets && gp == 0)
				return params.getUsedFacetCount();
			else
				return getGroup(gp).optJSONArray("VAL").length();
		}

		@Override
		public View getChildView(final int gp, int cp, boolean isLastChild, View view, ViewGroup parent) {
			ChildCache cc;
			if(view == null){
				view = inflater.inflate(R.layout.facet, null);
				cc = new ChildCache(view);
				view.setTag(cc);
			}else cc = (ChildCache) view.getTag();

			if(activeFacets && gp == 0){
				SearchParams.StatusFacet sf = params.getStatusFacet(cp);
				cc.populate(sf.groupCd, sf.facetDs, sf.facetCd, sf.occurrences, sf.idTerm);
				return view;
			}else{
				JSONObject group = getGroup(gp);
				JSONObject child = getChild(gp, cp);
				// The group's NAME is the group code, and the child's NOME, CD, COUNT and IDTERM
				// fill the row. optInt yields 0 when a key is absent.
				cc.populate(group.optString("NAME"), child.optString("NOME"), child.optString("CD"), child.optInt("COUNT"), child.optInt("IDTERM"));
			}
			return view;
		}

		/**
		 * Tutti gli id dell'elenco sono da considerarsi stabili
		 */
		@Override public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
	}

	/**
	 * Stored as the header view's tag, so recycled views skip findViewById.
	 */
	private class GroupCache{
		public TextView ds;

		public GroupCache(View view){
			ds = (TextView) view.findViewById(R.id.groupDs);
		}
	}

	private class ChildCache{
		public TextView facetDs, facetOc;
		public CheckBox facetBox;

		public ChildCache(View view){
			facetDs = (TextView) view.findViewById(R.id.facetDs);
			facetOc = (TextView) view.findViewById(R.id.facetOc);
			facetBox = (CheckBox) view.findViewById(R.id.facetBox);
		}

		/**
		 * For group "BIB", the label is replaced by Profile.getLocDs(facetCd) when that is
		 * non-null. The tag array is what the click handler reads back. Checkbox and text colour
		 * follow params.isFacetActive.
		 */
		public void populate(String groupCd, String groupDs, String facetCd, int count, int idterm){
			String[] usr = {groupCd, facetCd, String.valueOf(idterm)};
			String facetDs = groupDs;
			if (groupCd.equals("BIB") && Profile.getLocDs(facetCd)!=null){
				facetDs = Profile.getLocDs(facetCd);
			}


			this.facetDs.setText(facetDs);
			this.facetDs.setTag(usr);
			this.facetOc.setText(""+count);
			if(params.isFacetActive(groupCd, usr[1]))
			{
				this.facetBox.setChecked(true);
				this.facetDs.setTextColor(getResources().getColor(R.color.TextDayNightBlack));
			}
			else {
				this.facetBox.setChecked(false);
				this.facetDs.setTextColor(getResources().getColor(R.color.DNGrayContrastOK));
			}
		}

	}

	/**
	 * Closes the screen the same way as the back key, with the slide-down animation.
	 */
	public void doBack(View v) {onBackPressed();}

}
