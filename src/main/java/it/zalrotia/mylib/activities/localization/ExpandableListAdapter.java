/*
 * Shows location-system groups, each expanding to its localizations, in an Android expandable
 * list. Child rows show a description plus a city line, and group rows show the system description
 * in bold. filterData swaps the working lists (_systs, _locs) between the full data saved at
 * construction and freshly built filtered copies. It then calls notifyDataSetChanged so the list
 * asks again for counts and views.
 */
package it.zalrotia.mylib.activities.localization;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.LocSystem;
import it.zalrotia.mylib.bean.Localization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	
	private Context _context;
    private List<LocSystem> _systs; // header titles
    // child data keyed by system code
    private HashMap<String, List<Localization>> _locs;
    
    /**
     * Unfiltered data kept so filterData can rebuild from it or restore it. The constructor stores
     * the same references in both the working and full fields.
     */
    private HashMap<String, List<Localization>> allLocs;
    private List<LocSystem> allSysts;
 
    public ExpandableListAdapter(ALocListExpandable context, List<LocSystem> systs,
                                 HashMap<String, List<Localization>> listChildData) {
        this._context = context;
        this._systs = systs;
        
        this.allSysts = systs;
        
        this._locs = listChildData;
        
        this.allLocs = listChildData;
    }
 
    @Override
    public Localization getChild(int groupPosition, int childPosititon) {
        // A child is found by taking the group's system, then its code as the map key, then the
        // child index in that system's list.
        return this._locs.get(this._systs.get(groupPosition).getCd())
                .get(childPosititon);
    }
 
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
 
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
 
        final Localization childText = getChild(groupPosition, childPosition);
 
        String ds = childText.getDs();
        
        String l = childText.getCitta();
        
        String prov = childText.getProvincia();
        
        // The province is added only when it is non-empty and differs from the city ignoring case.
        // For example, city "Milano" with province "MI" becomes "Milano (MI)", while "Roma" with
        // "roma" stays "Roma".
        if(!StringUtils.isEmpty(prov)) {
        	if(!l.equalsIgnoreCase(prov))
        		l += " ("+prov+")";
        }
 
        // Recycled rows are reused, and a layout is inflated only when none is passed in.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.localization_system_list_item, null);
        }
 
        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);
        
        TextView txtListSub = (TextView) convertView
                .findViewById(R.id.lblList);
        txtListChild.setText(ds);
        txtListSub.setText(l);
 
        return convertView;
    }
 
    @Override
    public int getChildrenCount(int groupPosition) {
        return this._locs.get(this._systs.get(groupPosition).getCd())
                .size();
    }
 
    @Override
    public Object getGroup(int groupPosition) {
        return this._systs.get(groupPosition);
    }
 
    @Override
    public int getGroupCount() {
        return this._systs.size();
    }
 
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
 
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = ((LocSystem) getGroup(groupPosition)).getDs();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.localization_system_list_group, null);
        }
 
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        // Bold is set on every call because a recycled header view is passed back in.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
 
        return convertView;
    }
 
    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, and these shift whenever filtering removes groups or children.
        return false;
    }
 
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

	public void filterData(CharSequence query) {
	    // A null or empty query restores the full lists instead of filtering.
	    if (query==null || query.length()==0)
	    {
	        this._systs=allSysts;
	        this._locs = allLocs;

	        notifyDataSetChanged();
	    }else{
	        _systs = new ArrayList<LocSystem>();    

	        _locs = new HashMap<String, List<Localization>>();
	        // The query is lowercased once, and each description is lowercased before the
	        // substring test. Matching is therefore case-insensitive: "ro" matches "Roma".
	        String qq = query.toString().toLowerCase();
	        
	        for(int i=0; i<allSysts.size(); i++) {
	        	LocSystem nextSys = allSysts.get(i);
	        	List<Localization> sysLocs = allLocs.get(nextSys.getCd());
	        	List<Localization> hlpLocs = new ArrayList<Localization>();
	        	
	        	// A system with no entry in the map yields no matches and is dropped.
	        	if(sysLocs!=null) {
	        		for(int k=0; k<sysLocs.size(); k++) {
		        		Localization nextLoc = sysLocs.get(k);
		        		String ds = nextLoc.getDs().toLowerCase();
		        		if(ds.indexOf(qq)>=0)
		        			hlpLocs.add(nextLoc);
		        	}
	        	}
        		// Only systems with at least one matching localization get a group, so filtered
        		// groups are never empty and keep the original order.
        		if(hlpLocs.size() > 0) {
        			_systs.add(nextSys);
        			_locs.put(nextSys.getCd(), hlpLocs);
        		}
	        }
	        notifyDataSetChanged();
	    }
	}
}
