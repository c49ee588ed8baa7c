/*
 * A fragment that loads a showcase through LTitoli and fills its container with one tappable view
 * per document, capped by the profile's showcase size. The heading and a subtitle cleaned of HTML
 * markup are shown above the items, and the whole fragment is hidden when nothing loads. Each item
 * view is populated by ItemCache, which asks CoverService for the cover and swaps in the bitmap
 * when it arrives. Tapping an item opens the document summary screen; onDestroyView detaches those
 * click handlers before the views are dropped.
 */
package it.zalrotia.mylib.beacons;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import it.zalrotia.andlib.bean.CacheBean;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.document.ADocSummary;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.ShowCase;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.intents.IntentExtender;
import it.zalrotia.mylib.services.BitmapCache;
import it.zalrotia.mylib.services.CoverService;

import org.apache.commons.lang3.StringUtils;

public class FTitoli extends Fragment implements LoaderManager.LoaderCallbacks<ShowCase> {

    LayoutInflater inflater;

    public FTitoli() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        return inflater.inflate(R.layout.showcase, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0 with no arguments; the loader manager reuses an existing loader with that id
        // across recreation.
        getLoaderManager().initLoader(0, null, FTitoli.this);
    }

    @Override
    public Loader<ShowCase> onCreateLoader(int arg0, Bundle arg1) {
        return new LTitoli(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<ShowCase> arg0, ShowCase showcase) {

        final ViewGroup container = (ViewGroup) getView().findViewById(R.id.showcase);
        // Clears views from any earlier delivery so repeated loads do not stack items.
        container.removeAllViews();

        if (showcase == null || showcase.isEmpty()) {
            getView().setVisibility(View.GONE);
            return;
        }

        final TextView ds = (TextView) getView().findViewById(R.id.ds);
        // The heading is set only for a non-empty text not starting with "???"; otherwise the
        // layout's default text stays.
        if (ds != null && showcase.getDs() != null && !showcase.getDs().isEmpty() && !showcase.getDs().startsWith("???")) {
            ds.setText(showcase.getDs());
        }

        final TextView dsRmpl = (TextView) getView().findViewById(R.id.ds_sottotitolo);
        if (dsRmpl != null) {
            // Line breaks are removed first so that only <br> and </p> produce new lines in the
            // displayed text.
            String rmpl = showcase.getSottotitolo().replaceAll("[\n\r]", "");
            if(rmpl.contains("<br>")){
                rmpl = rmpl.replaceAll("<br>", "\n");
            }
            if(rmpl.contains("&nbsp;")){
                rmpl = rmpl.replaceAll("&nbsp;", "");
            }
            if(rmpl.contains("</p>")){
                rmpl = rmpl.replaceAll("</p>", "\n");
            }
            // Strip remaining HTML tags
            while (rmpl.indexOf("<") >= 0) {
                // Each pass cuts the first tag, e.g. "a<b>c": lb1 = 1, lb2 = 3 + 1 = 4, giving
                // "ac". An unclosed "<" makes indexOf return -1, so lb2 is 0 and the loop stops,
                // leaving that text as is.
                final int lb1 = rmpl.indexOf("<");
                final int lb2 = rmpl.indexOf(">", lb1) + 1;
                if (lb2 == 0) break;
                rmpl = rmpl.substring(0, lb1) + rmpl.substring(lb2);
            }
            dsRmpl.setText(rmpl.trim());
        }


        final BitmapCache bitmapCache = new BitmapCache("images");
        int i = 0;

        for (final Document item : showcase.getItems()) {
            // The counter advances for every entry, including null and skipped ones, so the cap
            // limits positions examined rather than views added.
            i++;
            if (i > Profile.getShowCaseSize()) break;
            if (item == null) continue;

            // Documents without a cover URL are left out unless the profile's code is "RMS".
            if (StringUtils.isEmpty(item.getCoverURL()) && !Profile.cdPolo().equalsIgnoreCase("RMS"))
                continue;

            final View singleItem = inflater.inflate(R.layout.showcase_item, null);
            new ItemCache(singleItem).populate(item);

            singleItem.setTag(item.getName());

            singleItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Intent i = IntentExtender.build(getActivity(), ADocSummary.class);
                    i.putExtra("document", item);
                    startActivity(i);
                }
            });

            container.addView(singleItem);
        }
    }

    @Override
    public void onDestroyView() {

        final ViewGroup container = (ViewGroup) getView().findViewById(R.id.showcase);

        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setOnClickListener(null);
        }

        container.removeAllViews();

        super.onDestroyView();
    }

    @Override
    public void onLoaderReset(Loader<ShowCase> arg0) {

    }

    class ItemCache extends CacheBean<Document> {

        /**
         * These initializers run after super(v) returns, so findView already has the item view
         * passed to the constructor.
         */
        ImageView copertina = (ImageView) findView(R.id.copertina);
        TextView titolo = (TextView) findView(R.id.titolo);
        TextView autore = (TextView) findView(R.id.autore);

        public ItemCache(View v) {
            super(v);
        }

        @Override
        protected void onPopulate(View v, final Document item, Object[] params) {
            setKey(item.getName());

            if (StringUtils.isEmpty(item.getCoverURL())) {
                // The placeholder is shown in both branches, so a cover that never arrives leaves
                // the default image in place.
                copertina.setImageResource(R.drawable.copertina_blu);
            } else {
                copertina.setImageResource(R.drawable.copertina_blu);
                final Intent intent = new Intent(getActivity(), CoverService.class);
                intent.putExtra("document", item);
                // The receiver passed here brings CoverService's answer back to onReceive or
                // onReceiveFailure.
                intent.putExtra("coverReceiver", getReceiver());
                getActivity().startService(intent);
            }

            titolo.setText(item.getTitle());

            if (item.getAuthor() != null) {
                autore.setText(item.getAuthor());
            } else {
                // INVISIBLE keeps the author row's space, so items stay aligned with ones that
                // have an author.
                autore.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected void onReceive(View v, Bundle resultData) {
            final Bitmap b = resultData.getParcelable("coverBitmap");

            if (copertina == null) {
                return;
            }

            copertina.setImageBitmap(b);
        }

        @Override
        protected void onReceiveFailure(View v) {
            // Without a cover the whole item is hidden, except under "RMS", the same rule used
            // when choosing which documents to show.
            if (!Profile.cdPolo().equalsIgnoreCase("RMS")) {
                v.setVisibility(View.GONE);
            }
        }
    }
}
