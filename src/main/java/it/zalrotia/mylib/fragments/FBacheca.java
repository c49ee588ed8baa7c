/*
 * Shows a notice-board panel with two notices. Creating the view registers a local broadcast
 * receiver for the "bacheca" action and starts FetchNews, which downloads the news list in the
 * background, picks the first two entries whose category is AVVISI, and broadcasts their titles,
 * texts and ids. The receiver fills the four text views and wires the clicks: a title runs
 * GoToNewsDetails, which downloads the full news list, finds the entry with that id and opens it
 * in ANewsDetail, and the all-news link opens ANewsList. onDestroyView unregisters the receiver.
 * If setting up the view throws, the panel root is hidden.
 */
package it.zalrotia.mylib.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.ANewsDetail;
import it.zalrotia.mylib.activities.ANewsList;
import it.zalrotia.mylib.bean.News;
import it.zalrotia.mylib.bean.parsers.DocumentParserSY;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.loaders.LNews;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FBacheca extends Fragment {
    private LayoutInflater inflater;
    private ViewGroup container;
    View view;
    /**
     * The receiver is kept so onDestroyView can unregister it; it is null when not registered.
     */
    private BroadcastReceiver receiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            this.inflater = inflater;
            this.container = container;

            view = inflater.inflate(R.layout.bacheca, container, false);
            final TextView twTitBac1 = view.findViewById(R.id.titBac1);
            final TextView twTitBac2 = view.findViewById(R.id.titBac2);
            final TextView twTxtBac1 = view.findViewById(R.id.txtBac1);
            final TextView twTxtBac2 = view.findViewById(R.id.txtBac2);
            final TextView tutteLeNews = view.findViewById(R.id.tuttLeNews);

            //CONTROLLER
            receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                // These extras come from the FetchNews broadcast. Each title and text is parsed as
                // HTML and shown as plain text.
                String tit1 = intent.getStringExtra("tit1");
                String tit2 = intent.getStringExtra("tit2");
                String txt1 = intent.getStringExtra("txt1");
                String txt2 = intent.getStringExtra("txt2");

                twTitBac1.setText(Html.fromHtml(tit1).toString());
                twTitBac2.setText(Html.fromHtml(tit2).toString());
                twTxtBac1.setText(Html.fromHtml(txt1).toString());
                twTxtBac2.setText(Html.fromHtml(txt2).toString());

                // The listeners are set again on every broadcast and read the ids from that
                // broadcast's intent; an absent id reads as 0.
                twTitBac1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new GoToNewsDetails().execute(String.valueOf(intent.getIntExtra("id1",0)));
                }
                });
                twTitBac2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new GoToNewsDetails().execute(String.valueOf(intent.getIntExtra("id2",0)));
                    }
                });

                tutteLeNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the list from the activity held by AHome, not from this fragment's
                    // host, with NEW_TASK as the only flag.
                    Activity activity = AHome.getwActivity().get();
                    Intent go = new Intent(activity, ANewsList.class);
                    go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(go);
                }
                });

                }
            };
            // The fetch reports back only through the "bacheca" broadcast that the receiver
            // registered below listens for.
            new FetchNews().execute();
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("bacheca"));
            // The panel is shown only when setup completes without an exception.
            view.findViewById(R.id.rootBacheca).setVisibility(View.VISIBLE);

        }catch (Exception e){
            view.findViewById(R.id.rootBacheca).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (receiver != null) {
            // Unregistering stops later broadcasts from reaching the views of a destroyed view
            // hierarchy.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }
    /**
     * Takes a single id string, downloads all news, and returns the "news" array, or null if
     * anything fails. onPostExecute looks for the matching entry.
     */
    private class GoToNewsDetails extends AsyncTask<String, Void, JSONArray> {
        int id = 0;
        @Override
        protected JSONArray doInBackground(String... strings) {
            Uri.Builder builder = new Uri.Builder();
            // Builds the query format=news&tutte=S, which is appended to the server URL's pda.do
            // path.
            builder.appendQueryParameter("format", "news");
            builder.appendQueryParameter("tutte","S");


            JSONArray anArray = null;

            try {

                URL anURL = new URL(Profile.serverURL() + "/pda.do?" + builder.build().getEncodedQuery());
                String aResponse = Strings.fetchFromStream(anURL, Strings.UTF8);
                JSONObject aJson = new JSONObject(aResponse);
                // The id is parsed only after the download and JSON parse succeed; if either
                // fails, id stays 0 and null is returned.
                id = Integer.parseInt(strings[0]);
                new DocumentParserSY();
                // optJSONArray yields null when "news" is absent, and onPostExecute then opens
                // nothing.
                anArray = aJson.optJSONArray("news");


            } catch (Exception e) {
                e.printStackTrace();
            }

            return anArray;
        }

        @Override
        protected void onPostExecute(JSONArray aParsedJSON) {
            Activity activity = getActivity();
            super.onPostExecute(aParsedJSON);
            if (aParsedJSON == null)
                return;
            JSONObject jObj;

            for (int i = 0; i < aParsedJSON.length(); i++) {
                try {
                    jObj = (JSONObject) aParsedJSON.get(i);

                    // The entry's parsed id value is compared, through its equals method, with the
                    // boxed int id.
                    if (jObj.get("id").equals(id)) {
                        // Setting i to the length ends the loop after this pass, so only the first
                        // matching entry is opened.
                        i = aParsedJSON.length(); //per uscire dal ciclo for


                        new LNews(activity);
                        Intent go = new Intent(activity, ANewsDetail.class);

                        News n = new News(jObj);
                        // The matching object is wrapped in a News and passed as the "news" extra.
                        go.putExtra("news", n);

                        go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(go);
                    }
                } catch (Exception e) {
                    // An error on one entry is logged and the loop moves on to the next.
                    e.printStackTrace();
                }
            }
        }



    }


    /**
     * Static, so it holds no fragment reference; it reaches the UI only through the broadcast,
     * sent on AHome's activity context.
     */
    private static class FetchNews extends AsyncTask<Void, Void, Void> {

        public FetchNews() {
            super();
        }
        @Override
        protected Void doInBackground(Void... params) {

            // The session is requested before the news URL is read from Profile.
            Profile.getSession();

            String newsURL = Profile.getNewsURL();

            // A blank URL ends the task without a broadcast.
            if (Strings.isBlank(newsURL))
                return null;

            // The LOCALE and SIZE placeholders are substituted. For example, with an Italian
            // default locale and a list size of 10, "lang=LOCALE&n=SIZE" becomes "lang=it&n=10".
            if (newsURL.contains("LOCALE"))
                newsURL = newsURL.replaceAll("LOCALE", Locale.getDefault()
                        .getLanguage());

            if (newsURL.contains("SIZE"))
                newsURL = newsURL.replaceAll("SIZE", String.valueOf(Profile
                        .getNewsListSize()));

            JSONObject json = null;
            try {
                URL aURL = new URL(newsURL);
                SLog.d(aURL.toString());
                HttpURLConnection con = (HttpURLConnection) aURL
                        .openConnection();
                con.connect();
                String r = Strings.fetchFromStream(con.getInputStream(),
                        Strings.UTF8);
                json = new JSONObject(r);
                // Only an OKResponse leads to a broadcast; any other response sends nothing.
                Response response = Response.get(json);
                if (response instanceof OKResponse) {
                    JSONArray array = json.getJSONArray("news");
                    int pos=0, l = array.length();
                    JSONObject nObj1, nObj2;
                    // The first loop finds the first AVVISI entry, and the second starts just
                    // after it to find the next one. Categories [X, AVVISI, Y, AVVISI] give i = 1
                    // and pos = 3. With fewer than two such entries, getJSONObject throws once the
                    // index passes the end, and the catch below ends the task with no broadcast.
                    int i=0;
                    nObj1 = array.getJSONObject(i);
                    while (!nObj1.getString("cdCategoria").equals("AVVISI")){
                        i++;
                        nObj1 = array.getJSONObject(i);
                    }
                    pos = i + 1;
                    while (!array.getJSONObject(pos).getString("cdCategoria").equals("AVVISI"))
                        pos++;

                    nObj2 = array.getJSONObject(pos);
                    String tit1 = nObj1.getString("titolo");
                    String txt1 = nObj1.getString("ds");
                    int id1 = nObj1.getInt("id");
                    String tit2 = nObj2.getString("titolo");
                    String txt2 = nObj2.getString("ds");
                    int id2 = nObj2.getInt("id");

                    // The action string matches the IntentFilter that the fragment's receiver
                    // registers.
                    Intent intent = new Intent("bacheca");
                    intent.putExtra("tit1", tit1);
                    intent.putExtra("tit2", tit2);
                    intent.putExtra("id1", id1);
                    intent.putExtra("txt1", txt1);
                    intent.putExtra("txt2", txt2);
                    intent.putExtra("id2", id2);
                    // The broadcast goes through the application context of the activity held by
                    // AHome.
                    LocalBroadcastManager.getInstance(AHome.getwActivity().get()
                            .getApplicationContext()).sendBroadcast(intent);
                }

            } catch (Exception e) {
                // Any network, parse or lookup failure is only logged, and nothing is broadcast.
                e.printStackTrace();
            }
            return null;
        }

    }
}
