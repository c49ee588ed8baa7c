/*
 * Lists library news, either all of them or, with the "news_id" extra, the children of one news
 * item, with a title search box and, for the full list only, a category filter chosen in
 * ANewsTypeList. NewsHandler loads the data and calls back receive, or cancel when nothing
 * arrived; receive builds NewsAdapter and wires the list, search box and message bar. The search
 * text and the chosen categories both go through newsFilter: performFiltering calls
 * getFilteredNews and publishResults replaces the adapter contents and shows or hides the message.
 * Rows use NLCache as view holder, and each row's share button sends the news through doShare.
 */
package it.zalrotia.mylib.activities;

import android.content.Intent;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import it.zalrotia.andlib.DataHandler;
import it.zalrotia.andlib.bean.CacheBean;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.News;
import it.zalrotia.mylib.bean.NewsBean;
import it.zalrotia.mylib.control.NewsHandler;
import it.zalrotia.mylib.control.NewsHelper;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.intents.IntentExtender;
import it.zalrotia.mylib.util.GamificationEventManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ANewsList extends MSActivity implements DataHandler<NewsBean> {

	/**
	 * Request code used for ANewsTypeList and checked in onActivityResult.
	 */
	private static final int REQ_TYPES = 1;

	NewsAdapter adapter;
	ListView listView;
	// notizie ricevute: tutte, oppure le figlie della notizia news_id
	List<News> lNews;
	/**
	 * Chosen category codes; null means no category filter, and getFilteredNews then starts from
	 * lNews.
	 */
	String[] selCdType = null;
	/**
	 * -1 stands for the full list; any other value is the parent news whose children are shown.
	 */
	int newsId;

	/**
	 * Attached to the search box only in receive, after adapter exists, so the adapter is never
	 * null when it fires.
	 */
	private TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			adapter.getFilter().filter(s);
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
		setContentView(R.layout.news_list);
		findView(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// A missing extra yields -1, which selects the full list with the category button.
		newsId = getIntent().getIntExtra("news_id", -1);
		if (newsId == -1) {
			// scelta delle categorie: le propone ANewsTypeList
			findView(R.id.facetButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ANewsList.this, ANewsTypeList.class);
					intent.putExtra(ANewsTypeList.SEL_TYPES, selCdType);
					startActivityForResult(intent, REQ_TYPES);
				}
			});
			new NewsHandler(this, this).execute();
		} else {
			// le figlie di una notizia non si filtrano per categoria
			findView(R.id.facetButton).setVisibility(View.GONE);
			// Child lists have no category button, so selCdType can only be null while they are
			// shown.
			new NewsHandler(this, this, newsId).execute();
		}
	}

	@Override
	public void receive(NewsBean news) {
		// ho ricevuto le notizie
		if (news == null || news.getNews() == null || news.getNews().isEmpty()) {
			// A null bean, a null list and an empty list are all handled as "no news": cancel
			// shows the alert and closes the screen.
			cancel(null);
			return;
		}
		lNews = news.getNews();
		// Only the full list is stored app-wide; a child list would replace it with a subset.
		if (newsId == -1) {
			// l'elenco completo è quello che usano gli altri (es. ANewsDetail)
			Profile.getApp().news = news.getNews();
			Profile.getApp().newsTypes = news.getNewsTypes();
		}

		// adapter and the search listeners are created here, on the first data, so filtering is
		// unavailable until the load completes.
		adapter = new NewsAdapter(lNews);
		listView = (ListView) findView(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = IntentExtender.build(ANewsList.this, ANewsDetail.class);
				// getItemAtPosition reads the adapter's current, possibly filtered, contents, so
				// the clicked position maps to the row actually shown.
				intent.putExtra("news", (News) adapterView.getItemAtPosition(i));
				startActivity(intent);
			}
		});

		final EditText search = (EditText) findView(R.id.search);
		search.addTextChangedListener(searchWatcher);
		// il messaggio indica un filtro attivo: toccandolo lo tolgo
		findView(R.id.message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing both filters: with selCdType null and a blank query, getFilteredNews
				// returns all of lNews.
				selCdType = null;
				search.setText(null);
				adapter.getFilter().filter(null);
			}
		});
	}

	@Override
	public void cancel(Exception exc) {
		// notizie non trovate: lo dico all'utente e chiudo
		Talk.alert(this, null, R.string.newsEmpty, new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, a cancelled category choice, and results arriving before
		// any news has loaded.
		if (requestCode != REQ_TYPES || resultCode != RESULT_OK || adapter == null) return;
		// categorie scelte (nessuna = tutte)
		selCdType = data.getStringArrayExtra(ANewsTypeList.SEL_TYPES);
		// Reapplies the current search text together with the new categories, so neither filter
		// drops the other.
		adapter.getFilter().filter(((EditText) findView(R.id.search)).getText());
	}

	@Override
	protected void onDestroy() {
		// The watcher and list callbacks are detached before the activity goes away; listView is
		// null when no news ever arrived.
		EditText search = (EditText) findView(R.id.search);
		search.removeTextChangedListener(searchWatcher);
		if (listView != null) {
			listView.setAdapter(null);
			listView.setOnItemClickListener(null);
		}
		super.onDestroy();
	}

	/**
	 * Notizie delle categorie scelte il cui titolo contiene il testo cercato.
	 */
	private List<News> getFilteredNews(CharSequence constraint) {
		List<News> baseList = lNews;
		if (selCdType != null) {
			// With categories chosen, the base list comes from NewsHelper.getNews4Types instead of
			// lNews.
			baseList = NewsHelper.getNews4Types(selCdType);
		}
		List<News> filteredList = new ArrayList<News>();
		if (baseList == null) {
			return filteredList;
		}
		// A blank or null query keeps every news item; otherwise the title must contain it
		// ignoring case, so "mostra" matches "Mostra di pittura".
		String query = constraint != null ? constraint.toString() : null;
		for (News n : baseList) {
			if (Strings.isBlank(query) || StringUtils.containsIgnoreCase(n.getTitolo(), query)) {
				filteredList.add(n);
			}
		}
		return filteredList;
	}

	private void doShare(News news) {
		// GAMIFICATION EVENT
		GamificationEventManager.onGamificationEvent("share");

		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, news.getTitolo());
		// When a permalink exists it follows the summary on a new line, otherwise the summary
		// alone is sent.
		if (!news.getPermalink().isEmpty())
			intent.putExtra(Intent.EXTRA_TEXT, news.getRiepilogo() + "\n" + news.getPermalink());
		else
			intent.putExtra(Intent.EXTRA_TEXT, news.getRiepilogo());
		startActivity(Intent.createChooser(intent, null));
	}

	private class NewsAdapter extends ArrayAdapter<News> {

		LayoutInflater inflater;

		public NewsAdapter(List<News> news) {
			// The adapter works on its own copy, so clear and addAll in publishResults never alter
			// lNews, which later filters start from.
			super(ANewsList.this, R.layout.news_list_item, new ArrayList<News>(news));
			inflater = LayoutInflater.from(ANewsList.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NLCache cache;
			// A new row is inflated and its NLCache stored as tag; recycled rows reuse the cached
			// views instead of looking them up again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_list_item, null);
				cache = new NLCache(convertView);
				convertView.setTag(cache);
			} else {
				cache = (NLCache) convertView.getTag();
			}
			cache.populate(getItem(position), position);
			return convertView;
		}

		@Override
		public Filter getFilter() {
			// Returns the activity-level filter so getFilteredNews decides what the adapter shows.
			return newsFilter;
		}
	}

	private Filter newsFilter = new Filter() {

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread and swaps the whole content for the filtered list.
			adapter.clear();
			adapter.addAll((List<News>) results.values);
			adapter.notifyDataSetChanged();
			// messaggio visibile se c'è un filtro: lo dice attivo, o senza notizie trovate
			TextView message = (TextView) findView(R.id.message);
			// With a filter active the bar says either that a filter is on (some results) or that
			// no news was found (zero results); with no category and a blank query it is hidden,
			// and tapping it clears the filters.
			message.setText(results.count > 0 ? R.string.facetActiveTitle : R.string.newsEmpty);
			message.setVisibility(selCdType != null || Strings.isNotBlank(constraint) ? View.VISIBLE : View.GONE);
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Called off the UI thread; it reads lNews and selCdType and only builds a new list,
			// leaving the adapter to publishResults.
			List<News> filteredResults = getFilteredNews(constraint);
			FilterResults results = new FilterResults();
			results.count = filteredResults.size();
			results.values = filteredResults;
			return results;
		}
	};

	/**
	 * The field initializers can call findView because CacheBean stores the view in its
	 * constructor, which runs before them.
	 */
	public class NLCache extends CacheBean<News> {

		TextView titolo = (TextView) findView(R.id.nl_title);
		TextView data = (TextView) findView(R.id.nl_date);
		ImageView immagine = (ImageView) findView(R.id.nl_image);
		TextView prenotabile = (TextView) findView(R.id.nl_prenotabile);
		ImageButton condividi = (ImageButton) findView(R.id.nl_share);

		NLCache(View view) {
			super(view);
		}

		@Override
		protected void onPopulate(View parent, final News news, Object[] args) {
			// The key is the news id, so results requested for an earlier item on a recycled row
			// are discarded.
			setKey(news.getId());

			titolo.setText(news.getTitolo());

			// date dell'evento
			DateFormat df = new SimpleDateFormat("EEE dd MMM", Locale.getDefault());
			if (news.getDataDa() == null) {
				data.setVisibility(View.GONE);
			} else {
				String date = df.format(news.getDataDa());
				// When start and end format to the same day string only one date is shown,
				// otherwise "start - end"; a null end also shows the start alone.
				if (news.getDataA() != null && !date.equals(df.format(news.getDataA()))) {
					date += " - " + df.format(news.getDataA());
				}
				data.setText(date);
				data.setVisibility(View.VISIBLE);
			}

			// immagine quadrata, altrimenti l'icona
			Glide.with(ANewsList.this)
					.load(news.getImgSquared())
					.placeholder(R.drawable.loading)
					.error(Glide.with(ANewsList.this).load(news.getIcona()).error(R.drawable.ic_launcher))
					.into(immagine);

			// isPrenotabile is a Boolean that may be null; the badge needs it true and the
			// event-booking module active.
			if (news.isPrenotabile() != null && news.isPrenotabile() && Profile.isModActive(Profile.Module.PRENOEVENTI)) {
				prenotabile.setVisibility(View.VISIBLE);
			} else {
				prenotabile.setVisibility(View.GONE);
			}

			// The listener is replaced on every populate, so a recycled row shares its current
			// news and not the previous one.
			condividi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doShare(news);
				}
			});
		}
	}
}
