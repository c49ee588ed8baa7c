/*
 * Shows a swipeable strip of news items. Once the activity exists, it starts loader 0, which
 * builds an LNotizie; when that loader returns a NewsBean, the fragment copies its news into a
 * list and hands the list to a pager adapter, or hides its whole view if nothing usable came back.
 * Each page is inflated from the item layout and filled by an ItemCache, which sets the title and
 * summary, opens the detail screen on tap and asks ImageService for images whose replies come back
 * through onReceive. The adapter reuses the inflater saved in onCreateView, so pages can only be
 * built after that method has run.
 */
package it.zalrotia.mylib.beacons;

import android.content.Context;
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import it.zalrotia.andlib.bean.CacheBean;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ANewsDetail;
import it.zalrotia.mylib.bean.News;
import it.zalrotia.mylib.bean.NewsBean;
import it.zalrotia.mylib.bean.NewsType;
import it.zalrotia.mylib.control.NewsHelper;
import it.zalrotia.mylib.intents.IntentExtender;
import it.zalrotia.mylib.services.ImageService;

import java.util.ArrayList;
import java.util.List;

public class FNews extends Fragment implements LoaderManager.LoaderCallbacks<NewsBean> {

    private String locCd;
    LayoutInflater inflater;
    ViewGroup container;

    public FNews() {
        super();
    }

    public void setLocCd(String locCd) {
        this.locCd = locCd;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;

        return inflater.inflate(R.layout.newsbox, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Using this fragment as the callbacks routes onCreateLoader and onLoadFinished here, and
        // initLoader reuses an existing loader with id 0 instead of starting a second one.
        getLoaderManager().initLoader(0, null, FNews.this);
    }

    @Override
    public Loader<NewsBean> onCreateLoader(int arg0, Bundle arg1) {
        return new LNotizie(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<NewsBean> loader, NewsBean newsBean) {

        // A null bean is what LNotizie returns when the request fails or answers KO, so the box is
        // removed from the layout instead of showing an empty pager.
        if (newsBean == null || newsBean.getNews() == null) {
            getView().setVisibility(View.GONE);
            return;
        }

        // The adapter keeps this copy, sized to the source list, rather than the bean's own list.
        final List<News> news = new ArrayList<News>(newsBean.getNews().size());
        for (News notizia : newsBean.getNews()) {
            news.add(notizia);

        }

        // Visibility is restored here because an earlier empty result may have set the view to
        // GONE.
        getView().setVisibility(View.VISIBLE);
        final ViewPager box = (ViewPager) getView().findViewById(R.id.newsbox);
        box.setAdapter(new DNewsBox(news));
    }

    @Override
    public void onLoaderReset(Loader<NewsBean> arg0) {

    }

    class DNewsBox extends PagerAdapter {

        List<News> lNews;

        public DNewsBox(List<News> lNews) {
            this.lNews = lNews;
        }

        @Override
        public int getCount() {
            return lNews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Uses the inflater saved in onCreateView; attachToRoot is false because the view is
            // added by hand below.
            final View view = inflater.inflate(R.layout.newsbox_item, container, false);
            new ItemCache(view).populate(lNews.get(position));

            // The returned view is also the key object, which isViewFromObject compares by
            // identity.
            container.addView(view, 0);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the item layout's root to be a ViewGroup.
            container.removeView((ViewGroup) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * The findView lookups in these field initializers run right after super(v) returns, before
     * the rest of the constructor.
     */
    class ItemCache extends CacheBean<News> {

        ImageView immagine = (ImageView) findView(R.id.immagine);
        TextView titolo = (TextView) findView(R.id.titolo);
        TextView riepilogo = (TextView) findView(R.id.riepilogo);

        int alphaAmount = 40;

        public ItemCache(View v) {
            super(v);
        }

        @Override
        protected void onPopulate(View v, final News news, Object[] params) {

            setKey(news.getId());

            final Context context = v.getContext();

            // The whole News goes to the detail activity under the "news" extra, so News must be
            // Parcelable or Serializable for putExtra to accept it.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Intent i = IntentExtender.build(getActivity(), ANewsDetail.class);
                    i.putExtra("news", news);
                    startActivity(i);
                }
            });

            // The category icon is requested at width 30 with type "categoria", only when the code
            // maps to a known NewsType; onReceive ignores that reply.
            final String cdCategoria = news.getCdCategoria();
            if (cdCategoria != null) {
                final NewsType t = NewsHelper.getNewsType(cdCategoria);
                if (t != null) {
                    final Intent intent = new Intent(context, ImageService.class);
                    intent.putExtra("type", "categoria");
                    intent.putExtra("url", t.getIcona());
                    intent.putExtra("receiver", getReceiver());
                    intent.putExtra("width", 30);
                    context.startService(intent);
                }
            }

            // The item's own icon is requested at width 70 with type "icona"; both requests share
            // one receiver, so the type extra is what tells the replies apart.
            final String icona = news.getIcona();
            if (Strings.isNotBlank(icona)) {
                final Intent intent = new Intent(context, ImageService.class);
                intent.putExtra("type", "icona");
                intent.putExtra("url", icona);
                intent.putExtra("receiver", getReceiver());
                intent.putExtra("width", 70);
                context.startService(intent);
            }

            titolo.setText(news.getTitolo());

            if (riepilogo != null) {
                riepilogo.setVisibility(View.VISIBLE);
                riepilogo.setText(news.getRiepilogo());

            } else if (riepilogo != null) {
                riepilogo.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onReceive(View v, Bundle resultData) {
            final Bitmap b = resultData.getParcelable("bitmap");
            final String type = resultData.getString("type");
           if (type.equals("categoria")) {
                return;
            } else if (type.equals("icona")) {
                // A null bitmap for the item icon hides the image instead of leaving an empty
                // slot.
                if (b == null) {
                    immagine.setVisibility(View.GONE);
                    return;
                }

                immagine.setVisibility(View.VISIBLE);

                immagine.setImageBitmap(b);

            }

        }

    }

}
