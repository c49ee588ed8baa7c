/*
 * Binds the views of the preferences layout to typed, final fields so callers can reach each
 * widget without doing their own lookups. Callers either call one of the two inflate methods,
 * which inflate R.layout.preferences and pass the new tree to bind, or call bind directly on a
 * tree they already hold. bind looks up all sixty-eight widget ids under the given root in a fixed
 * order. It stops at the first id it cannot find and throws a NullPointerException naming that id.
 * Only when every lookup succeeds does it call the private constructor, which copies each
 * reference into its field and keeps no other state.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

/**
 * Implementing ViewBinding lets code that works with any binding get the root through getRoot.
 * Instances come only from bind, because the constructor is private, so every public field of an
 * instance has already passed bind's null check.
 */
public final class PreferencesBinding implements ViewBinding {
  /**
   * This is the view that was handed to bind, cast there to LinearLayout. It is never looked up by
   * id and is reached from outside only through getRoot.
   */
  private final LinearLayout rootView;

  /**
   * Each public field holds the view whose layout id has the same name, except debugData. Fields,
   * constructor parameters and lookups in bind all follow the character order of the ids, with
   * uppercase before lowercase, so prefDMGroup comes before prefDatiUtenteGroup and
   * prefTutorialLabel before preferencesListRoot. Keeping that order makes the three lists easy to
   * compare line by line.
   */
  public final ImageButton backButton;

  public final Button cacheButton;

  public final TextView creditsHtml;

  public final Button datUtenteButton;

  /**
   * This field is filled from the id debug_data. It is the one field whose name is not spelled
   * exactly like its id.
   */
  public final TextView debugData;

  public final TextView helpHtml;

  public final RelativeLayout infoHtmlGroup;

  public final TextView personalizzaTitle;

  public final CheckBox prefBeaconCheckNews;

  public final CheckBox prefBeaconCheckTitoli;

  /**
   * Each field ending in Group is a RelativeLayout container that is looked up by id like any
   * other widget. bind does not check that the labels, buttons or texts with the same prefix
   * actually sit inside that container.
   */
  public final RelativeLayout prefBeaconGroup;

  public final TextView prefBeaconLabel;

  public final TextView prefBeaconNews;

  public final TextView prefBeaconTitoli;

  public final TextView prefBiblioPrefLabel;

  public final RelativeLayout prefBiblioPreferiteGroup;

  public final RelativeLayout prefCacheGroup;

  public final TextView prefCacheLabel;

  public final TextView prefCredentials;

  public final Button prefCredentialsButton;

  public final RelativeLayout prefCredentialsGroup;

  public final TextView prefCredentialsLabel;

  public final RelativeLayout prefDMGroup;

  public final TextView prefDMLabel;

  public final ImageView prefDMLogo;

  public final RelativeLayout prefDatiUtenteGroup;

  public final TextView prefDatiUtenteLabel;

  public final RelativeLayout prefDebugDataGroup;

  public final RelativeLayout prefDivider;

  public final Button prefListeButton;

  public final RelativeLayout prefListeGroup;

  public final TextView prefListeLabel;

  public final TextView prefListeText;

  public final Button prefLocalizationButton;

  public final TextView prefLocalizationDS;

  public final TextView prefLocalizationLabel;

  public final RelativeLayout prefLocalizationsGroup;

  public final RelativeLayout prefPlayStoreGroup;

  public final TextView prefPlayStoreLabel;

  public final RelativeLayout prefPrivacyGroup;

  public final TextView prefPrivacyLabel;

  public final TextView prefPrivacyLink;

  public final RelativeLayout prefSearchFilterGroup;

  public final RelativeLayout prefServerGroup;

  public final TextView prefServerLabel;

  public final TextView prefServerLink;

  public final TextView prefServerName;

  public final Button prefSituazioneButton;

  public final RelativeLayout prefSituazioneGroup;

  public final TextView prefSituazioneLabel;

  public final TextView prefSituazioneText;

