/*
 * Shows an expandable list with one group per e-book location code of a document, and loads each
 * group's digital copies only when that group is first expanded. The constructor sorts the
 * location codes, and the group index then addresses both locsEB and the copies array.
 * onGroupExpanded starts a DCTask, which fetches the copies through Retriever.dispoEB off the main
 * thread, stores them in copies and refreshes the list. ChildCache builds each child row: an error
 * text, or a vertical list of clickable format rows that hand off to InteractorEBook. The static
 * freeEBook flag keeps the isNoaut value of the last digital format that was rendered.
 */
package it.zalrotia.mylib.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.zalrotia.andlib.bean.CacheBean;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.andlib.util.Units;
import it.zalrotia.andlib.view.ListLayout;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AConfirmDownload;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.DigitalCopy;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.EBookFormat;
import it.zalrotia.mylib.control.Comparators;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Retriever;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.InteractorEBook;
import it.zalrotia.mylib.util.HtmlUtil;

import java.util.Collections;
import java.util.List;

public class DDigitalCopy extends BaseExpandableListAdapter {
	private MSActivity activity;
	private LayoutInflater inflater;
	/**
	 * Holds one row per sorted location, indexed like locsEB. A null row means not loaded yet, or
	 * that the last fetch returned null.
	 */
	DigitalCopy[][] copies;
	private List<String> locsEB;
	private Document doc;
	/**
	 * Static, so it is shared by every adapter instance. It is overwritten each time a matching
	 * format row is built.
	 */
	private static boolean freeEBook;

	public static boolean isFreeEBook() {
		return freeEBook;
	}

	public DDigitalCopy(Document doc, MSActivity activity) {
		this.activity = activity;
		this.doc = doc;
		inflater = LayoutInflater.from(activity);
		locsEB = doc.getLocsEB();
		if (locsEB == null) {
			Talk.sToast(activity, R.string.KO);
			activity.onBackPressed();
			return;
		}
		// Sorting happens before copies is sized, so group positions stay the same for the
		// adapter's lifetime.
		Collections.sort(locsEB, new Comparators.Locs());
		copies = new DigitalCopy[locsEB.size()][];
	}

	@Override
	public void onGroupExpanded(final int groupPosition) {
		super.onGroupExpanded(groupPosition);
		final String locCd = getGroup(groupPosition);
		// A failed fetch stores null in copies, so expanding the group again retries the request.
		// A loaded row is never fetched twice.
		if (Profile.isModActive(Profile.Module.AVAILABILITY) && copies[groupPosition] == null) {
			new DCTask(locCd, groupPosition).execute();
		}// if (Profile.isModActive(Profile.Module.AVAILABILITY) && copies [groupPosition] == null)
	}// onGroupExpanded(int)

