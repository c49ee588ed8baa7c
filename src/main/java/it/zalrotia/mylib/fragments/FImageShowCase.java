/*
 * Shows a showcase of images in a fragment by running a loader once the activity exists, then
 * filling a container with one inflated item per image when the loaded data arrives. The inflater
 * saved in onCreateView is reused in onLoadFinished to build the items, so the view must exist
 * before results are delivered. Each item shows a thumbnail and title, and a tap opens the picture
 * gallery with every non-null image's URL and title. When the view is torn down, the item click
 * listeners are cleared and the items removed.
 */
package it.zalrotia.mylib.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;

import it.zalrotia.andlib.bean.CacheBean;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.ImageShowCase;
import it.zalrotia.mylib.bean.ImageVetrina;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.loaders.LImageShowCase;
import it.zalrotia.mylib.picGallery.PictureGalleryActivity;

import java.util.ArrayList;

public class FImageShowCase extends Fragment implements
		LoaderManager.LoaderCallbacks<ImageShowCase> {
	LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.image_showcase, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loader id 0 with no arguments; initLoader reuses an existing loader with this id, so a
		// recreated fragment gets the last result instead of a new load.
		getLoaderManager().initLoader(0, null, this);
	}

	@NonNull
	@Override
	public Loader<ImageShowCase> onCreateLoader(int id, @Nullable Bundle args) {
		return new LImageShowCase(getActivity());
	}

	@Override
	public void onLoadFinished(@NonNull Loader<ImageShowCase> loader, ImageShowCase showcase) {
		ViewGroup container = getView().findViewById(R.id.showcase);
		// Clearing first keeps a repeated delivery from stacking duplicate items.
		container.removeAllViews();

		// With nothing to show, the whole fragment view is hidden rather than left as an empty
		// box.
		if (showcase == null || showcase.isEmpty()) {
			getView().setVisibility(View.GONE);
			return;
		}

		TextView ds = getView().findViewById(R.id.ds);
		// The title is only replaced when it is non-empty and does not start with "???", otherwise
		// the layout's own text stays.
		if (null != ds && null != showcase.getDs() && !showcase.getDs().isEmpty() &&
				!showcase.getDs().startsWith("???")) {
			ds.setText(showcase.getDs());
		}

		TextView ds_sottotitolo = getView().findViewById(R.id.ds_sottotitolo);
		if (null != ds_sottotitolo) {
			String cleanDs = showcase.getSottotitolo().replaceAll("[\n\r]", "");
			if (cleanDs.contains("<br>")) {
				cleanDs = cleanDs.replaceAll("<br>", "\n");
			}

			if (cleanDs.contains("&nbsp;")) {
				cleanDs = cleanDs.replaceAll("&nbsp;", "");
			}

			if (cleanDs.contains("</p>")) {
				cleanDs = cleanDs.replaceAll("</p>", "\n");
			}

			// strip the remaining markup tags
			while (cleanDs.indexOf("<") >= 0) {
				// Each pass removes one tag from its '<' to the next '>', e.g. "a<b class='x'>c"
				// becomes "ac"; a '<' with no later '>' ends the loop and stays in the text.
				int opening = cleanDs.indexOf("<");
				int closing = cleanDs.indexOf(">", opening);
				if (closing < 0)
					break;
				cleanDs = cleanDs.substring(0, opening) + cleanDs.substring(closing + 1);
			}
			ds_sottotitolo.setText(cleanDs.trim());
		}

		int j = 0;
		final ImageVetrina[] items = showcase.getItems();
		for (int i = 0, l = items.length; i < l; i++) {
			ImageVetrina item = items[i];

			// uid counts array slots including nulls, so null items still use up the size limit;
			// with a limit of 3 and five items, slots 1 to 3 are shown and slot 4 breaks out.
			int uid = ++j;
			if (uid > Profile.getShowCaseSize())
				break;

			if (item == null)
				continue;

			View view = inflater.inflate(R.layout.image_showcase_item, null);
			new ItemCache(view).populate(item);
			// Equals the array index i of the tapped item and is sent as the gallery's current
			// image.
			final int fullsizeUid = uid - 1;
			view.setTag(item.getTitolo());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// open the picture gallery on all showcase images, starting at the clicked one
					Intent sendIntent = new Intent(getActivity().getApplicationContext(), PictureGalleryActivity.class);


					ArrayList<String> picsList = new ArrayList<>();
					ArrayList<String> titlesList = new ArrayList<>();

					int uidFullSize = item.getUid();
					for (ImageVetrina i : items) {
						if (i != null) {
							picsList.add(i.getUrlImg());
							titlesList.add(i.getTitolo());
						}
					}

					sendIntent.putExtra("com.example.testpictures.picsGallery.PICSLIST", picsList);
					sendIntent.putExtra("com.example.testpictures.picsGallery.CURIMG", fullsizeUid);
					sendIntent.putExtra("com.example.testpictures.picsGallery.UID", uidFullSize);
					sendIntent.putExtra("com.example.testpictures.picsGallery.PICSTITLE", titlesList);

					// Request code 255 identifies the gallery's result.
					startActivityForResult(sendIntent, 255);
				}
			});
			container.addView(view);
		}
	}

	@Override
	public void onLoaderReset(@NonNull Loader<ImageShowCase> loader) {
		// Nothing to do
	}

	@Override
	public void onDestroyView() {
		// Runs before super.onDestroyView so getView still returns the layout.
		ViewGroup container = getView().findViewById(R.id.showcase);
		for (int i = 0; i < container.getChildCount(); i++) {
			container.getChildAt(i).setOnClickListener(null);
		}
		container.removeAllViews();
		super.onDestroyView();
	}

	class ItemCache extends CacheBean<ImageVetrina> {
		ImageView copertina;
		TextView titolo;

		public ItemCache(View view) {
			super(view);
			this.copertina = (ImageView) findView(R.id.copertina);
			this.titolo = (TextView) findView(R.id.titolo);
		}

		@Override
		protected void onPopulate(View view, ImageVetrina item, Object[] placeholders) {
			setKey(item.getTitolo());
			// la miniatura si scarica fuori dal main thread (lì la rete e Picasso.get() fanno eccezione)
			Glide.with(view).load(item.getUrlThumb()).placeholder(R.drawable.copertina_blu).into(copertina);

			titolo.setText(item.getTitolo());
		}

		@Override
		protected void onReceive(View view, Bundle data) {
			// The cover arrives as a Parcelable under "coverBitmap"; it is applied only when the
			// layout had an image view.
			Bitmap coverBitmap = data.getParcelable("coverBitmap");
			if (copertina == null)
				return;

			copertina.setImageBitmap(coverBitmap);
		}

		@Override
		protected void onReceiveFailure(View view) {
			// A failed item hides its own view, not the whole showcase.
			view.setVisibility(View.GONE);
		}
	}
}
