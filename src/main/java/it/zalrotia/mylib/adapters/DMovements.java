/*
 * Shows a JSON object as a two-level expandable list: each top-level key is a group, and each key
 * inside that group's object, other than "DS", is a child. Group headers show the group's "DS"
 * text. Each child row holds a RecyclerView filled by DMovement, or by DInfoUte for the "INFO_UTE"
 * key, whose value is an array rather than an object. getChild and getChildDs build the same
 * DS-stripped key list, so a child's object and its key name line up by index j. That list is kept
 * in the shared keys field, which each of those calls rewrites.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AMovements;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DMovements extends BaseExpandableListAdapter
{
	private final LayoutInflater inflater;
	private final MSActivity activity;

	/**
	 * Source data for every group and child lookup; it is not modified here, since copies are made
	 * before "DS" is removed.
	 */
	private final JSONObject jSonSitu2;

	/**
	 * groups holds the top-level keys in display order; keys is overwritten by each getChild or
	 * getChildDs call with the child keys of the group last asked for.
	 */
	List<String> groups, keys;
	private static final String INFO_UTE = "INFO_UTE";
	/**
	 * Assigned by each ChildCache, so these refer to the views of the most recently created child
	 * row.
	 */
	public TextView locDS;
	public RecyclerView recyclerView;

	public DMovements(JSONObject situ, MSActivity msActivity)
	{
		jSonSitu2 = situ;
		this.activity = msActivity;
		groups = new ArrayList<String>();
		Iterator<String> keysi = situ.keys();
		while(keysi.hasNext())
		{
			String key = keysi.next();
			groups.add(key);
		}

		// the "PB" group is moved to the end
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// List.sort is stable, so returning 0 keeps the other keys in iteration order and only
			// "PB" moves, e.g. [PB, A, B] becomes [A, B, PB]; below API N the list keeps its
			// iteration order.
			groups.sort(new Comparator<String>() {
				@Override
				public int compare(String o1, String o2) {
					if(o1.equals("PB")){
						return 1;
					}
					else if(o2.equals("PB")){
						return -1;
					}
					else {
						return 0;
					}
				}
			});
		}

		inflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount()
	{
		return groups.size();
	}

	@Override
	public JSONObject getGroup(int i)
	{
		try
		{
			String key = groups.get(i);

			// The INFO_UTE value is an array, so it is wrapped as {"INFO_UTE": [...]} to give
			// callers a JSONObject like the other groups.
			if (key.equals(INFO_UTE))
			{
				JSONObject newObj = new JSONObject();
				newObj.put(INFO_UTE, jSonSitu2.getJSONArray(groups.get(i)));
				return newObj;
			}
			else
			{
				return jSonSitu2.getJSONObject(groups.get(i));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// Null is also returned when a non-INFO_UTE value is not an object; getGroupView
			// catches the NullPointerException that follows.
			return null;
		}
	}

	@Override
	public long getGroupId(int i)
	{
		return i;
	}

	@Override
	public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
		View v = view;
		GroupCache cache;

		// Reuses recycled header views, with the GroupCache tag holding the looked-up TextView.
		if(view == null) {
			v = inflater.inflate(R.layout.tlm_movementtype, null);
			cache = new GroupCache(v);
			v.setTag(cache);
		}
		else {
			cache = (GroupCache) v.getTag();
		}

		try
		{
			JSONObject jso = getGroup(i);

			String title;
			if (jso.has(INFO_UTE)) {
				title = activity.getString(R.string.infoBib);
			} else {
				title = jso.optString("DS");
			}

			cache.populate(title);
		}
		catch (NullPointerException e)
		{
			Talk.lToast(activity, R.string.genericError);
		}

		return v;
	}

	@Override
	public int getChildrenCount(int i)
	{
		try
		{
			if (groups.size() > 0)
			{
				JSONObject locGroup = null;

				if (groups.get(i).equals(INFO_UTE))
				{
					locGroup = new JSONObject();
					locGroup.put(INFO_UTE, jSonSitu2.optJSONArray(INFO_UTE));
				}
				else
				{
					locGroup = jSonSitu2.optJSONObject(groups.get(i));
				}

				if (locGroup != null)
				{
					// "DS" is the group's own label, not a child: {"DS":"x","A":{},"B":{}} gives 2
					// children, and the INFO_UTE wrapper, with its single key, gives 1.
					if (locGroup.has("DS"))
					{
						return locGroup.length() - 1;
					}
					else
					{
						return locGroup.length();
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	public JSONObject getChild(int i, int j) {
		JSONObject copy = null;
		if (groups.size() > 0) {
			JSONObject group = getGroup(i);
			try {
				// Round-tripping through a string makes a copy, so removing "DS" leaves jSonSitu2
				// unchanged.
				copy = new JSONObject(group.toString());
				copy.remove("DS");
			} catch (JSONException e) {
			}
			if (copy != null) {
				JSONObject newObj = null;
				try {
					keys = new ArrayList();
					Iterator<String> keysi = copy.keys();
					while (keysi.hasNext()) {
						String key = keysi.next();
						keys.add(key);
					}
					// For the INFO_UTE wrapper this is its only key, so j is 0, and the wrapper is
					// rebuilt so ChildCache gets the same shape as the group.
					if (keys.get(j).equals(INFO_UTE)) {
						newObj = new JSONObject();
						newObj.put(INFO_UTE, jSonSitu2.optJSONArray(INFO_UTE));
						return newObj;
					}
					// optJSONObject gives null when the value is not an object; getChildView then
					// skips populating the row.
					return copy.optJSONObject(keys.get(j));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Returns the j-th child key, built exactly as in getChild so the name matches that child's
	 * object by index.
	 */
	public String getChildDs(int i, int j) {
		JSONObject copy = null;
		JSONObject group = getGroup(i);
		try {
			copy = new JSONObject(group.toString());
			copy.remove("DS");
		} catch (JSONException e) {
		}
		if (copy != null) {
			keys = new ArrayList();
			Iterator<String> keysi = copy.keys();
			while (keysi.hasNext()) {
				String key = keysi.next();
				keys.add(key);
			}
			return keys.get(j);

		}
		return null;
	}

	@Override
	public long getChildId(int i, int j)
	{
		return j;
	}

	@Override
	public View getChildView(int i, int j, boolean b, View view, ViewGroup viewGroup)
	{
		// Recycled views are not reused; every call inflates and binds a new row.
		View v = inflater.inflate(R.layout.tlm_localization, null);

		ChildCache cache = new ChildCache(v);
		v.setTag(cache);
		JSONObject locGroup = null;
		JSONObject locGroup2 = getChild(i,j);

		if (locGroup2 != null) {
			try {
				locGroup = new JSONObject(locGroup2.toString());
				locGroup.remove("DS");
			} catch (JSONException e) {
			}cache.populate(locGroup, getChildDs(i,j));
		}

		return v;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int i, int j)
	{
		return false;
	}

	private class GroupCache
	{
		public TextView typeDS;

		public GroupCache(View v)
		{
			typeDS = (TextView) v.findViewById(R.id.typeDS);
		}

		public void populate(String type)
		{
			typeDS.setText(type);
		}
	}

	private class ChildCache
	{
		public ChildCache(View v)
		{
			// These assign the adapter's public fields, not fields of this class.
			locDS = (TextView) v.findViewById(R.id.locDS);
			recyclerView = (RecyclerView) v.findViewById(R.id.movList);
		}

		public void populate(JSONObject locGroup, String title)
		{
			locGroup.length();

			// INFO_UTE rows hide the label, though later lines still set its text.
			if (title.equals(INFO_UTE))
			{
				locDS.setVisibility(View.GONE);
			}
			else
			{
				locDS.setText(Profile.getLocDs(title));
			}
			// Label lookup order: polo code, then a known system, then "ML_", then the location
			// description.
			String dsMov = "";
			if (Profile.cdPolo().equals(title)) {
				dsMov = Profile.dsPolo();
			} else if (Profile.hasSystem(title)) {
				dsMov = Profile.getSystem(title).getDs();
			} else if (title.equals("ML_")) {
				dsMov = activity.getString(R.string.mlol);
			} else {
				dsMov = Profile.getLocDs(title);
			}

			// Falls back to the polo description for keys containing the polo code followed by
			// "null", and to the raw key when no lookup gives text.
			if (Strings.isBlank(dsMov) && title.contains(Profile.cdPolo() + "null")) {
				locDS.setText(Profile.dsPolo());
			} else if (Strings.isNotBlank(dsMov)) {
				locDS.setText(dsMov);
			} else locDS.setText(title);

			if (title.equals(INFO_UTE))
			{
				DInfoUte infoInternal = new DInfoUte(locGroup, activity);
				recyclerView.setAdapter(infoInternal);
			}
			else
			{
				DMovement movement = new DMovement(locGroup, title, recyclerView);
				recyclerView.setAdapter(movement);
			}

			LinearLayoutManager manager = new LinearLayoutManager(
					AMovements.getwActivity().get());
			recyclerView.setLayoutManager(manager);

			// Lets the enclosing list handle scrolling instead of the inner RecyclerView.
			recyclerView.setNestedScrollingEnabled(false);

		}
	}

}
