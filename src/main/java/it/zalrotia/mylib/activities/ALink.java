/*
 * Lists the links of the Document passed in the "document" extra and opens the one the user taps.
 * A tapped URL starting with "http" and ending in ".jpg" or ".png" opens in ALinkViewImage, with
 * its description as the title. Any other "http" URL is handed to the system with ACTION_VIEW. A
 * URL without that prefix only shows the nolink message.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DLink;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.Link;

import java.util.List;

public class ALink extends MSActivity {

	private MSActivity activity;
	String nomeDoc = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.link_list);
		Document doc = getIntent().getParcelableExtra("document");

		// The Document must be present in the starting intent; its links become the list rows in
		// their stored order.
		List<Link> listLink = doc.getLink();

		ListView listView = (ListView) findViewById(R.id.listViewLink);

		listView.setAdapter(new DLink(ALink.this, R.layout.link_list_item, listLink));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Link lnk  = (Link) parent.getItemAtPosition(position);

				//Controllo che sia un link esterno
				String url = lnk.getUrl();
				// A prefix match on "http" accepts both http and https addresses.
				if (url.startsWith("http")) {
					if(lnk.getUrl().endsWith(".jpg") || lnk.getUrl().endsWith(".jpg") ||lnk.getUrl().endsWith(".png") ){
						Intent i = new Intent(ALink.this, ALinkViewImage.class);
						// ALinkViewImage receives the link's description under "titolo" and the
						// URL under "link".
						i.putExtra("titolo", lnk.getDs());
						i.putExtra("link", lnk.getUrl());
						startActivity(i);
					}else{
						Intent lIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(lnk.getUrl()));
						startActivity(lIntent);
					}
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.nolink), Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	@Override
    protected void onStart() {
        super.onStart();
    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 9 is handled: any result other than RESULT_OK closes this screen too.
		if (requestCode==9) {
			if (resultCode != Activity.RESULT_OK) {
				finish();
			}
		}
	}



	/**
	 * onCancel goes through onBackPressed, while doClose below calls finish directly; both take a
	 * View so they can serve as layout click handlers.
	 */
	public void onCancel(View v) {
		onBackPressed();
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	public void doClose(View v){
		finish();
	}
	
}
