package it.zalrotia.mylib.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import it.zalrotia.mylib.loaders.LNews;
import it.zalrotia.mylib.services.ImageService;

import java.util.List;

public class FNewsBoxVIA extends Fragment implements LoaderManager.LoaderCallbacks<NewsBean>{

	private String locCd = null;
	LayoutInflater inflater;

	public void setLocCd(String locCD) {
		locCd = locCD;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept for the pager adapter, which is only built after loading ends and so after this has
		// run.
		this.inflater = inflater;
		return inflater.inflate(R.layout.newsbox, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loader id 0 is the only loader here; initLoader reuses an existing loader with that id
		// and delivers its last result again.
		getLoaderManager().initLoader(0, null, this);
	}

	public Loader<NewsBean> onCreateLoader(int id, Bundle args) {
		return new LNews(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<NewsBean> loader, NewsBean newsBean) {
		List<News> l;

		// Each retry widens the selection through the three flags; the first non-null list wins,
		// so the narrowest choice is shown when it has content.
		l = NewsHelper.getNews4Box(newsBean, false, false, false, locCd);
		if (l == null) {
			l = NewsHelper.getNews4Box(newsBean, true, true, false, locCd);
			if (l == null) {
				l = NewsHelper.getNews4Box(newsBean, true, true, true, locCd);
				// The toast appears once the third call has run, even if that call returns a list,
				// but only when no location code is set.
				if (locCd == null) {
					Toast.makeText(getActivity(), R.string.noTypeInNewsBox, Toast.LENGTH_LONG).show();
				}
			}
		}


		// A null list after all three attempts hides the whole box instead of showing an empty
		// pager.
		if (l == null) {
			getView().setVisibility(View.GONE);
			return;
		}
		getView().setVisibility(View.VISIBLE);
		// With a location code set, the header text is replaced.
		if (locCd != null) {
			TextView ds_news = (TextView)getView().findViewById(R.id.ds_news);
			ds_news.setText(R.string.newscasebib);
		}

		ViewPager pager = (ViewPager) getView().findViewById(R.id.newsbox);

		// The list is non-null here, which getCount relies on.
		DNewsBox pagerAdapter = new DNewsBox(l);
		pager.setAdapter(pagerAdapter);
	}

	@Override
	public void onLoaderReset(Loader<NewsBean> loader) {}

	class ItemCache extends CacheBean<News> {
		int alphaAmount=40;
		/**
		 * Field initializers run after super(v) returns, so these lookups run once per item view.
		 */
		ImageView immagine = (ImageView) findView(R.id.immagine);
		TextView titolo = (TextView) findView(R.id.titolo);
		TextView riepilogo = (TextView) findView(R.id.riepilogo);

		public ItemCache(View v) {
			super(v);
		}

		@Override
		protected void onPopulate(View v, final News item, Object[] bundles) {
			setKey(item.getId());

			final Context ctx = v.getContext();

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = IntentExtender.build(getActivity(), ANewsDetail.class);
					intent.putExtra("news", item);
					startActivity(intent);
				}
			});

			// Icona tipologia di almeno 30x30
			String cdTipologia = item.getCdCategoria();
			if (cdTipologia != null) {
				NewsType nT = NewsHelper.getNewsType(cdTipologia);
				if (nT != null) {
					// The "type" extra is how onReceive tells the two image replies apart; it must
					// match the strings checked there.
					Intent serviceIntent = new Intent(ctx, ImageService.class);
					serviceIntent.putExtra("type", "categoria");
					serviceIntent.putExtra("url", nT.getIcona());
					serviceIntent.putExtra("receiver", getReceiver());
					// The width asks for an icon of at least 30 pixels, as the comment above says.
					serviceIntent.putExtra("width", 30);
					ctx.startService(serviceIntent);
				}
			}


			// Icona di almeno 70x70
			String icona = item.getIcona();
			if (Strings.isNotBlank(icona)) {
				Intent serviceIntent = new Intent(ctx, ImageService.class);
				serviceIntent.putExtra("type", "icona");
				serviceIntent.putExtra("url", icona);
				serviceIntent.putExtra("receiver", getReceiver());
				// The width asks for an icon of at least 70 pixels.
				serviceIntent.putExtra("width", 70);
				ctx.startService(serviceIntent);
			}


			titolo.setText(item.getTitolo());
			if(riepilogo != null)
			{
				riepilogo.setVisibility(View.VISIBLE);
				riepilogo.setText(item.getRiepilogo());

			}
			else if(riepilogo != null)
			{
				riepilogo.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onReceive(View v, Bundle bundle) {
			Bitmap bmp = bundle.getParcelable("bitmap");
			String type = bundle.getString("type");

			// Types other than the two sent in onPopulate are ignored.
			if(type.equals("categoria")){
				if (bmp == null) {
					return;	
				}
			}else if(type.equals("icona")){
				if (bmp == null) {
					// A missing icon hides the image rather than leaving an old bitmap.
					immagine.setVisibility(View.GONE);
				} else {
					immagine.setVisibility(View.VISIBLE);
					immagine.setImageBitmap(bmp);
				}
			}
		}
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

		/**
		 * Create the page for the given position. The adapter is responsible
		 * for adding the view to the container given here, although it only
		 * must ensure this is done by the time it returns from
		 * {@link #finishUpdate()}.
		 * 
		 * @param container
		 *            The containing View in which the page will be shown.
		 * @param position
		 *            The page position to be instantiated.
		 * @return Returns an Object representing the new page. This does not
		 *         need to be a View, but can be some other container of the
		 *         page.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.newsbox_item, container, false);
			new ItemCache(view).populate(lNews.get(position));
			// The view itself is returned as the page key, which isViewFromObject compares by
			// identity.
			container.addView(view, 0);
			return view;
		}

		/**
		 * Remove a page for the given position. The adapter is responsible for
		 * removing the view from its container, although it only must ensure
		 * this is done by the time it returns from {@link #finishUpdate()}.
		 * 
		 * @param container
		 *            The containing View from which the page will be removed.
		 * @param position
		 *            The page position to be removed.
		 * @param object
		 *            The same object that was returned by
		 *            {@link #instantiateItem(View, int)}.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ViewGroup) object);
		}

		/**
		 * Determines whether a page View is associated with a specific key
		 * object as returned by {@link #instantiateItem} . This method is
		 * required for a PagerAdapter to function properly.
		 * 
		 * @param view
		 *            Page View to check for association with
		 *            <code>object</code>
		 * @param object
		 *            Object to check for association with <code>view</code>
		 * @return true if <code>view</code> is associated with the key object
		 *         <code>object</code>
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
