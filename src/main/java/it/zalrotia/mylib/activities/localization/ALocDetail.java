/*
 * Shows the detail screen for one localization, chosen by the "cd" intent extra, and fills its
 * name, image, address, contacts, directions, HTML body and social buttons from the Localization
 * that Profile.getLoc returns. onCreate does all the setup in one pass. It resolves loc, asks the
 * server for the opening state through checkApertura, and starts a NewsHandler whose result comes
 * back through receive. receive stores the news on the application object, and mostraNews shows or
 * hides the news box depending on whether NewsHelper has news for loc. The static loc is shared
 * with the click listeners and the doMaps, doShare and goToPreno handlers.
 */
package it.zalrotia.mylib.activities.localization;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import it.zalrotia.andlib.DataHandler;
import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.APrenotazioniAggiungi;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.bean.News;
import it.zalrotia.mylib.bean.NewsBean;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.NewsHandler;
import it.zalrotia.mylib.control.NewsHelper;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.fragments.FNewsBox;
import it.zalrotia.mylib.util.GamificationEventManager;
import it.zalrotia.mylib.util.Signature;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ALocDetail extends FragmentActivity implements DataHandler<NewsBean> {

	protected Resources resources;
	/**
	 * Static, so the listeners and the public handlers read it directly. Every onCreate overwrites
	 * it, so it holds the localization of the most recently created detail screen.
	 */
	public static Localization loc;
	boolean permission = false;
	double latitude;
	double longitude;
	boolean isGPSEnabled = false;
	boolean isNetworkEnabled = false;
	boolean canGetLocation = false;
	Location location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent current = getIntent();
		// Defaults to false. When true, the news box and the showcase section are hidden.
		boolean singleLoc = current.getBooleanExtra("singleLoc", false);
		setContentView(R.layout.localization_detail_news);
		View newsContainer = findViewById(R.id.newsBoxBib);
		// This is only the first decision. mostraNews sets the box's visibility again from the
		// actual news list at the end of onCreate and on every receive.
		if (Profile.isModActive(Profile.Module.NEWS) && !singleLoc) {
			newsContainer.setVisibility(View.VISIBLE);
		} else {
			newsContainer.setVisibility(View.GONE);
		}

		resources = getResources();
		Intent intent = this.getIntent();
		// Without a "cd" extra there is nothing to show. The early return keeps the code below
		// from using loc.
		if (intent == null || !intent.hasExtra("cd")) {
			Talk.lToast(this, R.string.KO);
			this.finish();
			return;
		}

		String cdLocalization = intent.getStringExtra("cd");
		// An unknown code gives null, which is handled the same way as a missing extra.
		loc = Profile.getLoc(cdLocalization);
		if (loc == null) {
			Talk.lToast(this, R.string.KO);
			this.finish();
			return;
		}
		// This runs before any view is filled, and its string selects the branch of the
		// opening-state switch further down.
		String stato = checkApertura(loc);
		
		// When the news module is off, cancel(null) is called in place of a request, and it does
		// nothing here.
		if(Profile.isModActive(Profile.Module.NEWS)) {
			NewsHandler nh = new NewsHandler(this, this);
			nh.execute();
		}else {
			cancel(null);
		}


		((TextView) findViewById(R.id.locDs)).setText(loc.getDs());
		ImageView imageView = findViewById(R.id.locImage);
		// Only the first entry of getImages is loaded. The loading drawable is shown until Glide
		// finishes.
		Glide.with(imageView.getRootView())
				.load(loc.getImages()[0])
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed (@Nullable GlideException e, Object model, Target<Drawable> target,
												 boolean isFirstResource){

						// Hides the image on failure. Returning false leaves Glide to run its
						// normal failure handling on the target.
						imageView.setVisibility(View.GONE);
						return false;
					}
					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
												   DataSource dataSource ,boolean isFirstResource){
								return false;
							}
						}
				)
				.centerCrop()
				.placeholder(R.drawable.loading)
				.into(imageView);

		// VISIBILITA DELL'APERTURA
		TextView apertura = findViewById(R.id.apertura);
		// Only "CHIUSA", "APERTA" and "PAUSA" get a styled label. "SCONOSCIUTO", which
		// checkApertura returns on any failure, and every other string hide the whole opening
		// container.
		switch (stato) {
			case "CHIUSA":
				apertura.setTextColor(getResources().getColor(android.R.color.white));
				apertura.setText(R.string.stato_apertura_chiusa);
				apertura.setBackground(getResources().getDrawable(R.drawable.apertura_chiuso));
				apertura.setVisibility(View.VISIBLE);
				break;
			case "APERTA":
				apertura.setTextColor(getResources().getColor(android.R.color.white));
				apertura.setText(R.string.stato_apertura_aperta);
				apertura.setBackground(getResources().getDrawable(R.drawable.apertura_aperto));
				apertura.setVisibility(View.VISIBLE);
				break;
			case "PAUSA":
				apertura.setTextColor(getResources().getColor(android.R.color.black));
				apertura.setText(R.string.stato_apertura_pausa);
				apertura.setBackground(getResources().getDrawable(R.drawable.apertura_pausa));
				apertura.setVisibility(View.VISIBLE);
				break;
			default:
				findViewById(R.id.aperturaContainer).setVisibility(View.GONE);
				break;
		}

		try{
			// findViewById returns null when the layout lacks a view, and the catch lets onCreate
			// carry on in that case.
			if (singleLoc)
				findViewById(R.id.showCaseContainer).setVisibility(View.GONE);
			else
				((TextView) findViewById(R.id.ds)).setText(R.string.locvetrina_novita);
		}
		catch (NullPointerException npe)
		{
			npe.printStackTrace();
		}
		TextView locLink = (TextView) findViewById(R.id.locLink);
		if (Strings.isNotBlank(loc.getLink())) {
			locLink.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String link = loc.getLink();
					// A link that already has an http or https scheme is used as is. Otherwise
					// checkURL probes the host, and a null result shows the KO toast.
					String linkparsed = checkURL(link);
					if (linkparsed != null) {
						Uri uri = Uri.parse(linkparsed);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} else {
						sayKO();
					}
				}
			});
		} else {
			locLink.setVisibility(View.GONE);
		}
		TextView locIndirizzo = (TextView) findViewById(R.id.locIndirizzo);
		// For example, via "Via Roma 1", citta "Torino" and provincia "TO" give "Via Roma 1", a
		// line break, then "Torino (TO)".
		String indirizzo = MessageFormat.format("{0}\n{1} ({2})", loc.getVia(),
				loc.getCitta(), loc.getProvincia());
		if (Strings.isNotBlank(indirizzo)) {
			locIndirizzo.setText(indirizzo);
		}

		// TELEFONO
		TextView locTelefono = (TextView) findViewById(R.id.locTelefono);
		if (Strings.isNotBlank(loc.getTelefono())) {
			locTelefono.setText(loc.getTelefono());
			// Turns the phone numbers in the text into links that open the dialer.
			Linkify.addLinks(locTelefono, Linkify.PHONE_NUMBERS);
		} else {
			locTelefono.setVisibility(View.GONE);
		}

		// EMAIL
		TextView locEMail = (TextView) findViewById(R.id.locEMail);
		if (Strings.isNotBlank(loc.getEMail())) {
			locEMail.setText(R.string.email);
			locEMail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					// ACTION_SENDTO with a mailto URI is aimed at email apps. If starting it
					// throws, the catch shows the errorEmail toast.
					intent.setData(Uri.parse("mailto:" + loc.getEMail()));
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						Talk.lToast(ALocDetail.this, getString(R.string.errorEmail));
					}
				}
			});
		} else {
			locEMail.setVisibility(View.GONE);
		}

		// PERCORSI
		TextView locDest = (TextView) findViewById(R.id.locdest);
		// Directions need both coordinates. The navigation URI itself uses the getLatitude2 and
		// getLongitude2 values.
		if (loc.getLongitude() == null || loc.getLatitude() == null) {
			locDest.setVisibility(View.GONE);
		} else {
			locDest.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri gmmIntentUri = Uri.parse("google.navigation:q=" + loc.getLatitude2() + "," + loc.getLongitude2());
					Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
					// Setting the package restricts the intent to the maps app package named here.
					mapIntent.setPackage("com.google.android.apps.maps");
					startActivity(mapIntent);
				}
			});
		}

		TextView locUrl1 = (TextView) findViewById(R.id.locUrl1);
		// Only a null check guards this link. The social buttons below also reject the literal
		// string "null".
		if (loc.getUrl1() != null) {
			locUrl1.setVisibility(View.VISIBLE);
			locUrl1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse(loc.getUrl1());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
		} else {
			locUrl1.setVisibility(View.GONE);
		}

		WebView webView = (WebView) findViewById(R.id.locHTML);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The server URL is the base, so relative links and resources in the HTML resolve against
		// it.
		if (loc.getHtml() != null && loc.getHtml().length() > 0) {
			webView.loadDataWithBaseURL(Profile.serverURL(), loc.getHtml(),
					"text/html", "UTF-8", null);

		} else {
			webView.setVisibility(View.GONE);
		}
		// Hands the localization code to the news box fragment, but only when the layout holds
		// that fragment.
		FNewsBox fNewsBox = (FNewsBox)  getSupportFragmentManager().findFragmentById(R.id.newsBoxBib);
		if(fNewsBox != null){
			fNewsBox.setLocCd(cdLocalization);
		}

		//Social network section
		if(loc.getUrlFacebook()!=null && (!loc.getUrlFacebook().equals("null"))) {
			findViewById(R.id.buttonFB).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse(loc.getUrlFacebook()));
					startActivity (intent);
				}
			});
		}
		else{
			findViewById(R.id.buttonFB).setVisibility(View.GONE);
		}

		if(loc.getUrlTwitter()!=null && (!loc.getUrlTwitter().equals("null"))) {
			findViewById(R.id.buttonTW).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse(loc.getUrlTwitter()));
					startActivity (intent);
				}
			});
		}
		else{
			findViewById(R.id.buttonTW).setVisibility(View.GONE);
		}

		if(loc.getUrlInstagram()!=null && (!loc.getUrlInstagram().equals("null"))) {
			findViewById(R.id.buttonIG).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse(loc.getUrlInstagram()));
					startActivity (intent);
				}
			});
		}
		else{
			findViewById(R.id.buttonIG).setVisibility(View.GONE);
		}

		if(loc.getUrlYouTube()!=null && (!loc.getUrlYouTube().equals("null"))) {
			findViewById(R.id.buttonYT).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse(loc.getUrlYouTube()));
					startActivity (intent);
				}
			});
		}else{
			findViewById(R.id.buttonYT).setVisibility(View.GONE);
		}

		// Abilita il pulsante Prenotazioni SOLO per le biblioteche autorizzate
		SharedPreferences session = Profile.getSession();
		TextView buttonPrenota = findViewById(R.id.locPreno);
		// Hidden by default. It is shown only if the owner list below contains loc's code.
		buttonPrenota.setVisibility(View.GONE);
		try {
			if(session.contains("jProprietari")) {
				// The session value must be a JSON object holding a PROPRIETARI_S array. Each
				// element's "CD" is compared with loc.getCd(), and optString returns an empty
				// string when "CD" is missing. Malformed JSON or a missing array ends in the outer
				// catch, and the button stays hidden.
				JSONObject proprietari = new JSONObject(session.getString("jProprietari", ""));
				JSONArray biblioteche = proprietari.getJSONArray("PROPRIETARI_S");
				try {
					for (int i = 0; i < biblioteche.length(); i++) {
						if (biblioteche.getJSONObject(i).optString("CD").equals(loc.getCd())) {
							buttonPrenota.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		// Sets the news box from whatever news is already cached, before the asynchronous result
		// arrives.
		mostraNews();

	}

	/**
	 * Shows the container only when NewsHelper.getNews4Bibl(loc) returns a non-empty list. Null or
	 * empty hides it.
	 */
	private void mostraNews() {
		FragmentContainerView container = (FragmentContainerView) findViewById(R.id.newsBoxBib);
		if (container != null) {
			List<News> listNewsLoc = NewsHelper.getNews4Bibl(loc);
			if (listNewsLoc != null && !listNewsLoc.isEmpty())
				container.setVisibility(View.VISIBLE);
			else container.setVisibility(View.GONE);
		}
	}

	@Override
	public void receive(NewsBean result) {
		// le notizie ricevute sono quelle che NewsHelper.getNews4Bibl legge
		if (result != null)
			Profile.getApp().news = result.getNews();
		mostraNews();
	}

	/**
	 * Has the same coordinate precondition as the directions link. It opens ALocMapView with loc's
	 * code under "locCD".
	 */
	public void doMaps(View v) {
		if (loc.getLongitude() == null || loc.getLatitude() == null) {
			return;
		}
		Intent intent = new Intent(this, ALocMapView.class);
		intent.putExtra("locCD", loc.getCd());
		startActivity(intent);
	}

	/**
	 * Records a "share" gamification event, then offers a chooser whose subject is the description
	 * and whose text is the permalink.
	 */
	public void doShare(View v) {
		if (ALocDetail.loc == null)
			return;
		GamificationEventManager.onGamificationEvent("share");

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, ALocDetail.loc
				.getDs());
		intent.putExtra(android.content.Intent.EXTRA_TEXT,
				ALocDetail.loc.getPermalink());
		startActivity(Intent.createChooser(intent, null));
	}

	public void doBack(View v) {
		onBackPressed();
	}

	/**
	 * The link listener is an anonymous class that holds this activity. It is detached before the
	 * normal teardown.
	 */
	@Override
	protected void onDestroy() {
		TextView locLink = (TextView) findViewById(R.id.locLink);
		locLink.setOnClickListener(null);
		super.onDestroy();
	}

	/**
	 * Copies the coordinates only when location is set. Otherwise latitude and longitude keep
	 * their earlier values.
	 */
	public void updateGPSCoordinates() {
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}

	/**
	 * No action is taken when the news request fails, so the box keeps the state mostraNews last
	 * gave it.
	 */
	@Override
	public void cancel(Exception ex) {
	}


	private String checkURL(String url) {
		try {
			if(url.startsWith("https://") || url.startsWith("http://")){
				return url;
			}

			URL httpsUrl = new URL("https://" + url);
			HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpsUrl.openConnection();
			if (HttpsURLConnection.HTTP_OK == httpsURLConnection.getResponseCode()) {
				return "https://" + url;
			}

			URL httpUrl = new URL("http://" + url);
			HttpURLConnection httpURLConnection = (HttpURLConnection) httpUrl.openConnection();
			if (HttpURLConnection.HTTP_OK == httpURLConnection.getResponseCode()) {
				return "http://" + url;
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}


	private void sayKO() {
		Talk.lToast(this, R.string.KO);
	}

	/**
	 * Builds "?format=aperture&b=<cd>&s=<signature>" and appends it to the server URL plus
	 * "/pda.do". It fetches and parses the JSON, unwraps it with Response.get, and reads
	 * RESULT[0].ds. Each step catches its own exception, so any failure returns "SCONOSCIUTO".
	 */
	private String checkApertura(Localization localization) {
		String stato = "SCONOSCIUTO";
		Uri.Builder builder = new Uri.Builder();
		builder.appendQueryParameter("format", "aperture");
		builder.appendQueryParameter("b", localization.getCd());
		builder.appendQueryParameter("s", Signature.sign("YOUR_SIGNATURE_KEY", localization.getCd()));
		URL link = null;
		try {
			link = new URL(Profile.serverURL().concat("/pda.do").concat(builder.toString()));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		String jsonStr = "";
		Response res = null;
		JSONObject jsonObject = null;
		JSONArray rows = null;
		try {
			jsonStr = Strings.fetchFromStream(link, Strings.UTF8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A blank body becomes an empty string, which the JSONObject constructor rejects. The
		// catch leaves jsonObject null.
		if (Strings.isBlank(jsonStr))
			jsonStr = "";
		try {
			jsonObject = new JSONObject(jsonStr);
		} catch (Exception tr) {
			tr.printStackTrace();
		}
		res = Response.get(jsonObject);
		if (res != null) {
			try {
				jsonObject = res.getContent();
				// A KOResponse is logged with its return code, but its content is still used
				// below.
				if (res instanceof KOResponse)
					SLog.e("JSON Error " + res.getReturnCode());
			} catch (Exception e) {
				Log.e(e.getClass().toString(), e.getMessage());
			}
		} else {
			jsonObject = res.getContent();
		}
		try {
			rows = jsonObject.getJSONArray("RESULT");
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		try {
			// Only the first row's "ds" value is read as the opening state.
			stato = rows.getJSONObject(0).getString("ds");
		} catch (Exception exc) {
			exc.printStackTrace();
		}

		return stato;
	}

	/**
	 * With credentials held, this opens the booking screen with loc's code under "biblioteca".
	 * Otherwise it starts the login flow.
	 */
	public void goToPreno(View view){
		if(Credentials.hold()){
			Intent intent = new Intent(this, APrenotazioniAggiungi.class);
			intent.putExtra("biblioteca", loc.getCd());
			startActivity(intent);
		}else {
			Credentials.doLogin(this);
		}
	}
}
