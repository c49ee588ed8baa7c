/*
 * Lists the user's existing bookings in a ListView, one JSON object per row. Each getView call
 * reads the row's fields and fills the date, resource, time and seat views. It then attaches three
 * actions: a tap on the row opens an info dialog built from the venue fields, the trash button
 * asks APrenotazioniList to delete the booking by its IDPRENO, and a link passes the booking to
 * CalendarEvent. The booking's start time decides whether deletion is offered, and
 * APrenotazioniList.isStorico() decides whether the calendar link is shown.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.APrenotazioniList;
import it.zalrotia.mylib.control.Res;
import it.zalrotia.mylib.util.CalendarEvent;
import it.zalrotia.mylib.util.HtmlUtil;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPrenotazioniList extends BaseAdapter implements ListAdapter {

    private final JSONArray jsonArray;
    private final Activity activity;
    /**
     * Scratch values overwritten on every getView call; the listeners use per-row copies instead.
     */
    Date eventDate;
    Calendar calendarHourStart;
    Calendar calendarHourEnd;

    public DPrenotazioniList(Activity activity, JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return jsonArray == null ? 0 : jsonArray.length();
    }

    @Override
    public Object getItem(int i) {
        return jsonArray == null ? null : jsonArray.optJSONObject(i);
    }

    @Override
    public long getItemId(int i) {
        // Rows without an "id" key give 0.
        JSONObject object = (JSONObject) getItem(i);
        return object.optLong("id");
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            view = layoutInflater.inflate(R.layout.prenotazione_item, null);
        }
        TextView listItem1    = (TextView) view.findViewById(R.id.giorno);
        TextView listItem4    = (TextView) view.findViewById(R.id.mese);
        TextView listItem42   = (TextView) view.findViewById(R.id.giornoSettimana);
        TextView listItem2    = (TextView) view.findViewById(R.id.item);
        TextView listItem3    = (TextView) view.findViewById(R.id.orario);
        TextView nrPosti      = (TextView) view.findViewById(R.id.posti);
        ImageView viewCalendar = (ImageView)view.findViewById(R.id.emptyCalendar);
        View radicePrenotazione = view.findViewById(R.id.radicePrenotazione);
        LinearLayout rootPaginaCalendario = (LinearLayout) view.findViewById(R.id.radicePrenotazione);
        // Recycled views keep the visibility set for an earlier row, so the icon, day, month and
        // time views that the failure paths below may hide are shown again first.
        viewCalendar.setVisibility(View.VISIBLE);
        listItem1.setVisibility(View.VISIBLE);
        listItem4.setVisibility(View.VISIBLE);
        listItem3.setVisibility(View.VISIBLE);

        ImageButton deletePreno = (ImageButton) view.findViewById(R.id.trash);
        // Each field is read with optString, so a missing key gives an empty string; only
        // getJSONObject can throw, which is logged and leaves the value null.
        String dsRisorsa = null;
        String dsProp = null;
        String indirizzo = null;
        String email = null;
        String telefono = null;
        String cpRoomResInfo = null;
        String noteEstese = null;

        try {
            dsRisorsa = jsonArray.getJSONObject(i).optString("DSRISORSA");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            dsProp = jsonArray.getJSONObject(i).optString("DSPROP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            indirizzo = jsonArray.getJSONObject(i).optString("INDIRIZZO");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            email = jsonArray.getJSONObject(i).optString("EMAIL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            telefono = jsonArray.getJSONObject(i).optString("TELEFONO");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            cpRoomResInfo = jsonArray.getJSONObject(i).optString("CP_ROOM_RESERVATION_INFO");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            noteEstese = jsonArray.getJSONObject(i).optString("DSRISORSA_ESTESA");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonArray != null) {
            // Effectively final copies so the click listeners can capture them.
            String finalcpRoomResInfo = cpRoomResInfo;
            String finalNoteEstese = noteEstese;
            String finalIndirizzoBiblio = indirizzo;
            String finalEmailBiblio = email;
            String finalTelefonoBiblio = telefono;
            String finalDsRisorsa = dsRisorsa;

            radicePrenotazione.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the non-empty fields in the order written, separating each from the
                    // text so far with two HTML line breaks; if nothing is non-empty the dialog
                    // shows the genericError string instead.
                    String text =  "";
                    if(finalcpRoomResInfo != null && !finalcpRoomResInfo.isEmpty()){
                        text += finalcpRoomResInfo;}
                    if(finalNoteEstese != null && !finalNoteEstese.isEmpty()){
                        if(!text.isEmpty())
                            text +="<br/><br/>";
                        text += finalNoteEstese;
                    }
                    if(finalIndirizzoBiblio != null && !finalIndirizzoBiblio.isEmpty()){
                        if(!text.isEmpty())
                            text +="<br/><br/>";
                        text +=finalIndirizzoBiblio;
                    }
                    if(finalEmailBiblio != null && !finalEmailBiblio.isEmpty()){
                        if(!text.isEmpty())
                            text +="<br/><br/>";
                        text += finalEmailBiblio;
                    }
                    if(finalTelefonoBiblio != null && !finalTelefonoBiblio.isEmpty()){
                        if(!text.isEmpty())
                            text +="<br/><br/>";
                        text += finalTelefonoBiblio;
                    }
                    if(finalcpRoomResInfo != null && !finalcpRoomResInfo.isEmpty()){
                        if(!text.isEmpty())
                            text +="<br/><br/>";
                        text += finalcpRoomResInfo;}

                    AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
                    TextView txt = new TextView(APrenotazioniList.activity);
                    // Html.fromHtml renders the line breaks, and LinkMovementMethod makes any
                    // links in the text clickable.
                    txt.setText(text.isEmpty() ? activity.getResources().getString(R.string.genericError) : Html.fromHtml(text));
                    txt.setPadding(20, 20, 20, 20);
                    txt.setTextSize(15);
                    txt.setMovementMethod(LinkMovementMethod.getInstance());
                    dlg.setCancelable(true);
                    // The directions button appears only when INDIRIZZO is non-empty and hands the
                    // address to HtmlUtil.openMapsURL.
                    boolean indirizzo = !finalIndirizzoBiblio.isEmpty();
                    if(indirizzo) dlg.setPositiveButton(Res.getString(R.string.indicazioni), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            HtmlUtil.openMapsURL(finalIndirizzoBiblio, activity);
                        }
                    });

                    dlg.setNegativeButton(Res.getString(R.string.close), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    dlg.setView(txt);

                    // Without a DSRISORSA value the dialog has no title.
                    if(!finalDsRisorsa.isEmpty())
                    dlg.setTitle(finalDsRisorsa);


                    dlg.show();
                }
            });

            String data ="";
            try {
                // DATA must be dd/MM/yyyy; if it is missing or unparsable the calendar icon, day
                // and month are hidden, while the weekday keeps whatever the recycled view showed.
                data = jsonArray.getJSONObject(i).optString("DATA");
                eventDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(data);
                Calendar cal= Calendar.getInstance();
                cal.setTime(eventDate);
                listItem1.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
                SimpleDateFormat sdf =
                        new SimpleDateFormat("LLL", Locale.getDefault());
                listItem4.setText(sdf.format(eventDate).toUpperCase());

                // LLLL is the full stand-alone month name, used only in the accessibility text
                // "weekday, day month".
                SimpleDateFormat sdf2 =
                        new SimpleDateFormat("LLLL", Locale.getDefault());
                String month = sdf2.format(eventDate);
                String day = new SimpleDateFormat("EEEE", Locale.getDefault()).format(eventDate);
                listItem42.setText(day);
                String dayMonth = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                view.findViewById(R.id.rootPaginaCalendario).setContentDescription(MessageFormat.format("{0}, {1} {2}", day, dayMonth,month));
                Log.d("Debug", data);
            } catch (Exception e) {
                viewCalendar.setVisibility(View.GONE);
                listItem1.setVisibility(View.GONE);
                listItem4.setVisibility(View.GONE);

            }

            try {
                listItem2.setText(jsonArray.getJSONObject(i).optString("DSRISORSA"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String finalDsProp = dsProp;
            Calendar rowHourStart = null;
            Calendar rowHourEnd = null;
            try {
                // Start and end are parsed against the row's date, so an empty or bad DATA also
                // hides the time. For example ORA_DA 09:00 and ORA_A 11:00 show "09:00 - 11:00"
                // and give calendars at those times on that day. On failure rowHourStart and
                // rowHourEnd stay null.
                String ore  = jsonArray.getJSONObject(i).getString("ORA_DA");
                String orea = jsonArray.getJSONObject(i).getString("ORA_A");
                Date date  = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).parse(data + " " + ore);
                Date datea = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).parse(data + " " + orea);
                calendarHourStart = Calendar.getInstance();
                calendarHourEnd = Calendar.getInstance();
                calendarHourStart.setTime(date);
                calendarHourEnd.setTime(datea);
                // New Calendar objects are made for each row, so these locals keep this row's
                // times after the fields are reassigned by the next getView call.
                rowHourStart = calendarHourStart;
                rowHourEnd = calendarHourEnd;
                listItem3.setText(ore + " - " + orea);
            } catch (Exception e) {
                e.printStackTrace();
                listItem3.setVisibility(View.GONE);
            }
            try {
                // A missing NR_POSTI or a count of 0 or less hides the seat text; otherwise the
                // count is appended to the postiPrenotati string.
                int posti = jsonArray.getJSONObject(i).getInt("NR_POSTI");
                if (posti <= 0) {
                    nrPosti.setVisibility(View.GONE);

                } else {
                    nrPosti.setVisibility(View.VISIBLE);
                    nrPosti.setText(activity.getString(R.string.postiPrenotati) + posti);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                nrPosti.setVisibility(View.GONE);
            }

            // Deletion is offered until the start time is reached; a row without a parsable start
            // time always shows the trash button.
            if (rowHourStart != null && Calendar.getInstance().compareTo(rowHourStart) >= 0)
                deletePreno.setVisibility(View.GONE);
            else
                deletePreno.setVisibility(View.VISIBLE);
            deletePreno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // IDPRENO is read from row i at click time; if it is missing a short toast
                        // shows the generic error instead.
                        APrenotazioniList.deletePrenotazione(jsonArray.getJSONObject(i).getString("IDPRENO"));
                    } catch (JSONException e) {
                        Toast.makeText(AHome.context, R.string.genericError, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            final Calendar finalHourStart = rowHourStart;
            final Calendar finalHourEnd = rowHourEnd;
            TextView viewAggiungiCalendario = (TextView)view.findViewById(R.id.aggiungiCalendar);
            // The calendar link is hidden in the history view; elsewhere it does nothing unless
            // both times were parsed.
            if(!APrenotazioniList.isStorico()) {
                viewAggiungiCalendario.setVisibility(View.VISIBLE);
                viewAggiungiCalendario.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalHourStart == null || finalHourEnd == null) return;
                        // The event spans the row's start and end, is titled with DSRISORSA,
                        // described by DSPROP and the extended notes on two lines, located at
                        // INDIRIZZO, and gets 60 as its last argument.
                        CalendarEvent calendarEvent = new CalendarEvent(finalHourStart.getTimeInMillis(), finalHourEnd.getTimeInMillis(), finalDsRisorsa, finalDsProp + "\n" + finalNoteEstese, finalIndirizzoBiblio, 60);
                        calendarEvent.addEvent();
                    }
                });
            }else{
                viewAggiungiCalendario.setVisibility(View.GONE);
            }
        }
        return view;
    }

}
