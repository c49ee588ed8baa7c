package it.zalrotia.mylib.rmb;

import android.os.Bundle;

import it.zalrotia.mylib.base.MSActivity;

/**
 * PIM del documento, aperto per riflessione da ADocSummary.doPIM.
 */
public class ADocPim extends MSActivity {

	protected String documentName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		documentName = getIntent().getStringExtra("document_name");
	}
}
