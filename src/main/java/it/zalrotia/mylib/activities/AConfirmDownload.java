/*
 * Confirmation screen for an e-book. The item and its format come in the intent as the parcelable
 * extras "Ebook_item" and "Ebook_format". The download and booking buttons hand both of them to
 * InteractorEBook.run, while the third button opens a link in a viewer.
 */
package it.zalrotia.mylib.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.DigitalCopy;
import it.zalrotia.mylib.bean.EBookFormat;
import it.zalrotia.mylib.control.interactor.InteractorEBook;

public class AConfirmDownload extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_adownload);
    }

    public void doClose(View view) {
        finish();
    }

    public void doDownload(View view) {
        Intent intent = getIntent();
        DigitalCopy selItem = intent.getParcelableExtra("Ebook_item");
        EBookFormat selFormat = intent.getParcelableExtra("Ebook_format");

        InteractorEBook.run(selItem, selFormat, this);
    }

    public void doBooking(View view) {
        Intent intent = getIntent();
        DigitalCopy selItem = intent.getParcelableExtra("Ebook_item");
        EBookFormat selFormat = intent.getParcelableExtra("Ebook_format");
        // Booking uses the same call as a download, but first overwrites the format code with
        // "PREB" on the object read from the intent.
        selFormat.setCd("PREB");
        InteractorEBook.run(selItem, selFormat, this);
    }

    public void doAldiko(View view) {
        // start browser with this link
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        // The link comes from string resources and is opened by whatever app handles ACTION_VIEW
        // for it.
        browserIntent.setData(Uri.parse(getString(R.string.aldikoURL)));
        startActivity(browserIntent);
    }

}
