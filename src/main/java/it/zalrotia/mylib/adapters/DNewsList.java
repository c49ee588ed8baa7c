/*
 * Renders each object in a JSON array of bookable events as a list row showing a date line, start
 * time, seat count, title and image, with buttons to add the event to the device calendar and to
 * open its news detail. Row data is not kept per row: loadPosition copies one entry into shared
 * instance fields, and getView reads them straight after. The click handlers call loadPosition
 * again before reading those fields, because later rows overwrite them. Opening a detail goes
 * through GoToNewsDetails, which fetches the news JSON in the background and then starts
 * ANewsDetail.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ANewsDetail;
import it.zalrotia.mylib.bean.News;
import it.zalrotia.mylib.bean.NewsBean;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.loaders.LNews;
import it.zalrotia.mylib.util.CalendarEvent;

import java.net.URL;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DNewsList extends BaseAdapter implements ListAdapter {
    private final Activity activity;
    private final JSONArray jsonArrayPreno;
    /**
     * Hold the values of whichever row loadPosition read last; they stay empty strings until the
     * first load.
     */
    private String sTitolo = "", sImageURL = "", sDateDa = "", sDateA = "", sDateDaFull = "", getsDateAFull = "", sOraDa = "", sOraA = "", sId = "";
    private String sPosti = "";
    private String biblioteca = "", indirizzo = "", descrizione = "";
    private Calendar calendarHourStart, calendarHourEnd;
    /**
     * Set by getView and by the calendar click handler from the shared date and time strings.
     */
    private Date eventDateDa, eventDateA, eventDateDaFull, eventDateAFull;

    public DNewsList(Activity activity, JSONArray jsonArrayPreno) {
        super();
        this.activity = activity;
        this.jsonArrayPreno = jsonArrayPreno;
    }

    @Override
    public int getCount() {
        // A null array yields zero rows.
        return jsonArrayPreno == null ? 0 : jsonArrayPreno.length();
    }

    @Override
    public Object getItem(int position) {
        return jsonArrayPreno == null ? null : jsonArrayPreno.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        JSONObject obj = (JSONObject) getItem(position);
        // Uses the entry's "id" field; optLong returns 0 when the field is missing.
        return obj.optLong("id");
    }

    /**
     * Takes the news id as its first argument and an optional second argument "openPrenoDialog",
     * which makes the started activity receive the matching extra.
     */
    private class GoToNewsDetails extends AsyncTask<String, Void, JSONObject> {
        int id = 0;

        boolean openDialog = false;
        @Override
        protected JSONObject doInBackground(String... strings) {
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("format", "newsDet");
            builder.appendQueryParameter("id", strings[0]);

            try {
                // For id 42 the query becomes format=newsDet&id=42, appended after /pda.do? on the
                // profile's server URL.
                URL url = new URL(Profile.serverURL() + "/pda.do?" + builder.build().getEncodedQuery());

                if(strings.length == 2 && strings[1].equals("openPrenoDialog")){
                    openDialog = true;
                }

                String response = Strings.fetchFromStream(url, Strings.UTF8);
                JSONObject obj = new JSONObject(response);

                return obj;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any failure while building the URL, fetching or parsing yields null, and that null
            // is then handed to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(final JSONObject obj) {
            super.onPostExecute(obj);
            // Any exception raised while building the News or starting the activity is caught and
            // logged, so no detail screen opens.
            try {
                LNews loader = new LNews(activity);
                Intent intent = new Intent(activity, ANewsDetail.class);
                News news = new News(obj);
                intent.putExtra("news", news);
                // The whole array goes along as a string, not just the clicked entry.
                intent.putExtra("preno", jsonArrayPreno.toString());
                if(openDialog){
                    intent.putExtra("openPrenoDialog", true);
                }
                // NEW_TASK lets the intent be started whatever the task state of the hosting
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads each field in its own try block. A JSONException, thrown when the index is out of
     * range or the entry is not an object, leaves that field holding the previous row's value.
     */
    public void loadPosition(int i) {
        try {
            sId = jsonArrayPreno.getJSONObject(i).optString("id");
        } catch (JSONException e) {
        }

        try {
            sTitolo = jsonArrayPreno.getJSONObject(i).optString("titolo");
        } catch (JSONException e) {
        }
        try {
            sDateDa = jsonArrayPreno.getJSONObject(i).optString("dataDa");
        } catch (JSONException e) {
        }
        try {
            sDateA = jsonArrayPreno.getJSONObject(i).optString("dataA");
        } catch (JSONException e) {
        }
        try {
            sOraDa = jsonArrayPreno.getJSONObject(i).optString("oraDa");
        } catch (JSONException e) {
        }
        try {
            sOraA = jsonArrayPreno.getJSONObject(i).optString("oraA");
        } catch (JSONException e) {
        }
        try {
            // optInt gives 0 when "posti" is missing, so the row shows 0 seats.
            sPosti = String.valueOf(jsonArrayPreno.getJSONObject(i).optInt("posti"));
        } catch (JSONException e) {
        }
        try {
            sImageURL = jsonArrayPreno.getJSONObject(i).optString("imgSquared");
        } catch (JSONException e) {
        }
        // Looks up the library name and address by its code through Profile; any exception clears
        // both fields.
        try {
            String cdBiblio = jsonArrayPreno.getJSONObject(i).optString("cdBiblio");
            biblioteca = Profile.getLocDs(cdBiblio);
            indirizzo = Profile.getLoc(cdBiblio).getIndirizzo();
        } catch (Exception e) {
            biblioteca ="";
            indirizzo ="";
        }
        try {
            descrizione = jsonArrayPreno.getJSONObject(i).optString("dettagli");
            // The non-greedy pattern strips each tag on its own. For example, "<b>Hi</b> &amp;
            // bye" becomes "Hi &amp; bye", and unescaping then gives "Hi & bye".
            descrizione = descrizione.replaceAll("\\<.*?\\>", "");
            descrizione = StringEscapeUtils.unescapeHtml3(descrizione);
            descrizione = StringEscapeUtils.unescapeHtml4(descrizione);
        } catch (Exception e) {
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.eventi_item, null);

        // Must run before any shared field is read below.
        loadPosition(position);

        TextView dataEvento = v.findViewById(R.id.ev_date);
        TextView titleEvento = v.findViewById(R.id.ev_title);
        ImageView icona = v.findViewById(R.id.ev_icona);
        View cliccaEvento = v.findViewById(R.id.ev_radiceEvento);
        TextView posti = v.findViewById(R.id.ev_posti);
        ImageButton addEvent = v.findViewById(R.id.ev_addcal);
        LinearLayout clikPreno = v.findViewById(R.id.radicePrenotazione);
        View editEvent = v.findViewById(R.id.ev_edit);

        editEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoToNewsDetails goToNewsDetails = new GoToNewsDetails();
                try {
                    // The detail lookup uses "idNews", not the row's "id".
                    goToNewsDetails.execute(jsonArrayPreno.getJSONObject(position).optString("idNews"), "openPrenoDialog");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        if (jsonArrayPreno != null) {

            final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            final DateFormat formatStringDataCompleta = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());
            final DateFormat formatoOrario = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            final DateFormat formatStringData = new SimpleDateFormat("EEE dd MMM", Locale.getDefault());
            final DateFormat formatStringOrario = new SimpleDateFormat("HH:mm", Locale.getDefault());

            String dateInfo = "";
            String dateInfoTalk = "";

            try {
                // An empty time defaults to midnight, and the fraction after the dot is dropped,
                // so "09:30:00.000" parses as "09:30:00". Pattern.quote is needed because split
                // takes a regex and a bare "." would match every character.
                sOraDa = sOraDa.isEmpty() ? "00:00:00.000" : sOraDa;
                eventDateDa = format.parse(sDateDa + " " + sOraDa.split(Pattern.quote("."))[0]);
                sOraA = sOraA.isEmpty() ? "00:00:00.000" : sOraA;
                eventDateA = format.parse(sDateA + " " + sOraA.split(Pattern.quote("."))[0]);
                // The start time on its own, used for the HH:mm part of both texts.
                Date dataOra = formatoOrario.parse(sOraDa.split(Pattern.quote("."))[0]);

                if (eventDateA != null && eventDateDa != null) {
                    // Compares the full date and time, so an end time that differs on the same day
                    // still takes the range branch. A range renders like "Mon 03 Jun - Wed 05 Jun
                    // • 09:30"; equal instants show only the start date.
                    if (eventDateA.compareTo(eventDateDa) != 0) {
                        dateInfo = MessageFormat.format("{0} - {1} \u2022 {2}",
                                formatStringData.format(eventDateDa), formatStringData.format(eventDateA), formatStringOrario.format(dataOra));
                        // This spoken variant uses full day and month names and becomes the
                        // content description.
                        dateInfoTalk = MessageFormat.format("da {0}, a {1}, {2}",
                                formatStringDataCompleta.format(eventDateDa), formatStringDataCompleta.format(eventDateA), formatStringOrario.format(dataOra));
                    } else {
                        dateInfo = MessageFormat.format("{0} \u2022 {1}",
                                formatStringData.format(eventDateDa), formatStringOrario.format(dataOra));
                        dateInfoTalk = MessageFormat.format("{0}, {1}",
                                formatStringDataCompleta.format(eventDateDa), formatStringOrario.format(dataOra));
                    }
                }
            } catch (Exception e) {
                // If parsing fails, both texts stay empty.
                e.printStackTrace();
            }

            dataEvento.setText(dateInfo);
            dataEvento.setContentDescription(dateInfoTalk);
            posti.setText(MessageFormat.format("{0}: {1}", activity.getString(R.string.ev_posti), sPosti));
            addEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reloads this row's data, because the shared fields may now hold a row
                    // rendered later.
                    loadPosition(position);

                    try {
                        sOraDa = sOraDa.isEmpty() ? "00:00:00.000" : sOraDa;
                        eventDateDa = format.parse(sDateDa + " " + sOraDa.split(Pattern.quote("."))[0]);
                        // Same midnight default as in the start-time line above, with the
                        // condition written the other way round.
                        sOraA = !sOraA.isEmpty() ? sOraA : "00:00:00.000";
                        eventDateA = format.parse(sDateA + " " + sOraA.split(Pattern.quote("."))[0]);
                        // The Timestamp wrappers carry the same millisecond values as the parsed
                        // dates.
                        Timestamp startCal = new java.sql.Timestamp(eventDateDa.getTime());
                        Timestamp endCal = new java.sql.Timestamp(eventDateA.getTime());
                        new CalendarEvent(startCal.getTime(),endCal.getTime(),sTitolo, biblioteca+"\n"+descrizione,indirizzo ,60).addEvent();
                    } catch (ParseException e) {
                        // Only ParseException is caught; the user sees a generic error toast.
                        Talk.lToast(activity, R.string.genericError);
                    }
                }
            });

            titleEvento.setText(sTitolo);

            // Shows the loading drawable until the image arrives and the launcher icon if loading
            // fails.
            Glide.with(activity).load(sImageURL).placeholder(R.drawable.loading).error(R.drawable.ic_launcher).into(icona);

            NewsBean newsBean = new NewsBean();
            Log.d("newsBean", newsBean.toString());

            cliccaEvento.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoToNewsDetails goToNewsDetails = new GoToNewsDetails();
                    try {
                        // Without the second argument, the detail opens without the booking dialog
                        // extra.
                        goToNewsDetails.execute(jsonArrayPreno.getJSONObject(position).optString("idNews"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        return v;
    }
}
