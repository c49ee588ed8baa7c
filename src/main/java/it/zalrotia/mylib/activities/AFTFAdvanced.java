/*
 * Collects an optional year-month range and a full-text flag for an advanced search and hands them
 * back to the calling activity as result extras. The confirm listener parses both fields, and on
 * any rejected input it alerts and clears both fields. Otherwise it adds the values to the
 * launching intent and closes with RESULT_OK. The date fields are reset or overwritten on each
 * click.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.control.Talk;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AFTFAdvanced extends MSActivity {

	/**
	 * Set in onCreate so the click listener can use this activity as the context for alerts and
	 * dialogs.
	 */
	static Activity activity;
	AlertDialog alertDialog;
	Date dateFrom;
	Date dateTo;
	String sDateFrom;
	String sDateTo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ftf_advanced);

		final ImageButton confirmButton = (ImageButton) findViewById(R.id.confirmButton);
		final EditText etDateFrom = (EditText) findViewById(R.id.text_date_from);
		final EditText etDateTo = (EditText) findViewById(R.id.text_date_to);
		final CheckBox fullTextSearch = (CheckBox) findViewById(R.id.full_text_search);

		// Any exception while prefilling is only printed, so the screen still opens with its
		// default field values.
		try {
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			if (intent.hasExtra("dtFrom"))
				etDateFrom.setText(extras.get("DateFrom").toString());
			if (intent.hasExtra("dtTo"))
				etDateTo.setText(extras.get("DateTo").toString());
			if (intent.hasExtra("fullText"))
				fullTextSearch.setChecked(extras.getBoolean("fullText"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		//region Button click
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The "yyyy-MM" pattern fixes the granularity: "2020-05" parses to the first day
				// of May 2020, and the returned extras use the same format.
				DateFormat df = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

				// An end date without a start date is rejected before any parsing.
				if (etDateFrom.getText().toString().equals("") && !etDateTo.getText().toString().equals("")) {
					Talk.alert(activity, "Attenzione, data di partenza ricerca non definita");
					etDateFrom.setText("");
					etDateTo.setText("");
					return;
				}


				//controllo data "dal"
				dateFrom = null;
				if (!etDateFrom.getText().toString().equals("")) {
					try {
						sDateFrom = String.valueOf(etDateFrom.getText());
						dateFrom = df.parse(sDateFrom);
					} catch (ParseException exDateFrom) {
						exDateFrom.printStackTrace();
						try {
							//se il formato non è valido aggiungo "-01" alla stringa precedente
							dateFrom = df.parse(sDateFrom +"-01");
						} catch (ParseException exDateTo) {
							exDateTo.printStackTrace();
							alertDialog = buildGenericAlertDialog(activity, getString(R.string.edsa_data_non_valida));
							alertDialog.show();
							etDateFrom.setText("");
							etDateTo.setText("");
							return;
						}
					}
				}


				//controllo data "al"
				if (etDateTo.getText().toString().equals("")) {
					// An empty end field means the range runs up to now.
					dateTo = new Date();
				} else {
					try {
						sDateTo = String.valueOf(etDateTo.getText());
						dateTo = df.parse(sDateTo);
					} catch (ParseException exDateFrom) {
						exDateFrom.printStackTrace();
						try {
							sDateTo = String.valueOf(etDateTo.getText());
							// A bare year end such as "2020" is retried as "2020-12", which is 1
							// December 2020.
							dateTo = df.parse(sDateTo + "-" + 12);
						} catch (ParseException exDateTo) {
							etDateFrom.setText("");
							etDateTo.setText("");
							// A new dialog is built only when none is showing, so repeated taps do
							// not stack alerts.
							if (alertDialog == null || !alertDialog.isShowing()) {
								alertDialog = buildGenericAlertDialog(activity, getString(R.string.edsa_data_non_valida));
								alertDialog.show();
								return;
							}
						}
					}
				}

				if (dateFrom != null && dateTo != null) {
					// Equal months are rejected too, so "2020-05" to "2020-05" counts as an end
					// that is not after the start.
					if (dateFrom != null && dateTo != null && (dateFrom.after(dateTo) || dateFrom.equals(dateTo))) {
						Talk.alert(activity, getString(R.string.edsa_data_fine_precedente_inizio));
						etDateFrom.setText("");
						etDateTo.setText("");
					} else if (dateFrom.after(new Date()) || dateTo.after(new Date())) {
						Talk.alert(activity, getString(R.string.edsa_selezionata_data_futura));
						etDateFrom.setText("");
						etDateTo.setText("");
					} else {
						Intent newIntent = getIntent();
						newIntent.putExtra("ADVANCED_EDS_FULLTEXT",fullTextSearch.isChecked());
						newIntent.putExtra("ADVANCED_EDS_DATE_FROM",df.format(dateFrom));
						newIntent.putExtra("ADVANCED_EDS_DATE_TO",df.format(dateTo));
						setResult(Activity.RESULT_OK, newIntent);
						onBackPressed();
					}
				} else {
					// With no start date, only the full-text flag is returned and the date extras
					// are not added.
					Intent newIntent = getIntent();
					newIntent.putExtra("ADVANCED_EDS_FULLTEXT",fullTextSearch.isChecked());
					setResult(Activity.RESULT_OK, newIntent);
					onBackPressed();
				}
			}
		});
		//endregion
	}

	/**
	 * The dialog is cancelable, and its OK button does nothing beyond the default dismissal.
	 */
	private AlertDialog buildGenericAlertDialog(Context contex, String sMsg){
		AlertDialog.Builder builder = new AlertDialog.Builder(contex);
		builder.setMessage(sMsg);
		builder.setCancelable(true);
		builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {}
		});
		AlertDialog alert = builder.create();
		return alert;
	}

	public void doBack(View v) {
		onBackPressed();
	}

	public void onCancel(View view) {
		onBackPressed();
	}
}
