/*
 * Fills a list with one row per Inventory of a document, reusing the inventory layout. getView
 * hides rows whose inventory or library location is missing, then fills shelf mark, transit
 * section, availability text and section note, each shown or hidden by its data and by profile
 * flags. The action button either opens the inventory's action URL or asks for confirmation and
 * calls InteractorDoc to loan, loan internally or reserve. TInv fetches the inventories of one
 * location in the background and passes the first result, with its position, to an Inventories
 * holder.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.InventoriesContainer;
import it.zalrotia.mylib.bean.Inventory;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Retriever;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.InteractorDoc;
import it.zalrotia.mylib.util.HtmlUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DDocInventoryDetails extends BaseAdapter {

	private final Activity activity;
	private final Inventory[] inventoryArray;
	private final Document doc;

	public DDocInventoryDetails(Activity activity, Inventory [] inventoryArray,Document doc) {
		super();
		this.activity = activity;
		this.inventoryArray = inventoryArray;
		this.doc = doc;

	}// DDocInventoryDetails(Activity, Inventory[], Document)

	@Override
	public int getCount() {
		// A null inventory array is treated as an empty list through the caught
		// NullPointerException.
		try {
			return inventoryArray.length;
		}catch (NullPointerException e){
			return 0;

		}
	}

	@Override
	public Object getItem(int position) {
		return inventoryArray[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Activity host = activity;
		final Inventory inventory = inventoryArray[position];

		View out = convertView;
		if(out==null) {
			out = host.getLayoutInflater().inflate(R.layout.inventory, null);
		}

		// A row needs both the inventory and the Profile location of its library. The null check
		// on inventory avoids calling getBiblioteca on null.
		final Localization loc = inventory == null ? null : Profile.getLoc(inventory.getBiblioteca());
		final Inventory inv = inventoryArray[position];

		// A hidden recycled view is returned as is, so later rows must set VISIBLE explicitly.
		if (loc==null || inv==null) {
			out.setVisibility(View.GONE);
			return out;
		}else{
			// Needed because a recycled view may have been hidden by an earlier bind.
			out.setVisibility(View.VISIBLE);
		}

		// Shelf-mark text appears only when Profile.COLL() is true. Otherwise the view is hidden
		// so recycled rows don't show stale text.
		if (Profile.COLL()) {
			TextView dsInv = (TextView) out.findViewById(R.id.dsInv);
			String newText;
			// Example: with the inventory module on, inventory "123", shelf mark "A 1" and a note
			// "x", the text is the inv label plus 123, a line break, A 1, a break, then the note
			// label plus x. Without the module, only the shelf mark is shown.
			if (Profile.isModActive(Profile.Module.INVENTARIO)  && inv.getInventar()!=null) {
				if (StringUtils.isNotBlank(inv.getNot())) {
					newText = (host.getResources().getString(R.string.inv) + " " + inv.getInventar()+"<br>"+inv.getCollocazione() + "<br>" + host.getResources().getString(R.string.note) + " " + inv.getNot());
				} else {
					newText = (host.getResources().getString(R.string.inv) + " " + inv.getInventar()+"<br>"+ inv.getCollocazione());
				} //if (StringUtils.isNotBlank(inv.getNot()))
			} else
				newText = (inv.getCollocazione());

			dsInv.setText(HtmlUtil.getHtml(newText));
			dsInv.setMovementMethod(LinkMovementMethod.getInstance());  // make your link clickable
			dsInv.setVisibility(View.VISIBLE);
		} //if (Profile.COLL())
		else {
			TextView dsInv = (TextView) out.findViewById(R.id.dsInv);
			dsInv.setVisibility(View.GONE);
		} //else if (Profile.COLL())

		TextView dsSezioneTransitoria = (TextView) out.findViewById(R.id.dsSezTrans);
		// Calls isEmpty directly, so getSezioneTransitoria is expected never to return null.
		if (inv.getSezioneTransitoria().isEmpty()) {
			dsSezioneTransitoria.setVisibility(View.GONE);
		} //if (inv.getSezioneTransitoria().isEmpty())
		else {
			dsSezioneTransitoria.setText(inv.getSezioneTransitoria());
			dsSezioneTransitoria.setVisibility(View.VISIBLE);
		} //else if (inv.getSezioneTransitoria().isEmpty())

		TextView dsAzione = (TextView) out.findViewById(R.id.dsAzione);
		// Blank availability text hides the view rather than showing an empty line.
		if (Strings.isNotBlank(inv.getDispDS())) {
			dsAzione.setText(inv.getDispDS());
			dsAzione.setVisibility(View.VISIBLE);
		} //if(Strings.isNotBlank(inv.getDispDS()))
		else {
			dsAzione.setVisibility(View.GONE);
		} //if(Strings.isNotBlank(inv.getDispDS())) ... else
		TextView nota = (TextView) out.findViewById(R.id.notaSezione);
		if (StringUtils.isNotBlank(inv.getNotaSezione()))
		{
			nota.setText(HtmlUtil.getHtml(inv.getNotaSezione()));
			nota.setVisibility(View.VISIBLE);
		}else{
			nota.setVisibility(View.GONE);
		}
		Button azione = (Button) out.findViewById(R.id.buttonAzione);
		// The button is hidden when the loan-points option is on and the polo disposition has a
		// non-empty action description and an action other than NONE or PREST:NO-CIRC, ignoring
		// case. Any other case falls through to the inventory's own action.
		if ((Profile.getPuntiPrestito() && //richiede azione punti prestito
				(doc.getDispoPolo() != null && doc.getDispoPolo().getAzioneDs() != null &&
						!doc.getDispoPolo().getAzioneDs().isEmpty() && doc.getDispoPolo().getAzione() != null &&
						!doc.getDispoPolo().getAzione().isEmpty() &&
						//azioni da non mostrare
						!doc.getDispoPolo().getAzione().equalsIgnoreCase("NONE")&&!doc.getDispoPolo().getAzione().equalsIgnoreCase("PREST:NO-CIRC"))))
			azione.setVisibility(View.GONE);
		else {

			// An action URL takes priority over the in-app request flow.
			if (inv.getAzioneUrl() != null && !inv.getAzioneUrl().isEmpty()) {

				azione.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The URL opens through an ACTION_VIEW intent, so whatever app handles it
						// gets it.
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(inv.getAzioneUrl()));
						host.startActivity(i);
					}
				});



				// Even with a URL, the button shows only for PREST or PREST:NO-CIRC (request
				// label) or PRENO (reserve label). These checks are case-sensitive.
				if (Strings.isNotBlank(inv.getAzione())) {

					boolean isPrest = (inv.getAzione().equals("PREST") || inv.getAzione().equals("PREST:NO-CIRC"));
					boolean isPreno = inv.getAzione().equals("PRENO");
					if (isPrest) {
						azione.setText(R.string.richiedi);
						azione.setVisibility(View.VISIBLE);
					} else if (isPreno) {
						azione.setText(R.string.prenota);
						azione.setVisibility(View.VISIBLE);
					} else {
						azione.setVisibility(View.GONE);
					}
				} else {
					azione.setVisibility(View.GONE);
				}

			} else if (inv.getAzione() != null && (inv.getAzione().equalsIgnoreCase("PREST") || inv.getAzione().equalsIgnoreCase("PREST:NO-CIRC") || inv.getAzione().equalsIgnoreCase("PRENO"))) {
				// Reached when there is no URL and the action matches PREST, PREST:NO-CIRC or
				// PRENO, ignoring case.
				azione.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(host);
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setTitle(R.string.ok);

						builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Login is required unless email requests are enabled and the
								// location has a request email address. In that case the request
								// goes ahead without credentials.
								if (!Credentials.hold() && !(Profile.emailRichieste() && loc.geteMailRichieste() != null)) {
									Credentials.doLogin(host);
									return;
								} //if (!Credentials.hold() && !(Profile.emailRichieste() && loc.geteMailRichieste() != null))
								boolean ok = false;

								// Dispatches by action: PREST to rent, PREST:NO-CIRC to rentInt,
								// PRENO to prenote. The returned flag is not read.
								if (inv.getAzione().equalsIgnoreCase("PREST"))
									ok = InteractorDoc.rent(doc, loc, inv, host);
								else if (inv.getAzione().equalsIgnoreCase("PREST:NO-CIRC"))
									ok = InteractorDoc.rentInt(doc, loc, inv, host);
								else if (inv.getAzione().equalsIgnoreCase("PRENO"))
									ok = InteractorDoc.prenote(doc, loc, inv, host);

							} //public void onClick(DialogInterface dialog, int which)
						}); //new DialogInterface.OnClickListener()
						// A null listener on No just lets the dialog close.
						builder.setNegativeButton(R.string.no, null);
						builder.show();
					} //  public void onClick(View v)
				}); //azione.setOnClickListener(new View.OnClickListener()
				if (Strings.isNotBlank(inv.getAzione())) {

					boolean isPrest = (inv.getAzione().equals("PREST") || inv.getAzione().equals("PREST:NO-CIRC"));
					boolean isPreno = inv.getAzione().equals("PRENO");
					if (isPrest) {
						azione.setText(R.string.richiedi);
						azione.setVisibility(View.VISIBLE);
					} //if (isPrest)
					else if (isPreno) {
						azione.setText(R.string.prenota);
						azione.setVisibility(View.VISIBLE);
					} //else if (isPreno)
				} //if (Strings.isNotBlank(inv.getAzione())) elabora
				else {
					azione.setVisibility(View.GONE);
				} //else if (Strings.isNotBlank(inv.getAzione()))
			} //else if (inv.getAzione() != null && (inv.getAzione().equalsIgnoreCase("PREST") || inv.getAzione().equalsIgnoreCase("PREST:NO-CIRC") || inv.getAzione().equalsIgnoreCase("PRENO")))
			else {
				azione.setVisibility(View.GONE);
			} //else if (inv.getAzioneUrl() != null && !inv.getAzioneUrl().isEmpty())
		} //else Richiedi

		return out;
	}

	/**
	 * Fetches the availability of one location code off the main thread and hands it to an
	 * Inventories holder at slot pos.
	 */
	public class TInv extends AsyncTask<Void, Void, InventoriesContainer> {
		DInventory.Inventories inventories;
		Activity activity;
		private ProgressDialog dialog;
		private final String locCd;
		private final int pos;

		TInv(final String locCd, final int pos) {
			this.locCd = locCd;
			this.pos = pos;
			// The activity comes from AHome's stored reference, not from the adapter's activity,
			// and is used for the dialog and toast.
			this.activity = AHome.getwActivity().get();
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(activity, "", activity.getString(R.string.inventoryWait), true, true);
		}// onPreExecute()

		@Override
		protected InventoriesContainer doInBackground(Void... params) {
			// The request is for a single location, so only the first container of the result is
			// used. A null or empty list is treated as a failure.
			final List<InventoriesContainer> out = Retriever.dispoInv(doc, new String[]{locCd}, activity);
			return out == null || out.isEmpty() ? null : out.get(0);
		}

		@Override
		protected void onPostExecute(InventoriesContainer result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}// if...
			// On failure, a toast is shown and the holder is left as it was.
			if (result == null) {
				Talk.sToast(activity, R.string.inventoryError);
				return;
			}// if
			// inventories must be assigned before the task runs, because this call goes through
			// it.
			inventories.set(result, pos);
		}// onPostExecute(InventoriesContainer)
	}

}
