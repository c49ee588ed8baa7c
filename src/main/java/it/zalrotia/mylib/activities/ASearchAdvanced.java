package it.zalrotia.mylib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import it.zalrotia.andlib.util.Units;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.localization.ALocList;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.SearchFilter;
import it.zalrotia.mylib.bean.SearchParams;
import it.zalrotia.mylib.control.Preferences;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.interfaces.Callback;

import java.util.List;

public class ASearchAdvanced extends MSActivity  {
	
	// in base al contesto
	// ottengo tutti i miei parametri
	SearchParams params = null;
	SearchFilter filter;
	Integer sorting;
	Boolean pref;
	Integer maxRes;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// ottengo gli intenti per capire il tipo di chiamata
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("SEARCH_PARAMS")) {
			// ottengo i parametri necessari
			params = intent.getParcelableExtra("SEARCH_PARAMS");
			if (params == null) {
				// se mi trovo queste informazioni a NULL
				// non mi ritorna nulla
				// non va bene!
				// chiudo
				onBackPressed();
				return;
			}
		} else {
			// normalmente dovrebbero esserci i parametri
			finish();
			return;
		}
		
		setContentView(R.layout.search_advanced);
		
		// controllo profilo e nascondo ordina per ranking
		if(!Profile.isZalrotiaYOU()) {
			RadioButton button = (RadioButton) findView(R.id.sortRanking); 
			if(button != null) {
				button.setVisibility(View.GONE);
			}
		}
		
		// con una sola localizzazione nascondo la sezione biblioteche
		if(Profile.isSingleLocalization()){
	     	findView(R.id.titleBiblio).setVisibility(View.GONE);
	     	findView(R.id.preferiteBtn).setVisibility(View.GONE);
	     	findView(R.id.preferiteGroup).setVisibility(View.GONE);
	    }
		
		// per questo profilo nascondo la sezione biblioteche
		if (Profile.profileKey().equalsIgnoreCase("POLO_UM1MEMO")) {
			findView(R.id.titleBiblio).setVisibility(View.GONE);
	     	findView(R.id.preferiteBtn).setVisibility(View.GONE);
	     	findView(R.id.preferiteGroup).setVisibility(View.GONE);
		}
		
		// nascondo una delle tue voci in base alle preferenze
	    if (Preferences.getPrefLibs().length > 0) {
	     	findView(R.id.preferiteBtn).setVisibility(View.GONE);
	    } else {
	     	findView(R.id.preferiteGroup).setVisibility(View.GONE);
	    }
		
		// check delle preferenze
		if (params.getFilterByPrefLibs()) {
			RadioButton byPrefLibs = (RadioButton) findView(R.id.preferiteRicerca);
			byPrefLibs.setChecked(true);
		} else {
			RadioButton evidenzia = (RadioButton) findView(R.id.preferiteEvidenzia);
			evidenzia.setChecked(true);
		}
		
		// check del sorting
		int sorting = params.getSorting();
		RadioButton btn = null;
		if (sorting == 0) {
			btn = (RadioButton) findView(R.id.sortRanking);
		} else if (sorting == 1) {
			btn = (RadioButton) findView(R.id.sortTitolo);
		} else if (sorting == 2) {
			btn = (RadioButton) findView(R.id.sortAutore);
		}  else if (sorting == 3) {
			btn = (RadioButton) findView(R.id.sortAnno);
		}
		if (btn != null) btn.setChecked(true);
		
		// check del maxRes
		TextView maxRes = (TextView) findView(R.id.maxRes);
		maxRes.setText(String.valueOf(params.getMaxRes()));
		
		// dichiaro il filtro
		filter = params.getSearchFilter();
		if(filter == null) {
			// controllo i filtri di base
			filter = Preferences.getSearchFilter();
		}
		ASearchAdvanced.doSearchFilter(filter, this, new Callback<SearchFilter>() {
			@Override
			public void run(SearchFilter arg) {
				// ottengo l'elemento
				filter = arg;
			}
		});
	}
	
	public static void doSearchFilter(SearchFilter scelta, MSActivity activity, final Callback<SearchFilter> callback) {
		// ottengo tutti i filtri
		List<SearchFilter> filters = Profile.getSearchFilters();
		if(filters.isEmpty()) {
			// se non ho filtri non ho nulla da mostrare
			// nascondo la sezione
			View filtro = activity.findView(R.id.filters);
			filtro.setVisibility(View.GONE);
		}
		// aggancio il gruppo e memorizzo il checked
		RadioGroup grupporadio = (RadioGroup) activity.findView(R.id.filtersGroup);
		Profile.getSession();
		// ciclo
		int cont = 1;
		for(SearchFilter el : filters) {
			// carico il filtro
			RadioButton radio = new RadioButton(activity);
			// gli metto l'id
			radio.setId(cont++);
			radio.setText(el.getDs());
			// il tag
			radio.setTag(el);
			// colore e posizione del testo
			radio.setTextColor(activity.getColorRinominato(R.color.DNGrayContrastOK));
			radio.setPadding(Units.dip2Pixel(50, activity), 0, 0, 0);
			radio.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// check del filtro
			if(el.isEmpty() && (scelta == null || scelta.isEmpty())) {
				// il filtro è SENZA valore e dalla scelta ottengo SENZA valore
				// click sul RadioBtn
				radio.setChecked(true);
			} else if (scelta != null && !scelta.isEmpty() && scelta.getQuery().equals(el.getQuery())) {
				// la query della scelta coincide con quella del filtro
				// seleziono il filtro
				radio.setChecked(true);
			}
			// lo aggiungo alla vista
			grupporadio.addView(radio);
		}
		
		grupporadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				// ottengo la vista
				View view = group.findViewById(id);
				// in base al tag ho la scelta
				final SearchFilter filter = (SearchFilter) view.getTag();
				callback.run(filter);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(Preferences.getPrefLibs().length == 0) {
			findView(R.id.preferiteBtn).setVisibility(View.VISIBLE);
			findView(R.id.preferiteGroup).setVisibility(View.GONE);
		} else {
			findView(R.id.preferiteBtn).setVisibility(View.GONE);
			findView(R.id.preferiteGroup).setVisibility(View.VISIBLE);
		}
	}
	
	public void onConfirm(View btn) {
		// ottengo l'intent per applicare i valori
		Intent intent = getIntent();
		// priorità elementi preferiti
		boolean hasChanged = false;
		if(pref != null && pref != params.getFilterByPrefLibs()) {
			params.setFilterByPrefLibs(pref);
			hasChanged = true;
			Preferences.filterByPrefLibsThisTime = pref;
		}
		// cambio ordinamento
		if (sorting != null && sorting != params.getSorting()) {
			params.setSorting(sorting);
			hasChanged = true;
		}
		if(maxRes == null) {
			TextView res = (TextView) findView(R.id.maxRes);
			maxRes = Integer.valueOf(res.getText().toString());
		}
		if (maxRes != null && maxRes != params.getMaxRes()) {
			params.setMaxRes(maxRes);
			hasChanged = true;
		}
		if(filter != null && !filter.isEmpty()) {
			// ottengo il filtro relativo
			// controllo se ho impostato un filtro precedente
			if (params.getSearchFilter() == null || params.getSearchFilter().isEmpty() || !params.getSearchFilter().equals(filter)) {
				// ho ottenuto filtri
				params.setSearchFilter(filter);
				hasChanged = true;
			}
		} else if(params.getSearchFilter() != null && !params.getSearchFilter().isEmpty()) {
			params.setSearchFilter(null);
			hasChanged = true;
		}
		if (hasChanged) {
			// ho cambiato i parametri
			// faccio uscire il risultato
			intent.putExtra("SEARCH_PARAMS", params);
			setResult(RESULT_OK, intent);
		} else {
			// nulla di fatto!
			setResult(RESULT_CANCELED);
		}
		onBackPressed();
	}
	
	public void onCancel(View btn) {
		// nulla di fatto!
		// esco senza prendere nulla
		setResult(RESULT_CANCELED);
		onBackPressed();
	}
	
	public void onPrefLibs(View v) {
		Intent intent = new Intent(this, ALocList.class);
		intent.putExtra("sel_locs", Preferences.getPrefLibs());
		startActivityForResult(intent, 0);
	}
	
	
	public void onPrefClick(View btn) {
		boolean b = Boolean.parseBoolean((String) btn.getTag());
		this.pref = Boolean.valueOf(b);
	}
	
	
	public void onSortClick(View btn) {
		String strNum = (String) btn.getTag();
		this.sorting = Integer.valueOf(strNum);
	}
	
	
	public void onFilterClick(View btn) {
		filter = (SearchFilter) btn.getTag();
	}
	
	public void addMaxRes(View btn) {
		changeMaxRes(1);
	}
	
	public void subMaxRes(View btn) {
		changeMaxRes(-1);
	}
	
	private void changeMaxRes(int valore) {
		TextView txt = (TextView) findView(R.id.maxRes);
		if (maxRes == null) {
			maxRes = params.getMaxRes();
		}
		String valoreStr = txt.getText().toString();
		if (valoreStr != null && valoreStr.matches("[0-9]+")) {
			maxRes = Integer.valueOf(valoreStr);
			maxRes += valore;
			if(maxRes < 10) maxRes = 10;
		}
		txt.setText(String.valueOf(maxRes));
	}
	
	@Override
	public void onBackPressed() {
		// esco e smonto tutto
		super.onBackPressed();
		// animazione uscita
		overridePendingTransition(0, R.anim.slide_down);
	}
	
	@Override
	protected void onDestroy() {
		params = null;
		RadioGroup group = (RadioGroup) findView(R.id.filtersGroup);
		group.setOnCheckedChangeListener(null);
		super.onDestroy();
	}
}
