/*
 * Fragment that loads a ShowCase through a loader and fills its layout with a header, an optional
 * subtitle and one view per document, up to the profile's showcase size. The loader key comes from
 * myDoc, then overrideTag, then the fragment tag. A local "profileUpdate" broadcast restarts the
 * same loader, so the list is rebuilt. Each item view asks CoverService for a cover bitmap, which
 * comes back through ItemCache.onReceive, and a tap opens ADocSummary with that document.
 */
package it.zalrotia.mylib.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.bean.CacheBean;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.activities.document.ADocSummary;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.ShowCase;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.loaders.LShowCase;
import it.zalrotia.mylib.services.BitmapCache;
import it.zalrotia.mylib.services.CoverService;
import it.zalrotia.mylib.util.HtmlUtil;

public class FShowCase extends Fragment implements LoaderManager.LoaderCallbacks<ShowCase>{

	LayoutInflater inflater;
	/**
	 * Layout ids picked by the constructor from mode; onCreateView and onLoadFinished inflate
	 * these.
	 */
	int lShowcase;
	int lShowcaseItem;

	String overrideTag;
	int mode=0;
	String myDoc;

	protected BroadcastReceiver receiverProfileUpdate;

	public FShowCase() {
		lShowcase=R.layout.showcase;
		lShowcaseItem=R.layout.showcase_item;	
	}

	/**
	 * Modes 1 and 2 pick their own showcase layout and share showcase_item2; any other value falls
	 * back to the default layouts. Mode 0 also turns on cover content descriptions in ItemCache.
	 */
	public FShowCase(int mode) {
		this.mode=mode;
		switch (mode) {
		case 1:
			myDoc=myDoc;
			lShowcase=R.layout.showcase1;
			lShowcaseItem=R.layout.showcase_item2;	
			break;
		case 2:
			myDoc=myDoc;
			lShowcase=R.layout.showcase2;
			lShowcaseItem=R.layout.showcase_item2;	
			break;

		default:
			lShowcase=R.layout.showcase;
			lShowcaseItem=R.layout.showcase_item;	
			break;
		}		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(lShowcase, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loader id 0 is the one restarted by the profile receiver below.
		getLoaderManager().initLoader(0, null, this);

		receiverProfileUpdate = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				SLog.d("Profile updated, reload top");
				getLoaderManager().restartLoader(0, null, FShowCase.this);
			}
		};

