/*
 * Shows a searchable, alphabetically sorted list of Localization entries from Profile, each with
 * an opening-status label fetched over HTTP and, optionally, a thumbnail loaded through
 * ImageService. onCreate builds the status map, drops hidden codes and, when configured, codes
 * containing "$", then binds the result to ALocAdapter. allLocs keeps a separate copy that
 * locFilter searches on each keystroke in the search box. With a SEL_LOCS extra, taps toggle
 * favourites in LibraryUserPrefs; otherwise taps open ALocDetail, and a single surviving entry
 * opens ALocDetail at once and finishes this screen.
 */
package it.zalrotia.mylib.activities.localization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.bean.CacheBean;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ALocFavourites;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.LibraryUserPrefs;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.services.ImageService;
import it.zalrotia.mylib.util.Signature;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ALocList extends MSActivity {
	/**
	 * Set to the newest instance in onCreate.
	 */
	public static Activity activity;

	/**
	 * Codes excluded from the list; static, refreshed in onCreate before any row is bound, and
	 * read again by LocBean.onPopulate.
	 */
	private static ArrayList<String> biblioNoList;
	public static final String SEL_LOCS = "sel_locs";
	public static final String SEL_RESULT = "sel_result";
	private ALocAdapter adapter;
	private ListView listView;
	/**
	 * Code to status string. It is null when the fetch or parse failed, and onPopulate then leaves
	 * the label views as the layout defines them.
	 */
	protected HashMap<String, String> mAperture;
	/**
	 * Kept apart from the adapter's list because ArrayAdapter works on the list it was given, so
	 * adapter.clear() in publishResults empties finalList; this copy keeps every entry available
	 * for later searches.
	 */
	private List<Localization> allLocs = new ArrayList<Localization>();


	//----------------------------------- Filter For Search ---------------------------------------------------
	private final Filter locFilter = new Filter() {
		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Clears and re-adds on every result, so a count of 0 leaves the list empty until the
			// query matches again.
			adapter.clear();
			if (results.count > 0) {
				for (Localization loc : (List<Localization>) results.values)
					adapter.add(loc);
				adapter.notifyDataSetChanged();
			} else
				adapter.notifyDataSetChanged();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			// An empty query returns allLocs itself, and publishResults copies its items into the
			// adapter's own list.
			List<Localization> locs = allLocs;
			if (constraint.length() == 0) {
				results.count = locs.size();
				results.values = locs;
				return results;
			} else {
				// Case-insensitive substring match on getDs, so "bib" matches a description such
				// as "Central Biblioteca".
				String constrString = constraint.toString().toLowerCase(Locale.getDefault());
				List<Localization> newLoc = new ArrayList<Localization>(locs.size());
				for (Localization bi : locs)
					if (bi.getDs().toLowerCase(Locale.getDefault()).indexOf(constrString) >= 0)
						newLoc.add(bi);

				results.count = newLoc.size();
				results.values = newLoc;
			}
			return results;
		}
	};
	//----------------------------------- Filter For Search ---------------------------------------------------
	private final TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			((ArrayAdapter<?>) listView.getAdapter()).getFilter().filter(s);
		}
	};

	/**
	 * Row view holder, created once per inflated row and stored as the view's tag so recycled rows
	 * reuse it.
	 */
	private class LocBean extends CacheBean<Localization> {
		public ImageView img;
		public TextView ds;
		public CheckBox box;
		public TextView apertura;
		public LinearLayout aperturaContainer;

		/**
		 * URL last requested for the item bound to this row. A reply carrying a different "url"
		 * belongs to an item the recycled row no longer shows.
		 */
		private String currentLocURL;
		private final ResultReceiver imageReceiver = new ResultReceiver(new Handler()) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				// Result code 0 or no bundle falls back to the default library drawable.
				if (resultCode == 0 || resultData == null) {
					SLog.d("canceled");
					img.setImageDrawable(getResources().getDrawable(R.drawable.library));
					return;
				}
				String url = resultData.getString("url");
				// Stale reply for a recycled row: the default image is shown instead of the wrong
				// item's bitmap.
				if (url == null || !url.equals(currentLocURL)) {
					SLog.d("!current");
					img.setImageDrawable(getResources().getDrawable(R.drawable.library));
					return;
				}
				SLog.d("ok " + url);
				Bitmap bmp = (Bitmap) resultData.getParcelable("bitmap");
				// A reply without a bitmap leaves the current image unchanged.
				if (bmp == null) {
					SLog.d("!bmp");
					return;
				}
				img.setImageBitmap(bmp);
			}
		};

		public LocBean(View view) {
			super(view);
			img = (ImageView) view.findViewById(R.id.locImage);
			ds = (TextView) view.findViewById(R.id.locDs);
			box = (CheckBox) view.findViewById(R.id.locBox);
			apertura = (TextView) view.findViewById(R.id.locApertura);
			aperturaContainer = (LinearLayout) view.findViewById(R.id.locAperturaLabelContainer);
		}
		@Override
		public void onPopulate(final View view, final Localization loc, Object... param) {
			// Rows whose code matches an entry of biblioNoList ignoring case are not bound;
			// finalList already removes exact matches, so this catches codes that differ only in
			// case.
			int display = 1;
			Iterator<String> it = biblioNoList.iterator();
			while (it.hasNext()) {
				String no = it.next();
				if (loc.getCd().equalsIgnoreCase(no)) {
					display = 0;
				}
			}
			if (display != 0) {
				// Province is appended only when present and different from the city ignoring
				// case: city "Alpha" with province "AB" gives "Alpha (AB)", and province "alpha"
				// adds nothing.
				String citta = loc.getCitta();
				if (!StringUtils.isEmpty(loc.getProvincia())) {
					if (!citta.equalsIgnoreCase(loc.getProvincia())) {
						citta += " (" + loc.getProvincia() + ")";
					}
				}
				ds.setText(loc.getDs() + "\n " + citta + "\n");
				ds.setTag(loc.getCd());
				// An unknown code becomes "SCONOSCIUTO", hits the default branch and goes
				// INVISIBLE, keeping its space; with the feature off the label goes GONE.
				if (Profile.isStatoApertureActive()) {
					if (mAperture != null) {
						String stato;
						if (mAperture.get(loc.getCd()) != null) {
							stato = mAperture.get(loc.getCd());
						} else
							stato = "SCONOSCIUTO";
						switch (stato) {
							case "APERTA":
								apertura.setTextColor(getResources().getColor(android.R.color.white));
								apertura.setText(R.string.stato_apertura_aperta);
								apertura.setBackground(getResources().getDrawable(R.drawable.apertura_aperto));
								apertura.setVisibility(View.VISIBLE);
								aperturaContainer.setVisibility(View.VISIBLE);
								break;
							case "CHIUSA":
								apertura.setTextColor(getResources().getColor(android.R.color.white));
								apertura.setText(R.string.stato_apertura_chiusa);
								apertura.setBackground(getResources().getDrawable(R.drawable.apertura_chiuso));
								apertura.setVisibility(View.VISIBLE);
								aperturaContainer.setVisibility(View.VISIBLE);
								break;
							case "PAUSA":
								apertura.setTextColor(getResources().getColor(android.R.color.black));
								apertura.setText(R.string.stato_apertura_pausa);
								apertura.setBackground(getResources().getDrawable(R.drawable.apertura_pausa));
								apertura.setVisibility(View.VISIBLE);
								aperturaContainer.setVisibility(View.VISIBLE);
								break;
							default:
								apertura.setVisibility(View.INVISIBLE);
								aperturaContainer.setVisibility(View.INVISIBLE);
								break;
						}
					}
				} else {
					apertura.setVisibility(View.GONE);
					aperturaContainer.setVisibility(View.GONE);
				}
				// Reset on every bind so a previous item's URL can never match a new reply.
				currentLocURL = null;
				String[] images = loc.getImages();
				// Only the first image is used, only when Profile.getLocListImages() is true, and
				// the literal text "null" counts as no image.
				if (images != null && images.length > 0 && Profile.getLocListImages()) {
					if (false == images[0].equalsIgnoreCase("null")) {
						currentLocURL = images[0];
					}
				}
				// In multiple-choice mode no image is requested; the checkbox mirrors the
				// favourites and the method returns here.
				if (listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
					img.setVisibility(View.GONE);
					setBoxStatus(loc.getCd());
					return;
				}
				// Single-choice mode shows the launcher icon when there is no URL, otherwise asks
				// ImageService for a 70-wide image whose reply reaches imageReceiver.
				if (listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
					if (StringUtils.isEmpty(currentLocURL)) {
						img.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
					} else {
						Intent intent = new Intent(ALocList.this, ImageService.class);
						intent.putExtra("url", currentLocURL);
						intent.putExtra("receiver", imageReceiver);
						intent.putExtra("width", 70);
						startService(intent);
					}
					box.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Toggles membership of cdBib in the favourites, then redraws the checkbox from the stored
		 * state rather than from the old box state.
		 */
		public void invertBoxStatus(String cdBib) {
			if (!LibraryUserPrefs.hasBiblioPREF(cdBib))
				LibraryUserPrefs.addBiblioPREF(cdBib);
			else
				LibraryUserPrefs.removeBiblioPREF(cdBib);
			setBoxStatus(cdBib);
		}

		/**
		 * Favourites are checked with black text; others unchecked with gray text.
		 */
		public void setBoxStatus(String cdBib) {
			if (LibraryUserPrefs.hasBiblioPREF(cdBib)) {
				box.setChecked(true);
				ds.setTextColor(getResources().getColor(R.color.Black));
			} else {
				box.setChecked(false);
				ds.setTextColor(getResources().getColor(R.color.DNGrayContrastOK));
			}
		}
	}

	/**
	 * Backed by finalList; getFilter hands back the activity's shared locFilter.
	 */
	private class ALocAdapter extends ArrayAdapter<Localization> implements Filterable {

		LayoutInflater inflater = LayoutInflater.from(ALocList.this);

		public ALocAdapter(List<Localization> list) {
			super(ALocList.this, R.id.localization_list, list);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LocBean bean;
			// A null view means a fresh inflate and a new bean; otherwise the bean stored in the
			// recycled view's tag is reused.
			if (view == null) {
				view = inflater.inflate(R.layout.localization, null);
				bean = new LocBean(view);
				view.setTag(bean);
			} else {
				bean = (LocBean) view.getTag();
			}
			Localization loc = getItem(position);
			bean.populate(loc, position);
			return view;
		}

		@Override
		public Filter getFilter() {
			return locFilter;
		}
	}


//------------------------------ REST API -----------------------------------------------------------

	public JSONArray getAperture() {
		// p & s
		Uri.Builder uriBuilder = new Uri.Builder();
		// Builds "?format=aperture&p=...&s=..." and appends it to serverURL plus "/pda.do". The
		// signature is computed from a fixed text and the polo code. Returns the "RESULT" array,
		// or null for a missing or KO response or a missing array.
		uriBuilder.appendQueryParameter("format", "aperture");
		uriBuilder.appendQueryParameter("p", Profile.cdPolo());
		uriBuilder.appendQueryParameter("s", Signature.sign("Bologna 30 maggio 2006", Profile.cdPolo()));

		URL url = null;
		try {
			// A null serverURL raises NullPointerException, which is caught, leaving url null.
			url = new URL(Profile.serverURL().concat("/pda.do").concat(uriBuilder.toString()));
		} catch (MalformedURLException | NullPointerException e) {
			e.printStackTrace();
		}

		// Stays empty when the fetch fails, so the JSONObject constructor throws and json stays
		// null.
		String js = "";
		try {
			js = Strings.fetchFromStream(url, Strings.UTF8);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Strings.isBlank(js);

		JSONObject json = null;
		try {
			json = new JSONObject(js);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No response object means no status data.
		Response resp = Response.get(json);
		if (resp == null)
			return null;

		JSONObject jObj = resp.getContent();
		if (resp != null) {
			try {
				// A KO response is logged with its return code and treated as no data.
				if (resp instanceof KOResponse) {
					SLog.e("JSON Error " + resp.getReturnCode());
					return null;
				}
			} catch (NullPointerException e) {
				Log.w(e.getClass().toString(), e.getMessage());
				return null;
			}
		}
		try {
			// Each element is expected to hold "cd" and "ds" strings, read in onCreate.
			JSONArray data = jObj.getJSONArray("RESULT");
			return data;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

//------------------------------OnCreate---------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		final Dialog load = new Dialog(this);
		setContentView(R.layout.localization_list);
		boolean mbGotData = true;

		//REST API
		JSONArray aperture = getAperture();
		mAperture = new HashMap<String, String>();
		biblioNoList = Profile.getBiblioNODisp();
		// If getAperture returned null, aperture.length() throws, the catch clears mbGotData and
		// mAperture becomes null. A malformed element does the same, even after some entries were
		// stored.
		try {
			for (int i = 0; i < aperture.length(); i++) {
				JSONObject obj = aperture.getJSONObject(i);
				mAperture.put(obj.getString("cd"), obj.getString("ds"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			mbGotData = false;
		}
		if (!mbGotData) {
			// without opening data no opening label is shown
			mAperture = null;
		}
		final List<Localization> locs = Profile.getLocs();
		// Nothing to list: the caller gets RESULT_CANCELED and the activity closes before any view
		// is wired.
		if (locs == null || locs.isEmpty()) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		//*****************ImageButton Preferite********************
		final ImageButton biblioPref = (ImageButton) findViewById(R.id.goto_loc_pref);
		biblioPref.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(ALocList.this, ALocFavourites.class);
				startActivity(intent);
			}
		});

		// With getNoVirtualiInPreferite, codes containing "$" are dropped into a new list;
		// otherwise locsCopy is the list Profile.getLocs() returned, so the sort below reorders
		// that list.
		List<Localization> locsCopy = new ArrayList<Localization>();
		if (Profile.getNoVirtualiInPreferite()) {
			for (Localization loc : locs) {
				if (!loc.getCd().contains("$")) locsCopy.add(loc);
			}
		} else {
			locsCopy = locs;
		}
		//ORDINO ALFABETICAMENTE 
		Collections.sort(locsCopy, new Comparator<Localization>() {
			@Override
			public int compare(Localization loc1, Localization loc2) {
				return loc1.getDs().compareToIgnoreCase(loc2.getDs());
			}
		});
		// Drops codes present in biblioNoList (exact match) and, again, "$" codes when configured.
		List<Localization> finalList = new ArrayList<>();
		for (int i = 0; i < locsCopy.size(); i++) {
			if (biblioNoList.contains(locsCopy.get(i).getCd())) {
				continue;
			}
			if (locsCopy.get(i).getCd().contains("$") && Profile.getNoVirtualiInPreferite()) {
				continue;
			}
			finalList.add(locsCopy.get(i));
		}

		// The adapter owns finalList and the filter searches this separate copy.
		allLocs = new ArrayList<Localization>(finalList);
		adapter = new ALocAdapter(finalList);
		listView = (ListView) findViewById(R.id.localization_list);
		listView.setAdapter(adapter);

		final ImageButton mapAll = (ImageButton) findViewById(R.id.locMapAll);
		// The map button is made visible once any entry has both coordinates; otherwise it keeps
		// its layout visibility.
		for (Localization loc : finalList) {
			if (loc.getLatitude() != null && loc.getLongitude() != null) {
				mapAll.setVisibility(View.VISIBLE);
				break;
			}
		}
		mapAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(ALocList.this, ALocMapView.class);
				startActivity(intent);
			}
		});
		final String[] selLoc = getIntent().getStringArrayExtra(SEL_LOCS);
		final SharedPreferences session = Profile.getSession();
		// Counted on locsCopy, before hidden codes are removed. One entry sets the session flag
		// "singleLoc", opens its detail and finishes; otherwise the flag is removed so ALocDetail
		// sees the normal case.
		if (locsCopy.size() == 1) {
			String locCd = "";
			session.edit().putBoolean("singleLoc", true).apply();
			for (int x = 0; x < locsCopy.size(); x++) {
				locCd = locsCopy.get(x).getCd();
			}
			final Intent intent = new Intent(this, ALocDetail.class);
			intent.putExtra("cd", locCd);
			intent.putExtra("singleLoc", true);
			startActivity(intent);
			finish();
		} else {
			session.edit().remove("singleLoc").apply();
		}

		// Selection mode hides the map button and turns taps into favourite toggles. A new LocBean
		// wraps the tapped row's views so its checkbox and text colour update in place.
		if (selLoc != null) {
			findView(R.id.locMapAll).setVisibility(View.INVISIBLE);
			final HashSet<String> lastSelCds = new HashSet<String>();
			Arrays.sort(selLoc);
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> aView, View view, int position, long id) {
					final LocBean bean = new LocBean(view);
					final ListAdapter adapter = listView.getAdapter();
					final Localization loc = (Localization) adapter.getItem(position);

					bean.invertBoxStatus(loc.getCd());
				}
			});
			if (selLoc.length != 0)
				lastSelCds.addAll(Arrays.asList(selLoc));
		} else {
			// Browse mode hides the confirm button; a tap opens ALocDetail for the tapped code.
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			findView(R.id.confirmButton).setVisibility(View.INVISIBLE);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					final Localization loc = (Localization) adapterView.getItemAtPosition(position);
					Intent i = new Intent(ALocList.this, ALocDetail.class);
					i.putExtra("cd", loc.getCd());
					startActivity(i);
				}
			});
		}

		final EditText text = (EditText) findView(R.id.search);
		text.addTextChangedListener(searchWatcher);
		// The dialog is cancelled only if it is showing.
		if (load.isShowing()) {
			load.cancel();
		}
	}

	@Override
	public void onDestroy() {
		// listView is null when onCreate finished early, so the adapter and click listener are
		// detached only when it was set.
		if (listView != null) {
			listView.setAdapter(null);
			listView.setOnItemClickListener(null);
		}
		final EditText text = (EditText) findView(R.id.search);
		text.removeTextChangedListener(searchWatcher);
		super.onDestroy();
	}

	/**
	 * Sets RESULT_CANCELED before leaving so the caller sees the cancel.
	 */
	public void onCancel(View view) {
		setResult(RESULT_CANCELED);
		onBackPressed();
	}

	/**
	 * Returns the launching intent, including its SEL_LOCS extra, as the result data with
	 * RESULT_OK.
	 */
	public void onConfirm(View view) {
		doSelectedLibs();
		setResult(RESULT_OK, getIntent());
		onBackPressed();
	}

	/**
	 * Sets no result, so the caller gets whatever result was set earlier, by default
	 * RESULT_CANCELED.
	 */
	public void doBack(View view) {
		doSelectedLibs();
		onBackPressed();
	}

	public void doSelectedLibs() {
	}
}