  public final Button prefSuggButton;

  public final RelativeLayout prefSuggGroup;

  public final TextView prefSuggLabel;

  public final TextView prefSuggText;

  public final RelativeLayout prefTutorialGroup;

  public final TextView prefTutorialLabel;

  /**
   * This LinearLayout is found under the root by its own id and is stored apart from rootView,
   * which getRoot returns.
   */
  public final LinearLayout preferencesListRoot;

  public final RadioButton preferiteEvidenzia;

  public final RadioGroup preferiteGroup;

  public final RadioButton preferiteRicerca;

  public final TextView privacyHtml;

  public final TextView rateApp;

  public final TextView shareApp;

  public final RelativeLayout topBar;

  public final Button tutorialButton;

  public final TextView userDataText;

  /**
   * version is both the last field and the last id that bind checks.
   */
  public final TextView version;

  /**
   * The constructor takes the root plus one argument per public field, in field order. Many
   * neighbouring arguments share a type, such as runs of TextView or RelativeLayout. Swapping two
   * of them would still compile but would silently bind the wrong widget, so the argument list in
   * bind must keep this exact order.
   */
  private PreferencesBinding(LinearLayout rootView, ImageButton backButton, Button cacheButton,
      TextView creditsHtml, Button datUtenteButton, TextView debugData, TextView helpHtml,
      RelativeLayout infoHtmlGroup, TextView personalizzaTitle, CheckBox prefBeaconCheckNews,
      CheckBox prefBeaconCheckTitoli, RelativeLayout prefBeaconGroup, TextView prefBeaconLabel,
      TextView prefBeaconNews, TextView prefBeaconTitoli, TextView prefBiblioPrefLabel,
      RelativeLayout prefBiblioPreferiteGroup, RelativeLayout prefCacheGroup,
      TextView prefCacheLabel, TextView prefCredentials, Button prefCredentialsButton,
      RelativeLayout prefCredentialsGroup, TextView prefCredentialsLabel,
      RelativeLayout prefDMGroup, TextView prefDMLabel, ImageView prefDMLogo,
      RelativeLayout prefDatiUtenteGroup, TextView prefDatiUtenteLabel,
      RelativeLayout prefDebugDataGroup, RelativeLayout prefDivider, Button prefListeButton,
      RelativeLayout prefListeGroup, TextView prefListeLabel, TextView prefListeText,
      Button prefLocalizationButton, TextView prefLocalizationDS, TextView prefLocalizationLabel,
      RelativeLayout prefLocalizationsGroup, RelativeLayout prefPlayStoreGroup,
      TextView prefPlayStoreLabel, RelativeLayout prefPrivacyGroup, TextView prefPrivacyLabel,
      TextView prefPrivacyLink, RelativeLayout prefSearchFilterGroup,
      RelativeLayout prefServerGroup, TextView prefServerLabel, TextView prefServerLink,
      TextView prefServerName, Button prefSituazioneButton, RelativeLayout prefSituazioneGroup,
      TextView prefSituazioneLabel, TextView prefSituazioneText, Button prefSuggButton,
      RelativeLayout prefSuggGroup, TextView prefSuggLabel, TextView prefSuggText,
      RelativeLayout prefTutorialGroup, TextView prefTutorialLabel,
      LinearLayout preferencesListRoot, RadioButton preferiteEvidenzia, RadioGroup preferiteGroup,
      RadioButton preferiteRicerca, TextView privacyHtml, TextView rateApp, TextView shareApp,
      RelativeLayout topBar, Button tutorialButton, TextView userDataText, TextView version) {
    // These are plain assignments with no checks. Null safety comes entirely from bind, which
    // calls the constructor only after every lookup has returned non-null.
    this.rootView = rootView;
    this.backButton = backButton;
    this.cacheButton = cacheButton;
    this.creditsHtml = creditsHtml;
    this.datUtenteButton = datUtenteButton;
    this.debugData = debugData;
    this.helpHtml = helpHtml;
    this.infoHtmlGroup = infoHtmlGroup;
    this.personalizzaTitle = personalizzaTitle;
    this.prefBeaconCheckNews = prefBeaconCheckNews;
    this.prefBeaconCheckTitoli = prefBeaconCheckTitoli;
    this.prefBeaconGroup = prefBeaconGroup;
    this.prefBeaconLabel = prefBeaconLabel;
    this.prefBeaconNews = prefBeaconNews;
    this.prefBeaconTitoli = prefBeaconTitoli;
    this.prefBiblioPrefLabel = prefBiblioPrefLabel;
    this.prefBiblioPreferiteGroup = prefBiblioPreferiteGroup;
    this.prefCacheGroup = prefCacheGroup;
    this.prefCacheLabel = prefCacheLabel;
    this.prefCredentials = prefCredentials;
    this.prefCredentialsButton = prefCredentialsButton;
    this.prefCredentialsGroup = prefCredentialsGroup;
    this.prefCredentialsLabel = prefCredentialsLabel;
    this.prefDMGroup = prefDMGroup;
    this.prefDMLabel = prefDMLabel;
    this.prefDMLogo = prefDMLogo;
    this.prefDatiUtenteGroup = prefDatiUtenteGroup;
    this.prefDatiUtenteLabel = prefDatiUtenteLabel;
    this.prefDebugDataGroup = prefDebugDataGroup;
    this.prefDivider = prefDivider;
    this.prefListeButton = prefListeButton;
    this.prefListeGroup = prefListeGroup;
    this.prefListeLabel = prefListeLabel;
    this.prefListeText = prefListeText;
    this.prefLocalizationButton = prefLocalizationButton;
    this.prefLocalizationDS = prefLocalizationDS;
    this.prefLocalizationLabel = prefLocalizationLabel;
    this.prefLocalizationsGroup = prefLocalizationsGroup;
    this.prefPlayStoreGroup = prefPlayStoreGroup;
    this.prefPlayStoreLabel = prefPlayStoreLabel;
    this.prefPrivacyGroup = prefPrivacyGroup;
    this.prefPrivacyLabel = prefPrivacyLabel;
    this.prefPrivacyLink = prefPrivacyLink;
    this.prefSearchFilterGroup = prefSearchFilterGroup;
    this.prefServerGroup = prefServerGroup;
    this.prefServerLabel = prefServerLabel;
    this.prefServerLink = prefServerLink;
    this.prefServerName = prefServerName;
    this.prefSituazioneButton = prefSituazioneButton;
    this.prefSituazioneGroup = prefSituazioneGroup;
    this.prefSituazioneLabel = prefSituazioneLabel;
    this.prefSituazioneText = prefSituazioneText;
    this.prefSuggButton = prefSuggButton;
    this.prefSuggGroup = prefSuggGroup;
    this.prefSuggLabel = prefSuggLabel;
    this.prefSuggText = prefSuggText;
    this.prefTutorialGroup = prefTutorialGroup;
    this.prefTutorialLabel = prefTutorialLabel;
    this.preferencesListRoot = preferencesListRoot;
    this.preferiteEvidenzia = preferiteEvidenzia;
    this.preferiteGroup = preferiteGroup;
    this.preferiteRicerca = preferiteRicerca;
    this.privacyHtml = privacyHtml;
    this.rateApp = rateApp;
    this.shareApp = shareApp;
    this.topBar = topBar;
    this.tutorialButton = tutorialButton;
    this.userDataText = userDataText;
    this.version = version;
  }

