package it.zalrotia.mylib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.control.Res;

/**
 * Metodi di utilita per il trattamento di stringhe Html
 */
public class HtmlUtil {

    /**
     * Restituisce un oggetto che impostato su una TextView fornisce al testo proprieta grafiche derivanti da tag html di origine.
     * Per il supporto di TagHandler creato appositamente per intercettare tag non trattati, si puo fare utilizzo di:
     *  {@link HtmlUtil#getHtml(String, Html.ImageGetter, Html.TagHandler)}
     *  
     * @param string testo contenente tag HTML
     */
    @SuppressWarnings("deprecation")
    public static Spanned getHtml(String string) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(string);
    }
    
    /**
     * Restituisce un oggetto che impostato su una TextView fornisce al testo proprieta grafiche derivanti da tag html di origine.
     * Per il supporto di TagHandler creato appositamente per intercettare tag non trattati dal Html.
     *  
     * @param string testo contenente tag HTML
     */
    public static Spanned getHtml(String string, Html.ImageGetter img, Html.TagHandler tag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY, img, tag);
        else
            return Html.fromHtml(string, img, tag); // Deprecated
    }

    public static void openMapsURL(String address, Activity activity) {
        try {
            address = "https://www.google.it/maps/place/" + address.replace(" ","+");
            Uri srcUri = Uri.parse(address);
            Intent intentCall = new Intent(Intent.ACTION_VIEW, srcUri);
            activity.startActivity(intentCall);
        } catch (Exception e) {
            Toast.makeText(activity, Res.getString(R.string.genericError),Toast.LENGTH_SHORT).show();
        }
    }

}
