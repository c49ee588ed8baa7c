package it.zalrotia.mylib.adapters;

import android.widget.AbsListView;

/**
 * Carica la pagina successiva dei risultati quando la lista arriva in fondo.<br>
 * Le pagine partono da 0: la prima pagina è quella già mostrata, la prima richiesta è la pagina 1.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
	// elementi rimanenti sotto la vista prima di chiedere altri dati
	private int visibleThreshold = 5;
	// ultima pagina caricata
	private int currentPage = 0;
	// numero di elementi dopo l'ultimo caricamento
	private int previousTotalItemCount = 0;
	// true mentre si attende l'arrivo dei dati
	private boolean loading = true;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// lista svuotata: nuova ricerca, si riparte dalla prima pagina
		if (totalItemCount < previousTotalItemCount) {
			currentPage = 0;
			previousTotalItemCount = totalItemCount;
			if (totalItemCount == 0)
				loading = true;
		}

		// i dati attesi sono arrivati
		if (loading && totalItemCount > previousTotalItemCount) {
			loading = false;
			previousTotalItemCount = totalItemCount;
		}

		// vicino al fondo: chiedo la pagina successiva
		if (!loading && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
			loading = onLoadMore(currentPage + 1, totalItemCount);
			if (loading)
				currentPage++;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Richiede la pagina indicata.
	 * @param page pagina da caricare (da 0)
	 * @param totalItemsCount elementi già in lista
	 * @return true se altri dati sono in arrivo, false altrimenti
	 */
	public abstract boolean onLoadMore(int page, int totalItemsCount);

}
