/*
 * Shows a document's comments in a RecyclerView once the ADoc superclass delivers the document,
 * and lets the user add a comment or delete editable ones. onDocumentRetrieval builds the adapter
 * from doc.getComment(). Each row's delete button asks for confirmation, starts EliminaCommento
 * and removes the row from the adapter's list at once. EliminaCommento sends a remCommento request
 * with the comment id and, on success, removes the comment from the document held through getDoc
 * and setDoc. Adding a comment hands the document to ACommentInsert and closes this screen.
 */
package it.zalrotia.mylib.activities.document;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ACommentInsert;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.bean.Comment;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;

import java.util.List;

public class ADocComment extends ADoc {

    /**
     * Set in onDocumentRetrieval; null until the document arrives.
     */
    CommentAdapter commentAdapter;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.document_comment);
    }

    @Override
    protected void onDocumentRetrieval(final Document doc) {

        List<Comment> comments = doc.getComment();

        // With no comments there is nothing to list, so the screen closes.
        if (comments == null || comments.isEmpty()) {
            finish();
            return;
        }

        RecyclerView commentList = findView(R.id.commentList);
        commentAdapter = new CommentAdapter(comments);
        commentList.setAdapter(commentAdapter);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        // Turning nested scrolling off lets the list move with its enclosing scroll container
        // instead of scrolling on its own.
        commentList.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onDocumentRetrievalFailure() {
        Toast.makeText(this, getString(R.string.docError), Toast.LENGTH_LONG).show();
    }

    /**
     * Passes the current document to ACommentInsert and finishes, so going back from the insert
     * screen does not return here.
     */
    public void doAggiungiCommento(View v){
        Intent i = new Intent(this, ACommentInsert.class);
        i.putExtra("document", getDoc());
        startActivity(i);
        finish();
    }


    public void doClose(View view){
        Intent resultIntent = new Intent();
        resultIntent.putExtra("document", getDoc());
        // The result is set before onBackPressed so it is already in place if going back finishes
        // the activity.
        setResult(RESULT_CANCELED, resultIntent);

        onBackPressed();
    }

    private class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

        private List<Comment> comments;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(final View view ) {
                super(view);
            }
        }

        public CommentAdapter(List<Comment> comments) {
            this.comments = comments;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the RecyclerView.
            View view = inflater.inflate(R.layout.comment, null);

            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(CommentAdapter.ViewHolder holder, int position) {
            // A new Cache is built on every bind and stored as the view tag, so the row views are
            // looked up again each time.
            View view = holder.itemView;
            Cache cache = new Cache(view);
            view.setTag(cache);

            Comment comment = comments.get(position);
            cache.populate(comment);
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }

        private class Cache {
            public RatingBar rating;
            public TextView commentCD;
            public TextView commentDS;
            public ImageButton commentDelete;

            public Cache(View view) {
                rating = view.findViewById(R.id.commentRatingBar);
                commentCD = view.findViewById(R.id.commentCD);
                commentDS = view.findViewById(R.id.commentDS);
                commentDelete = view.findViewById(R.id.commentDelete);
            }

            public void populate(final Comment comment) {

                // A non-null rating is converted with Float.valueOf and shown; a null rating hides
                // the bar.
                if(comment.getRating()!=null){
                    Float vote = Float.valueOf(comment.getRating()).floatValue();
                    rating.setVisibility(View.VISIBLE);
                    rating.setRating(vote);
                }
                else{
                    rating.setVisibility(View.GONE);
                }

                // Empty title or text hides the matching view; getTitolo and getCommento must be
                // non-null because isEmpty is called on them.
                if(comment.getTitolo().isEmpty())
                    commentCD.setVisibility(View.GONE);
                else {
                    commentCD.setVisibility(View.VISIBLE);
                    commentCD.setText(comment.getTitolo());
                }

                if(comment.getCommento().isEmpty())
                    commentDS.setVisibility(View.GONE);
                else {
                    commentDS.setVisibility(View.VISIBLE);
                    commentDS.setText(comment.getCommento());
                }

                // The delete button appears only for comments whose getModificabile is true,
                // though the listener is attached either way.
                commentDelete.setVisibility(comment.getModificabile()? View.VISIBLE : View.GONE);

                commentDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Talk.alert(ADocComment.this,
                                getResources().getString(R.string.elimina_commento),
                                getResources().getString(R.string.comm_vuoi_eliminare),
                                ()->{
                                    // The row leaves the adapter's list as soon as the task
                                    // starts, without waiting for the server's answer; a failed
                                    // delete shows an error but does not put the row back.
                                    new EliminaCommento().execute(ADocComment.this, comment);

                                    comments.remove(comment);
                                    notifyDataSetChanged();
                                }, ()->{});

                    }
                });

            }
        }


    }

    /**
     * Receives the activity and the comment as args[0] and args[1] and returns the same array on
     * success so onPostExecute can read them back; null means credentials were not available, no
     * response came back, or the server answered with a KOResponse.
     */
    public class EliminaCommento extends AsyncTask<Object, Void, Object[]> {

        Dialog dialog;

        @Override
        protected void onPreExecute() {
            // The final false makes the dialog non-cancelable, so it stays until onPostExecute
            // dismisses it.
            dialog = ProgressDialog.show(ADocComment.this, "", getString(R.string.slWait), true, false);
        }

        @Override
        protected Object[] doInBackground(Object... args) {
            Activity activity = (Activity) args[0];
            Comment comment = (Comment) args[1];

            Uri.Builder params = new Uri.Builder();
            // If Credentials.get returns false the task returns null before any request is made.
            if (!Credentials.get(params))
                return null;

            params.appendQueryParameter("ac", "remCommento");

            params.appendQueryParameter("id", comment.getId().toString());

            Response extResponse = Interactor.getNewSSL(params, ADocComment.this);
            if (extResponse == null || extResponse instanceof KOResponse)
                return null;
            return args;
        }

        @Override
        protected void onPostExecute(Object... result) {

            if (dialog.isShowing())
                dialog.dismiss();

            super.onPostExecute(result);

            if (result == null) {
                Talk.alert(AHome.getwActivity().get(), R.string.genericError);
                return;
            }

            Activity origin = (Activity) result[0];
            Comment revElement = (Comment) result[1];

            Document docCopy = getDoc();

            // removeComment acts on the document from getDoc, and setDoc stores the result back.
            docCopy.removeComment(revElement);
            setDoc(docCopy);

            Talk.alert(AHome.getwActivity().get(), getString(R.string.comm_eliminato));

        }
    }


}
