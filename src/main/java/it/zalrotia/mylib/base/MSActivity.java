/*
 * Base activity that initializes the profile, owns a ListHelper for its lifetime, shares one
 * options menu and turns barcode scans into a search. onCreate builds the helper that onDestroy
 * closes and syncListe rewrites, so both rely on onCreate having run first. onActivityResult
 * routes scanner results to scanAction, which starts ASearchResult with the scanned code.
 */
package it.zalrotia.mylib.base;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import it.zalrotia.andlib.SActivity;
import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.activities.ASearchResult;
import it.zalrotia.mylib.bean.FavoriteList;
import it.zalrotia.mylib.bean.SearchParams;
import it.zalrotia.mylib.control.ListHelper;
import it.zalrotia.mylib.control.OptionMenu;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.interactor.InteractorFav;
import it.zalrotia.mylib.interfaces.WSCallback;

public abstract class MSActivity extends SActivity {
	// Attributes ----------------------------------------------------------------------------------

	protected ListHelper helper;

	// Protected Methods From Description ----------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Profile is initialized before the superclass onCreate and before the helper is built, so
		// both run with the profile already set up.
		Profile.fastInit(this);
		super.onCreate(savedInstanceState);
		helper = new ListHelper(this);
	}

	@Override
	protected void onDestroy() {
		// The helper is non-null here only because onCreate created it, and it is closed before
		// the superclass teardown.
		helper.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return OptionMenu.create(menu, this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (OptionMenu.selection(item, this))
			return true;
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Pubblico: Credentials.doLogin(MSActivity) lo chiama da fuori.
	 * La scansione del barcode (IntentIntegrator.REQUEST_CODE, 49374) va a scanAction.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Scan results are consumed here and never reach the superclass; every other request code
		// does.
		if (requestCode == IntentIntegrator.REQUEST_CODE) {
			scanAction(requestCode, resultCode, data, this);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Public Methods ------------------------------------------------------------------------------

	public ListHelper getListHelper() {
		return helper;
	}

	/**
	 * Sostituisce la lista locale con quella dell'utente sul server (al primo login).
	 */
	public void syncListe(Intent intent) {
		InteractorFav.retrieve(false, new WSCallback<FavoriteList>() {
			@Override
			protected void onResponse(int statusCode, FavoriteList list) {
				SLog.d("Overwriting out favorites");
				// Flushing first makes the server list replace the local one instead of merging
				// with it; on error the local list is left as it was.
				helper.flushList(false);
				helper.addToList(list.getDocs(), false);
			}

			@Override
			protected void onError(String message) {
				SLog.d("Error overwriting");
			}
		});
	}

	/**
	 * Cerca il codice letto dallo scanner (EAN_8/EAN_13, ricerca per ISBN).
	 */
	public void scanAction(int requestCode, int resultCode, Intent data, Activity activity) {
		// parseActivityResult yields null for a foreign request code and no contents when the scan
		// was cancelled, so nothing is launched in either case.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (scanResult == null || scanResult.getContents() == null)
			return;

		String code = scanResult.getContents();
		Intent intent = new Intent(activity, ASearchResult.class);
		intent.setAction(Intent.ACTION_SEARCH);
		intent.putExtra(SearchManager.QUERY, code);
		// The code goes under both the standard search key and a plain "query" key, with the
		// barcode format name, such as EAN_13, under SearchParams.FIELD.
		intent.putExtra("query", code);
		intent.putExtra("OPERATION", "SCAN");
		intent.putExtra(SearchParams.FIELD, scanResult.getFormatName());
		activity.startActivity(intent);
	}

}
