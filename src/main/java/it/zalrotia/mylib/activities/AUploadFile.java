/*
 * Lets the user pick any openable file through a system chooser, copies it into app-private
 * storage under a username-prefixed name, and posts it to the server's /upload endpoint as
 * multipart form data. onCreate opens the chooser at once, and onActivityResult passes the picked
 * Uri to copyInputStreamToFile, which sets selectedFile and originalFilename. onConfirmUpload then
 * hands selectedFile to UploadToServer, so it must only be reached after a copy has set that
 * field. Results go back through setResult: RESULT_OK with the display name on an exact "response:
 * OK" reply, code 1 on other upload outcomes, 2 for files over the size limit, and RESULT_CANCELED
 * on cancel or copy failure.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AUploadFile extends Activity {

    /**
     * Private copy written by copyInputStreamToFile and read by onConfirmUpload and the upload
     * task; null until a copy has been set up.
     */
    File selectedFile;
    /**
     * Static reference assigned in onCreate, so it points at the most recently created instance;
     * several finish calls go through it.
     */
    static Activity activity;
    /**
     * Display name from the chooser, returned by the upload task on success so the caller gets the
     * user's name rather than the prefixed local one.
     */
    String   originalFilename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        setContentView(R.layout.upload_file);
        // Called with null because onBrowse does not read its View argument.
        onBrowse(null);
    }

    public void onBrowse(View v) {
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.addCategory(Intent.CATEGORY_OPENABLE);
        target.setType("*/*");
        Intent intent = Intent.createChooser(target, "Seleziona il file da caricare");

        // Request code 1 is not checked in onActivityResult, which treats every result alike.
        startActivityForResult(intent, 1);
    }

    public void onConfirmUpload(View v) {
        new UploadToServer().execute(selectedFile.getPath());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as backing out of the chooser, closes the activity before data
        // is read.
        if(resultCode!=RESULT_OK) {finish();return;}
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri = data.getData();
        copyInputStreamToFile(uri, getFileName(uri));
    }

    /**
     * For content Uris takes DISPLAY_NAME from the provider's first row; otherwise, or if that is
     * null, falls back to the last path segment, e.g. a path /docs/a.pdf gives a.pdf.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Asks the provider for OpenableColumns.SIZE; if the column is missing or null it falls back
     * to File.length on the Uri path, which gives 0 for a path absent from the local file system,
     * and -1 stays only when there is no path.
     */
    private long getFileSize(Uri uri) {
        long size = -1;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (idx != -1 && !cursor.isNull(idx))
                    size = cursor.getLong(idx);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (size < 0 && uri.getPath() != null)
            size = new File(uri.getPath()).length();
        return size;
    }

    /**
     * Copies the picked content into selectedFile in 1 KB chunks and shows the display name in the
     * filename view once the output stream is closed.
     */
    private void copyInputStreamToFile(Uri uri, String filename) {

        originalFilename=filename;

        // When Credentials.hold() is false the activity is cancelled before any local file is
        // created.
        if (!Credentials.hold()) {setResult(Activity.RESULT_CANCELED); finish(); return;}

        // getName strips any path part, so a display name dir/x.txt becomes x.txt and the local
        // file user___x.txt.
        String localName = new File(filename).getName();
        selectedFile=new File(getFilesDir(), Credentials.getUsername() + "___" + localName);
        long fileSizeInBytes = getFileSize(uri);
        // Sizes come from dividing by 1024 twice; a 6291456-byte file gives 6144 KB and 6.0 MB,
        // which meets the 5 MB limit.
        double fileSizeInKB = fileSizeInBytes / 1024;
        double fileSizeInMB = fileSizeInKB / 1024;
        // Oversized files end the activity with result code 2 before anything is copied; the extra
        // carries the intended local File.
        if(fileSizeInMB>=5) {
            Talk.lToast(this, R.string.dim_file_eccessive);
            Intent intent = new Intent();
            intent.putExtra("filename", selectedFile);
            setResult(2, intent);
            activity.finish();
            return;
        }

        final TextView filenameTV=findViewById(R.id.filename);

        InputStream in = null;
        OutputStream out = null;
        try {

            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(selectedFile);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setResult(Activity.RESULT_CANCELED);
            finish();
        } finally {
            // A failure while closing cancels the activity the same way a copy failure does.
            try {
                if (out != null) {
                    out.close();
                    filenameTV.setText(filename);
                }
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * Cancel button: returns RESULT_CANCELED with an empty intent.
     */
    public void onCancelUpload(View v) {
        Intent response = new Intent();
        setResult(Activity.RESULT_CANCELED, response);
        activity.finish();
    }

    /**
     * Runs the multipart POST off the UI thread behind a progress dialog and yields
     * originalFilename on success, null otherwise.
     */
    class UploadToServer extends AsyncTask<String, Void, String> {

        Dialog dialog;
        String file_name ="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate dialog shown until onPostExecute dismisses it.
            dialog = ProgressDialog.show(AUploadFile.this, "", getString(R.string.slWait), true);
        }

        @Override
        protected String doInBackground(String... gg) {

            try {
                String lineEnd = "\r\n";
                String twoHyphens = "--";
                // Each part opens with two hyphens, the boundary and CRLF, then headers, a blank
                // line and the content; the body ends with the boundary wrapped in two hyphens on
                // both sides. The boundary must match the one named in the Content-Type header.
                String boundary =  "*****";


                HttpURLConnection connection;
                DataOutputStream outputStream;

                String pathToOurFile = selectedFile.getPath();
                String serverUrl = Profile.serverURL() + "/upload";


                int bytesRead, bytesAvailable, bufferSize;
                byte[] buffer;
                int maxBufferSize = 1024*1024;


                URL url = new URL(serverUrl);
                connection = (HttpURLConnection) url.openConnection();

                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);

                connection.setRequestMethod("POST");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                outputStream = new DataOutputStream( connection.getOutputStream() );
                // First part is a text field named reference with a fixed value.
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"reference\"" + lineEnd);
                outputStream.writeBytes(lineEnd);
                outputStream.writeBytes("my_refrence_text");
                outputStream.writeBytes(lineEnd);

                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                // The file part uses selectedFile's name, so the server receives the
                // username-prefixed name.
                outputStream.writeBytes("Content-Disposition: form-data; name=\"uploadFile\";filename=\"" + selectedFile.getName() + "\"" + lineEnd);
                outputStream.writeBytes(lineEnd);

                FileInputStream fileInputStream = new FileInputStream(pathToOurFile );

                // Chunk size is min(available, 1 MB); for a 3 MB local file available gives the
                // remaining bytes, so chunks run 1 MB, 1 MB, 1 MB, then a zero-length read ends
                // the loop.
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);

                buffer = new byte[bufferSize];

                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                while (bytesRead > 0)
                {
                    outputStream.write(buffer, 0, bufferSize);
                    bytesAvailable = fileInputStream.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                }
                outputStream.writeBytes(lineEnd);
                outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                String result=null;
                // getResponseCode sends the request and waits for the reply; only a 200 body is
                // read, with its lines joined without separators.
                int serverResponseCode=connection.getResponseCode();
                if(serverResponseCode == 200){

                    StringBuilder sb = new StringBuilder();

                    String line;

                    BufferedReader br=new BufferedReader(new InputStreamReader(new BufferedInputStream(connection.getInputStream())));

                    while ((line=br.readLine()) != null) {
                        sb.append(line);
                    }

                    result=sb.toString();
                }



                fileInputStream.close();
                outputStream.flush();
                outputStream.close();

                // Success needs the joined body to equal exactly "response: OK"; any other text,
                // any other status or any exception leads to null.
                if(result!=null) {
                    Log.d("result_for upload",result);
                    if(result.equals("response: OK"))
                        return originalFilename;
                }

            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Intent intent = new Intent();
            intent.putExtra("filename", result);
            if(result!=null) {
                setResult(RESULT_OK, intent);
                activity.finish();
            }
            else
                setResult(1, intent);

            activity.finish();

            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
    }



}
