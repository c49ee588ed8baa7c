/*
 * Shows a full-screen, swipeable gallery of pictures whose paths and titles arrive as string lists
 * in the launching intent, with one fragment per picture built on demand by the inner pager
 * adapter. The close and share buttons and the description label fade out on a timer. A TimerTask
 * posts an empty message to a Handler made in onCreate, which cancels the timer, fades the
 * controls and disables the buttons. showCancelButton brings the buttons back and restarts the
 * countdown. Selecting a page records the position that the title label and doShare both read, and
 * schedules another hide.
 */
package it.zalrotia.mylib.picGallery;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.picGallery.utils.ImageViewTouchViewPager;
import it.zalrotia.mylib.util.GamificationEventManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PictureGalleryActivity extends FragmentActivity {

	private ImagePagerAdapter mAdapter;
	private ViewPager mPager;
	private ArrayList<String> picPaths = null;
	private ArrayList<String> titlePaths = null;
	private ArrayList<String> dsPaths = null;
	private Handler buttonHideHandler;
	private Timer hideButtonTimer;
	private ImageButton closeButton;
	private ImageButton shareButton;
	private TextView labelDs;

	public static final String EXTRA_PICSLIST = "com.example.testpictures.picsGallery.PICSLIST";
	public static final String EXTRA_PICSTITLE = "com.example.testpictures.picsGallery.PICSTITLE";
	public static final String EXTRA_PICSDS = "com.example.testpictures.picsGallery.PICSDS";
	public static final String EXTRA_UID = "com.example.testpictures.picsGallery.UID";
	public static final String EXTRA_CURIMG = "com.example.testpictures.picsGallery.CURIMG";
	int posizione = 0;

	/**
	 * Runs on the Timer's background thread, so it only posts a message and leaves every view
	 * change to the handler.
	 */
	private class ButtonHideTimerTask extends TimerTask {
		@Override
		public void run() {
			buttonHideHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.picgallery_activity);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			picPaths = extras.getStringArrayList(EXTRA_PICSLIST);
			titlePaths=extras.getStringArrayList(EXTRA_PICSTITLE);
		} else {
			picPaths = null;
			titlePaths = null;
		}

		final TextView title = (TextView)findViewById(R.id.pic_title);
		labelDs = (TextView)findViewById(R.id.pic_ds);
		title.setText(titlePaths.get(0));

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		closeButton = (ImageButton)this.findViewById(R.id.pic_closebutton);
		shareButton = (ImageButton)this.findViewById(R.id.pic_sharebutton);
		// The no-argument Handler binds to the looper of the thread running onCreate, so
		// handleMessage touches views on that thread.
		buttonHideHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A cancelled Timer cannot schedule again, so the field is cleared and later calls
				// create a fresh Timer.
				if (hideButtonTimer !=null) {
					hideButtonTimer.cancel();
					hideButtonTimer = null;
				}
				// API 11 and up fade over 500 ms; older versions jump straight to invisible.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					closeButton.animate().alpha(0.0f).setDuration(500).setListener(null);
					shareButton.animate().alpha(0.0f).setDuration(500).setListener(null);
					labelDs.animate().alpha(0.0f).setDuration(500).setListener(null);
				}
				else {

					closeButton.setAlpha(0);
					shareButton.setAlpha(0);
					labelDs.setAlpha(0.0f);

				}
				// Disabling keeps the now invisible buttons from acting on taps.
				closeButton.setEnabled(false);
				shareButton.setEnabled(false);
			}
		};

		hideButtonTimer=null;
		// Must come after the handler and both buttons are assigned, because it touches the
		// buttons and its timer message lands in that handler.
		showCancelButton();
		// With no picture list the pager is never set up, though the title and buttons are already
		// shown.
		if (picPaths==null) {
			return;
		}
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), picPaths.size());
		mPager = (ViewPager)findViewById(R.id.pic_pager);
		mPager.setAdapter(mAdapter);
		mPager.setPageMargin((int) getResources().getDimension(R.dimen.image_detail_pager_margin));
		// Keeps two pages on each side of the current one alive while swiping.
		mPager.setOffscreenPageLimit(2);

		ImageViewTouchViewPager pictPager = (ImageViewTouchViewPager) mPager;
		pictPager.setOnPageSelectedListener(new ImageViewTouchViewPager.OnPageSelectedListener() {
			@Override
			public void onPageSelected(int position) {
				title.setText(titlePaths.get(position));
				posizione=position;
				// Schedules the controls to hide 4500 ms after each page selection.
				hideButtonTimer = new Timer();
				ButtonHideTimerTask task = new ButtonHideTimerTask();
				hideButtonTimer.schedule(task,4500);

			}
		});

		// A value of -1 means no start index was given; any other value, such as 3, opens the
		// gallery on the fourth picture.
		final int extraCurrentItem = extras.getInt(EXTRA_CURIMG, -1);
		if (extraCurrentItem != -1) {
			mPager.setCurrentItem(extraCurrentItem);
		}
		// Dim the system bars while browsing the images
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	public void showCancelButton() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			closeButton.animate().alpha(1.0f).setDuration(300).setListener(null);
			shareButton.animate().alpha(1.0f).setDuration(300).setListener(null);
		}
		else
		{
			// The int overload of ImageView.setAlpha uses a 0 to 255 scale, so 255 is fully
			// opaque, unlike the 0.0 to 1.0 scale used by animate.
			closeButton.setAlpha(255);
			shareButton.setAlpha(255);
		}
		closeButton.setEnabled(true);
		shareButton.setEnabled(true);
		// Cancelling first makes repeated calls restart the 4000 ms countdown instead of stacking
		// timers.
		if (hideButtonTimer !=null) {
			hideButtonTimer.cancel();
			hideButtonTimer = null;
		}
		hideButtonTimer = new Timer();
		ButtonHideTimerTask task = new ButtonHideTimerTask();
		hideButtonTimer.schedule(task,4000);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Adds no items to the menu.
		return true;
	}

	public void quitFromActivity() {

		// Hands RESULT_OK back to the caller with an empty intent.
		Intent result = new Intent();
		setResult(RESULT_OK, result);
		finish();
	}

	public void buttonPushed(View view) {
		// Compares view ids, so only the close button ends the activity.
		if (view.getId()==closeButton.getId()) {
			quitFromActivity();
		}
	}

	public void doShare(View view) {
		GamificationEventManager.onGamificationEvent("share");
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// The subject joins the app name with the current title. For example, at posizione 2 it
		// uses titlePaths.get(2). The text is the picture path string itself, not image data.
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)+" "+titlePaths.get(posizione));
		shareIntent.putExtra(Intent.EXTRA_TEXT, picPaths.get(posizione));
		startActivity(Intent.createChooser(shareIntent, null));
	}

	/**
	 * The page count is fixed when the adapter is built. Each page's fragment is created from the
	 * path at its position.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		private final int mSize;

		public ImagePagerAdapter(FragmentManager fm, int size) {
			super(fm);
			mSize = size;
		}

		@Override
		public int getCount() {
			return mSize;
		}

		@Override
		public Fragment getItem(int position) {
			return PictureGalleryFragment.newInstance(picPaths.get(position), position);
		}
	}

}
