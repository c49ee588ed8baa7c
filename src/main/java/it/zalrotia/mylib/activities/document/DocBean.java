/*
 * DocBean keeps the subviews of one document list row and fills them from a Document. The
 * constructor looks the views up and attaches the bean to the row as its tag. Each populateView
 * call records the document's name in currentDocumentName and starts CoverService with the
 * document and coverReceiver. The receiver applies a returned bitmap only while that name still
 * matches. The star area takes one of three forms, chosen by multi-library login and by whether
 * the document is an EDS document. ReadSuggestion and MonografiaSuperiore are converted to
 * Document and go through the same path.
 */
package it.zalrotia.mylib.activities.document;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ABiblioMultipleAggiungi;
import it.zalrotia.mylib.activities.AHome;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.MonografiaSuperiore;
import it.zalrotia.mylib.bean.ReadSuggestion;
import it.zalrotia.mylib.control.Preferences;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.services.CoverService;
import it.zalrotia.mylib.view.StarSwitch;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class DocBean {
    public String currentDocumentName;
	public View view;
	public ImageView cover;
	public ImageView starMulti;
	public StarSwitch star;
	public View prefLoc;
	public TextView title;
	public TextView author;
	public TextView publisher;
	public TextView date;
	public TextView tdoc;
	public RatingBar rating;
	public TextView returnDate;
	public TextView genere;
    /**
     * Whether the EDS document's "source" key is present in AHome's preferences. populateView sets
     * it before installing the click listener, and each tap flips it.
     */
    Boolean isInLocalBib;
    /**
     * The document last passed to populateView. The multi-login click listener reads this field
     * when tapped instead of capturing a local variable, so it sends whichever document the row
     * shows at that moment.
     */
    Document docDaPassare;

	/**
	 * Each field holds whatever findViewById returns, which is null when the layout lacks that id.
	 * populateView tests author, title, genere, publisher, date, tdoc and rating for null before
	 * using them.
	 */
	public DocBean(View convertView) {
		view = convertView;
		cover = (ImageView)convertView.findViewById(R.id.dlCover);
		starMulti = (ImageView)convertView.findViewById(R.id.dlStarMulti);
		star = (StarSwitch)convertView.findViewById(R.id.dlStar);
		prefLoc = convertView.findViewById(R.id.dlPrefLoc);
		title = (TextView)convertView.findViewById(R.id.dlTitle);
		author = (TextView)convertView.findViewById(R.id.dlAuthor);
		publisher = (TextView)convertView.findViewById(R.id.dlPublisher);
		date = (TextView)convertView.findViewById(R.id.dlDate);
		tdoc = (TextView)convertView.findViewById(R.id.dlTDoc);
		rating = (RatingBar)convertView.findViewById(R.id.dlRating);
		returnDate = (TextView)convertView.findViewById(R.id.dlReturnDate);
		genere = (TextView)convertView.findViewById(R.id.dlGenere);
		convertView.setTag(this);
	}

    /**
     * new Handler() binds to the looper of the thread that builds the bean, so onReceiveResult
     * runs on that thread. The same receiver instance is reused by every populateView call on this
     * row.
     */
    private final ResultReceiver coverReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            Bitmap coverBitmap;
            // -1 means the cover was loaded
            if (resultCode != -1) {
                cover.setImageResource(R.drawable.copertina_blu);
                return;
            }
            Document document = resultData.getParcelable("document");
            // ignore covers arriving for a document this view no longer shows
            if (document == null || document.getName() == null || !document.getName().equals(currentDocumentName)) {
                return;
            }
            coverBitmap = resultData.getParcelable("coverBitmap");
            if(cover==null){
            	return;
            }
            cover.setImageBitmap(coverBitmap);
        }
    };

	/**
	 * A null document returns at once and leaves the row showing whatever it held before.
	 */
	public void populateView(Document doc, final MSActivity a) {
		if(doc==null){
            return;
        }

        docDaPassare = doc;
        currentDocumentName = doc.getName();

        // Affinity values 1 to 5 each select a background colour. A non-null value outside that
        // range matches no case and leaves the background unchanged.
        if(doc.getAffinity()!=null){
            switch (doc.getAffinity()) {
                case 1:
                    view.setBackgroundColor(a.getColorRinominato(R.color.affinity1));
                    break;
                case 2:
                    view.setBackgroundColor(a.getColorRinominato(R.color.affinity2));
                    break;
                case 3:
                    view.setBackgroundColor(a.getColorRinominato(R.color.affinity3));
                    break;
                case 4:
                    view.setBackgroundColor(a.getColorRinominato(R.color.affinity4));
                    break;
                case 5:
                    view.setBackgroundColor(a.getColorRinominato(R.color.affinity5));
                    break;
            }
        }else{
            view.setBackgroundColor(a.getColorRinominato(android.R.color.transparent));
        }

	    if(doc.isEdsDoc()) {
            cover.setImageResource(R.drawable.eds);
        }else if(StringUtils.isEmpty(doc.getCoverURL())) {
	        cover.setImageResource(R.drawable.copertina_blu);
	    } else {
	        // The placeholder is set before the asynchronous request, so the row does not keep
	        // showing the previous document's cover while the new one loads.
	        cover.setImageResource(R.drawable.copertina_blu);
	        Intent intent = new Intent(a, CoverService.class);
	        intent.putExtra("document", doc);
	        intent.putExtra("coverReceiver", coverReceiver);
	        try {
	        	a.startService(intent);
	        } catch (IllegalStateException e) {
	        	e.printStackTrace();
	        	// If the service cannot be started, the method returns here, and the text fields,
	        	// stars and indicators below are not updated for this document.
	        	return;
	        }
	    }

        // Without multi-library login, the multi star is hidden and the StarSwitch receives the
        // document. This happens even for EDS documents, whose StarSwitch is hidden further down.
        if(!Profile.getBibMultiLogin()) {
            starMulti.setVisibility(View.GONE);
            star.setDocument(doc,a);
        }

        // With multi-library login, tapping the star opens ABiblioMultipleAggiungi with
        // docDaPassare instead of toggling anything here.
        if(Profile.getBibMultiLogin()){
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i=new Intent(a, ABiblioMultipleAggiungi.class);
                    i.putExtra("document",docDaPassare);
                    a.startActivity(i);

                }
            });
        }else if (!Profile.getBibMultiLogin() && doc.isEdsDoc()) {

            // For EDS documents the favourite is a plain ImageView backed by SharedPreferences, so
            // the StarSwitch is hidden and the multi star image is shown in its place.
            ImageView starImg = (ImageView) view.findViewById(R.id.dlStarMulti);
            star = (StarSwitch) view.findViewById(R.id.dlStar);
            star.setVisibility(View.GONE);
            starImg.setVisibility(View.VISIBLE);

            SharedPreferences preferences = AHome.preferences;

            // If the JSON lacks "source", the exception is swallowed and source keeps its initial
            // value, which is then used as the preference key.
            String source = "";
            try {
                source = Document.extractJSONObject(doc).getString("source");
            } catch (JSONException e) {
                //Do nothing
            }

            // The assignment inside the condition both records the current state in isInLocalBib
            // and picks the starting icon.
            if ((isInLocalBib = preferences.contains(source))) starImg.setBackgroundResource(R.drawable.ic_star_on);
            else starImg.setBackgroundResource(R.drawable.ic_star_off);

            starImg.setContentDescription( (isInLocalBib ? a.getString(R.string.desc_nei_preferiti) : a.getString(R.string.desc_non_nei_preferiti) ) );

            // A final copy is needed so the anonymous listener can capture the key.
            final String sourceKey = source;
            starImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Adding stores the document's whole JSON under the source key, and removing
                    // deletes that key. commit() writes synchronously before the tap handler
                    // returns.
                    if (!isInLocalBib) {
                        isInLocalBib = true;
                        starImg.setBackgroundResource(R.drawable.ic_star_on);
                        starImg.setContentDescription(a.getString(R.string.desc_nei_preferiti));

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(sourceKey, Document.extractJSONObject(doc).toString());
                        editor.commit();
                    } else {
                        isInLocalBib = false;
                        starImg.setBackgroundResource(R.drawable.ic_star_off);
                        starImg.setContentDescription( a.getString(R.string.desc_non_nei_preferiti));

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.remove(sourceKey);
                        editor.commit();
                    }
                }
            });


        } else if (!Profile.getBibMultiLogin() && !doc.isEdsDoc()) {
            // Neither a multi-login user nor an EDS document, so only the StarSwitch stays
            // visible.
            starMulti = (ImageView) view.findViewById(R.id.dlStarMulti);
            starMulti.setVisibility(View.GONE);
        }


        if(author!=null){
	        if(Strings.isBlank(doc.getAuthor())){
	        	author.setVisibility(View.GONE);
	        }else{
	        	author.setText(doc.getAuthor());
	        	author.setVisibility(View.VISIBLE);
	        }
        }
        if(title!=null){
	        if(Strings.isBlank(doc.getTitle())){
	        	title.setVisibility(View.GONE);
	        }else{
	        	// When the ISBD profile setting is off, titleFromISBD is called on the document
	        	// before its title is read for display.
	        	if (!Profile.ISBD()) {
	        		doc.titleFromISBD();
	        	}
	        	
	        	title.setText(doc.getTitle());
	        	title.setVisibility(View.VISIBLE);
	        }
        }
        
        if(genere!=null){
	        if(Strings.isBlank(doc.getGenere())){
	        	genere.setVisibility(View.GONE);
	        }else{
	        	genere.setText(doc.getGenere());
	        	genere.setVisibility(View.VISIBLE);
	        }
	    }
        
        // When both values are non-blank they are merged into the date view and the publisher view
        // is hidden. For example, date "2010" and publisher "X" show "2010, X".
        if((publisher != null && date != null) && (!Strings.isBlank(doc.getPublisher()) && !Strings.isBlank(doc.getDate()))){
        	publisher.setVisibility(View.GONE);
        	date.setVisibility(View.VISIBLE);
        	date.setText(MessageFormat.format("{0}, {1}", doc.getDate(),doc.getPublisher()));
        } else {
	        if(publisher!=null){
		        if(Strings.isBlank(doc.getPublisher())){
		        	publisher.setVisibility(View.GONE);
		        }else{
		        	publisher.setText(doc.getPublisher());
		        	publisher.setVisibility(View.VISIBLE);
		        }
		    }
	        
	        if(date!=null){
		        if(Strings.isBlank(doc.getDate())){
		        	date.setVisibility(View.GONE);
		        }else{
		        	date.setText(doc.getDate());
		        	date.setVisibility(View.VISIBLE);
		        }
		    }
        }

        // Document types listed in the tDoc_Exclude array are never shown in the type label.
        List<String> list = Arrays.asList(a.getResources().getStringArray(R.array.tDoc_Exclude));

        if(tdoc!=null && doc.getDsTipo() != null && !list.contains(doc.getDsTipo())){
        	tdoc.setText(doc.getDsTipo());
        	tdoc.setVisibility(View.VISIBLE);
        }else if(tdoc!=null){
        	tdoc.setVisibility(View.GONE);
        } 
        
        if(rating!=null){
	        if(doc.getRating()==null){
	        	rating.setVisibility(View.GONE);
	        }else{
	        	rating.setRating(doc.getRating());
	        	rating.setVisibility(View.VISIBLE);
	        }
	    }
        // The return date is prefixed with the ebook return label and hidden when null or empty.
        if (doc.getReturnDate()!= null && !doc.getReturnDate().isEmpty()) {
			returnDate.setText(MessageFormat.format("{0} {1}", a.getString(R.string.ebook_data_rientro), doc.getReturnDate()));
			returnDate.setVisibility(View.VISIBLE);
		} else {
			returnDate.setVisibility(View.GONE);
		}
        // The preferred-library marker is only evaluated when filtering by preferred libraries is
        // off. With no preferred libraries or no locations, both the marker's visibility and the
        // title margin keep their earlier values.
        if(!Preferences.getFilterByPrefLibsAndSettings()){
	        String[] prefLibs;
	        if ((prefLibs = Preferences.getPrefLibs()).length != 0 && doc.getLocs() != null && !doc.getLocs().isEmpty()) {
				// The sort works in place on the returned array, so libraries are tried in sorted
				// order, and the first prefix match ends the search.
				Arrays.sort(prefLibs);
				for (String loc : doc.getLocs()) {
					for(String lib:prefLibs){
						// "$" is stripped from the location before the prefix test. For example,
						// location "$AB12" matches library "AB".
						if(loc.replace("$", "").startsWith(lib)){
							prefLoc.setVisibility(View.VISIBLE);
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
							// The right margin, in pixels, keeps the title clear of the visible
							// marker. Returning is safe here because this is the method's last
							// step.
							params.rightMargin = 40;
							title.setLayoutParams(params);
							return;
						}
					}
				}
				// No location matched any preferred library, so the marker is hidden and the title
				// margin is reset to 0.
				prefLoc.setVisibility(View.GONE);
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
				params.rightMargin = 0;
				title.setLayoutParams(params);
			}
        }
	}
	
	/**
	 * The suggestion is converted with asDocument and rendered exactly like a regular document.
	 */
	public void populateView(ReadSuggestion rs, MSActivity a){
		populateView(rs.asDocument(),a);
	}
	
	/**
	 * The upper-level monograph is converted with asDocument and takes the same rendering path.
	 */
	public void populateView(MonografiaSuperiore ms, MSActivity a){
		populateView(ms.asDocument(), a);
	}

}
