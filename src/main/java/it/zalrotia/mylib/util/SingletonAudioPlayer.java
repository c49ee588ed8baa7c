/*
 * Plays one audio clip at a time through a shared MediaPlayer held in a static field, and hands
 * over audio focus around playback. getInstance must be called before any playback method, because
 * it stores the Context and AudioManager that the other methods use. Each playAudio call releases
 * the previous player, builds a new one wired to the four listeners, and prepares it
 * asynchronously. When preparation ends, focus is requested and playback starts only if focus is
 * granted. Completion, errors and stopAudio return the player to the idle state and give up focus.
 */
package it.zalrotia.mylib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

public class SingletonAudioPlayer extends BroadcastReceiver {
	
	private static final SingletonAudioPlayer  INSTANCE = new SingletonAudioPlayer ();
	/**
	 * Set only by the first getInstance call; Contexts passed in later calls are ignored.
	 */
	private static Context context;
	private static AudioManager am;
	protected static MediaPlayer mPlayer;
	private	MediaPlayer.OnPreparedListener preparedListener;
	private	AudioManager.OnAudioFocusChangeListener changeListener;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnErrorListener errorListener;
	
	private SingletonAudioPlayer(){
		mPlayer = new MediaPlayer();
		
		preparedListener = new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				// Focus is requested only once the source is ready. If it is refused, the player
				// stays prepared but silent.
				int result = am.requestAudioFocus(changeListener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
				 if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				 	mp.start();
				} else{
				  System.out.println("ORRORE! No audiofocus!");
		        }
			}
		};

		changeListener = new AudioManager.OnAudioFocusChangeListener() {
			  public void onAudioFocusChange(int focusChange) {
			    if (focusChange == AudioManager.AUDIOFOCUS_GAIN){
			      	if(mPlayer != null){
			        	mPlayer.start();
			        }
			    }
			    else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {	    	
			    	// On a permanent loss, focus is given up and the player is stopped. A stopped
			    	// player must be prepared again before it can restart, so a later focus gain
			    	// cannot resume it.
			    	am.abandonAudioFocus(changeListener);
			      	if(mPlayer != null){
			      		mPlayer.stop();	
			        } 
			    }
			    else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
					if(mPlayer != null){
				        mPlayer.pause();
				    }
				} 
			}
		};
		
		completionListener = new MediaPlayer.OnCompletionListener() {
		    public void onCompletion(MediaPlayer mp) {
		      // Reset puts the player back to idle so it can take a new data source. Abandoning
		      // focus lets other audio take over.
		      mPlayer.stop();
		      mPlayer.reset();
			  am.abandonAudioFocus(changeListener);
		      System.out.println("Completed"); 		   
		    }
		  };
		  
		errorListener = new MediaPlayer.OnErrorListener() {		  
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Only the current player is reset. Returning true marks the error as handled, so
				// the completion listener is not also called.
				if (mp == mPlayer) {
				    mPlayer.reset();
					am.abandonAudioFocus(changeListener);
				} 
				return true;
			}
		};
	}
	
	public static SingletonAudioPlayer getInstance(Context nContext) {
	    if(context == null)
	      {
	      	context = nContext;
	      	am = (AudioManager) nContext.getSystemService(Context.AUDIO_SERVICE);
	      }
	    return INSTANCE;
	}
	
	public void playAudio(AssetFileDescriptor afd){
		try { 
			// The old player is released before it is replaced, which frees its resources and
			// silences any clip still playing.
			if(mPlayer != null) {		
				mPlayer.release();
			}	
			mPlayer = new MediaPlayer();
		    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		    mPlayer.setOnCompletionListener(completionListener);
		    mPlayer.setOnErrorListener(errorListener);
		    mPlayer.setOnPreparedListener(preparedListener);
		}
		catch (Exception e) { 
			e.printStackTrace();
		}
		
		try { 
			// Start offset and length limit playback to this asset's slice of a possibly shared
			// file.
			mPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
		    // Returns at once; playback begins later in preparedListener.
		    mPlayer.prepareAsync();
		}
		catch (Exception e) { 
			e.printStackTrace();
		}
	}
	
	public void playAudio(Uri uri){
		try { 
			if(mPlayer != null) {		
				mPlayer.release();
			}
			mPlayer = new MediaPlayer();
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setOnCompletionListener(completionListener);
			mPlayer.setOnErrorListener(errorListener);
			mPlayer.setOnPreparedListener(preparedListener);
		}
		catch (Exception e) { 
			e.printStackTrace();
		}
		
		try { 
		    // Uses the Context stored by getInstance.
		    mPlayer.setDataSource(context,uri);
			mPlayer.prepareAsync();
		}
		catch (Exception e) { 
			e.printStackTrace();
		}
	}
	
	public void stopAudio(){
		if(mPlayer != null) {
			// Stop is called only while playing. Reset returns the player to idle in every state.
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.reset();
	    }
		am.abandonAudioFocus(changeListener);
	}

	public void onReceive(Context context, Intent intent) {
		
	}
}
