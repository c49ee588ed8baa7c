/*
 * Controls one process-wide MediaPlayer through static methods. onReceive only stores the
 * AudioManager and application context. Listeners created once in the static initializer handle
 * audio focus changes, completion and errors, and broadcast AUDIOPLAYER_INFO_INTENT with a
 * started, paused or stopped code. startPlay checks am for null, but pausePlay, stopPlay and the
 * focus, completion and error listeners do not, so initAudioManager must run before they do.
 * mPlayer, mPlayerPrepared and onstartcallback are shared static state.
 */
package it.zalrotia.mylib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.interfaces.Callback;

public class AudioPlayerReceiver extends BroadcastReceiver {
	public static final String AUDIOPLAYER_START_INTENT = "it.zalrotia.mylib.receivers.AudioPlayerReceiver_START";
	public static final String AUDIOPLAYER_CONTROL_INTENT = "it.zalrotia.mylib.receivers.AudioPlayerReceiver_CONTROL";
	public static final String AUDIOPLAYER_CONTROL_EXTRA = "AUDIOPLAYER_CONTROL_EXTRA";
	public static final int AUDIOPLAYER_CONTROL_EXTRA_STOP = 0;
	public static final int AUDIOPLAYER_CONTROL_EXTRA_PAUSE = 1;
	public static final String AUDIOPLAYER_INFO_INTENT = "it.zalrotia.mylib.receivers.AudioPlayerReceiver_INFO";
	public static final String AUDIOPLAYER_INFO_EXTRA = "AUDIOPLAYER_INFO_EXTRA";
	public static final int AUDIOPLAYER_INFO_EXTRA_STARTED = 0;
	public static final int AUDIOPLAYER_INFO_EXTRA_PAUSED = 1;
	public static final int AUDIOPLAYER_INFO_EXTRA_STOPPED = 2;
	public static final String AUDIOPLAYER_START_URL_EXTRA = "AUDIOPLAYER_START_EXTRA_URL";
	
	private final static String AUDIOPLAYER_RECEIVER_TAG="AudioPlayerReceiver";
	private static AudioManager am;
	private static Context appContext;
	private static boolean mPlayerPrepared;

	@Override
	public void onReceive(Context context, Intent intent) {
		initAudioManager(context);
	}

	/**
	 * Only the first context supplies the AudioManager. The application context is replaced on
	 * every call.
	 */
	public static void initAudioManager(Context c) {
		if (am == null) {
			am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		}
		appContext = c.getApplicationContext();
	}
	
	protected static MediaPlayer mPlayer;
	public static MediaPlayer getCurrentMediaPlayer() {
		return mPlayer;
	}

	public static Boolean isAudioPlaying() {
		// Reports false when no player has been created yet.
		return (mPlayer==null?false:mPlayer.isPlaying());
	}
	
	private static Callback<String> onstartcallback;
	private static MediaPlayer.OnPreparedListener preparedListener;
	private static AudioManager.OnAudioFocusChangeListener changeListener;
	private static MediaPlayer.OnCompletionListener completionListener;
	private static MediaPlayer.OnErrorListener errorListener;