  /**
   * The return type is LinearLayout, narrower than ViewBinding's View, which Java allows through
   * covariant return types. Callers therefore get the root without casting it.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing. LayoutInflater then ignores the layout
   * parameters on the layout's root element, and the caller places getRoot() wherever it needs it.
   */
  public static PreferencesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a non-null parent, the inflater uses it to build layout parameters for the new root even
   * though attaching is deferred. Passing attachToParent as true with a null parent fails with a
   * NullPointerException at addView.
   */
  public static PreferencesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // False is always passed here because LayoutInflater returns the parent instead of the
    // inflated root when it attaches. bind needs the layout's own root, since it searches under
    // its argument and casts it to LinearLayout.
    View root = inflater.inflate(R.layout.preferences, parent, false);
    // Adding the view by hand gives the same tree as inflating with attach set, but the value
    // passed to bind stays the layout root. The add happens before bind runs, so if an id is
    // missing the exception comes after the view is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The result of bind is returned as is; its exception is not caught here.
    return bind(root);
  }

  /**
   * Accepts a view tree from any source, not only from inflate. rootView must be non-null, or the
   * first findViewById call fails. findViewById searches rootView and all its descendants, so how
   * deeply a widget is nested in the layout does not affect whether it is found.
   */
  public static PreferencesBinding bind(View rootView) {
    // id is declared outside the labelled block so that after a break it still holds the resource
    // id of the lookup that failed. Every step sets id before calling findViewById.
    int id;
    // missingId labels a plain block, not a loop. break missingId jumps to the first statement
    // after the block, skipping all remaining lookups and the constructor call. The label shares
    // its name with the String variable further down without conflict, because Java keeps labels
    // and variables in separate namespaces.
    missingId: {
      // Lookups run in field order, so when several ids are absent the exception names the
      // earliest one. For example, if both cacheButton and version are missing, the message names
      // cacheButton. findViewById's generic result is cast to the local's declared type on
      // assignment, so a view of the wrong class under a correct id throws ClassCastException here
      // instead of the missing-view exception.
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cacheButton;
      Button cacheButton = rootView.findViewById(id);
      if (cacheButton == null) {
        break missingId;
      }

      id = R.id.creditsHtml;
      TextView creditsHtml = rootView.findViewById(id);
      if (creditsHtml == null) {
        break missingId;
      }

      id = R.id.datUtenteButton;
      Button datUtenteButton = rootView.findViewById(id);
      if (datUtenteButton == null) {
        break missingId;
      }

      // The resource id here is debug_data, while the local variable and the field are named
      // debugData.
      id = R.id.debug_data;
      TextView debugData = rootView.findViewById(id);
      if (debugData == null) {
        break missingId;
      }

      id = R.id.helpHtml;
      TextView helpHtml = rootView.findViewById(id);
      if (helpHtml == null) {
        break missingId;
      }

      id = R.id.infoHtmlGroup;
      RelativeLayout infoHtmlGroup = rootView.findViewById(id);
      if (infoHtmlGroup == null) {
        break missingId;
      }

      id = R.id.personalizzaTitle;
      TextView personalizzaTitle = rootView.findViewById(id);
      if (personalizzaTitle == null) {
        break missingId;
      }

      id = R.id.prefBeaconCheckNews;
      CheckBox prefBeaconCheckNews = rootView.findViewById(id);
      if (prefBeaconCheckNews == null) {
        break missingId;
      }

      id = R.id.prefBeaconCheckTitoli;
      CheckBox prefBeaconCheckTitoli = rootView.findViewById(id);
      if (prefBeaconCheckTitoli == null) {
        break missingId;
      }

      id = R.id.prefBeaconGroup;
      RelativeLayout prefBeaconGroup = rootView.findViewById(id);
      if (prefBeaconGroup == null) {
        break missingId;
      }

      id = R.id.prefBeaconLabel;
      TextView prefBeaconLabel = rootView.findViewById(id);
      if (prefBeaconLabel == null) {
        break missingId;
      }

      id = R.id.prefBeaconNews;
      TextView prefBeaconNews = rootView.findViewById(id);
      if (prefBeaconNews == null) {
        break missingId;
      }

      id = R.id.prefBeaconTitoli;
      TextView prefBeaconTitoli = rootView.findViewById(id);
      if (prefBeaconTitoli == null) {
        break missingId;
      }

      id = R.id.prefBiblioPrefLabel;
      TextView prefBiblioPrefLabel = rootView.findViewById(id);
      if (prefBiblioPrefLabel == null) {
        break missingId;
      }

      id = R.id.prefBiblioPreferiteGroup;
      RelativeLayout prefBiblioPreferiteGroup = rootView.findViewById(id);
      if (prefBiblioPreferiteGroup == null) {
        break missingId;
      }

      id = R.id.prefCacheGroup;
      RelativeLayout prefCacheGroup = rootView.findViewById(id);
      if (prefCacheGroup == null) {
        break missingId;
      }

      id = R.id.prefCacheLabel;
      TextView prefCacheLabel = rootView.findViewById(id);
      if (prefCacheLabel == null) {
        break missingId;
      }

      id = R.id.prefCredentials;
      TextView prefCredentials = rootView.findViewById(id);
      if (prefCredentials == null) {
        break missingId;
      }

      id = R.id.prefCredentialsButton;
      Button prefCredentialsButton = rootView.findViewById(id);
      if (prefCredentialsButton == null) {
        break missingId;
      }

      id = R.id.prefCredentialsGroup;
      RelativeLayout prefCredentialsGroup = rootView.findViewById(id);
      if (prefCredentialsGroup == null) {
        break missingId;
      }

      id = R.id.prefCredentialsLabel;
      TextView prefCredentialsLabel = rootView.findViewById(id);
      if (prefCredentialsLabel == null) {
        break missingId;
      }

      id = R.id.prefDMGroup;
      RelativeLayout prefDMGroup = rootView.findViewById(id);
      if (prefDMGroup == null) {
        break missingId;
      }

      id = R.id.prefDMLabel;
      TextView prefDMLabel = rootView.findViewById(id);
      if (prefDMLabel == null) {
        break missingId;
      }

      // The check is against ImageView, so a view of any ImageView subclass under this id,
      // ImageButton included, also passes.
      id = R.id.prefDMLogo;
      ImageView prefDMLogo = rootView.findViewById(id);
      if (prefDMLogo == null) {
        break missingId;
      }

      id = R.id.prefDatiUtenteGroup;
      RelativeLayout prefDatiUtenteGroup = rootView.findViewById(id);
      if (prefDatiUtenteGroup == null) {
        break missingId;
      }

      id = R.id.prefDatiUtenteLabel;
      TextView prefDatiUtenteLabel = rootView.findViewById(id);
      if (prefDatiUtenteLabel == null) {
        break missingId;
      }

      id = R.id.prefDebugDataGroup;
      RelativeLayout prefDebugDataGroup = rootView.findViewById(id);
      if (prefDebugDataGroup == null) {
        break missingId;
      }

      // prefDivider is looked up as a RelativeLayout, like the group containers. The element with
      // this id must therefore be a RelativeLayout or a subclass of it.
      id = R.id.prefDivider;
      RelativeLayout prefDivider = rootView.findViewById(id);
      if (prefDivider == null) {
        break missingId;
      }

      id = R.id.prefListeButton;
      Button prefListeButton = rootView.findViewById(id);
      if (prefListeButton == null) {
        break missingId;
      }

      id = R.id.prefListeGroup;
      RelativeLayout prefListeGroup = rootView.findViewById(id);
      if (prefListeGroup == null) {
        break missingId;
      }

      id = R.id.prefListeLabel;
      TextView prefListeLabel = rootView.findViewById(id);
      if (prefListeLabel == null) {
        break missingId;
      }

      id = R.id.prefListeText;
      TextView prefListeText = rootView.findViewById(id);
      if (prefListeText == null) {
        break missingId;
      }

      id = R.id.prefLocalizationButton;
      Button prefLocalizationButton = rootView.findViewById(id);
      if (prefLocalizationButton == null) {
        break missingId;
      }

      id = R.id.prefLocalizationDS;
      TextView prefLocalizationDS = rootView.findViewById(id);
      if (prefLocalizationDS == null) {
        break missingId;
      }

      id = R.id.prefLocalizationLabel;
      TextView prefLocalizationLabel = rootView.findViewById(id);
      if (prefLocalizationLabel == null) {
        break missingId;
      }

      id = R.id.prefLocalizationsGroup;
      RelativeLayout prefLocalizationsGroup = rootView.findViewById(id);
      if (prefLocalizationsGroup == null) {
        break missingId;
      }

      id = R.id.prefPlayStoreGroup;
      RelativeLayout prefPlayStoreGroup = rootView.findViewById(id);
      if (prefPlayStoreGroup == null) {
        break missingId;
      }

      id = R.id.prefPlayStoreLabel;
      TextView prefPlayStoreLabel = rootView.findViewById(id);
      if (prefPlayStoreLabel == null) {
        break missingId;
      }

      id = R.id.prefPrivacyGroup;
      RelativeLayout prefPrivacyGroup = rootView.findViewById(id);
      if (prefPrivacyGroup == null) {
        break missingId;
      }

      id = R.id.prefPrivacyLabel;
      TextView prefPrivacyLabel = rootView.findViewById(id);
      if (prefPrivacyLabel == null) {
        break missingId;
      }

      id = R.id.prefPrivacyLink;
      TextView prefPrivacyLink = rootView.findViewById(id);
      if (prefPrivacyLink == null) {
        break missingId;
      }

      id = R.id.prefSearchFilterGroup;
      RelativeLayout prefSearchFilterGroup = rootView.findViewById(id);
      if (prefSearchFilterGroup == null) {
        break missingId;
      }

      id = R.id.prefServerGroup;
      RelativeLayout prefServerGroup = rootView.findViewById(id);
      if (prefServerGroup == null) {
        break missingId;
      }

      id = R.id.prefServerLabel;
      TextView prefServerLabel = rootView.findViewById(id);
      if (prefServerLabel == null) {
        break missingId;
      }

      id = R.id.prefServerLink;
      TextView prefServerLink = rootView.findViewById(id);
      if (prefServerLink == null) {
        break missingId;
      }

      id = R.id.prefServerName;
      TextView prefServerName = rootView.findViewById(id);
      if (prefServerName == null) {
        break missingId;
      }

      id = R.id.prefSituazioneButton;
      Button prefSituazioneButton = rootView.findViewById(id);
      if (prefSituazioneButton == null) {
        break missingId;
      }

      id = R.id.prefSituazioneGroup;
      RelativeLayout prefSituazioneGroup = rootView.findViewById(id);
      if (prefSituazioneGroup == null) {
        break missingId;
      }

      id = R.id.prefSituazioneLabel;
      TextView prefSituazioneLabel = rootView.findViewById(id);
      if (prefSituazioneLabel == null) {
        break missingId;
      }

      id = R.id.prefSituazioneText;
      TextView prefSituazioneText = rootView.findViewById(id);
      if (prefSituazioneText == null) {
        break missingId;
      }

      id = R.id.prefSuggButton;
      Button prefSuggButton = rootView.findViewById(id);
      if (prefSuggButton == null) {
        break missingId;
      }

      id = R.id.prefSuggGroup;
      RelativeLayout prefSuggGroup = rootView.findViewById(id);
      if (prefSuggGroup == null) {
        break missingId;
      }

      id = R.id.prefSuggLabel;
      TextView prefSuggLabel = rootView.findViewById(id);
      if (prefSuggLabel == null) {
        break missingId;
      }

      id = R.id.prefSuggText;
      TextView prefSuggText = rootView.findViewById(id);
      if (prefSuggText == null) {
        break missingId;
      }

      id = R.id.prefTutorialGroup;
      RelativeLayout prefTutorialGroup = rootView.findViewById(id);
      if (prefTutorialGroup == null) {
        break missingId;
      }

      id = R.id.prefTutorialLabel;
      TextView prefTutorialLabel = rootView.findViewById(id);
      if (prefTutorialLabel == null) {
        break missingId;
      }

      // Found by id like any other widget. The rootView argument itself is never searched for by
      // id and reaches the constructor only through the cast below.
      id = R.id.preferencesListRoot;
      LinearLayout preferencesListRoot = rootView.findViewById(id);
      if (preferencesListRoot == null) {
        break missingId;
      }

      id = R.id.preferiteEvidenzia;
      RadioButton preferiteEvidenzia = rootView.findViewById(id);
      if (preferiteEvidenzia == null) {
        break missingId;
      }

      // The radio group and its two buttons are checked one by one. Nothing here ties the buttons
      // to the group or checks which button is selected.
      id = R.id.preferiteGroup;
      RadioGroup preferiteGroup = rootView.findViewById(id);
      if (preferiteGroup == null) {
        break missingId;
      }

      id = R.id.preferiteRicerca;
      RadioButton preferiteRicerca = rootView.findViewById(id);
      if (preferiteRicerca == null) {
        break missingId;
      }

      id = R.id.privacyHtml;
      TextView privacyHtml = rootView.findViewById(id);
      if (privacyHtml == null) {
        break missingId;
      }

      id = R.id.rateApp;
      TextView rateApp = rootView.findViewById(id);
      if (rateApp == null) {
        break missingId;
      }

      id = R.id.shareApp;
      TextView shareApp = rootView.findViewById(id);
      if (shareApp == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tutorialButton;
      Button tutorialButton = rootView.findViewById(id);
      if (tutorialButton == null) {
        break missingId;
      }

      id = R.id.userDataText;
      TextView userDataText = rootView.findViewById(id);
      if (userDataText == null) {
        break missingId;
      }

      // If this last lookup passes, all sixty-eight views exist and control falls through to the
      // constructor call.
      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // This cast is the only check on the root's type, and it runs after every lookup has
      // succeeded. A root of any other class throws ClassCastException here even though all its
      // widgets were found. The arguments must match the constructor's parameter order one for
      // one.
      return new PreferencesBinding((LinearLayout) rootView, backButton, cacheButton, creditsHtml,
          datUtenteButton, debugData, helpHtml, infoHtmlGroup, personalizzaTitle,
          prefBeaconCheckNews, prefBeaconCheckTitoli, prefBeaconGroup, prefBeaconLabel,
          prefBeaconNews, prefBeaconTitoli, prefBiblioPrefLabel, prefBiblioPreferiteGroup,
          prefCacheGroup, prefCacheLabel, prefCredentials, prefCredentialsButton,
          prefCredentialsGroup, prefCredentialsLabel, prefDMGroup, prefDMLabel, prefDMLogo,
          prefDatiUtenteGroup, prefDatiUtenteLabel, prefDebugDataGroup, prefDivider, prefListeButton,
          prefListeGroup, prefListeLabel, prefListeText, prefLocalizationButton, prefLocalizationDS,
          prefLocalizationLabel, prefLocalizationsGroup, prefPlayStoreGroup, prefPlayStoreLabel,
          prefPrivacyGroup, prefPrivacyLabel, prefPrivacyLink, prefSearchFilterGroup,
          prefServerGroup, prefServerLabel, prefServerLink, prefServerName, prefSituazioneButton,
          prefSituazioneGroup, prefSituazioneLabel, prefSituazioneText, prefSuggButton,
          prefSuggGroup, prefSuggLabel, prefSuggText, prefTutorialGroup, prefTutorialLabel,
          preferencesListRoot, preferiteEvidenzia, preferiteGroup, preferiteRicerca, privacyHtml,
          rateApp, shareApp, topBar, tutorialButton, userDataText, version);
    }
    // This line is reached only through a break. getResourceName turns the saved int into its
    // package:type/entry name, so the message shows the layout id, such as debug_data, instead of
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException whose message is a fixed prefix followed
    // by the id name. No binding is built, and no partial result is returned to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
