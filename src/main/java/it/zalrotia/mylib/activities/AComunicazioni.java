/*
 * Shows the user's messages as a searchable list and opens the detail screen for the one tapped.
 * The activity is the DataHandler handed to ComunicazioniHandler, but receive builds the rows from
 * ComunicazioniHelper.getComunicazioni() and not from the bean it is given. Typing in the search
 * box runs comunicazioniTypeFilter. That filter rebuilds the adapter from a fresh pass over the
 * full list and shows the message view while a query is active; tapping that view clears the
 * search. LICache binds a single row and is also reused by AComunicazioniDetail to fill its
 * header.
 */
package it.zalrotia.mylib.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.zalrotia.andlib.DataHandler;
import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.bean.CacheBean;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Comunicazioni;
import it.zalrotia.mylib.bean.ComunicazioniBean;
import it.zalrotia.mylib.control.ComunicazioniHandler;
import it.zalrotia.mylib.control.ComunicazioniHelper;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.intents.IntentExtender;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class AComunicazioni extends MSActivity implements DataHandler<ComunicazioniBean> {

	/**
	 * Stays null until receive finds at least one message; publishResults writes into it, so
	 * filtering can only start after receive has set it.
	 */
	ComunicazioniAdapter adapter;
	/**
	 * Reset to null when the message view is tapped to clear the search.
	 */
	String[] selCdType = null;
	String selCdBibl = null;
	Integer selIdPadre = null;
	ListView listView;

	/**
	 * Each keystroke passes the whole current text to the list's filter, which does its work off
	 * the UI thread. The watcher is kept in a field so that onDestroy can remove the same
	 * instance.
	 */
	private TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			((ArrayAdapter) listView.getAdapter()).getFilter().filter(s);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comunicazioni_list);
		// If initialisation throws, the alert closes the activity only when its runnable runs, so
		// the code below still executes in the meantime.
		try {
			if (Profile.getApp() == null) {
				Profile.init(getApplication());
			}
		} catch (Exception e) {
			SLog.e("Error starting app", e);
			Talk.alert(this, null, R.string.genericError, new Runnable() {
				public void run() {
					finish();
				}
			});
		}

		// A bean retained across a configuration change is replayed so the list is rebuilt without
		// a new request. Otherwise a fetch starts only when Credentials.hold() returns true.
		ComunicazioniBean bean = (ComunicazioniBean) getLastCustomNonConfigurationInstance();
		if (bean != null) {
			receive(bean);
		} else if (Credentials.hold()) {
			new ComunicazioniHandler(this, this).execute();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including a return from another screen.
		Credentials.doLogin(this);
	}

	/**
	 * Called when the cancel button is pressed.
	 * Simulate the click on the back button.
	 */
	public void onCancel(View view) {
		onBackPressed();
	}

	/**
	 * A null list from the helper leaves the screen blank with no alert. An empty list only shows
	 * an alert, and no list, search or click listeners are attached.
	 */
	public void receive(ComunicazioniBean result) {
		List<Comunicazioni> lComunicazioni = getFilteredComunicazioni(null);
		if (lComunicazioni == null) {
			return;
		}

		if (lComunicazioni.isEmpty()) {
			Talk.alert(this, R.string.comunicazioniEmpty);
		}else{
			// Set the adapter
			adapter = new ComunicazioniAdapter(lComunicazioni);
			// The only assignment of listView; searchWatcher and the filter dereference it, and
			// both become reachable only after this branch runs.
			listView = (ListView) findView(R.id.listView);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					Comunicazioni selItem = ((Comunicazioni) adapterView.getItemAtPosition(i));
					// The detail screen is opened and this one is finished; the detail's back
					// handling starts a new instance of this list.
					Intent intent = IntentExtender.build(AComunicazioni.this, AComunicazioniDetail.class);
					intent.putExtra("comunicazioni", selItem);
					startActivity(intent);
					finish();
				}
			});

			final EditText search = (EditText) findView(R.id.search);
			search.addTextChangedListener(searchWatcher);
			findView(R.id.message).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// setText(null) already fires the watcher with empty text; the explicit
					// filter(null) then gives getFilteredComunicazioni a null query, which keeps
					// every message.
					selCdType = null;
					search.setText(null);
					((ArrayAdapter) listView.getAdapter()).getFilter().filter(null);
					v.setVisibility(View.GONE);
				}
			});

		}
	}

	/**
	 * Any failure from the handler shows the empty-news alert and closes the screen once it is
	 * dismissed.
	 */
	public void cancel(Exception exception) {
		Talk.alert(this, null, R.string.newsEmpty, new Runnable() {
			public void run() {
				finish();
			}
		});
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Only request code 9 with a non-OK result closes the list; other results are ignored.
		if (reqCode == 9 && resultCode != RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Assumes the layout always contains the search field, even when receive never attached
		// the watcher.
		EditText txt = (EditText) findView(R.id.search);
		txt.removeTextChangedListener(searchWatcher);
		if (listView != null) {
			listView.setOnItemClickListener(null);
		}
		super.onDestroy();
	}

	/**
	 * Returns null when the helper has no list, and otherwise a new list that the caller may
	 * modify. A null or empty query keeps every item. For example, the constraint "Ora" becomes
	 * "ora" and keeps a message whose dsBreve is "Orario biblioteca". A blank but non-empty query
	 * such as two spaces is kept as it is, so it matches only titles that contain those spaces.
	 */
	private List<Comunicazioni> getFilteredComunicazioni(CharSequence constraint) {
		List<Comunicazioni> baseList = ComunicazioniHelper.getComunicazioni();
		if (baseList == null) {
			return null;
		}
		List<Comunicazioni> filteredList = new ArrayList<Comunicazioni>(baseList.size());

		String txt = (constraint != null ? constraint.toString() : null);
		if (Strings.isNotBlank(txt)) {
			txt = txt.toLowerCase(Locale.getDefault());
		}

		final String query = txt;

		for (Comunicazioni comunicazione : baseList) {

			String name = comunicazione.getDsBreve().toLowerCase(Locale.getDefault());
			if (query == null || StringUtils.containsIgnoreCase(name, query)) {
				filteredList.add(comunicazione);
			}
		}
		return filteredList;
	}

	/**
	 * The list is copied, so the clear and add calls in publishResults change only the adapter's
	 * own copy.
	 */
	private class ComunicazioniAdapter extends ArrayAdapter<Comunicazioni> implements Filterable {
		LayoutInflater inflater;

		public ComunicazioniAdapter(List<Comunicazioni> lComunicazioni) {
			super(AComunicazioni.this, R.layout.comunicazioni_list_item, new ArrayList(lComunicazioni));
			inflater = LayoutInflater.from(AComunicazioni.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LICache cache;
			// Row views are inflated once and their LICache is stored in the tag, so recycled rows
			// skip the findView lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.comunicazioni_list_item, null);
				cache = new LICache(convertView);
				convertView.setTag(cache);
			} else {
				cache = (LICache) convertView.getTag();
			}
			Comunicazioni comunicazioni = getItem(position);
			cache.populate(comunicazioni, position);
			return convertView;
		}

		@Override
		public android.widget.Filter getFilter() {
			// Every adapter returns the same activity-level filter, and that filter writes into
			// the adapter field.
			return comunicazioniTypeFilter;
		}
	}

	/**
	 * performFiltering runs on a Filter worker thread, so the message view's visibility is posted
	 * to the UI thread. publishResults runs on the UI thread and replaces the adapter's contents.
	 */
	private Filter comunicazioniTypeFilter = new Filter() {

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			adapter.clear();
			if (results.count > 0) {
				for (Comunicazioni comm : ((ArrayList<Comunicazioni>) results.values)) {
					adapter.add(comm);
				}
				adapter.notifyDataSetChanged();
			} else {
				// With zero matches the adapter is left empty and marked invalid instead of being
				// refreshed.
				adapter.notifyDataSetInvalidated();
			}
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<Comunicazioni> filteredResults = getFilteredComunicazioni(constraint);

			final Boolean showMessage = Strings.isNotBlank(constraint);
			listView.post(new Runnable() {
				@Override
				public void run() {
					TextView message = (TextView) findView(R.id.message);
					if (showMessage) {
						message.setVisibility(View.VISIBLE);
					} else {
						message.setVisibility(View.GONE);
					}
				}
			});

			FilterResults results = new FilterResults();
			results.count = filteredResults.size();
			results.values = filteredResults;
			return results;
		}
	};

	/**
	 * Holds the row's views, looked up once per root. Any layout passed in must contain these ids.
	 */
	public static class LICache extends CacheBean<Comunicazioni> {
		TextView dataInvio, titolo, riepilogo, mittente;
		ImageView pallino;

		LICache(View root) {
			super(root);
			dataInvio = (TextView) findView(R.id.dataInvio);
			pallino = (ImageView) findView(R.id.pallino);
			titolo = (TextView) findView(R.id.titolo);
			riepilogo = (TextView) findView(R.id.riepilogo);
			mittente = (TextView) findView(R.id.mittente);
		}

		@Override
		public void onPopulate(View root, Comunicazioni comunicazione, Object[] extras) {
			// Save the bean key
			setKey(comunicazione.getDsBreve());

			Context ctx = root.getContext();
			// retrieve root object
			findView(R.id.comunicazioniListItemRoot);

			// The dot checks the state ignoring case, while the bold title below needs exactly
			// "N". So a pushed message with state "n" shows the dot but a normal-weight title.
			if (comunicazione.flPush() && comunicazione.getDsStato().equalsIgnoreCase("N")) {
				pallino.setVisibility(View.VISIBLE);
			} else {
				pallino.setVisibility(View.GONE);
			}

			titolo.setText(comunicazione.getDsBreve());
			if (comunicazione.getDsStato().equals("N")) {
				titolo.setTypeface(null, Typeface.BOLD);
				// The content description gives accessibility services the read or unread status
				// along with the title.
				titolo.setContentDescription(String.format("%s: %s", ctx.getString(R.string.nuovo_messaggio), titolo.getText()));
			} else {
				titolo.setTypeface(null, Typeface.NORMAL);
				titolo.setContentDescription(String.format("%s: %s", ctx.getString(R.string.messaggio_gia_letto), titolo.getText()));
			}

			Date dataTemp = comunicazione.getDtInvio();
			// Dates are written as day-month-four-digit year, separated by dashes.
			DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			String data = dateFormat.format(dataTemp);

			// Produces the localized "sent on" label, then a space, then the formatted date.
			dataInvio.setText(MessageFormat.format("{0} {1}", ctx.getString(R.string.inviato_il), data));
			riepilogo.setVisibility(View.GONE);

			String strMittente = comunicazione.getDsMittente();
			// The sender row is hidden when the sender is null or empty, so recycled rows never
			// keep an old sender.
			if (strMittente != null && ! strMittente.isEmpty()) {
				mittente.setText(strMittente);
				mittente.setVisibility(View.VISIBLE);
			}else{
				mittente.setVisibility(View.GONE);
			}

		}

		@Override
		public void onReceive(View root, Bundle extras) {
		}

		@Override
		public void onReceiveFailure(View root) {
		}
	}

	/**
	 * Bound from the layout, like onCancel, and does the same as the system back button.
	 */
	public void doBack(View view) {
		onBackPressed();
	}
}
