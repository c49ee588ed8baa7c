/*
 * Carries one showcase image (id, title, image URL and thumbnail URL) and lets Android pass it
 * between components as a Parcelable. writeToParcel writes the four fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageVetrina implements Parcelable{
    private int uid;
    private String titolo;
    private String url_img;
    private String url_thumb;



    public ImageVetrina(){}

    /**
     * The reads must follow the exact order of the writeValue calls; swapping two would put a URL
     * in the title or break a cast.
     */
    public ImageVetrina(Parcel in) {
        ClassLoader classLoader = getClass().getClassLoader();
        // writeValue stored the int boxed as an Integer, so it is cast back here and unboxed into
        // uid.
        uid = (Integer) in.readValue(classLoader);
        titolo = (String) in.readValue(classLoader);
        url_img = (String) in.readValue(classLoader);
        url_thumb = (String) in.readValue(classLoader);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(uid);
        dest.writeValue(titolo);
        dest.writeValue(url_img);
        dest.writeValue(url_thumb);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<ImageVetrina> CREATOR = new Creator<ImageVetrina>() {
        @Override
        public ImageVetrina createFromParcel(Parcel in) {
            return new ImageVetrina(in);
        }

        @Override
        public ImageVetrina[] newArray(int size) {
            return new ImageVetrina[size];
        }
    };

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTitolo() {
        return titolo;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public String getUrlImg() {
        return url_img;
    }

    public void setUrlImg(String url_img) {
        this.url_img = url_img;
    }

    public String getUrlThumb() {
        return url_thumb;
    }

    public void setUrlThumb(String url_thumb) {
        this.url_thumb = url_thumb;
    }

}
