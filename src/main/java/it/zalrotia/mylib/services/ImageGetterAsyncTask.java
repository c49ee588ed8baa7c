package it.zalrotia.mylib.services;

import android.os.AsyncTask;
import android.text.Spanned;
import android.widget.TextView;

import it.zalrotia.mylib.util.HtmlUtil;

/**
 * Renders HTML on a TextView in the background, loading the images
 * referenced by the image tags.
 */
public class ImageGetterAsyncTask extends AsyncTask<Void, Void, Spanned> {

    private String string;
    private TextView textView;

    public ImageGetterAsyncTask(TextView textView, String string) {
        this.textView = textView;
        this.string = string;
    }

    @Override
    protected Spanned doInBackground(Void... params) {
        return HtmlUtil.getHtml(string, new ImageGetter(), null);
    }

    @Override
    protected void onPostExecute(Spanned result) {
        textView.setText(result);
    }

}
