/*
 * Shows one gallery picture in a zoomable view. newInstance stores the URL in the argument bundle,
 * and onCreate reads it back. onCreateView finds the ImageViewTouch, and onViewCreated starts a
 * BitmapWorkerTask on it. That task first saves the picture into the app cache and then decodes
 * the cached file, while the view stays fully transparent until the task shows it.
 */
package it.zalrotia.mylib.picGallery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.zalrotia.andlib.util.ImageUtils;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.picGallery.utils.BitmapWorkerTask;

import java.io.File;

/**
 * One picture of the gallery, zoomable.
 */
public class PictureGalleryFragment extends Fragment {

	/**
	 * Bundle key under which newInstance stores the URL and onCreate reads it.
	 */
	private static final String IMAGE_DATA_EXTRA = "extra_image_data";
	private String mImageUrl;
	private ImageViewTouch mImageView;

	/**
	 * Only the URL goes into the arguments, which the framework hands back when it recreates the
	 * fragment.
	 */
	public static Fragment newInstance(String url, int pos) {
		final PictureGalleryFragment f = new PictureGalleryFragment();
		final Bundle args = new Bundle();
		args.putString(IMAGE_DATA_EXTRA, url);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the URL stays null, and the task below then returns no bitmap.
		mImageUrl = getArguments() != null ? getArguments().getString(IMAGE_DATA_EXTRA) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.picgallery_fragment, container, false);
		mImageView = (ImageViewTouch) v.findViewById(R.id.gallery_imageView);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The larger screen side is the size handed to BitmapWorkerTask, for example 2400 on a
		// 1080x2400 display.
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Read here on the main thread, so the background download needs no context from the
		// fragment.
		final File dir = requireContext().getCacheDir();
		// BitmapWorkerTask legge un file: prima scarico l'immagine nella cache
		final BitmapWorkerTask task = new BitmapWorkerTask(getActivity(), mImageView,
				Math.max(metrics.widthPixels, metrics.heightPixels)) {
			// Runs off the UI thread. The file handed to the superclass must be the one the
			// download wrote, so both use the name that ImageUtils.getImageName derives from the
			// same URL.
			@Override
			protected Bitmap doInBackground(String... params) {
				if (params[0] == null) {
					return null;
				}
				ImageUtils.fetchImageFromURL(params[0], dir);
				return super.doInBackground(new File(dir, ImageUtils.getImageName(params[0])).getAbsolutePath());
			}
		};
		// BitmapWorkerTask mostra l'immagine con una dissolvenza
		mImageView.setAlpha(0f);
		// execute passes mImageUrl to doInBackground as params[0].
		task.execute(mImageUrl);
	}
}