	@Override
	public String getGroup(int groupPosition) {
		return locsEB.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return locsEB.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new TextView(activity);
			((TextView) convertView).setTextColor(activity.getColorRinominato(R.color.DNGrayContrastOK));
		}// if (convertView == null)
		// Padding is reapplied on every call because dip values are converted to pixels for the
		// current display each time.
		convertView.setPadding(Units.dip2Pixel(50, activity), Units.dip2Pixel(10, activity), 0, Units.dip2Pixel(10, activity));
		final String locCd = getGroup(groupPosition);
		String cd = locCd;
		// Label lookup order is the polo's own code, then a system code, then any other location
		// description.
		if (Profile.cdPolo().equals(locCd)) {
			cd = Profile.dsPolo();
		} else if (Profile.hasSystem(locCd)) {
			cd = Profile.getSystem(locCd).getDs();
		} else {
			cd = Profile.getLocDs(locCd);
		}// if...else
		// A blank description falls back to the raw code, so the group still shows something
		// readable.
		cd = Strings.isBlank(cd) ? locCd : cd;
		((TextView) convertView).setText(cd);
		return convertView;
	}// getGroupView(int, boolean, View, ViewGroup)

	@Override
	public DigitalCopy getChild(int groupPosition, int childPosition) {
		// Returns null while the row is not loaded. Once the row is loaded, childPosition must be
		// within its length.
		return (copies[groupPosition] == null || copies[groupPosition][childPosition] == null) ? null : copies[groupPosition][childPosition];
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reports zero children until DCTask finishes, so a freshly expanded group shows up empty
		// until notifyDataSetChanged runs.
		return copies[groupPosition] == null ? 0 : copies[groupPosition].length;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildCache cache;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.inventory, null);

			// 8 is the value of View.GONE. The button is hidden only at inflation because recycled
			// rows keep that state.
			convertView.findViewById(R.id.buttonAzione).setVisibility(8);

			cache = new ChildCache(convertView);
			convertView.setTag(cache);
		} else
			cache = (ChildCache) convertView.getTag();
		// Each bind looks up the child and its group again, so a recycled view always shows the
		// current position.
		cache.populate(getChild(groupPosition, childPosition), getGroup(groupPosition));
		return convertView;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which hold steady because locsEB and each loaded row are never
		// reordered after creation.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}// isChildSelectable(int, int)

	private class ChildCache extends CacheBean<DigitalCopy> {
		private View added;

		public ChildCache(View v) {
			super(v);
		}

		@Override
		public void onPopulate(View out, final DigitalCopy item, Object[] requireds) {
			// Recycled rows still carry the view added by their previous bind. Removing it first
			// stops the lists from piling up.
			if (added != null) {
				((ViewGroup) out).removeView(added);
				added = null;
			}
			// The error text replaces the row only when no formats came back. If formats exist,
			// they are shown and the error is ignored.
			if (item.getMsgErr() != null && (item.getFormati() == null || item.getFormati().length == 0)) {
				TextView err = new TextView(activity);
				err.setText(item.getMsgErr());
				((ViewGroup) out).addView(err);
				added = err;
				return;
			}// if (item.getMsgErr() != null && (item.getFormati() == null || item.getFormati().length == 0))

			// The container is added before it is filled, and it is recorded in added so the next
			// bind can remove it.
			final ListLayout ll = new ListLayout(activity);
			ll.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.setLayoutParams(llLp);
			((ViewGroup) out).addView(ll);
			added = ll;

			if (item.getMsg() != null) {
				TextView msg = new TextView(activity);
				msg.setText(HtmlUtil.getHtml(item.getMsg()));
				msg.setTextColor(Color.DKGRAY);
				ll.addView(msg);
			}// if (item.getMsg() != null)

			for (final EBookFormat format : item.getFormati()) {

				// Only formats whose lowercased category is ebook, audiolibro, video, banca dati
				// or videogioco, or whose description contains ebook or streaming, get a row. All
				// others are skipped silently.
				if (format.getCat() != null && (format.getCat().toLowerCase().equals("ebook") || format.getCat().toLowerCase().equals("audiolibro") || format.getCat().toLowerCase().equals("video") || format.getCat().toLowerCase().equals("banca dati") || format.getCat().toLowerCase().equals("videogioco")) || (format.getDs() != null && (format.getDs().toLowerCase().contains("ebook") || format.getDs().toLowerCase().contains("streaming")))) {

					// With several matching formats, the flag ends up holding the value of the
					// last one in the loop.
					DDigitalCopy.freeEBook = format.isNoaut();
					View view = inflater.inflate(R.layout.digital_copy, null);
					ImageView logoEB = (ImageView) view.findViewById(R.id.formatLogo);
					TextView valoreEB = (TextView) view.findViewById(R.id.formatText);

					valoreEB.setText(R.string.dsAltro);
					logoEB.setVisibility(View.VISIBLE);
					valoreEB.setVisibility(View.VISIBLE);

					// The format label comes from dsURL. A null value or one containing a space
					// gives the generic text, for example "a b.pdf" shows dsAltro.
					if (format.getDsURL() == null || format.getDsURL().contains(" ")) {
						valoreEB.setText(R.string.dsAltro);
					} else if (format.getDsURL().contains(".")) {
						String estensione = "";
						// Takes the text after the last dot, for example "book.epub" gives "epub".
						int i = format.getDsURL().lastIndexOf(".");
						estensione = format.getDsURL().substring(i + 1, format.getDsURL().length());
						valoreEB.setText(estensione);
					} else {
						valoreEB.setText(format.getDsURL().toLowerCase());
					}


					TextView nota = (TextView) view.findViewById(R.id.digitalDs);


					// For noaut formats whose description contains ebook, a click runs
					// InteractorEBook directly. Other noaut formats and all non-noaut formats
					// first require held credentials.
					if (format.isNoaut()) {

						// The description is shown as HTML here but as plain text in the other
						// branches.
						if (format.getDs().toLowerCase().contains("ebook")) {
							//caso di liberia digitale
							nota.setText(HtmlUtil.getHtml(format.getDs()));
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									InteractorEBook.run(item, format, activity);
								}
							});
							ll.addView(view);
						} else {
							nota.setText(format.getDs());

							final boolean isRisorsaWeb = format.isRisorsaWeb();
							final boolean isFree = format.isFree();

							Intent toConfirmDownload = new Intent(out.getContext(), AConfirmDownload.class);

							toConfirmDownload.putExtra("Ebook_item", item);
							toConfirmDownload.putExtra("Ebook_format", format);

							// Without credentials, the click only starts login, and the user must
							// tap again after logging in.
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if (!Credentials.hold()) {
										Credentials.doLogin(activity);
									} else {
										InteractorEBook.run(item, format, activity);
									}
								}
							});
							ll.addView(view);
						}
					}//isNoaut
					else {

						nota.setText(format.getDs());

						final boolean isRisorsaWeb = format.isRisorsaWeb();
						final boolean isFree = format.isFree();

						Intent toConfirmDownload = new Intent(out.getContext(), AConfirmDownload.class);
						toConfirmDownload.putExtra("Ebook_item", item);
						toConfirmDownload.putExtra("Ebook_format", format);
						// Same login-gated click as the noaut non-ebook branch.
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (!Credentials.hold()) {
									Credentials.doLogin(activity);
								} else {
									InteractorEBook.run(item, format, activity);
								}
							}
						});
						ll.addView(view);
					}
				}// if (digital format)
			}// for (final EBookFormat format: item.getFormati())

		}// onPopulate(View, DigitalCopy, Object[])

		/**
		 * Template for a yes/no confirmation dialog. Subclasses override onPreShow to veto the
		 * dialog, and override onConfirm and onCancel for the two buttons.
		 */
		abstract class ConfirmListener implements View.OnClickListener {
			int text;

			public ConfirmListener(int text) {
				this.text = text;
			}

			@Override
			public void onClick(View arg0) {
				// Returning false from onPreShow skips the dialog entirely, so neither onConfirm
				// nor onCancel runs.
				if (!onPreShow())
					return;
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.ok);
				// A text id of zero or less leaves the dialog with only its title.
				if (text > 0)
					builder.setMessage(text);
				builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onConfirm();
					}
				});
				builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onCancel();
					}
				});
				builder.show();
			}

			boolean onPreShow() {
				return true;
			}

			void onConfirm() {
			}

			void onCancel() {
			}
		}// ConfirmListener

	}// ChildCache

	private class DCTask extends AsyncTask<Void, Void, DigitalCopy[]> {
		private Dialog dialog;
		private String locCd;
		private Integer pos;

		DCTask(String locCd, int pos) {
			super();
			this.locCd = locCd;
			this.pos = pos;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate and cancelable. Dismissing it does not stop the
			// background fetch.
			dialog = ProgressDialog.show(activity, "", activity.getString(R.string.inventoryWait), true, true);
		}// onPreExecute()

		@Override
		protected DigitalCopy[] doInBackground(Void... params) {
			// Runs off the main thread, so it must not touch views. The result goes to
			// onPostExecute.
			return Retriever.dispoEB(doc, locCd, activity);
		}

		@Override
		protected void onPostExecute(DigitalCopy[] result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// The result is stored even when null, which resets the row so a later expansion
			// fetches again.
			copies[pos] = result;

			// A toast reports the failure, but the list is still refreshed below so the group
			// shows zero children.
			if (result == null) {
				Talk.sToast(activity, R.string.inventoryError);
			}// if (result == null)
			notifyDataSetChanged();
		}// onPostExecute(DigitalCopy[])

	}// DCTask
}// DDigitalCopy
