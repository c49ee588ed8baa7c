/*
 * Form for inserting a library suggestion, optionally prefilled from a Document passed as the
 * "query" extra. The target library comes from InteractorSugg.getLocs: with one location it is
 * fixed silently, and with several a button opens a sorted picker. The chosen location code is
 * kept in a hidden TextView that InsertClick reads. A login is started at the end of onCreate; if
 * it is cancelled, the form closes. A successful insert returns RESULT_OK to the caller.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.Suggestion;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.InteractorSugg;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Form for adding a new suggestion<br>
 * {@link ASuggestions}
 *
 */
public class ASuggestionInsert extends MSActivity {
	private EditText suggAutoreEdit;
	private EditText suggEditoreEdit;
	private EditText suggAnnoEdit;
	private EditText suggNoteUtenteEdit;
	private EditText suggTitoloEdit;
	private EditText suggPrezzoEdit;
	private Button suggInsert;
	private Button suggBiblioteca;
	private Button suggCancel;
	private TextView suggHidden;
	
	/**
	 * Location codes, loaded lazily and shared by onCreate, the picker and its dialog callback;
	 * the picker sorts this list in place.
	 */
	private List<String> locs;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sugg_insert);
		
		// set the query title if there is one
		Document d = getIntent().getParcelableExtra("query");
		// The title is copied whenever a Document is given; author, publisher and date are copied
		// only when not blank.
		suggTitoloEdit = (EditText) findViewById(R.id.suggTitoloEdit);
		if (d != null) {
			suggTitoloEdit.setText(d.getTitle());
		}
		
		suggAutoreEdit = (EditText) findViewById(R.id.suggAutoreEdit);
		if (d != null && Strings.isNotBlank(d.getAuthor())) {
			suggAutoreEdit.setText(d.getAuthor());
		}
		suggEditoreEdit = (EditText) findViewById(R.id.suggEditoreEdit);
		if (d != null && Strings.isNotBlank(d.getPublisher())) {
			suggEditoreEdit.setText(d.getPublisher());
		}
		suggAnnoEdit = (EditText) findViewById(R.id.suggAnnoEdit);
		if (d != null && Strings.isNotBlank(d.getDate())) {
			suggAnnoEdit.setText(d.getDate());
		}
		suggPrezzoEdit = (EditText) findViewById(R.id.suggPrezzoEdit);
		suggNoteUtenteEdit = (EditText) findViewById(R.id.suggNoteUtenteEdit);
		
		// the location for the suggestion is set up in two different ways,
		// depending on whether there are more than one or not
		suggHidden = (TextView) findViewById(R.id.suggHidden);
		// An empty list only shows a toast and leaves suggHidden empty, so a later insert stops at
		// the missing-location check.
		if (locs == null) {
			locs = InteractorSugg.getLocs(this);
		}
		if (locs != null && locs.size() == 0) {
			Talk.sToast(this, "Non ci sono biblioteche abilitate");
		} else if (locs != null && locs.size() == 1) {
			suggBiblioteca = (Button) findViewById(R.id.suggBiblioteca);
			suggBiblioteca.setVisibility(View.GONE);
			String loc = locs.get(0);
			suggBiblioteca.setText(Profile.getLocDs(loc));
			suggHidden.setText(loc);
		} else if (locs != null){
			suggBiblioteca = (Button) findViewById(R.id.suggBiblioteca);
			suggBiblioteca.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reloads the list if it is null by the time of the click, and stops with a
					// toast if there is still nothing to pick.
					if (locs == null) {
						locs = InteractorSugg.getLocs(ASuggestionInsert.this);
					}
					
					if (locs == null || locs.isEmpty()) {
						Talk.sToast(ASuggestionInsert.this, R.string.slSuggNoLocs);
						return;
					}
					// sort locations
					Collections.sort(locs, new Comparator<String>() {	
						@Override
						public int compare(String lhs, String rhs) {
							return Profile.getLocDs(lhs).compareToIgnoreCase(Profile.getLocDs(rhs));
						}
					});
					// list of location description to show to users
					String[] locdsArray = new String[locs.size()];
					for (int i = 0; i < locs.size(); i++) {
						locdsArray[i] = Profile.getLocDs(locs.get(i));
					}
					
					AlertDialog.Builder builder = new AlertDialog.Builder(ASuggestionInsert.this);
					builder.setTitle(R.string.slSuggLoc);
					builder.setItems(locdsArray, new DialogInterface.OnClickListener() {				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// "which" indexes the sorted locs, so the picked row maps back to its
							// code: the description goes on the button and the code into
							// suggHidden.
							String locCd = locs.get(which);
							suggBiblioteca.setText(Profile.getLocDs(locCd));
							suggHidden.setText(locCd);
						}
					});
					builder.show();
				}
			});
		} else if (locs == null) {
			//something went wrong
			finish();	
			// A null list means loading failed, so the form closes at once; the toast is still
			// shown.
			Talk.sToast(this, "Non ci sono biblioteche abilitate");
		}
		
		suggInsert = (Button) findViewById(R.id.suggInsert);
		suggInsert.setOnClickListener(new InsertClick());
		
		suggCancel = (Button) findViewById(R.id.suggCancel);
		suggCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		
		// Login runs after the form is set up; its result arrives in onActivityResult with request
		// code 9.
		Credentials.doLogin(this, ASuggestionInsert.class);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A login result other than RESULT_OK closes the form; other requests are ignored.
		super.onActivityResult(requestCode, resultCode, data);
		
		// 9 is the login request
		if (requestCode == 9 && resultCode != Activity.RESULT_OK) {
			// user aborted login so there is nothing else to do
			finish();
		}
	}

	/**
	 * Processes the record insertion
	 *
	 */
	private class InsertClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			// Validation stops at the first failure: a blank title is checked first, then a blank
			// location code, each with its own long toast.
			Suggestion suggestion = new Suggestion();
			
			String titolo = suggTitoloEdit.getText().toString();
			if (Strings.isBlank(titolo)) {
				Talk.lToast(ASuggestionInsert.this, R.string.slSuggMissingTitle);
				return;
			}
			
			// The location code is read from the hidden TextView, filled either by the
			// single-location branch or by the picker dialog.
			String locCd = suggHidden.getText().toString();
			if (Strings.isBlank(locCd)) {
				Talk.lToast(ASuggestionInsert.this, R.string.slSuggMissingLocCD);
				return;
			}
			
			suggestion.setTitolo(titolo);
			suggestion.setAutore(suggAutoreEdit.getText().toString());
			suggestion.setEditore(suggEditoreEdit.getText().toString());
			suggestion.setAnno(suggAnnoEdit.getText().toString());
			suggestion.setPrezzo(suggPrezzoEdit.getText().toString());
			suggestion.setNotaUtente(suggNoteUtenteEdit.getText().toString());
			
			// On failure the form stays open with its input; on success RESULT_OK lets
			// ASuggestions reload its list.
			InteractorSugg.insert(locCd, suggestion, ASuggestionInsert.this, new Response(){

				@Override
				public void run(boolean success, String errorMessage) {
					if (!success) return;
					ASuggestionInsert.this.setResult(Activity.RESULT_OK);
					ASuggestionInsert.this.finish();
				}

			});
		}
		
	}	
	


}