	static {
		System.out.println("Initializing AudioPlayerReceiver!");
		
		if (preparedListener==null) {
			preparedListener=new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					// Starts playback as soon as preparation finishes. It then runs the pending
					// start callback once with "OK" and clears it.
					mp.start();
					
					if (onstartcallback!=null) {
						onstartcallback.run("OK");
						onstartcallback=null;
					}
				}
			};
		}
		
		if (changeListener==null) 	{
			changeListener=new AudioManager.OnAudioFocusChangeListener() {
				@Override
				public void onAudioFocusChange(int focusChange) {
					// Regaining focus restarts the player and broadcasts STARTED. Focus values
					// other than gain, loss and transient loss are ignored.
					if(focusChange == AudioManager.AUDIOFOCUS_GAIN) {             
						//Focus gained
						if (mPlayer!=null) {
							Intent i=new Intent(AUDIOPLAYER_INFO_INTENT);
							i.putExtra(AUDIOPLAYER_INFO_EXTRA, AUDIOPLAYER_INFO_EXTRA_STARTED);
							mPlayer.start();
							if (appContext!=null) {
								appContext.sendBroadcast(i);
							}
						}
					} else if(focusChange == AudioManager.AUDIOFOCUS_LOSS) {
						//Lost focus for an unbounded amount of time: stop playback
						
						am.abandonAudioFocus(changeListener);
						if (mPlayer!=null) {
							Intent i=new Intent(AUDIOPLAYER_INFO_INTENT);
							i.putExtra(AUDIOPLAYER_INFO_EXTRA, AUDIOPLAYER_INFO_EXTRA_STOPPED);
							mPlayer.stop();
							if (appContext!=null) {
								appContext.sendBroadcast(i);
							}
						}
					} else if(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
						//Lost focus for a short time: pause playback. We don't release the media player because playback is likely to resume
						if (mPlayer!=null) {
							Intent i=new Intent(AUDIOPLAYER_INFO_INTENT);
							i.putExtra(AUDIOPLAYER_INFO_EXTRA, AUDIOPLAYER_INFO_EXTRA_PAUSED);
							mPlayer.pause();
							if (appContext!=null) {
								appContext.sendBroadcast(i);
							}
						}
					}
				}
			};
		}

		if (completionListener==null) {
			completionListener=new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					Intent i=new Intent(AUDIOPLAYER_INFO_INTENT);
					i.putExtra(AUDIOPLAYER_INFO_EXTRA, AUDIOPLAYER_INFO_EXTRA_STOPPED);
					// After completion the player is reset and kept, focus is released and STOPPED
					// is broadcast.
					mp.stop();
					mp.reset();
					mPlayerPrepared=false;
					// se la riproduzione e' terminata, tolgo il focus
					am.abandonAudioFocus(changeListener);
					if (appContext!=null) {
						appContext.sendBroadcast(i);
					}
				}
			};
		}
		
		if (errorListener==null) {
			errorListener=new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Only errors from the current player are handled. Returning false lets
					// MediaPlayer go on to call its completion listener as well.
					if (mp==mPlayer) {
						Intent i=new Intent(AUDIOPLAYER_INFO_INTENT);
						i.putExtra(AUDIOPLAYER_INFO_EXTRA, AUDIOPLAYER_INFO_EXTRA_STOPPED);
						mPlayer.stop();
						mPlayer.reset();
						mPlayerPrepared=false;

						am.abandonAudioFocus(changeListener);

						if (appContext!=null) {
							appContext.sendBroadcast(i);
						}
					}
					
					return(false);
				}
			};
		}
	}

	public static void startPlay(final String audioURLstr,final Callback<String> startcallback) {
		// The callback is stored before the playing check, so a call made during playback leaves
		// its callback pending for the next preparation.
		onstartcallback=startcallback;
		
		
		if (mPlayer!=null && mPlayer.isPlaying()) {
			Log.i(AUDIOPLAYER_RECEIVER_TAG, "Tentativo di avviare riproduzione con esecuzione gia' avviata.");
			return;
		}
		
		// Any earlier player is stopped, reset and released before a new one is made, so only one
		// player exists at a time.
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
		}
			
		mPlayer=new MediaPlayer();
		mPlayerPrepared=false;
		if (am!=null) {
			am.requestAudioFocus(changeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnCompletionListener(completionListener);
		mPlayer.setOnErrorListener(errorListener);
		mPlayer.setOnPreparedListener(preparedListener);

		Uri myUri = Uri.parse(audioURLstr);
		if (myUri != null) {
			try {
				mPlayer.setDataSource(audioURLstr);
				// prepare() blocks the calling thread. If setDataSource or prepare throws, the
				// error is logged, mPlayerPrepared stays false and the callback is not run.
				mPlayer.prepare();
				mPlayerPrepared=true;
			}
			catch (Exception e) {
				SLog.e("Error audio: "+e, e);
			}
		}
	}
	
	/**
	 * Toggles the player. A player that is not playing is started, asks for focus and broadcasts
	 * STARTED. A playing player is paused, releases focus and broadcasts PAUSED. With no player at
	 * all, focus is still released and PAUSED is still broadcast.
	 */
	public static void pausePlay(Context ctx) {
		if (mPlayer!=null) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			} else {
				mPlayer.start();
				am.requestAudioFocus(changeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				Intent s=new Intent(AUDIOPLAYER_INFO_INTENT);
				s.putExtra(AUDIOPLAYER_INFO_EXTRA, AUDIOPLAYER_INFO_EXTRA_STARTED);
				ctx.getApplicationContext().sendBroadcast(s);
				return;
			}
		}
		am.abandonAudioFocus(changeListener);
		
		Intent i=new Intent(AUDIOPLAYER_INFO_INTENT);
		i.putExtra(AUDIOPLAYER_INFO_EXTRA, AUDIOPLAYER_INFO_EXTRA_PAUSED);
		ctx.getApplicationContext().sendBroadcast(i);
	}
	
	
	/**
	 * Stops and resets the player only if it was prepared, and keeps it for reuse. Focus is always
	 * released and STOPPED is always broadcast.
	 */
	public static void stopPlay(Context ctx) {
		Intent i=new Intent(AUDIOPLAYER_INFO_INTENT);
		i.putExtra(AUDIOPLAYER_INFO_EXTRA, AUDIOPLAYER_INFO_EXTRA_STOPPED);
		
		if (mPlayer!=null && mPlayerPrepared) {
			mPlayer.stop();
			mPlayer.reset();
			mPlayerPrepared=false;
		}
		am.abandonAudioFocus(changeListener);
		ctx.getApplicationContext().sendBroadcast(i);
	}

}
