/*
 * Binds a list of Topic items into rows of the topic_detail layout, reusing inflated rows through
 * a Cache kept in each view's tag. Each row shows an image, a description and a user. The image
 * comes either from a URL through Image.get or from the drawable the activity returns for the
 * string, and the description takes the optional typeface.
 */
package it.zalrotia.mylib.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Topic;
import it.zalrotia.mylib.util.Image;

import java.util.List;

public class DTopic extends ArrayAdapter<Topic> {
    private LayoutInflater inflater;
    private Typeface typeFace;
    private MSActivity activity;

    public DTopic(MSActivity activity, List<Topic> sys, Typeface typeFace) {
        super(activity, R.layout.topic_detail, sys);
        // A null typeface leaves the field null, and descriptions then keep the layout's own font.
        if (typeFace != null)
            this.typeFace = typeFace;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cache view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.topic_detail, null);
            view = new Cache(activity, convertView);
            convertView.setTag(view);
        } else {
            view = (Cache) convertView.getTag();
        }
        Topic topic = getItem(position);
        String from = topic.getImage();
        if (Strings.isNotBlank(from)) {
            if (from.startsWith("http://") || from.startsWith("https://")) {
                Image.get(from, view.image);
            } else {
                Drawable dw = activity.getDrawable(from);
                // When no drawable comes back the image view is not touched, so a recycled row
                // keeps its previous picture.
                if (dw != null) view.image.setImageDrawable(dw);
            }
        } else {
            // A blank image string clears the view.
            view.image.setImageDrawable(null);
        }
        from = topic.getDs();
        if (Strings.isNotBlank(from)) {
            view.ds.setText(from);
            // The typeface is applied only when there is text to show.
            if (typeFace != null) view.ds.setTypeface(typeFace);
        } else {
            view.ds.setText("");
        }
        from = topic.getUser();
        if (Strings.isNotBlank(from)) {
            view.user.setText(from);
        } else {
            view.user.setText("");
        }
        return convertView;
    }

    /**
     * Views of one row, found once when the row is inflated.
     */
    class Cache {
        ImageView image;
        TextView ds;
        TextView user;

        Cache(MSActivity activity, View cont) {
            this.image = (ImageView) cont.findViewById(R.id.topicImage);
            this.ds = (TextView) cont.findViewById(R.id.topicDS);
            this.user = (TextView) cont.findViewById(R.id.topicUser);
        }
    }
}
