/*
 * RecyclerView adapter over the INFO_UTE array of a location group. Each row shows a library and
 * the reader's status there, taken from "STATO_DS". The library name is Profile's description for
 * the "BIB" code, or the bare code when there is no description.
 */
package it.zalrotia.mylib.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.control.Profile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Situazione del lettore nelle biblioteche (gruppo INFO_UTE della risposta situ2)
 */
public class DInfoUte extends RecyclerView.Adapter<DInfoUte.ViewHolder> {

	private JSONArray infoUte;
	private MSActivity activity;

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView biblioName;
		public TextView biblioStatus;

		public ViewHolder(View v) {
			super(v);
			biblioName = (TextView) v.findViewById(R.id.biblioName);
			biblioStatus = (TextView) v.findViewById(R.id.biblioStatus);
		}
	}

	public DInfoUte(JSONObject locGroup, MSActivity activity) {
		// optJSONArray returns null when the key is absent or is not an array. getItemCount turns
		// that null into zero rows.
		this.infoUte = locGroup.optJSONArray("INFO_UTE");
		this.activity = activity;
	}

	@Override
	public DInfoUte.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(activity).inflate(R.layout.infoute_item, parent, false);
		return new DInfoUte.ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(DInfoUte.ViewHolder holder, int position) {
		JSONObject info = infoUte.optJSONObject(position);

		String cd = info.optString("BIB");
		String ds = Profile.getLocDs(cd);
		// A blank description, for example for a code Profile does not know, falls back to showing
		// the code itself.
		holder.biblioName.setText(Strings.isNotBlank(ds) ? ds : cd);
		holder.biblioStatus.setText(info.optString("STATO_DS"));
	}

	@Override
	public int getItemCount() {
		return infoUte == null ? 0 : infoUte.length();
	}
}