		// Registered here and unregistered in onDestroy, so profile updates reload the list while
		// the fragment lives.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiverProfileUpdate, new IntentFilter("profileUpdate"));

	}

	/**
	 * Chooses the loader key: a non-empty myDoc gives "SUG-" plus it (for example "42" gives
	 * "SUG-42"). Otherwise a non-empty overrideTag is used, and failing that the fragment tag.
	 */
	public Loader<ShowCase> onCreateLoader(int id, Bundle args) {
		LShowCase l = new LShowCase(getActivity());

		if (myDoc == null || myDoc.isEmpty()) {
			if (overrideTag==null|| overrideTag.isEmpty()) {
				l.cod = getTag();
			} else {
				l.cod = overrideTag;
			}
		} else {
			l.cod = "SUG-"+myDoc;
		}
		return l;
	}


	/**
	 * Read only when a loader is created, so it must be set before onActivityCreated or be
	 * followed by a restart.
	 */
	public void overrideTag(String tag) {
		overrideTag = tag;

	}
	@Override
	public void onLoadFinished(Loader<ShowCase> loader, ShowCase lDocuments) {
		final ViewGroup showcase = (ViewGroup) getView().findViewById(R.id.showcase);
		// Old item views are cleared first, so a reload after a profile update does not append
		// duplicates.
		showcase.removeAllViews();
		if (lDocuments == null || lDocuments.isEmpty()) {
			getView().setVisibility(View.GONE);
		} else {
			getView().setVisibility(View.VISIBLE);

			TextView ds = (TextView) getView().findViewById(R.id.ds);
			if (ds != null) {
				// Null, empty or "???"-prefixed headers fall back to the ds_novita string.
				if (lDocuments.getDs() == null || lDocuments.getDs().isEmpty() || lDocuments.getDs().startsWith("???")) {
					ds.setText(R.string.ds_novita);
				} else {
					ds.setText(HtmlUtil.getHtml(lDocuments.getDs()));
				}
			}
			TextView subtitle = (TextView) getView().findViewById(R.id.ds_sottotitolo);
			String subtit = null;
			// Any exception from the subtitle getter is treated as no subtitle.
			try {
				subtit=lDocuments.getSottotitolo(); 
			} catch (Exception e) {
				subtit = null;
			}				

			if (subtitle != null && subtit != null && !subtit.isEmpty() && !subtit.startsWith("???")) {
				subtitle.setVisibility(View.VISIBLE);
				subtit=subtit.replaceAll("[\n\r]", "");
				if(subtit.contains("<br>")){
					subtit=subtit.replaceAll("<br>", "\n");
				}
				if(subtit.contains("&nbsp;")){
					subtit=subtit.replaceAll("&nbsp;", "");
				}
				if(subtit.contains("</p>")){
					subtit=subtit.replaceAll("</p>", "\n");
				}
				// Strip the remaining tags; an unclosed "<" cuts the rest of the text
				while((subtit.indexOf("<"))>=0){
					int i = subtit.indexOf("<");
					// For "a<b>c", i is 1 and i1 is 4, giving "ac"; with no closing ">", i1 is 0
					// and the text is cut at "<".
					int i1 = subtit.indexOf(">", i)+1;
					subtit= i1 > 0 ? subtit.substring(0,i)+subtit.substring(i1) : subtit.substring(0,i);
				}
				subtitle.setText(subtit.trim());
			} else {
				subtitle.setVisibility(View.GONE);
			}

			new BitmapCache("images");

			for (final Document item : lDocuments.getItems()) {
				if (item == null) {
					continue;
				}
				// Stops once the limit would be passed: with a size of 5 and 5 children, 6 > 5
				// ends the loop, so at most 5 items show.
				if ((showcase.getChildCount() + 1) > Profile.getShowCaseSize()) {
					return;
				}
				View lItem = inflater.inflate(lShowcaseItem, null);
				new ItemCache(lItem).populate(item);
				lItem.setTag(item.getName());
				lItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AHome.getwActivity().get(), ADocSummary.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("document", item);
						startActivity(intent);
					}
				});
				showcase.addView(lItem);
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiverProfileUpdate);
	}
	
	@Override
	public void onDestroyView() {
		// Listeners are cleared before removal so the child views drop their references to
		// documents and to this fragment.
		ViewGroup showcase = (ViewGroup) getView().findViewById(R.id.showcase);
		for (int i = 0; i < showcase.getChildCount(); i++) {
			showcase.getChildAt(i).setOnClickListener(null);
		}
		showcase.removeAllViews();
		super.onDestroyView();
	}
	@Override
	public void onLoaderReset(Loader<ShowCase> loader) {}

	class ItemCache extends CacheBean<Document> {
		ImageView copertina = (ImageView) findView(R.id.copertina);
		TextView titolo = (TextView) findView(R.id.titolo); 
		TextView autore = (TextView) findView(R.id.autore);
		public ItemCache(View v) {
			super(v);
		}
		@Override
		protected void onPopulate(View v, Document item, Object[] bundles) {
			// Placeholder cover is set first and replaced when CoverService answers.
			setKey(item.getName());
			copertina.setImageResource(R.drawable.copertina_blu);
			if (mode==0) {
				String tag;
				if (item.getAuthor()!=null) {
					if (item.getAuthor().isEmpty()) {
						tag=item.getTitle();
					} else {
						tag=item.getAuthor()+". "+item.getTitle();	
					}
				} else {
					tag=item.getTitle();	
				}
				// Angle brackets become parentheses, for example "Rossi. <Titolo>" becomes "Rossi.
				// (Titolo)".
				tag=tag.replaceAll("<", "(").replaceAll(">", ")");
				copertina.setContentDescription(tag);	
			}			
			Intent coverService = new Intent(getActivity(), CoverService.class);
			coverService.putExtra("document", item);
			// The reply receiver routes the service's bundle back to onReceive for this item view.
			coverService.putExtra("coverReceiver", getReceiver());
			try {
				getActivity().startService(coverService);
			} catch (IllegalStateException e){
				e.printStackTrace();
				// If the service cannot start, title and author are left unset and the placeholder
				// cover stays.
				return;
			}
			titolo.setText(item.getTitle());
			if(item.getAuthor() != null){
				autore.setText(item.getAuthor());
			}else{
				// INVISIBLE rather than GONE keeps the author row's space in the layout.
				autore.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		protected void onReceive(View v, Bundle bundle) {
			// Bitmap sent by CoverService under "coverBitmap".
			Bitmap bmp = bundle.getParcelable("coverBitmap");
			if (copertina == null) {
				return;
			} else {
				copertina.setImageBitmap(bmp);	
			}
		}

		@Override
		protected void onReceiveFailure(View v) {}
	}
}
