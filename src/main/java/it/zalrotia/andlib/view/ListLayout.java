package it.zalrotia.andlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Lista che non scorre: un LinearLayout con una view per ogni elemento dell'adapter,
 * da mettere dentro una ScrollView.
 */
public class ListLayout extends LinearLayout {

	public ListLayout(Context context) {
		super(context);
	}

	public ListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sostituisce il contenuto con le view di tutti gli elementi dell'adapter.
	 */
	public void setAdapter(ListAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++)
			addView(adapter.getView(i, null, this));
	}

}
