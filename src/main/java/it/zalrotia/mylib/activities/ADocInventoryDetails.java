/*
 * Lists the inventory entries of one document at one library location, and shows that location's
 * description from Profile. The document and location code come from the Intent extras, while the
 * inventory rows come from DInventory's array. While the activity lives, a local "warning-event"
 * receiver registered in onCreate and unregistered in onDestroy reports incoming messages.
 */
package it.zalrotia.mylib.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.localization.ALocDetail;
import it.zalrotia.mylib.adapters.DDocInventoryDetails;
import it.zalrotia.mylib.adapters.DInventory;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.Inventory;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.util.ListViewUtility;

public class ADocInventoryDetails extends AppCompatActivity
{

	/**
	 * The location code from the extras, passed on to ALocDetail as "cd" by goToLocs.
	 */
	String loc;
	BroadcastReceiver receiverWarning;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The extras are read before super.onCreate, and both "doc" and "loc" are expected to be
		// present.
		Bundle b = getIntent().getExtras();
		Document doc = (Document) b.get("doc");
		loc = b.getString("loc");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_details);

		// The inventory data is taken from DInventory, not from the Intent.
		Inventory[] inventoryArray = DInventory.getInventoryArray();

		DDocInventoryDetails array = new DDocInventoryDetails(ADocInventoryDetails.this, inventoryArray, doc);

		ListView aList = (ListView) findViewById(R.id.listInventory);
		aList.setAdapter(array);
		ListViewUtility.setListViewHeightBasedOnChildren(aList);

		((TextView) findViewById(R.id.nome_biblio)).setText(Profile.getLoc(loc).getDs());

		receiverWarning = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String msg = intent.getStringExtra("msg");
				// A null message or the exact connection-error text shows a toast. Any other text
				// opens a warning dialog titled with the warning string.
				if (msg != null && !msg.equals(getString(R.string.connectionError)))
				{
					AlertDialog.Builder b = new AlertDialog.Builder(ADocInventoryDetails.this);
					b.setTitle(R.string.warning).setMessage(msg);
					b.create().show();
				}
				else Talk.lToast(ADocInventoryDetails.this, R.string.connectionError);
			}
		};

		// LocalBroadcastManager delivers only broadcasts sent inside this process with the action
		// "warning-event".
		LocalBroadcastManager.getInstance(this).registerReceiver(receiverWarning, new IntentFilter("warning-event"));
	}

	public void doBack(View v)
	{
		onBackPressed();
	}

	public void goToLocs(View v)
	{
		Intent i = new Intent(ADocInventoryDetails.this, ALocDetail.class);
		i.putExtra("cd", loc);
		startActivity(i);
	}

	@Override
	protected void onDestroy()
	{
		// This unregistration pairs with the registration in onCreate, so the receiver stops
		// getting events once the activity is destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverWarning);
		super.onDestroy();
	}
}
