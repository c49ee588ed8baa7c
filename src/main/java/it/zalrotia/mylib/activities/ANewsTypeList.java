package it.zalrotia.mylib.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.zalrotia.andlib.DataHandler;
import it.zalrotia.andlib.bean.CacheBean;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.News;
import it.zalrotia.mylib.bean.NewsBean;
import it.zalrotia.mylib.bean.NewsType;
import it.zalrotia.mylib.control.NewsHandler;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.services.ImageService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the news categories that have at least one news item, ticks the ones passed in SEL_TYPES,
 * and returns the chosen codes through the calling intent.
 */
public class ANewsTypeList extends MSActivity implements DataHandler<NewsBean>{
	
	public static final String SEL_TYPES = "aCdType";
	ListView listView;
	String[] aCdType = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newstype_list);
		// A NewsBean kept across a configuration change is reused as it is, so no new NewsHandler
		// request is started.
		NewsBean news = (NewsBean) getLastCustomNonConfigurationInstance();
		// controllo se c'è la persistenza dello stato
		if (news != null) {
			// se c'è lo stato, sono in cambio di orientamento
			// forzo il receive direttamente
			receive(news);
			return;
		}
		// senza stato aspetto che arrivino le notizie
		new NewsHandler(this, this).execute();
	}
	
	/**
	 * A null bean, null categories or an empty category list all go to cancel, which shows a
	 * message and closes the activity. The previous selection is read from the intent on every
	 * call.
	 */
	@Override
	public void receive(NewsBean news) {
		// ho ricevuto le notizie
		if(news == null || news.getNewsTypes() == null || news.getNewsTypes().isEmpty()) {
			// condizione di errore generica
			// mostro il messaggio e chiudo, senza che arrivino altri dati
			cancel(null);
			return;
		}
		// controllo se avevo già dei tipi
		// questi mi arrivano dall'INTENT, in quanto sono stati generati da
		// una precedente visualizzazione di questa activity
		aCdType = getIntent().getStringArrayExtra(SEL_TYPES);
		// posso popolare la view
		populate(news);
	}
	
	@Override
	public void cancel(Exception exc) {
		// tipi non trovati
		// chiudo l'activity MA prima faccio capire il motivo all'utente
		Talk.alert(this, null, R.string.newsEmpty, new Runnable() {
			@Override
			public void run() {
				// non mi sono arrivate notizie
				// chiudo
				finish();
			}
		});
	}
	
	private void populate(NewsBean news) {
		// popolo l'adapter
		// tengo solo i tipi che hanno almeno una notizia
		List<NewsType> lNewsType = news.getNewsTypes();
// Removing through the iterator changes the bean's own category list. The inner scan stops at the
// first news item with a matching code.
Iterator<NewsType> newsTypeIt= lNewsType.iterator();

		boolean found;
		while(newsTypeIt.hasNext()){
		
		found= false;	
		Iterator<News> newsIt =news.getNews().iterator();
		NewsType newsType= newsTypeIt.next();
		
		while(newsIt.hasNext()&&!found){
			News notizia = newsIt.next();
			if(newsType.getCd().equals(notizia.getCdCategoria())){
				found=true;
			}
		}
		if (!found) newsTypeIt.remove();
	}
		// Sorting happens before the three fixed entries are added, so they always stay at
		// positions 0 to 2. NewsType must be Comparable.
		Collections.sort(lNewsType);
		
		// controllo delle categorie per polo e profilo
		if (Profile.cdPolo().equalsIgnoreCase("VIA") && Profile.profileKey().equalsIgnoreCase("POLO_VIA")) {
			// Added only when both polo VIA and profile POLO_VIA apply. The "sysb:" prefix is what
			// NTCache.onPopulate checks to colour these rows.
			NewsType newsType = new NewsType();
			newsType.setCd("sysb:polo");
			newsType.setDs("Binp");
			lNewsType.add(0, newsType);
			newsType = new NewsType();
			newsType.setCd("sysb:bl");
			newsType.setDs("Belluno");
			lNewsType.add(1, newsType);
			newsType = new NewsType();
			newsType.setCd("sysb:tv");
			newsType.setDs("Treviso");
			lNewsType.add(2, newsType);
		}
		NTAdapter adapter = new NTAdapter(lNewsType);
		// ottengo la ListView
		listView = (ListView) findView(R.id.listView);
		if (Profile.cdPolo().equalsIgnoreCase("VIA")) {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} else {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				 // ListView has already toggled the checked state when this runs, so the checkbox
				 // just mirrors it.
				 boolean mChecked=listView.isItemChecked(pos);
				 CheckBox chk = (CheckBox) view.findViewById(R.id.check);
				 chk.setChecked(mChecked);
				 // In single choice the row that was checked before is unchecked by the list, so
				 // all visible rows are rebound to update their checkboxes.
				 if (listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
					    // force the whole list to be refreshed
					   ((NTAdapter) listView.getAdapter()).notifyDataSetChanged();
				 }
				
			}
		});
		
		
		// Null means no earlier selection, so nothing is pre-ticked.
		if(aCdType == null) return;
		// cerco l'id nell'array
		// applico una SORT, così da poter fare una BinarySearch
		Arrays.sort(aCdType);
		for(int i = 0; i < adapter.getCount(); i++) {
			NewsType type = adapter.getItem(i);
			// cerco l'elemento corrente nell'array
			if(Arrays.binarySearch(aCdType, type.getCd()) >= 0) {
				// se lo trovo posso mettere il check
				listView.setItemChecked(i, true);
			}
		}
	}
	
	/**
	 * An empty selection removes the extra instead of storing an empty array. RESULT_OK is
	 * returned in both cases.
	 */
	public void doConfirm(View button) {
		// selezione avvenuta
		// devo salvare la selezione da qualche parte
		// lo faccio attraverso l'INTENT che mi ha richiamato
		// ottengo l'array di elementi selezionati
		List<String> aCdType = new ArrayList<String>();
		int size = listView.getAdapter().getCount();
		for(int i = 0; i < size; i++) {
			if(listView.isItemChecked(i)) {
				aCdType.add(((NewsType) listView.getItemAtPosition(i)).getCd());
			}
		}
		Intent intent = getIntent();
		if(!aCdType.isEmpty()) {
			// trovati ID
			// salvo l'array nell'INTENT
			intent.putExtra(SEL_TYPES, aCdType.toArray(new String[]{ }));
		} else {
			// non ho selezionato nulla
			// rimuovo ogni aggiornamento all'INTENT
			intent.removeExtra(SEL_TYPES);
		}
		// setto il risultato ottenuto
		setResult(RESULT_OK, intent);
		// ho fatto
		finish();
	}
	
	public void doCancel(View button) {
		// apparentemente non è stato fatto nulla
		// esco
		setResult(RESULT_CANCELED);
		finish();
		// Called after finish so the exit uses the slide-down animation.
		overridePendingTransition(0, R.anim.slide_down);
	}
	
	@Override
	public void onDestroy() {
		// esco e smonto tutto
		if(listView != null) {
			listView.setAdapter(null);
			listView.setOnItemClickListener(null);
		}
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// ricarico il layout
		setContentView(R.layout.newstype_list);
	}
	
	private class NTAdapter extends ArrayAdapter<NewsType> {
		
		LayoutInflater inflater;
		
		public NTAdapter(List<NewsType> lNewsType) {
			super(ANewsTypeList.this, R.id.addToList, lNewsType);
			inflater = LayoutInflater.from(ANewsTypeList.this);
		}
		
		// override getView per ottenere l'item a una certa posizione
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NTCache cache = null;
			// Rows are recycled. The NTCache kept in the tag avoids calling findView again.
			if (convertView == null) {
				// riga non presente nella lista
				// richiedo l'inflate del layout
				convertView = inflater.inflate(R.layout.newstype_list_item, null);
				cache = new NTCache(convertView);
				// metto la cache nel TAG della view principale
				convertView.setTag(cache);
			} else {
				// riga presente
				// ottengo la cache
				cache = (NTCache) convertView.getTag();
			}
			// faccio populate della riga
			cache.populate(getItem(position), Integer.valueOf(position));
			return convertView;
		}
	}
	
	/**
	 * The field initializers run after super(view), so findView already has the row view to
	 * search.
	 */
	public class NTCache extends CacheBean<NewsType> {
		
		protected NTCache(View view) {
			super(view);
		}
		
		// ImageView
		ImageView icona = (ImageView) findView(R.id.ic_launcher);
		
		// TextView
		TextView ds = (TextView) findView(R.id.ds);
		
		// CheckBox
		CheckBox box = (CheckBox) findView(R.id.check);
		
		@Override
		protected void onPopulate(View parent, NewsType data, Object[] args) {
			setKey(data.getCd());
			
			Context context = parent.getContext();
			
			// disegno il contenuto
			ds.setText(data.getDs());
			// check profili speciali 
			if((data.getCd()).startsWith("sysb:")&&Profile.profileKey().equalsIgnoreCase("POLO_VIA")){
				if("sysb:bl".equals(data.getCd())) {
					parent.setBackgroundColor(Color.parseColor("#a54173"));
				}else if("sysb:tv".equals(data.getCd())) {
					parent.setBackgroundColor(Color.parseColor("#a9a9a9"));
				}else{
					parent.setBackgroundColor(Color.parseColor("#58aabf"));
				}
			}
			// carico la risorsa
			if(data.getIcona() != null) {
				// The icon loads in the background. ImageService answers through getReceiver into
				// onReceive or onReceiveFailure, and the width is 70.
				Intent intent = new Intent(context, ImageService.class);
				intent.putExtra("url", data.getIcona());
				intent.putExtra("receiver", getReceiver());
				intent.putExtra("width", 70);
				context.startService(intent);
			}
			// colore di sfondo dell'icona in base al profilo
			if (Profile.profileKey().equalsIgnoreCase("POLO_VIA")) {
					icona.setBackgroundColor(Color.parseColor("#000000"));
			}
			if (Profile.profileKey().equalsIgnoreCase("POLO_VIATV")) {
				icona.setBackgroundColor(Color.parseColor("#D41561"));
			}
			// setto il checkbox
			Integer position = (Integer) args[0];
			if(listView.isItemChecked(position)) {
				box.setChecked(true);
			} else {
				box.setChecked(false);
			}
		}
		
		@Override
		protected void onReceive(View parent, Bundle data) {
			// ottengo l'immagine
			Bitmap bmp = (Bitmap) data.getParcelable("bitmap");
			// With no bitmap the icon is left as it is.
			if(bmp == null) return;
			// ho l'immagine
			icona.setVisibility(View.VISIBLE);
			// metto l'immagine
			icona.setImageBitmap(bmp);
		}
		
		@Override
		protected void onReceiveFailure(View parent) {
			// errore CACHE
			// nasconderò l'icona
			icona.setVisibility(View.INVISIBLE);
		}
	}
}
