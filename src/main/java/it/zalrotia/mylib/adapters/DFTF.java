/*
 * Binds a JSONArray of result objects to rows inflated from ftf_list_item, one JSON object per
 * row, in the same pattern as the search adapter beside it. getView fills the title, nstd, type
 * and full-text link views, hiding empty ones, and makes the whole row open AFTFDetail with the
 * row's JSON. The star takes one of two paths chosen by Profile.getBibMultiLogin(): it either
 * opens ABiblioMultipleAggiungi with a Document built from the row, or toggles the row JSON in
 * AHome.preferences under its "source" key. Recycled row views mean each field is set on every
 * bind.
 */
package it.zalrotia.mylib.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ABiblioMultipleAggiungi;
import it.zalrotia.mylib.activities.AFTFDetail;
import it.zalrotia.mylib.activities.AFTFSearch;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.control.ListHelper;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.intents.IntentExtender;
import it.zalrotia.mylib.util.HtmlUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DFTF extends BaseAdapter implements ListAdapter {

  /**
   * May be null, in which case getCount reports zero; setJsonArray replaces it without notifying
   * the list.
   */
  private JSONArray jsonArray;
  private final Activity activity;
  private String query;
  /**
   * Written by each single-library bind, so it reflects only the last row bound.
   */
  Boolean isInLocalBib;
  ListHelper listHelper;

  public DFTF(Activity activity, JSONArray array) {
    this.jsonArray = array;
    this.activity = activity;
  }

  public void setJsonArray(JSONArray jsonArray) {
    this.jsonArray = jsonArray;
  }

  @Override
  public int getCount() {
    return jsonArray == null ? 0 : jsonArray.length();
  }

  @Override
  public JSONObject getItem(int index) {
    return jsonArray.optJSONObject(index);
  }

  @Override
  public long getItemId(int pos) {
    // Rows lacking "id" get 0.
    return getItem(pos).optLong("id");
  }

  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {
    if (convertView == null) {
      final LayoutInflater inflater = activity.getLayoutInflater();
      convertView = inflater.inflate(R.layout.ftf_list_item, null);
    }

    final JSONObject el = getItem(position);
    final TextView titleTextView;
    titleTextView = (TextView) convertView.findViewById(R.id.title);
    // Unlike the other text fields, the title is shown exactly as stored, without HtmlUtil
    // conversion.
    String title = el.optString("title");
    el.optString("source");

    if (StringUtils.isNotEmpty(title)) {
      titleTextView.setText(title);
      titleTextView.setVisibility(View.VISIBLE);
    } else {
      titleTextView.setVisibility(View.GONE);
    }
    try {
      TextView nstdTextView = (TextView) convertView.findViewById(R.id.nstd);
      // optJSONArray returns null for a missing or non-array "nstd", and String.valueOf turns that
      // into the text "null", which the check below hides. ["A","B"] is shown as A,B.
      String nstd = String.valueOf(el.optJSONArray("nstd"));
      if (nstd.isEmpty() || nstd.contains("null")) {
        nstdTextView.setVisibility(View.GONE);
      } else {
        nstd = nstd.replace("[", "");
        nstd = nstd.replace("]", "");
        nstd = nstd.replace("\"", "");
        nstdTextView.setText(nstd);
        nstdTextView.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    final TextView typeTextView = (TextView) convertView.findViewById(R.id.type);
    String type = el.optString("PUBTYPE");
    if (StringUtils.isNotEmpty(type)) {
      typeTextView.setText(HtmlUtil.getHtml(type));
      typeTextView.setVisibility(View.VISIBLE);
    } else {
      typeTextView.setVisibility(View.GONE);
    }

    try {
      LinearLayout ftHLayout = (LinearLayout) convertView.findViewById(R.id.fth);
      // Clears link views left over from the previous row this view displayed.
      ftHLayout.removeAllViews();
      if (el.has("FTH")) {
        ftHLayout.setVisibility(View.VISIBLE);
        JSONArray fthArray = el.getJSONArray("FTH");
        for (int i = 0; i < fthArray.length(); i++) {
          TextView link = new TextView(convertView.getContext());
          // A non-object entry fails the cast, and a missing dsExt, dsUrl or url key throws
          // JSONException. Either stops the loop; only JSONException is caught here. The "url"
          // value is discarded, so reading it only enforces the key's presence.
          JSONObject obj = (JSONObject) fthArray.get(i);
          String dsExt = obj.getString("dsExt");
          String dsUrl = obj.getString("dsUrl");
          obj.getString("url");
          link.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
          link.setText(Html.fromHtml("<b>" + dsUrl + "</b> " + dsExt + "<br/>"));
          ftHLayout.addView(link);
        }
      } else {
        ftHLayout.setVisibility(View.GONE);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }


    // convertView is a reassigned parameter, so it is not effectively final and cannot be captured
    // by the listener; this final copy can.
    final View itemView = convertView;
    convertView.findViewById(R.id.rootTFTItem).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The detail screen receives the entire row serialized as a string under "ftfTitle" and is
        // started from the row's own context.
        Intent intent = IntentExtender.build(AFTFSearch.activity, AFTFDetail.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ftfTitle", el.toString());
        itemView.getContext().startActivity(intent);
      }
    });

    Boolean hasMultiBiblio = Profile.getBibMultiLogin();
    if (hasMultiBiblio) {
      // optBoolean defaults to false, giving the empty star for rows without "isInBib0".
      Boolean isInBib0 = el.optBoolean("isInBib0");
      ImageView imgStar = (ImageView) convertView.findViewById(R.id.starBib0);
      if (isInBib0) {
        imgStar.setBackgroundResource(R.drawable.ic_star_on);
        imgStar.setContentDescription(AFTFSearch.activity.getString(R.string.desc_nei_preferiti));
      }
      else {
        imgStar.setBackgroundResource(R.drawable.ic_star_off);
        imgStar.setContentDescription(AFTFSearch.activity.getString(R.string.desc_non_nei_preferiti));
      }
      imgStar.setVisibility(View.VISIBLE);
      imgStar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(activity, ABiblioMultipleAggiungi.class);
          intent.putExtra("document", new Document(el));
          activity.startActivity(intent);
        }
      });

    } else {
      ImageView imgStar = (ImageView) convertView.findViewById(R.id.starBib0);
      imgStar.setVisibility(View.VISIBLE);
      // The same shared preferences act as the favourites store, keyed by the row's "source"
      // string.
      SharedPreferences preferences = AHome.preferences;
      String edID2 = null;
      try {
        // A missing "source" leaves edID null after the trace is printed.
        edID2 = el.getString("source");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      final String edID ;
      edID = edID2;
      // Evaluated on each bind, since a recycled star may still show another row's state.
      isInLocalBib = preferences.contains(edID);
      if(isInLocalBib) {
        imgStar.setBackgroundResource(R.drawable.ic_star_on);
        imgStar.setContentDescription(AFTFSearch.activity.getString(R.string.desc_nei_preferiti));
      }
        else {
            imgStar.setBackgroundResource(R.drawable.ic_star_off);
            imgStar.setContentDescription(AFTFSearch.activity.getString(R.string.desc_non_nei_preferiti));
          }

      imgStar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Reading the store at click time, not the field, keeps the toggle tied to this row's
          // key.
          if (!preferences.contains(edID)) {
            imgStar.setBackgroundResource(R.drawable.ic_star_on);
            imgStar.setContentDescription(AFTFSearch.activity.getString(R.string.desc_nei_preferiti));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(edID, el.toString());
            // apply updates the in-memory preferences immediately and writes to disk in the
            // background, so the next contains check already sees the change.
            editor.apply();
          } else {
            imgStar.setBackgroundResource(R.drawable.ic_star_off);
            imgStar.setContentDescription(AFTFSearch.activity.getString(R.string.desc_non_nei_preferiti));
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(edID);
            editor.apply();
          }
        }
      });
    }

    return convertView;
  }
}
