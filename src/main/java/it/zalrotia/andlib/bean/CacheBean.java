package it.zalrotia.andlib.bean;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;

/**
 * Cache delle view di una riga (view holder): le sottoclassi leggono le view nei propri
 * campi con findView, la riga si disegna con populate.
 *
 * @param <T> dato mostrato dalla riga
 */
public abstract class CacheBean<T> {
	// Attributes ----------------------------------------------------------------------------------

	private final View view;
	private Object key;

	// Constructors --------------------------------------------------------------------------------

	/**
	 * La view e' salvata prima che girino gli inizializzatori dei campi delle sottoclassi.
	 */
	public CacheBean(View view) {
		this.view = view;
	}

	// Public Methods ------------------------------------------------------------------------------

	public void populate(T data, Object... params) {
		onPopulate(view, data, params);
	}

	/**
	 * Chiave del dato mostrato ora: i risultati chiesti per una chiave diversa
	 * (riga riciclata) vengono scartati.
	 */
	public void setKey(Object key) {
		this.key = key;
	}

	/**
	 * Receiver da passare ai servizi (ImageService, CoverService): consegna sul main looper
	 * solo se la chiave non e' cambiata dalla chiamata.
	 */
	public ResultReceiver getReceiver() {
		final Object requestKey = key;
		return new ResultReceiver(new Handler(Looper.getMainLooper())) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				if (requestKey == null ? key != null : !requestKey.equals(key))
					return;
				if (resultCode == Activity.RESULT_OK)
					onReceive(view, resultData);
				else
					onReceiveFailure(view);
			}
		};
	}

	// Protected Methods ---------------------------------------------------------------------------

	protected View findView(int id) {
		return view.findViewById(id);
	}

	protected abstract void onPopulate(View view, T data, Object... params);

	protected void onReceive(View view, Bundle resultData) {
	}

	protected void onReceiveFailure(View view) {
	}

}
