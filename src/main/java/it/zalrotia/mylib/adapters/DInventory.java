/*
 * Lists the libraries that hold a document, sorted with Comparators.Locs and optionally limited to
 * a preferred list. DispoTask fetches availability for the first libraries in the background and
 * stores each result in Inventories by row position, which drives the available icon. Tapping a
 * row runs TInv. TInv fetches that library's inventories, caches them in the row's slot, publishes
 * them through the static inventoryArray and opens ADocInventoryDetails.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ADocInventoryDetails;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.InventoriesContainer;
import it.zalrotia.mylib.bean.Inventory;
import it.zalrotia.mylib.control.Comparators;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Retriever;
import it.zalrotia.mylib.control.Talk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Elenco delle biblioteche che possiedono il documento.<br>
 * Il tocco su una biblioteca ne legge gli inventari e apre {@link ADocInventoryDetails}.
 */
public class DInventory extends RecyclerView.Adapter<DInventory.ViewHolder> {

	// inventari dell'ultima biblioteca aperta, letti da ADocInventoryDetails
	private static Inventory[] inventoryArray;

	private final Document doc;
	private final Activity activity;
	/**
	 * Library codes in display order. Row positions and Inventories slots both index this list.
	 */
	private final List<String> locs;
	/**
	 * One slot per row, filled by DispoTask or TInv. A null slot keeps the available icon hidden.
	 */
	private final Inventories inventories;

	/**
	 * Returns the inventories of the last library opened, or null before any TInv has published an
	 * array.
	 */
	public static Inventory[] getInventoryArray() {
		return inventoryArray;
	}

	public DInventory(Document doc, Activity activity) {
		this(doc, activity, null);
	}

	/**
	 * @param prefLocs se presente, mostra solo le biblioteche dell'elenco
	 */
	public DInventory(Document doc, Activity activity, List<String> prefLocs) {
		this.doc = doc;
		this.activity = activity;

		locs = new ArrayList<String>();
		// A document with no locations gives an empty list, and so no background lookup.
		if (doc.getLocs() != null) {
			for (String loc : doc.getLocs()) {
				if (prefLocs == null || prefLocs.contains(loc))
					locs.add(loc);
			}
		}
		Collections.sort(locs, new Comparators.Locs());

		inventories = new Inventories(locs.size());

		// disponibilita' letta subito solo per le prime biblioteche (0 = nessuna)
		int max = Math.min(Profile.getMaxInvInDispo(), locs.size());
		// For example, a limit of 5 with 3 libraries gives max 3, so every row is fetched.
		if (max > 0)
			new DispoTask(max).execute();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView groupDs;
		public ImageView groupDispo;
		public ImageView invArrowright;

		public ViewHolder(View v) {
			super(v);
			groupDs = (TextView) v.findViewById(R.id.groupDs);
			groupDispo = (ImageView) v.findViewById(R.id.groupDispo);
			invArrowright = (ImageView) v.findViewById(R.id.inv_arrowright);
		}
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inventory_group, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
		final String locCd = locs.get(position);

		String ds = Profile.getLocDs(locCd);
		holder.groupDs.setText(Strings.isBlank(ds) ? locCd : ds);

		holder.groupDispo.setVisibility(isDisponibile(inventories.get(position)) ? View.VISIBLE : View.INVISIBLE);
		holder.invArrowright.setVisibility(Profile.getShowBiblioButtonInDispo() ? View.VISIBLE : View.GONE);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bound position is kept so the fetched result goes back into this row's slot.
				new TInv(locCd, position).execute();
			}
		});
	}

	@Override
	public int getItemCount() {
		return locs.size();
	}

	/**
	 * Disponibile se almeno un inventario ha DISP "1" o "1.noILL" (come in ALocMapViewDispo2).
	 */
	private static boolean isDisponibile(InventoriesContainer container) {
		if (container == null || container.getInventories() == null)
			return false;
		for (Inventory inv : container.getInventories()) {
			if (inv != null && ("1".equals(inv.getDispCD()) || "1.noILL".equals(inv.getDispCD())))
				return true;
		}
		return false;
	}

	class Inventories {
		InventoriesContainer[] array;

		Inventories(int size) {
			array = new InventoriesContainer[size];
		}

		void set(InventoriesContainer container, int i) {
			array[i] = container;
		}

		InventoriesContainer get(int i) {
			return array[i];
		}
	}

	/**
	 * Legge gli inventari di una biblioteca e apre il dettaglio.
	 */
	private class TInv extends AsyncTask<Void, Void, InventoriesContainer> {
		private ProgressDialog dialog;
		private final String locCd;
		private final int pos;

		TInv(final String locCd, final int pos) {
			this.locCd = locCd;
			this.pos = pos;
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(activity, "", activity.getString(R.string.inventoryWait), true, true);
		}// onPreExecute()

		@Override
		protected InventoriesContainer doInBackground(Void... params) {
			// Only one library code is requested, so the first container is its result. Null or
			// empty output counts as failure.
			final List<InventoriesContainer> out = Retriever.dispoInv(doc, new String[]{locCd}, activity);
			return out == null || out.isEmpty() ? null : out.get(0);
		}

		@Override
		protected void onPostExecute(InventoriesContainer result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}// if...
			if (result == null) {
				Talk.sToast(activity, R.string.inventoryError);
				return;
			}// if
			// The result is cached and the row redrawn before the empty check, so the icon updates
			// even if the detail screen does not open.
			inventories.set(result, pos);
			notifyItemChanged(pos);

			Inventory[] array = result.getInventories();
			// An empty result opens the details only when Profile allows empty details; otherwise
			// the error toast is shown.
			if ((array == null || array.length == 0) && !Profile.getVisDettVuoto()) {
				Talk.sToast(activity, R.string.inventoryError);
				return;
			}
			// The intent carries only the document and the library code; the inventories
			// themselves go through this static field.
			inventoryArray = array;

			Intent intent = new Intent(activity, ADocInventoryDetails.class);
			intent.putExtra("doc", doc);
			intent.putExtra("loc", locCd);
			activity.startActivity(intent);
		}// onPostExecute(InventoriesContainer)
	}

	/**
	 * Legge la disponibilita' delle prime biblioteche, a blocchi di 3 (come ALocMapViewDispo2).
	 */
	private class DispoTask extends AsyncTask<Void, Void, Void> {
		private final int max;

		DispoTask(int max) {
			this.max = max;
		}

		@Override
		protected Void doInBackground(Void... params) {
			int startIndex = 0;
			while (startIndex < max) {
				// Batches run from startIndex up to 3 codes, capped at max. With max 7 the calls
				// cover 0-2, 3-5 and 6.
				int lastIndex = Math.min(startIndex + 3, max);
				List<String> subLocs = locs.subList(startIndex, lastIndex);
				List<InventoriesContainer> dispo = Retriever.dispoInv(doc, subLocs.toArray(new String[]{}), activity);
				if (dispo != null) {
					// Results are stored by their offset from the batch start, which matches them
					// to rows in the order the codes were requested. A null answer leaves that
					// batch's slots empty.
					for (int i = 0; i < dispo.size(); i++)
						inventories.set(dispo.get(i), startIndex + i);
				}
				startIndex = lastIndex;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			notifyDataSetChanged();
		}
	}
}
