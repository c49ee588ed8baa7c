/*
 * Binds a JSONArray of search-result objects to list rows inflated from eds_list_item, one JSON
 * object per row. getCount and getItem read whichever array was given at construction or later
 * through setJsonArray. getView fills the title, nstd, type, subjects, full-text links, authors
 * taken from "descrizione", and publisher, and hides each view whose value is empty. The star icon
 * then takes one of two paths chosen by Profile.getBibMultiLogin(). With multiple libraries, a tap
 * opens ABiblioMultipleAggiungi for the row; otherwise the tap toggles an entry in
 * AHome.preferences keyed by the row's "source" string. Rows are recycled, so every field sets
 * both its shown and hidden state on each bind.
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
import it.zalrotia.mylib.activities.AEDSSearch;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.control.ListHelper;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.util.HtmlUtil;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DEDS extends BaseAdapter implements ListAdapter {

  /**
   * Backing rows, which may be null; getCount then reports zero. setJsonArray only swaps the
   * reference and does not itself notify the list of the change.
   */
  private JSONArray jsonArray;
  private final Activity activity;
  /**
   * Rewritten by every single-library bind, so it holds the state of the most recently bound row,
   * not of any particular one.
   */
  Boolean isInLocalBib;
  ListHelper listHelper;

  public DEDS(Activity activity, JSONArray array) {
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
    // optJSONObject yields null for an index past the end or for an entry that is not an object.
    return jsonArray.optJSONObject(index);
  }

  @Override
  public long getItemId(int pos) {
    // A row without an "id" key gets 0 from optLong.
    return getItem(pos).optLong("id");
  }

  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {
    // A recycled row view is refilled in place; a new one is inflated only when the list has none
    // to reuse.
    if (convertView == null) {
      final LayoutInflater inflater = activity.getLayoutInflater();
      convertView = inflater.inflate(R.layout.eds_list_item, null);
    }

    final JSONObject el = getItem(position);
    final TextView titleTextView;
    titleTextView = (TextView) convertView.findViewById(R.id.title);
    String title = HtmlUtil.getHtml(el.optString("title")).toString();
    el.optString("source");

    if (StringUtils.isNotEmpty(title)) {
      titleTextView.setText(title);
      titleTextView.setVisibility(View.VISIBLE);
    } else {
      titleTextView.setVisibility(View.GONE);
    }

    if (StringUtils.isNotEmpty(title)) {
      titleTextView.setText(title);
      titleTextView.setVisibility(View.VISIBLE);

    } else {
      titleTextView.setVisibility(View.GONE);
    }
    try {
      TextView nstdTextView = (TextView) convertView.findViewById(R.id.nstd);
      // getJSONArray throws when "nstd" is absent or not an array, and the catch below then hides
      // the view. The array's string form is stripped of brackets and quotes, so ["A","B"] becomes
      // A,B, while any element printing as null, such as [null], hides the whole line.
      String nstd = el.getJSONArray("nstd").toString();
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
      // Hiding here keeps a recycled row from showing the previous row's nstd after a failed read.
      convertView.findViewById(R.id.nstd).setVisibility(View.GONE);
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

    final TextView subjectsTextView = (TextView) convertView.findViewById(R.id.subjects);
    String subjects = el.optString("SUBJECTS");
    if (StringUtils.isNotEmpty(subjects)) {
      subjectsTextView.setText(HtmlUtil.getHtml(subjects));
      subjectsTextView.setVisibility(View.VISIBLE);
    } else {
      subjectsTextView.setVisibility(View.GONE);
    }
    try {
      LinearLayout ftHLayout = (LinearLayout) convertView.findViewById(R.id.fth);
      // Emptying first is required because a recycled row still holds the previous row's link
      // views; without it links would pile up across binds.
      ftHLayout.removeAllViews();
      if (el.has("FTH")) {
        ftHLayout.setVisibility(View.VISIBLE);
        JSONArray fthArray = el.getJSONArray("FTH");
        for (int i = 0; i < fthArray.length(); i++) {
          TextView link = new TextView(convertView.getContext());
          // Each FTH entry must be an object with string keys dsExt, dsUrl and url. A missing key
          // throws, and the catch ends the loop, keeping the links already added. The "url" read
          // discards its value, so its only effect is that throw.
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
    final TextView authorTextView = (TextView) convertView.findViewById(R.id.author);
    String description = el.optString("descrizione");
    // Authors are the texts wrapped in searchLink tags. The regex only confirms that at least one
    // opening and closing pair exists; the split then takes, from each piece, the text between its
    // first ">" and "</searchLink>". For "by <searchLink a=1>Rossi</searchLink>, <searchLink
    // a=2>Bianchi</searchLink>", the piece "by " has no closing tag and is skipped, giving "Rossi;
    // Bianchi; ".
    final String regex = "<searchLink.*</searchLink>";
    String authors = "";
    Pattern pt1 = Pattern.compile(regex);
    if (StringUtils.isNotEmpty(description) && pt1.matcher(description).find()) {
      for (String substr : description.split("<searchLink")) {
        int iStart, iEnd;
        iStart = substr.indexOf(">") + 1;
        iEnd = substr.indexOf("</searchLink>");
        // iStart is never negative because of the +1 above, so this test in effect filters on iEnd
        // alone.
        if (iStart >= 0 && iEnd >= 0) {
          authors += substr.substring(iStart, iEnd) + "; ";
        }
      }
      authorTextView.setText(authors);
      authorTextView.setVisibility(View.VISIBLE);
    } else {
      authorTextView.setVisibility(View.GONE);
    }

    final TextView publisherTextView = (TextView) convertView.findViewById(R.id.publisher);
    String publisher = el.optString("publisher");
    if (StringUtils.isNotEmpty(publisher)) {
      publisherTextView.setText(HtmlUtil.getHtml(publisher));
      publisherTextView.setVisibility(View.VISIBLE);
    } else {
      publisherTextView.setVisibility(View.GONE);
    }


    // The Boolean is unboxed by the if below.
    Boolean hasMultiBiblio = Profile.getBibMultiLogin();
    if (hasMultiBiblio) {
      // optBoolean gives false when "isInBib0" is absent, so such rows show the empty star.
      Boolean isInBib0 = el.optBoolean("isInBib0");

      ImageView imgStar = (ImageView) convertView.findViewById(R.id.starBib0);
      if(isInBib0) {
        imgStar.setBackgroundResource(R.drawable.ic_star_on);
        imgStar.setContentDescription(AEDSSearch.activity.getString(R.string.desc_nei_preferiti));
      }else {
        imgStar.setBackgroundResource(R.drawable.ic_star_off);
        imgStar.setContentDescription(AEDSSearch.activity.getString(R.string.desc_non_nei_preferiti));
      }
      imgStar.setVisibility(View.VISIBLE);
      imgStar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(activity, ABiblioMultipleAggiungi.class);
          // The adding screen receives a Document built from this row's JSON.
          intent.putExtra("document", new Document(el));
          activity.startActivity(intent);
        }
      });

    } else {
      ImageView imgStar = (ImageView) convertView.findViewById(R.id.starBib0);
      imgStar.setVisibility(View.VISIBLE);
      // Preferences shared through AHome serve as the local favourites store: keys are "source"
      // values, values are the full row JSON.
      SharedPreferences preferences = AHome.preferences;
      String edID2 = null;
      try {
        // If "source" is missing, the exception is swallowed and edID stays null.
        edID2 = el.getString("source");
      } catch (JSONException jsonException) {

      }
      final String edID ;
      edID = edID2;
      // Recomputed on every bind because the recycled star may still show another row's state.
      isInLocalBib = preferences.contains(edID);
      if(isInLocalBib) {
        imgStar.setBackgroundResource(R.drawable.ic_star_on);
        imgStar.setContentDescription(AEDSSearch.activity.getString(R.string.desc_nei_preferiti));

      }
      else {
        imgStar.setBackgroundResource(R.drawable.ic_star_off);
        imgStar.setContentDescription(AEDSSearch.activity.getString(R.string.desc_non_nei_preferiti));
      }


      imgStar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The check reads the store at click time rather than isInLocalBib, since that field
          // reflects only the last bound row. Each tap therefore flips the stored state of this
          // row's own key.
          if (!preferences.contains(edID)) {
            imgStar.setBackgroundResource(R.drawable.ic_star_on);
            imgStar.setContentDescription(AEDSSearch.activity.getString(R.string.desc_nei_preferiti));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(edID, el.toString());
            // commit writes synchronously on the calling thread; its boolean result is not
            // checked.
            editor.commit();
          } else {
            imgStar.setBackgroundResource(R.drawable.ic_star_off);
            imgStar.setContentDescription(AEDSSearch.activity.getString(R.string.desc_non_nei_preferiti));
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(edID);
            editor.commit();
          }
        }
      });


    }


    return convertView;
  }
}
