/*
 * Binds a JSONArray of objects to rows of gamifsummary_list_item, each row showing an object's
 * "number" and "ds" values; a null array is treated as an empty list.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import it.zalrotia.mylib.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DGamifSummary extends BaseAdapter implements ListAdapter {

    private final JSONArray jsonArray;
    private final Activity activity;
    String dettagli = "";

    public DGamifSummary(Activity activity, JSONArray array) {
        this.jsonArray = array;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null array yields zero rows, so getView is never asked for a position.
        return jsonArray == null ? 0 : jsonArray.length();
    }

    @Override
    public JSONObject getItem(int index) {
        if (jsonArray == null) return null;
        // optJSONObject returns null for an out-of-range index or an entry that is not an object.
        return jsonArray.optJSONObject(index);
    }

    @Override
    public long getItemId(int pos) {
        // optLong gives 0 when "id" is absent, so such rows share id 0.
        return getItem(pos).optLong("id");
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            final LayoutInflater inflater = activity.getLayoutInflater();
            // Inflates only when there is no recycled view to reuse.
            convertView = inflater.inflate(R.layout.gamifsummary_list_item, null);
        }
        final TextView ds;
        final TextView number;
        ds = (TextView) convertView.findViewById(R.id.ds);
        number = (TextView) convertView.findViewById(R.id.number);

        if(jsonArray!=null) {
            try {
                // optInt shows 0 for a missing "number"; if the entry is not an object,
                // getJSONObject throws and the row keeps its previous text.
                number.setText(String.valueOf(jsonArray.getJSONObject(position).optInt("number")));
                ds.setText(jsonArray.getJSONObject(position).optString("ds"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
}
