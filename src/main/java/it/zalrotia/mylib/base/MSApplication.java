package it.zalrotia.mylib.base;

import android.location.Location;

import it.zalrotia.andlib.SApplication;
import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.beacons.LeggoBeacons;
import it.zalrotia.mylib.bean.Comunicazioni;
import it.zalrotia.mylib.bean.LocSystem;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.bean.NamedSearch;
import it.zalrotia.mylib.bean.News;
import it.zalrotia.mylib.bean.NewsType;
import it.zalrotia.mylib.bean.SearchFilter;
import it.zalrotia.mylib.bean.Topic;
import it.zalrotia.mylib.control.Profile;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;

/**
 * Applicazione (android:name del manifest): tiene in memoria i dati letti dal profilo e
 * dal server, vedi Profile.
 */
public class MSApplication extends SApplication {
	// Attributes ----------------------------------------------------------------------------------

	public Properties cache;
	public List<Topic> topics;
	public List<Localization> locs;
	public HashMap<String, Integer> locsMap;
	public List<LocSystem> systems;
	public List<SearchFilter> filters;
	public List<NamedSearch> namedSearch;
	public Location curLocation;
	public List<News> news;
	public List<NewsType> newsTypes;
	public List<Comunicazioni> comunicazioni;
	public JSONArray biblioMultiple;
	public JSONArray beacons;

	// Protected Methods From Description ----------------------------------------------------------

	@Override
	public void onCreate() {
		super.onCreate();

		// i servizi riavviati dal sistema usano Profile.app senza passare da un'activity
		try {
			Profile.init(this);
			LeggoBeacons.avvia(this);
		} catch (Exception e) {
			SLog.e("Error starting app", e);
		}
	}

}
