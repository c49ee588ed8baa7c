/*
 * Streams and plays audio chapters received as a serialized "capitoli" list and shown in a
 * ListView. Tapping a chapter stops and resets the one shared MediaPlayer and starts a Player
 * task. That task sets the source and prepares it off the UI thread while a buffering dialog
 * shows, then starts playback. playing and stopped toggle the pause button and the stop image to
 * match the player's state. The player is released in onDestroy and re-created in onResume if it
 * is null.
 */
package it.zalrotia.mylib.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DAudioLibro;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Capitoli;
import it.zalrotia.mylib.control.Credentials;

import java.util.ArrayList;

public class ADettAudioLibro extends MSActivity {

	/**
	 * Shared by list clicks, both buttons, the Player task and the completion listener. It is
	 * nulled after release in onDestroy.
	 */
	private MediaPlayer mediaPlayer;
	private ProgressDialog progressDialog;
	String nomeDoc = null;
	
	private MSActivity activity;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.audiolibro_list);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		progressDialog = new ProgressDialog(this);
		
		ArrayList<Capitoli> listArray = (ArrayList)getIntent().getSerializableExtra("capitoli");
		
		ListView lv = (ListView) findViewById(R.id.listViewAudio);
    	lv.setAdapter(new DAudioLibro(this, R.layout.audiolibro_list_item, listArray));
    	
    	final ImageView artista = (ImageView) findViewById(R.id.audio_artista);
    	// A newly created player is not playing, so in practice the controls start hidden here.
    	if(!mediaPlayer.isPlaying()) {
    		//RELEASE
    		artista.setVisibility(View.GONE);
    	}else{
    		findViewById(R.id.audio_pausa).setVisibility(View.VISIBLE);
    		artista.setImageResource(R.drawable.tool_speak_stop);
    		artista.setVisibility(View.VISIBLE);
    	}
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Capitoli cap = (Capitoli)parent.getItemAtPosition(position);

				String streamUrl = cap.getUrl();
				String formated = streamUrl.replace(":443/", "/");
				SLog.i("URL Audio: " + formated);
				
				 // Stop runs only while playing, but reset always runs. Reset returns the player
				 // to idle, which setDataSource in Player requires.
				 if(mediaPlayer.isPlaying()) {
					 mediaPlayer.stop();
                 }
				 mediaPlayer.reset();
				 stopped();

				 // prepare blocks while buffering, so it runs in the AsyncTask instead of on the
				 // UI thread.
				 new Player().execute(formated);
			}
		});
		
		// The stop image ends playback and resets the player. Playing again needs a new tap on a
		// chapter.
		artista.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mediaPlayer.stop();
				mediaPlayer.reset();
				stopped();
			}
		});
		
		findViewById(R.id.audio_pausa).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same button toggles between pause and resume.
				if(mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				} else {
					mediaPlayer.start();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		Credentials.doLogin(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9 && resultCode != RESULT_OK)
			finish();
	}

	public void onCancel(View v) {
		onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();

		final ImageView artista = (ImageView) findViewById(R.id.audio_artista);
		// Rebuilds the player if onDestroy had released and nulled it.
		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
    	if(!mediaPlayer.isPlaying()) {
    		//RELEASE
    		artista.setVisibility(View.GONE);
    	}else{
    		findViewById(R.id.audio_pausa).setVisibility(View.VISIBLE);
    		artista.setImageResource(R.drawable.tool_speak_stop);
    		artista.setVisibility(View.VISIBLE);
    	}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mediaPlayer != null){
			// Reset happens before release. Nulling the field afterwards is what onResume checks.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	class Player extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... strings) {
			
			Boolean prepared = false;
			
			try {
				// This relies on the caller having reset the player, since a data source can only
				// be set while idle.
				mediaPlayer.setDataSource(strings[0]);
				// When a chapter ends on its own, the player is stopped and reset and the controls
				// are hidden.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						
						mp.stop();
						mp.reset();
						stopped();
					}
				});					
				// Any exception from the source or preparation is logged and reported as false.
				mediaPlayer.prepare();
				prepared = true;
			} catch (Exception e) {
				SLog.e("Errir" + e.getMessage(), e);
				prepared = false;
			}
			return prepared;
		}
		@Override
		protected void onPostExecute(Boolean prepared) {
			super.onPostExecute(prepared);
			// The buffering dialog is dismissed whatever the outcome.
			if(progressDialog.isShowing()) {
				progressDialog.cancel();
				progressDialog.dismiss();
			}
			// Playback starts only after a successful prepare; otherwise the controls are hidden.
			if (prepared) {
				mediaPlayer.start();
				playing();
			} else {
				stopped();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Buffering...");
			progressDialog.show();
		}
	}
	
	/**
	 * Shows the pause button and the stop image while audio plays.
	 */
	private void playing() {
		final ImageView artista = (ImageView) findViewById(R.id.audio_artista);
		findViewById(R.id.audio_pausa).setVisibility(View.VISIBLE);
		artista.setImageResource(R.drawable.tool_speak_stop);
		artista.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides both controls after a stop, a completion or a failed prepare.
	 */
	private void stopped() {
		final ImageView artista = (ImageView) findViewById(R.id.audio_artista);
		findViewById(R.id.audio_pausa).setVisibility(View.GONE);
		artista.setVisibility(View.GONE);	
	}
	
	public void doClose(View v) {
		finish();
	}

}
