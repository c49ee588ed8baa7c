/*
 * Shows the details of one question, a Domanda passed in the launching Intent under "domanda": its
 * status, HTML question text, an optional answer block, a list of clarifications, tappable
 * attachment links, and an info dialog with extra fields. onCreate fills every view from that
 * single object, which the click listeners then capture. The clarifications ListView is resized to
 * the height of its rows three times: once directly, once 100 ms later on the main looper, and
 * again on every user interaction. The info dialog hides email, phone and notes when the profile's
 * chiedi fields turn them off.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import it.zalrotia.andlib.view.ListLayout;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DDettagliDomanda;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Domanda;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.util.ListViewUtility;

import java.util.ArrayList;

import org.json.JSONObject;

public class ADettagliDomanda extends MSActivity
{
	public Activity activity;
	ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		this.activity = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chiedi_storico_dettaglio);
		
		// Precondition: the Intent must carry a parcelable Domanda under "domanda", because it is
		// used below without a null check.
		final Domanda d = getIntent().getParcelableExtra("domanda");

		listView = (ListView) findViewById(R.id.listView);

		// The adapter is set only when there are clarifications, so with none the list has no
		// adapter and no rows.
		if (d.getChiarimenti()!=null && d.getChiarimenti().length()!=0)
		{
			DDettagliDomanda adapter = new DDettagliDomanda(this, d.getChiarimenti());
			listView.setAdapter(adapter);
			listView.setDivider(null);
			listView.setDividerHeight(0);
		}
		
		TextView status = (TextView) findViewById(R.id.statusDomanda);
		status.setText(d.getStato());
		// Highlighted questions show their status text in the red colour resource, and all others
		// keep the layout's colour.
		if (d.isInEvidenza())
			status.setTextColor(getResources().getColor(R.color.RedConstrastOK));

		TextView q = (TextView) findViewById(R.id.domanda);
		q.setLinksClickable(true);
		// LinkMovementMethod makes links in the HTML-rendered text respond to taps.
		q.setMovementMethod(LinkMovementMethod.getInstance());
		q.setText((Html.fromHtml(d.getDomanda())));

		// The insertion date is shown in parentheses only when it is present and not empty.
		if (d.getDtIns() != null && !d.getDtIns().isEmpty())
			((TextView) findViewById(R.id.domandaData)).setText(String.format("(%s)", d.getDtIns()));

		TextView answer = (TextView) findViewById(R.id.risposta);
		if (d.getSoluzione() != null && !d.getSoluzione().isEmpty())
		{
			// The operator block becomes visible only when there is a solution, and the closing
			// date is shown only inside that block.
			findViewById(R.id.bloccoOperatore).setVisibility(LinearLayout.VISIBLE);
			answer.setLinksClickable(true);
			answer.setMovementMethod(LinkMovementMethod.getInstance());
			answer.setText(Html.fromHtml(d.getSoluzione()));

			if (d.getDtChiusura() != null && !d.getDtChiusura().isEmpty())
				((TextView) findViewById(R.id.rispostaData)).setText(String.format("(%s)", d.getDtChiusura()));
		}

		ListViewUtility.setListViewHeightBasedOnChildren(listView);

		((ImageButton) findViewById(R.id.info_domanda)).setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				StringBuilder sb = new StringBuilder();

				// Chiedi Fields
				JSONObject chiediFields = Profile.getChiediFields();
				// optBoolean defaults to true, so a missing key shows the field and only an
				// explicit false hides it. For example, {"email":false} hides the email while
				// phone and notes still appear.
				boolean mostraEmail = chiediFields.optBoolean("email", true);
				boolean mostraTelefono = chiediFields.optBoolean("telefono", true);
				boolean mostraNote = chiediFields.optBoolean("note", true);

				sb.append(getString(R.string.domanda_id));
				// The id is always the first line. With an id of 42 it reads as the label followed
				// by ": 42" and a newline.
				sb.append(String.format(": %d\n", d.getId()));
				
				if (d.getEmail() != null && !d.getEmail().isEmpty() && mostraEmail!=false)
				{					
					sb.append(getString(R.string.chiedi_email1));
					sb.append(String.format(": %s\n", d.getEmail()));
				}

				if (d.getTelefono() != null && !d.getTelefono().isEmpty() && mostraTelefono!=false)
				{
					sb.append(getString(R.string.chiedi_telefono));
					sb.append(String.format(": %s\n", d.getTelefono()));
				}

				if (d.getTipo() != null && !d.getTipo().isEmpty())
				{
					sb.append(getString(R.string.chiedi_tipo));
					sb.append(String.format(": %s\n", d.getTipo()));
				}

				if (d.getMotivo() != null && !d.getMotivo().isEmpty())
				{
					sb.append(getString(R.string.chiedi_motivo));
					sb.append(String.format(": %s\n", d.getMotivo()));
				}

				if (d.getDtIns() != null && !d.getDtIns().isEmpty())
				{
					sb.append(getString(R.string.domanda_data_ins));
					sb.append(String.format(": %s\n", d.getDtIns()));
				}

				if (d.getDtRisoluzione() != null && !d.getDtRisoluzione().isEmpty())
				{
					sb.append(getString(R.string.domanda_data_ris));
					sb.append(String.format(": %s\n", d.getDtRisoluzione()));
				}
				
				if (d.getDtChiusura() != null && !d.getDtChiusura().isEmpty())
				{
					sb.append(getString(R.string.domanda_data_chius));
					sb.append(String.format(": %s\n", d.getDtChiusura()));
				}

				if (d.getNote() != null && !d.getNote().isEmpty() && mostraNote!=false)
				{
					sb.append(getString(R.string.domanda_note));
					sb.append(String.format(": %s\n", d.getNote()));
				}
				
				AlertDialog.Builder b = new AlertDialog.Builder(ADettagliDomanda.this).setMessage(sb);
				b.setPositiveButton("OK", null);
				// A non-cancelable dialog can be dismissed only with the OK button.
				b.setCancelable(false);
				b.setMessage(sb);
				AlertDialog alert = b.create();
				alert.show();
				
				// The message TextView is looked up after show(), because the dialog's views exist
				// only once it has been shown.
				TextView textView = (TextView) alert.findViewById(android.R.id.message);
				
				// The single-argument setTextAppearance exists only from API 23, so older devices
				// keep the dialog's default text style.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					textView.setTextAppearance(R.style.TextAppearance_MaterialComponents_Body1);
				}
			}
		});
		
		// The height is computed again 100 ms later on the main thread, after layout has had a
		// chance to run, because the first computation may measure rows that are not yet laid out.
		Handler h = new Handler(Looper.getMainLooper());
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				ListViewUtility.setListViewHeightBasedOnChildren(listView);
			}
		}, 100);
		
		// The list is used without a null check. Each attachment URL becomes one row, appended in
		// list order.
		ArrayList<String> fList = d.getAllegatiList();
		if(fList.size() != 0){
			for(int i=0;i<fList.size();i++){
				LinearLayout file = (LinearLayout) findViewById(R.id.attachments);
				LinearLayout fileLay = new ListLayout(this);
				
				TextView fileName = new TextView(this);
				ImageView fileIcon = new ImageView(this);
				final String url = fList.get(i);
				
				// The shown name is the text after the last '/', so ".../docs/a.pdf" becomes
				// "a.pdf". With no '/', lastIndexOf returns -1 and the whole string is shown.
				fileName.setText(url.substring(url.lastIndexOf("/")+1, url.length()));
				
				fileName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						// Tapping the name hands the URL to whichever app handles ACTION_VIEW for
						// it.
						i.setData(Uri.parse(url));
						startActivity(i);
					}
				});
				fileName.setTextColor(Color.BLUE);
				fileIcon.setColorFilter(Color.BLUE);
				fileIcon.setImageDrawable(getResourceDrawable(R.drawable.ic_attach));
				fileName.setTextSize(16);
				fileLay.setGravity(Gravity.CENTER_VERTICAL);
				fileLay.setPadding(0, 3, 0, 3);
				fileLay.addView(fileIcon);
				fileLay.addView(fileName);
				file.addView(fileLay);
			}
		}
		
	}
	
	/**
	 * Closes the screen. The View parameter lets it serve as a click handler.
	 */
	public void doBack(View v)
	{
		finish();
	}
	
	/**
	 * Each touch or key event recomputes the list height, so it keeps pace with its rows after
	 * interaction.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		
		ListViewUtility.setListViewHeightBasedOnChildren(listView);
	}
}
