/*
 * Wraps one inflated instance of the gamification layout and exposes 23 of its child views as
 * final fields, so callers reach them without repeated lookups. Both inflate overloads parse the
 * layout and hand its root to bind. bind finds every child by id in a fixed order and calls the
 * private constructor only once all are present. bind can also be called directly on a view tree
 * inflated elsewhere. A binding keeps only these references, and a layout whose root is not a
 * RelativeLayout, or that lacks any listed id, yields an exception instead of a binding.
 */
package it.zalrotia.mylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zalrotia.mylib.R;

public final class GamificationBinding implements ViewBinding {
  /**
   * The same object bind received, returned by getRoot; every public field below was found under
   * it by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout body;

  @NonNull
  public final TextView contributi;

  @NonNull
  public final TextView distintivi;

  /**
   * Looked up with R.id.game_histo, so the field name and the id are spelled differently.
   */
  @NonNull
  public final ImageButton gameHisto;

  @NonNull
  public final ImageView imglivattuale;

  @NonNull
  public final ImageView imglivprox;

  @NonNull
  public final RelativeLayout lettore;

  @NonNull
  public final ListView listViewBadge;

  @NonNull
  public final ListView listViewContibs;

  @NonNull
  public final TextView livattuale;

  @NonNull
  public final TextView livprox;

  @NonNull
  public final TextView livproxtesto;

  @NonNull
  public final TextView mancano;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView nome;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView puntiattuali;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView tuoipunti;

  @NonNull
  public final TextView tuolivello;

  @NonNull
  public final RelativeLayout tutto;

  /**
   * Private, so instances come only from bind, which has already rejected any null lookup; the
   * constructor itself only stores references and checks nothing.
   */
  private GamificationBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageButton backButton, @NonNull RelativeLayout body, @NonNull TextView contributi,
      @NonNull TextView distintivi, @NonNull ImageButton gameHisto, @NonNull ImageView imglivattuale,
      @NonNull ImageView imglivprox, @NonNull RelativeLayout lettore,
      @NonNull ListView listViewBadge, @NonNull ListView listViewContibs,
      @NonNull TextView livattuale, @NonNull TextView livprox, @NonNull TextView livproxtesto,
      @NonNull TextView mancano, @NonNull TextView nickname, @NonNull TextView nome,
      @NonNull ProgressBar progressBar, @NonNull TextView puntiattuali,
      @NonNull RelativeLayout topBar, @NonNull TextView tuoipunti, @NonNull TextView tuolivello,
      @NonNull RelativeLayout tutto) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.backButton = backButton;
    this.body = body;
    this.contributi = contributi;
    this.distintivi = distintivi;
    this.gameHisto = gameHisto;
    this.imglivattuale = imglivattuale;
    this.imglivprox = imglivprox;
    this.lettore = lettore;
    this.listViewBadge = listViewBadge;
    this.listViewContibs = listViewContibs;
    this.livattuale = livattuale;
    this.livprox = livprox;
    this.livproxtesto = livproxtesto;
    this.mancano = mancano;
    this.nickname = nickname;
    this.nome = nome;
    this.progressBar = progressBar;
    this.puntiattuali = puntiattuali;
    this.topBar = topBar;
    this.tuoipunti = tuoipunti;
    this.tuolivello = tuolivello;
    this.tutto = tutto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes get no parent LayoutParams, and the caller must
   * place getRoot() into a hierarchy itself.
   */
  @NonNull
  public static GamificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, inflate would return the parent, and bind
    // would search and cast the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.gamification, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView with findViewById in field order and builds the binding only when all 23
   * views are found. If avatar exists but backButton does not, the search stops at the second
   * lookup and id keeps R.id.backButton. The message then ends with that id's full resource name
   * in the form package:id/backButton. When several views are missing, only the first in this
   * order is reported.
   */
  @NonNull
  public static GamificationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    // Each null check leaves this labeled block with a plain break, and success leaves by return,
    // so the code after the block runs only for a missing view.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.body;
      RelativeLayout body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.contributi;
      TextView contributi = rootView.findViewById(id);
      if (contributi == null) {
        break missingId;
      }

      id = R.id.distintivi;
      TextView distintivi = rootView.findViewById(id);
      if (distintivi == null) {
        break missingId;
      }

      id = R.id.game_histo;
      ImageButton gameHisto = rootView.findViewById(id);
      if (gameHisto == null) {
        break missingId;
      }

      id = R.id.imglivattuale;
      ImageView imglivattuale = rootView.findViewById(id);
      if (imglivattuale == null) {
        break missingId;
      }

      id = R.id.imglivprox;
      ImageView imglivprox = rootView.findViewById(id);
      if (imglivprox == null) {
        break missingId;
      }

      id = R.id.lettore;
      RelativeLayout lettore = rootView.findViewById(id);
      if (lettore == null) {
        break missingId;
      }

      id = R.id.listViewBadge;
      ListView listViewBadge = rootView.findViewById(id);
      if (listViewBadge == null) {
        break missingId;
      }

      id = R.id.listViewContibs;
      ListView listViewContibs = rootView.findViewById(id);
      if (listViewContibs == null) {
        break missingId;
      }

      id = R.id.livattuale;
      TextView livattuale = rootView.findViewById(id);
      if (livattuale == null) {
        break missingId;
      }

      id = R.id.livprox;
      TextView livprox = rootView.findViewById(id);
      if (livprox == null) {
        break missingId;
      }

      id = R.id.livproxtesto;
      TextView livproxtesto = rootView.findViewById(id);
      if (livproxtesto == null) {
        break missingId;
      }

      id = R.id.mancano;
      TextView mancano = rootView.findViewById(id);
      if (mancano == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nome;
      TextView nome = rootView.findViewById(id);
      if (nome == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.puntiattuali;
      TextView puntiattuali = rootView.findViewById(id);
      if (puntiattuali == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tuoipunti;
      TextView tuoipunti = rootView.findViewById(id);
      if (tuoipunti == null) {
        break missingId;
      }

      id = R.id.tuolivello;
      TextView tuolivello = rootView.findViewById(id);
      if (tuolivello == null) {
        break missingId;
      }

      id = R.id.tutto;
      RelativeLayout tutto = rootView.findViewById(id);
      if (tutto == null) {
        break missingId;
      }

      // Assumes the layout root is a RelativeLayout; any other root type throws ClassCastException
      // here, after all children were found.
      return new GamificationBinding((RelativeLayout) rootView, avatar, backButton, body, contributi,
          distintivi, gameHisto, imglivattuale, imglivprox, lettore, listViewBadge, listViewContibs,
          livattuale, livprox, livproxtesto, mancano, nickname, nome, progressBar, puntiattuali,
          topBar, tuoipunti, tuolivello, tutto);
    }
    // Turns the numeric id into a readable name for the message; Resources.getResourceName throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
