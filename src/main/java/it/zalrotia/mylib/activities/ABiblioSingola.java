/*
 * Shows the user's favorite documents in a list and keeps them synced with a server. On every
 * resume it reads a timestamp from the session preferences. If that stamp is zero or under two
 * minutes old, it skips the sync. Otherwise it calls InteractorFav.retrieve, and a successful
 * answer replaces the local list through the inherited helper. Each path ends by running FavTask,
 * which loads helper.getList() in the background and binds it to a DDocument adapter. From there,
 * a row tap or a context menu opens details, and the context menu can also add or remove an entry;
 * an options item clears the whole list.
 */
package it.zalrotia.mylib.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.document.ADocSummary;
import it.zalrotia.mylib.adapters.DDocument;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.FavoriteList;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.InteractorFav;
import it.zalrotia.mylib.intents.IntentExtender;
import it.zalrotia.mylib.interfaces.WSCallback;
import it.zalrotia.mylib.view.StarSwitch;

import java.util.ArrayList;
import java.util.List;

public class ABiblioSingola extends MSActivity {
    /**
     * Shared by the background task, the context menu handlers and onDestroy, which detaches its
     * adapter.
     */
    private ListView listView;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.bibliomultiple );

        listView = ( ListView ) findView( R.id.listView );

        // Logs a SELECT_CONTENT event with item id "activity_launched" and this activity's local
        // class name each time the activity is created.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance( this );
        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString( FirebaseAnalytics.Param.ITEM_ID, "activity_launched" );
        analyticsBundle.putString( FirebaseAnalytics.Param.ITEM_NAME, getLocalClassName() );
        analyticsBundle.putString( FirebaseAnalytics.Param.CONTENT_TYPE, "text" );
        mFirebaseAnalytics.logEvent( FirebaseAnalytics.Event.SELECT_CONTENT, analyticsBundle );
    }

    @Override
    protected void onResume () {
        super.onResume();

        final SharedPreferences prefs = Profile.getSession();

        try {
            // A missing key reads as 0, which the next test treats as a first run.
            long lastFavoriteCheck = prefs.getLong( "favorites_last_check", 0 );
            final long now = System.currentTimeMillis();

            // Worked example: last check at T, resume at T+90 s gives 90,000 < 120,000 ms, so the
            // sync is skipped; at T+3 min, 180,000 ≥ 120,000, so retrieve runs. The return here
            // still passes through the finally block.
            if( lastFavoriteCheck == 0 || ( now - lastFavoriteCheck ) < ( 2 * 60 * 1000 ) ){
                SLog.d( "First time or too early fav check" );
                new FavTask().execute();
                return;
            }

            // All three callbacks end by running FavTask, so the list is shown whether the sync
            // succeeded, reported no change or failed.
            InteractorFav.retrieve( true, new WSCallback<FavoriteList>() {
                @Override
                public void onResponse( int statusCode, FavoriteList data ) {
                    SLog.d( "Overwriting out favorites" );

                    // The local list is emptied and refilled with the server's documents; these
                    // calls pass false, while the user-driven menu actions pass true.
                    helper.flushList( false );
                    helper.addToList( data.getDocs(), false );
					Talk.lToast(ABiblioSingola.this, R.string.syncro_fav_done);

                    new FavTask().execute();
                }

                @Override
                public void onNotModified() {
                    SLog.d( "Not modified" );
                    new FavTask().execute();
                }

                @Override
                public void onError( String error ) {
                    SLog.d( "Error overwriting" );
                    new FavTask().execute();
                }
            } );

        } finally {
            // Runs on every resume, the early-return path included, so the two-minute window
            // counts from the latest resume, not the latest sync. As a result, resuming again
            // within two minutes of any resume skips the sync; commit writes synchronously.
            prefs.edit().putLong( "favorites_last_check", System.currentTimeMillis() ).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Items the base activity handles never reach the switch below.
        if( super.onOptionsItemSelected( item ) )
            return true;

        switch( item.getItemId() ) {
            // Item id 5 asks for confirmation, then clears the whole list with flushList(true) and
            // closes the screen.
            case 5:
                AlertDialog.Builder builder = new AlertDialog.Builder( this );
                builder.setTitle( getString(R.string.lists_title) );
                builder.setMessage( getString(R.string.lists_message) );
                builder.setPositiveButton( getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ){
                        dialog.dismiss();
                        helper.flushList( true );
                        finish();
                    }
                } );
                builder.setNegativeButton( getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        dialog.dismiss();
                    }
                } );
                builder.show();
                return true;
        }

        return false;
    }

    @Override
    public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo ) {
        // Inflates the document_list menu and titles it with the pressed document's title.
        getMenuInflater().inflate( R.menu.document_list, menu );

        AdapterView.AdapterContextMenuInfo info = ( AdapterView.AdapterContextMenuInfo ) menuInfo;
        Document o = ( Document ) listView.getItemAtPosition( info.position );

        menu.setHeaderTitle( o.getTitle() );

        StarSwitch sw = ( StarSwitch ) info.targetView.findViewById( R.id.dlStar );
        // The row's star decides the choice: a checked star removes the add entry, an unchecked
        // one removes the remove entry, so only one is offered.
        if( sw.isChecked() ) {
            menu.removeItem( R.id.addToList );
        } else {
            menu.removeItem( R.id.removeFromList );
        }
    }

    @Override
    public boolean onContextItemSelected( MenuItem menuItem ) {
        AdapterView.AdapterContextMenuInfo info = ( AdapterView.AdapterContextMenuInfo ) menuItem.getMenuInfo();
        Document document = ( Document ) listView.getItemAtPosition( info.position );

        View targetView = info.targetView;
        StarSwitch sw = ( StarSwitch ) targetView.findViewById( R.id.dlStar );

        if( menuItem.getItemId() == R.id.addToList ) {
            // The star is toggled and the toast shown only when helper reports the add succeeded.
            if( helper.addToList( document, true ) ) {
                sw.toggle();
                Talk.sToast( ABiblioSingola.this, R.string.lists_added );
            }
        } else if( menuItem.getItemId() == R.id.removeFromList ) {
            // On a successful removal the row is dropped from the adapter right away instead of
            // reloading the list.
            if( helper.removeFromList( document, true ) ) {
                DDocument adapter = ( DDocument ) listView.getAdapter();
                adapter.remove( document );
                adapter.notifyDataSetChanged();

                Talk.sToast( ABiblioSingola.this, R.string.lists_removed );
            }
        } else if( menuItem.getItemId() == R.id.detail ) {
            Intent intent = IntentExtender.build( ABiblioSingola.this, ADocSummary.class );
            intent.putExtra( "document", document );
            startActivity( intent );
        } else {
            // Items not handled here go to the superclass, which decides the return value.
            return super.onContextItemSelected( menuItem );
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // Detaching the adapter before the superclass teardown releases the list's reference to
        // it.
        if( listView != null )
            listView.setAdapter( null );

        super.onDestroy();
    }

    /**
     * doInBackground fetches the list off the main thread; onPostExecute runs on the main thread,
     * where the views are touched.
     */
    class FavTask extends AsyncTask<Void, Void, List<Document>> {
        @Override
        protected List<Document> doInBackground( Void... voids ) {
            return helper.getList();
        }

        @SuppressWarnings( "unchecked" )
        @Override
        protected void onPostExecute( List<Document> result ) {
            // With nothing to show, a toast appears and the screen backs out instead of showing an
            // empty list.
            if( result == null || result.isEmpty() ) {
				Talk.sToast(ABiblioSingola.this, R.string.lsNoResults);
                ABiblioSingola.this.onBackPressed();
            } else {
                // The result is copied into a new ArrayList before it is handed to the adapter.
                ArrayList<Document> values = new ArrayList<>( result );
                DDocument adapter = new DDocument( ABiblioSingola.this, values );
                listView.setAdapter( adapter );
                listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick( AdapterView<?> parent, View v, int position, long id ) {
                        Document document = ( Document ) listView.getItemAtPosition( position );
                        // A null item at the tapped position is ignored.
                        if( document == null ) return;

                        Intent intent = IntentExtender.build( ABiblioSingola.this, ADocSummary.class );
                        intent.putExtra( "document", document );

                        ABiblioSingola.this.startActivity( intent );
                    }
                } );

                // The context menu is registered only on this non-empty path, after the adapter is
                // set.
                registerForContextMenu( listView );
            }
        }
    }

	/**
	 * Behaves like the system back button.
	 */
	public void doBack(View v)
	{
		ABiblioSingola.this.onBackPressed();
	}
}
