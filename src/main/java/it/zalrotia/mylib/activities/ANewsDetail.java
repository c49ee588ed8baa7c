/*
 * Shows one news item or event in detail and lets a signed-in user book, change or cancel seats
 * for it. onCreate reads the News and a bookings JSON array from the Intent, finds the user's seat
 * count for this item and stores it in the static postiPreno, then has LICache fill the header and
 * booking controls. A booking choice runs GestisciPrenotazioni, whose confirmation starts
 * ReloadWithUpdatedData and then ChiediEventiTask, which relaunches this activity with fresh item
 * and booking data. Separately, OttiniNewsFiglie fetches child items and sends a local broadcast
 * that reveals a button listing them. The static activity fields let the static tasks reach the
 * current screen.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.bean.CacheBean;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.News;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.NewsHelper;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.intents.IntentExtender;
import it.zalrotia.mylib.util.DateCompare;
import it.zalrotia.mylib.util.GamificationEventManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ANewsDetail extends MSActivity {

    /**
     * The item being shown, taken from the "news" Intent extra; it is also read by the inner tasks
     * and click handlers.
     */
    protected News news;
    /**
     * Booking entries parsed from the "preno" extra; each entry is matched by its idNews field and
     * supplies the seat count in its posti field.
     */
    JSONArray preno;
    /**
     * Seats the user has already booked for this item, where 0 means none. It is static so LICache
     * and the dialog code read the value set in onCreate, and it is reset on each create.
     */
    static int postiPreno;

    /**
     * Static handles to the most recently created instance, used by the static AsyncTask classes,
     * which have no outer reference. A newer instance overwrites both fields.
     */
    static Activity activity;
    static WeakReference<Activity> wActivity;

    /**
     * Kept as a field so onDestroy can unregister the same receiver that onCreate registered.
     */
    BroadcastReceiver broadcastReceiver;

    @Override protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before any task is started below, because OttiniNewsFiglie and its broadcast read
        // wActivity.
        wActivity = new WeakReference<>(this);
        setContentView(R.layout.news_detail);
        activity = this;

        // Obtain the FirebaseAnalytics instance.

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Records an analytics event for each launch, using the local class name as the item name.
        Bundle gamBundle = new Bundle();
        gamBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "activity_launched");
        gamBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, this.getLocalClassName());
        gamBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, gamBundle);


        // Reacts to the "NEWS_FIGLIE" broadcast sent by OttiniNewsFiglie. It only shows and wires
        // the child-news button when the JSON_FIGLIE extra parses as an object. A parse failure is
        // printed, and the button keeps whatever visibility the layout gives it.
        broadcastReceiver = new BroadcastReceiver(){
            @Override public void onReceive(Context context, Intent intent) {

                String mJsonFigliae = intent.getStringExtra("JSON_FIGLIE");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(mJsonFigliae);

                    // The listing screen receives only this item's id as "news_id"; the parsed
                    // JSON is only logged on click.
                    final Intent newIntent = new Intent(wActivity.get(), ANewsList.class);
                    final Button button = findViewById(R.id.button_news_figlie);
                    button.setVisibility(View.VISIBLE);
                    final JSONObject finalJsonObject = jsonObject;
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            newIntent.putExtra("news_id", news.getId());
                            // NEW_TASK is added because the start goes through the weak reference
                            // rather than this listener's own context.
                            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            wActivity.get().startActivity(newIntent);
                            Log.d("ANewsDetail", finalJsonObject.toString());
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Registered before the child-news task is started, so the broadcast that task sends can
        // be received here.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("NEWS_FIGLIE"));

        news = (News)getIntent().getSerializableExtra("news");

        // The child lookup runs in the background as soon as the item is known; its result arrives
        // through the broadcast receiver above.
        if (news != null)
            new OttiniNewsFiglie().execute(new Integer[]{news.getId()});

        // When the "preno" extra is missing or is not a JSON array, the catch below leaves preno
        // null, and the loop treats that as having no bookings.
        String preFolder = (String)getIntent().getSerializableExtra("preno");

        try {
            preno = new JSONArray(preFolder);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        // A missing item is reported with a toast and the activity ends. The return is needed
        // because every following line dereferences news.
        if(news==null) {
            Talk.lToast(this, R.string.newsError); finish(); return; }

        // Reset before the scan so a value left from an earlier instance in the static field
        // cannot carry over.
        postiPreno = 0;

        // Every entry whose idNews equals this item's id overwrites postiPreno, so the last
        // matching entry wins. For example, entries {idNews 7, posti 2} and {idNews 9, posti 1}
        // with item id 7 leave postiPreno at 2.
        if(preno != null && preno.length() != 0){

            for(int i = 0;i<preno.length();i++){
                try {
                    JSONObject jObj = preno.getJSONObject(i);

                    if(news.getId() == jObj.optInt("idNews")){
                        // Se e' presente vul carrello aggorna i dati della prenotazione per il singolo evento
                        postiPreno = jObj.optInt("posti");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Must run after postiPreno is computed, because LICache reads it to choose the booking
        // button text and the dialog mode.
        LICache content = new LICache( this.getContentView() );
        content.populate(news);

        // The range line is shown only when both dates exist, formatted day-month-year, for
        // example "<from> 03-05-2024 - <to> 05-05-2024" with the two labels taken from string
        // resources.
        TextView data = (TextView) findViewById(R.id.data);
        if(data != null)
        {
            if(news.getDataDa()!=null && news.getDataA() != null)
            {
                Date dataDa = news.getDataDa();
                Date dataA = news.getDataA();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                String deStr = dateFormat.format(dataDa);
                String adStr = dateFormat.format(dataA);
                data.setText(getString(R.string.datada)+" "+ deStr + " - " + getString(R.string.dataa) +" "+ adStr);
                data.setVisibility(View.VISIBLE);
            } else data.setVisibility(View.GONE);
        }

        ImageView immagineNews = findViewById(R.id.dn_immagineNews);

        // When the polo code equals "UDA" in any case and the item has an images array, the first
        // image is downloaded on the calling thread through getBitmapFromURL. A null bitmap from a
        // failed download is set as is.
        if(Profile.cdPolo().equalsIgnoreCase("UDA") && news.getImmagini() != null) {

            Bitmap bm = getBitmapFromURL(news.getImmagini()[0]);
            immagineNews.setVisibility(View.VISIBLE);
            immagineNews.setImageBitmap(bm);
        }else if (Strings.isNotEmpty(news.getIcona())){
            rewriteString(news.getIcona());
            immagineNews.setVisibility(View.VISIBLE);
        }


        // The HTML body loads with the server URL as base, so relative links and images in the
        // text resolve against the server. Without text the view is hidden.
        WebView webView = (WebView) findViewById(R.id.testo_domanda);
        if (news.getTesto() != null) {
            webView.loadDataWithBaseURL(Profile.serverURL(), news.getTesto(), "text/html", "UTF-8",null);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            webView.getSettings().setJavaScriptEnabled(true);
        } else { webView.setVisibility(View.GONE); }

        /// Parte delle news filglie
        List<News> allNews = NewsHelper.getNews();
        List<News> figli = new ArrayList<>();
        Integer currId = news.getId();
        for (News altra: allNews) {
            Integer padreId = altra.getIdPadre();
            if (currId==null || padreId == null)
                continue;
            if (padreId.equals(currId))
                figli.add(altra);
        }

        // The child list is hidden when no child is found. Tapping a row opens another instance of
        // this activity with the tapped News as its "news" extra.
        ListView listFigli = (ListView)findViewById(R.id.listFigli);
        if (figli.isEmpty())
            listFigli.setVisibility(View.GONE);
        else {
            listFigli.setAdapter(new NewsAdapter(figli));
            listFigli.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    News item = (News) adapterView.getItemAtPosition(i);

                    Intent intent = IntentExtender.build(ANewsDetail.this, ANewsDetail.class);
                    intent.putExtra("news", item);
                    startActivity(intent);
                }
            });
        }

        /// Fine parte delle news filglie

    }

    /**
     * Unregisters the receiver so the local broadcast manager no longer holds a reference to this
     * instance after it is destroyed.
     */
    @Override protected void onDestroy() {
        if (broadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Percent-encodes spaces, "(" and ")" in a URL string, for example "a b(1).jpg" becomes
     * "a%20b%281%29.jpg". No other characters are changed.
     */
    private String rewriteString(String sURL){
        String s = sURL;
        s = s.replaceAll(" ", "%20");
        s = s.replace("(", "%28");
        s = s.replace(")", "%29");
        return s;
    }

    /**
     * Sends the title as subject and the summary as text, with the permalink appended on a new
     * line when it is non-empty. The gamification "share" event is raised before the chooser
     * opens.
     */
    public void doShare(View target) {
        if(news==null) return;

        // GAMIFICATION EVENT
        GamificationEventManager.onGamificationEvent("share");

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, news.getTitolo());
        if(!news.getPermalink().isEmpty())
            intent.putExtra(Intent.EXTRA_TEXT, news.getRiepilogo() + "\n" + news.getPermalink());
        else
            intent.putExtra(Intent.EXTRA_TEXT, news.getRiepilogo());
        startActivity(Intent.createChooser(intent, null));

    }

    public void doBack(View target) {
        onBackPressed();
    }

    /**
     * Does nothing unless both the start and end dates exist. The location text is "Biblioteca "
     * followed by the library description and its address. The event is inserted without a
     * reminder or guests, and the activity closes after the toast.
     */
    public void doCalendar(View target){
        if (news.getDataDa() == null || news.getDataA() == null) return;
        String location = "Biblioteca " + Profile.getLocDs(news.getCdBibl()) + ": " + Profile.getLoc(news.getCdBibl()).getIndirizzo();

        pushAppointmentsToCalender(this,news.getTitolo(),news.getRiepilogo(),location,0,news.getDataDa().getTime(),news.getDataA().getTime(),false,false);

        final Toast toast = Toast.makeText(getApplicationContext(), R.string.caleok, Toast.LENGTH_SHORT);
        toast.show();
        finish();
    }



    /**
     * Inserts an event in the device calendar
     *
     * @param curActivity :- current activity
     * @param title       :-to set the title of the event
     * @param addInfo     :- to  set the additional information of event
     * @param place       :- to set the place where event is going to happen
     * @param status      :-  to set the status weather Tentative(0) ,Confirmed(1) or canceled(2)
     * @param startDate   :- to set start date of the event in miliesconds format
     * @param endDate     :- to set  end date of the event in miliesconds format
     * @param needReminder :- need to set reminder if true
     * @param needMailService :- to set guest list if true
     * @return the id of the created event
     */
    public static long pushAppointmentsToCalender(Activity curActivity, String title, String addInfo, String place,
                                                  int status, long startDate, long endDate, boolean needReminder,
                                                  boolean needMailService) {
        /***************** Event: add event *******************************/

        String eventUriString = "content://com.android.calendar/events";
        // These keys are column names of the Android calendar events provider, and the inserted
        // event is placed in the calendar with id 1.
        ContentValues eventValues = new ContentValues();

        eventValues.put("calendar_id", 1); // id, We need to choose from
        // our mobile for primary
        // its 1
        eventValues.put("title", title);
        eventValues.put("description", addInfo);
        eventValues.put("eventLocation", place);

        // The start is read in local time through the deprecated Date getters. A start at exactly
        // 00:00 is treated as all-day and moved 9 hours later, adding 32,400,000 ms, so the event
        // begins at 09:00. The end time is left unchanged.
        Date d = new Date(startDate);
        int hh = d.getHours();
        int mm = d.getMinutes();

        // ALLDAY MANAGEMENT: move the start to 09:00 if hour + minutes = 0
        if(hh==0 && mm==0)
        {
            startDate+=9*60*60*1000;
        }

        eventValues.put("dtstart", startDate);
        eventValues.put("dtend", endDate);

        eventValues.put("eventStatus", status); // This information is
        // sufficient for most
        // entries tentative (0),
        // confirmed (1) or canceled
        // (2):
        eventValues.put("hasAlarm", 1); // 0 for false, 1 for true
        // The event is stored in the device's current time zone, so dtstart and dtend are read
        // against it.
        String timeZone = Time.getCurrentTimezone();
        eventValues.put("eventTimezone", timeZone);

        Uri eventUri = curActivity
                .getApplicationContext()
                .getContentResolver()
                .insert(Uri.parse(eventUriString), eventValues);
        // The provider returns the new row's URI, and its last segment is the event id; for
        // example ".../events/42" yields 42. That id links any reminder or attendee rows below to
        // the event.
        long eventID = Long.parseLong(eventUri.getLastPathSegment());

        if (needReminder) {
            /***************** Event: Reminder(with alert) Adding reminder to event *******************************/

            String reminderUriString = "content://com.android.calendar/reminders";

            // The reminder fires 5 minutes before the start, and method 1 requests an alert.
            ContentValues reminderValues = new ContentValues();

            reminderValues.put("event_id", eventID);
            reminderValues.put("minutes", 5); // Default value of the
            // system. Minutes is a
            // integer
            reminderValues.put("method", 1); // not 0 but alert make me a
            // integer (1 as Alert)

            curActivity
                    .getApplicationContext()
                    .getContentResolver()
                    .insert(Uri.parse(reminderUriString), reminderValues);

        }

        if (needMailService) {

            /***************** Event: Guest(event_id, attendeeEmail, attendeeRelationShip ) Adding guest to event *******************************/
            // Add guests to Event

            String attendeeUriString = "content://com.android.calendar/attendees";
            // The attendee row uses the fixed name, email and zeroed relationship, type and status
            // values shown, linked to the event through eventID.
            ContentValues attendeeValues = new ContentValues();

            attendeeValues.put("event_id", eventID); // Id of event that was created
            attendeeValues.put("attendeeName", "xxxxx"); // Name of the person to be invited for event
            attendeeValues.put("attendeeEmail", "yyyy@gmail.com"); // Emailid of the person to be invite for event
            attendeeValues.put("attendeeRelationship", 0);
            attendeeValues.put("attendeeType", 0); // Relation to event -Optional
            attendeeValues.put("attendeeStatus", 0); // Status of attendee for event -its optional

            curActivity
                    .getApplicationContext()
                    .getContentResolver()
                    .insert(Uri.parse(attendeeUriString), attendeeValues);
        }
        return (eventID);

    }

    /**
     * Percent-encodes spaces and parentheses as rewriteString does, opens an HTTP connection and
     * decodes the response stream into a Bitmap. The network call blocks the calling thread. An
     * IOException is logged and yields null, and BitmapFactory also returns null when the data is
     * not an image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            Log.e("src",src);

            String srcM = src.replaceAll(" ", "%20");
            srcM = srcM.replace("(", "%28");
            srcM = srcM.replace(")", "%29");

            Log.e("src_web",srcM);

            URL url = new URL(srcM);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            Log.e("Bitmap","returned");
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Exception",e.getMessage());
            return null;
        }
    }



    /**
     * Prenota eventi
     */

    public static class ChiediEventiTask extends AsyncTask<JSONObject, Void, JSONArray> {

        /**
         * Progress dialog shown for the duration of the request, and the item JSON kept from the
         * input so onPostExecute can rebuild a News from it.
         */
        Dialog dialog;
        JSONArray result;
        JSONObject newsDet;

        /**
         * Shows a non-cancellable wait dialog on the current activity through the weak reference.
         */
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(
                    wActivity.get(),
                    "",
                    wActivity.get().getString(R.string.slWait),
                    true);
        }

        @Override
        protected JSONArray doInBackground(JSONObject... params) {
            newsDet = params[0];

            final Uri.Builder uDetails = new Uri.Builder();
            uDetails.appendQueryParameter("ac", "eventiPrenoList");

            if (!Credentials.get(uDetails))
                return null;

            final Response r = Interactor.getNewSSL(uDetails, null);

            if(r==null || r instanceof KOResponse)
                return null;

            JSONObject c = r.getContent();
            result = null;
            try {
                // A null content, an empty string or an empty "{}" object yields null. Otherwise
                // the result is the EVENTI array when present and null when that key is absent or
                // is not an array.
                if (c!=null && c.toString().equalsIgnoreCase("{}") || c==null ||  c.toString().isEmpty()) return result;
                if (c.optJSONArray("EVENTI")!=null) result = c.getJSONArray("EVENTI");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onCancelled () {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }

        /**
         * Dismisses the dialog, swallowing any error from a window that is already gone. With both
         * a booking list and item JSON, it relaunches this activity with fresh "news" and "preno"
         * extras, with no transition animation, and finishes the current screen. A null result
         * leaves the current screen as it is.
         */
        @Override
        protected void onPostExecute(final JSONArray result) {
            if (dialog != null && dialog.isShowing())
                try {
                    dialog.dismiss();
                } catch (Exception e) { e.printStackTrace(); }

            if(result!=null && newsDet!=null) {
                Intent intent = new Intent(wActivity.get(), ANewsDetail.class);

                News news = null;

                try {
                    news = new News(newsDet);
                } catch (Exception e) {
                    e.printStackTrace();
                    wActivity.get().finish();
                }

                intent.putExtra("news", news);
                intent.putExtra("preno", result.toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                wActivity.get().startActivity(intent);
                wActivity.get().overridePendingTransition(0, 0);
                wActivity.get().finish();
            }
        }
    }

    /**
     * Downloads the item's latest details after a booking change and then passes them to
     * ChiediEventiTask, so the relaunched screen shows updated seat counts.
     */
    private static class ReloadWithUpdatedData extends AsyncTask<Integer, Void, JSONObject>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Integer... params)
        {
            // Calls pda.do with format=newsDet and the item id. A body that does not parse as JSON
            // leaves r null, which yields null. A KOResponse logs its return code and also yields
            // null.
            int id = params[0];
            final Uri.Builder uri = new Uri.Builder();

            uri.appendQueryParameter("format", "newsDet");
            uri.appendQueryParameter("id", String.valueOf(id));

            JSONObject content = null;
            final String xmlString = Strings.fetchFromStream(Interactor.getStream(Profile.serverURL() + "/pda.do", uri, true), Strings.UTF8);
            Response r = null;
            try {
                r = Response.get(new JSONObject(xmlString));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (r instanceof KOResponse) {
                SLog.e(r.getReturnCode());
                return null;
            }

            if (r != null) content = r.getContent();
            return content;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            // Without fresh details the current screen is closed; otherwise the chain continues by
            // fetching the user's bookings.
            if(jsonObject==null)
                activity.finish();
            else
                new ChiediEventiTask().execute(jsonObject);
        }
    }

    /**
     * Non-static, so it reads the enclosing activity's news. It sends a booking change and reports
     * the server's answer as text.
     */
    private class GestisciPrenotazioni extends AsyncTask<Integer, Void, String> {

        Dialog dialog;
        JSONArray result;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(
                    activity,
                    "",
                    getString(R.string.slWait),
                    true);
        }

        @Override
        protected String doInBackground(Integer... params) {

            final Uri.Builder uVersion = new Uri.Builder();

            // A seat count of 0 sends the cancel action "eventiPrenoCanc". Any other count sends
            // "eventiPrenoAgg" with numPosti; for example, 3 sends numPosti=3. Both send the item
            // id as idEvento.
            int numeroPosti = params[0];

            if (numeroPosti==0) uVersion.appendQueryParameter("ac", "eventiPrenoCanc");
            else {
                uVersion.appendQueryParameter("ac", "eventiPrenoAgg");
                uVersion.appendQueryParameter("numPosti", String.valueOf(numeroPosti));
            }

            uVersion.appendQueryParameter("idEvento", String.valueOf(news.getId()));

            if (!Credentials.get(uVersion))
                return null;

            final Response r = Interactor.getNewSSL(uVersion, null);

            // Returns null when the credentials cannot be added or no response arrives. An
            // OKResponse returns the fixed completion text, and any other response returns the
            // "message" field of its content.
            if(r==null)
                return null;

            if(r instanceof OKResponse) {
                return "Operazione completata";
            } else {

              final String errorMessage = r.getContent().optString("message");
                return errorMessage;
            }
        }

        @Override
        protected void onPostExecute(final String message) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();


            // Shows the result and, once the alert's action runs, reloads the item so counts
            // reflect the change. The alert runs with whatever message came back, including null.
            Talk.alert(activity, "", message, new Runnable() {
                @Override public void run() {

                    new ReloadWithUpdatedData().execute(news.getId());
                }
            });

        }
    }

    /**
     * Asks the server for this item's child news (format=newsFiglie, with the id under the
     * parameter name "ID") and announces a result through a local broadcast.
     */
    private static class OttiniNewsFiglie extends AsyncTask<Integer, Void, JSONObject>
    {

        @Override
        protected JSONObject doInBackground(Integer... params)
        {
            int p = params[0];
            final Uri.Builder uri = new Uri.Builder();

            uri.appendQueryParameter("format", "newsFiglie");
            uri.appendQueryParameter("ID", String.valueOf(p));

            JSONObject content = null;
            // Parsing follows the same rules as ReloadWithUpdatedData: unparseable JSON or a
            // KOResponse gives null content.
            final String xmlString = Strings.fetchFromStream(Interactor.getStream(Profile.serverURL() + "/pda.do", uri, true), Strings.UTF8);
            Response r = null;
            try {
                r = Response.get(new JSONObject(xmlString));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (r instanceof KOResponse) {
                SLog.e(r.getReturnCode());
                return null;
            }

            if (r != null) content = r.getContent();
            return content;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The broadcast is sent only when the content has a "newsFiglie" key, so the
            // receiver's button never appears for an empty or failed lookup.
            if (jsonObject != null && jsonObject.has("newsFiglie")){
                Intent intent = new Intent("NEWS_FIGLIE");
                intent.putExtra("JSON_FIGLIE", jsonObject.toString());
                LocalBroadcastManager.getInstance(wActivity.get().getApplicationContext()).sendBroadcast(intent);

            }
        }
    }

    /**
     * Binds one News to the detail header views of the activity's content view and builds the
     * booking controls.
     */
    public class LICache extends CacheBean<News> {

        /**
         * These initializers run after super(cacheForView) returns, because Java runs field
         * initializers after the superclass constructor completes.
         */
        TextView dataFineOInizioPreno = (TextView)findView(R.id.dn_dataFinePreno);
        TextView titolo = (TextView)findView(R.id.dn_titolo);
        TextView descrizione = (TextView)findView(R.id.dn_descrizione);
        TextView categoria = (TextView)findView(R.id.dn_categoria);
        Button prenota = (Button)findView(R.id.dn_prenota);
        TextView biblioteca = (TextView)findView(R.id.dn_biblioteca);
        ImageView immagine = (ImageView)findView(R.id.dn_immagineNews);

        TextView dateEvento = (TextView)findView(R.id.dn_dataInizoFineEvento);
        TextView postiDispo = (TextView)findView(R.id.dn_postiDisponibili);

        View testata = findView(R.id.dn_testata);

        /**
         * Seat figures copied from the News during onPopulate. The click listener and dialog read
         * them later, so they must be set before any click.
         */
        int postiDisponibili;
        int numeroPostiMax;
        int numeroPostiTot;
        int numeroPostiPreno;


        LICache(final View cacheForView) {
            super(cacheForView);
        }

        /**
         * Fills the texts, date line, image and, for bookable items, the booking header. It ends
         * by opening the booking dialog when the Intent carries "openPrenoDialog".
         */
        @Override
        public void onPopulate(final View v, final News b, Object[] params) {
            setKey(b.getTitolo());

            Context context = v.getContext();

            String auxTitolo = b.getTitolo();
            titolo.setText(auxTitolo);
            String auxRiepilogo = b.getRiepilogo();
            descrizione.setText(auxRiepilogo);

            Date startD = b.getDataDa();
            Date endD = b.getDataA();

            Date hStartD = b.getOraDa();
            Date hEndD = b.getOraA();

            String auxLoc = Profile.getLocDs(b.getCdBibl());
            String immaginiStr = b.getImgHQ();
            String iconeStr = b.getIcona();

            biblioteca.setText(auxLoc);

            DateFormat dfDateC = new SimpleDateFormat("EEE dd MMM", Locale.getDefault());
            DateFormat dfTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
            DateFormat dfDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            // CATEGORIA NEWS

            String auxCat = b.getCdCategoria();
            categoria.setText(auxCat.toUpperCase());

            if(Profile.getDisabilitaTipiNews()) categoria.setVisibility(View.GONE);

            // The category view ends up hidden whatever getDisabilitaTipiNews returns.
            categoria.setVisibility(View.GONE);

            // A same-day event reads as "<day> • 10:00 - 12:00", while a multi-day one repeats the
            // day before the end time. Any exception, such as formatting a null date or hour,
            // hides the line.
            try {
                String conEvString = "";
                if (DateCompare.isSameDay(startD, endD)) {
                    conEvString = dfDateC.format(startD)+" \u2022 "+ dfTime.format(hStartD) + " - " + dfTime.format(hEndD);
                } else {
                    conEvString = dfDateC.format(startD)+" \u2022 "+ dfTime.format(hStartD) + " - " + dfDateC.format(endD) +" \u2022 "+ dfTime.format(hEndD);
                }
                dateEvento.setText(conEvString);
            } catch (Exception ex) {
                dateEvento.setVisibility(View.GONE);
            }

            // Loads the high-quality image with a loading placeholder. If that fails, Glide loads
            // the icon instead, with the launcher icon as its placeholder and final error image.
            immagine.setVisibility(View.VISIBLE);

            // GLIDE IMMAGINE: falls back to the icon if the HQ image fails
            Glide.with(activity)
                    .load(immaginiStr)
                    .placeholder(R.drawable.loading)
                    .transition(DrawableTransitionOptions.withCrossFade(250))
                    .error(Glide
                            .with(activity).load(iconeStr)
                            .placeholder(R.drawable.ic_launcher)
                            .transition(DrawableTransitionOptions.withCrossFade(250))
                            .error(R.drawable.ic_launcher)
                    )
                    .into(immagine);

            // The booking header is shown only when the item is marked bookable and the booking
            // module is active; otherwise the whole header is hidden.
            if( (b.isPrenotabile()!=null && b.isPrenotabile()) && (Profile.isModActive(Profile.Module.PRENOEVENTI)) ){



                Date endPreno = b.getDataFinePreno();
                // Adds 86,399,000 ms, which is 23:59:59, to the end date, so the "bookable until"
                // date shown includes the whole last day.
                endPreno.setTime(endPreno.getTime()+86399000);
                Date startPreno = b.getDataInizioPreno();
                numeroPostiMax = b.getNumeroPostiMax();
                numeroPostiPreno = b.getNumeroPostiPreno();
                numeroPostiTot = b.getNumeroPostiTot();

                // Free seats are the total minus the seats already booked, for example 50 - 48 =
                // 2. The result can be zero or negative.
                postiDisponibili = numeroPostiTot - numeroPostiPreno;

                postiDispo.setText(MessageFormat.format("{0} {1}", context.getString(R.string.dn_postiDispo), postiDisponibili));

                if(postiPreno != 0){
                    prenota.setText(context.getString(R.string.dn_postiDisponibili) + " " + String.valueOf(postiDisponibili));
                    prenota.setPadding(10,5,10,5);
                }

                // Before the booking window opens the line shows the start date; from then on it
                // shows the end date.
                if (new Date().compareTo(b.getDataInizioPreno()) < 0) {
                    final String dateString = dfDate.format(startPreno);
                    dataFineOInizioPreno.setText(context.getString(R.string.dn_prenotabileDal)+" "+dateString);
                }else{
                    final String dateString = dfDate.format(endPreno);
                    dataFineOInizioPreno.setText(context.getString(R.string.dn_prenotabileFinoAl)+" "+dateString);
                }

                if(postiPreno>1) prenota.setText(MessageFormat.format("{0} {1}", postiPreno, context.getString(R.string.dn_postiPrenotati).toUpperCase()));
                if(postiPreno==1) prenota.setText(MessageFormat.format("{0} {1}", postiPreno , context.getString(R.string.dn_postoPrenotato).toUpperCase()));
                if(postiPreno==0) prenota.setText(getString(R.string.dnd_prenota).toUpperCase());

                // With no free seats and no existing booking the button turns gray and gets no
                // click listener, so it offers no action. A user who already holds seats can still
                // open the dialog to change or cancel them.
                if(postiDisponibili<=0 && postiPreno==0){
                    //Gestire anche preno = true ma posti a 0

                    prenota.setText(getString(R.string.dnd_postiEsauriti).toUpperCase());
                    prenota.setPadding(10,5,10,5);
                    prenota.setBackgroundColor(Color.GRAY);

                }else {

                    // Before the window opens the button is gray but still clickable, and the
                    // click explains when booking starts.
                    if (new Date().compareTo(b.getDataInizioPreno()) < 0)
                        prenota.setBackgroundColor(Color.GRAY);

                    prenota.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Users without held credentials are sent to login. Inside, the
                            // current time is checked against the window, and the dialog only
                            // opens between the start and end dates.
                            if (Credentials.hold()) {

                                final Date now = new Date();

                                if (now.compareTo(b.getDataInizioPreno()) < 0) {
                                    Talk.alert(activity, MessageFormat.format("{0} {1}", getString(R.string.dn_eventoNonAncoraPrenotabile), new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault()).format(b.getDataInizioPreno()) ));
                                } else if (now.compareTo(b.getDataFinePreno()) > 0)
                                    Talk.alert(activity, getString(R.string.dn_noPrenoCreaModifica));
                                else {

                                    AlertDialog.Builder build = new AlertDialog.Builder(activity, R.style.AlertDialogStandard);
                                    View view = activity.getLayoutInflater().inflate(R.layout.prenota_posti_alert,null);
                                    List<Integer> numeroPosti = new ArrayList<>();

                                    // Spinner choices run from 1 up to the free seats plus the
                                    // user's own seats, capped at the per-user maximum. For
                                    // example, 2 free, 1 held and a maximum of 4 gives choices 1,
                                    // 2 and 3. A total of zero or less gives an empty spinner.
                                    int max = postiDisponibili + postiPreno > numeroPostiMax ? numeroPostiMax : postiDisponibili + postiPreno;

                                    for (int i = 0; i < max;) {
                                        i++;
                                        numeroPosti.add(i);
                                    }

                                    final Spinner s = (Spinner)view.findViewById(R.id.dnd_selezPosti);
                                    ArrayAdapter<Integer> adapter =
                                            new ArrayAdapter<Integer>(activity, android.R.layout.simple_spinner_item, numeroPosti);
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    s.setAdapter(adapter);

                                    TextView tvDisp = (TextView)view.findViewById(R.id.dnd_postiDispo);
                                    TextView tvMax = (TextView)view.findViewById(R.id.dnd_postiMax);

                                    tvMax.setText(MessageFormat.format("{0}: {1}", getString(R.string.dnd_numeroPostiMax), numeroPostiMax));
                                    tvDisp.setText(MessageFormat.format("{0}: {1}", getString(R.string.dnd_postiDisponibili), postiDisponibili) );

                                    build.setView(view);

                                    // An existing booking preselects its count, since index
                                    // postiPreno - 1 holds that number. The dialog then offers a
                                    // cancel button, which sends 0, and a modify button. Without a
                                    // booking it offers only the booking button.
                                    if (postiPreno != 0) {
                                        s.setSelection(postiPreno - 1);
                                        build.setNeutralButton(R.string.dnd_annullaPreno, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                new GestisciPrenotazioni().execute(0);

                                            }
                                        });

                                        build.setPositiveButton(R.string.dnd_modifica, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // The spinner holds 1..max in order, so the selected
                                                // position plus one is the seat count sent.
                                                new GestisciPrenotazioni().execute(s.getSelectedItemPosition()+1);

                                            }
                                        });

                                    } else {
                                        build.setPositiveButton(R.string.dnd_prenota, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                new GestisciPrenotazioni().execute(s.getSelectedItemPosition()+1);

                                            }
                                        });
                                    }

                                    build.show();
                                }
                            } else
                                Credentials.doLogin(activity, ANewsList.class);
                        }
                    });
                }

            } else testata.setVisibility(View.GONE);


            // Opens the booking flow automatically when requested. It follows the listener setup
            // because performClick only runs a listener that is already attached, which is not the
            // case for sold-out or non-bookable items.
            if(getIntent().hasExtra("openPrenoDialog"))
                prenota.performClick();

        }
    }

    private class NewsAdapter extends ArrayAdapter<News> {

        LayoutInflater inflater;

        public NewsAdapter(List<News> news) {
            // The list is copied into a new ArrayList so changes made through the adapter do not
            // touch the caller's list. The resource argument is not used to build rows, because
            // getView is overridden.
            super(ANewsDetail.this, R.id.addToList, new ArrayList<>(news));
            inflater = LayoutInflater.from(ANewsDetail.this);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            // Reuses a recycled row when one is given, inflates the list-row layout otherwise, and
            // fills only the title.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.news_list_item, null);
            // la riga è quella dell'elenco (nl_*), non il dettaglio (dn_*) che LICache cerca
            ((TextView) convertView.findViewById(R.id.nl_title)).setText(getItem(i).getTitolo());

            return convertView;
        }
    }


}
