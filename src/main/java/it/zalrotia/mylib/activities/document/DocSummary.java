/*
 * Fills the document detail section of ADocSummary. populateDett sets type, abstract and the "part
 * of" button, switches each optional entry on or off from the document's data and the active
 * profile modules, then calls populateLocs for libraries, map, digital copies, the MLOL button and
 * loan points. Every toggle goes through show, which sets VISIBLE or GONE, so each call recomputes
 * every entry's visibility instead of relying on the layout's defaults. Both methods return
 * without touching the views when the document is null.
 */
package it.zalrotia.mylib.activities.document;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.DispoPolo;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.PartOf;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.intents.IntentExtender;
import it.zalrotia.mylib.util.HtmlUtil;

/**
 * Riempie il dettaglio del documento (document_summary_detail) di {@link ADocSummary}.<br>
 * Le voci aprono le rispettive activity tramite i metodi do* di ADocSummary (onClick del layout):
 * qui si decide solo cosa mostrare.
 */
public class DocSummary {

	/**
	 * Dettaglio completo, dopo il recupero del documento.
	 */
	public static void populateDett(final Document doc, final Activity a) {
		// A null document leaves the layout as it is.
		if (doc == null)
			return;

		// tipo di monografia
		TextView tipo = (TextView) a.findViewById(R.id.ddTipo);
		if (Strings.isBlank(doc.getTipoMonografia())) {
			tipo.setVisibility(View.GONE);
		} else {
			tipo.setText(doc.getTipoMonografia());
			tipo.setVisibility(View.VISIBLE);
		}

		// abstract
		TextView abstr = (TextView) a.findViewById(R.id.ddAbstract);
		// Section header and container are hidden or shown together, so no empty title stays on
		// screen.
		if (Strings.isBlank(doc.getAbstract())) {
			show(a, R.id.ddAbstractSection, false);
			show(a, R.id.ddAbstractContainer, false);
		} else {
			abstr.setText(HtmlUtil.getHtml(doc.getAbstract()));
			show(a, R.id.ddAbstractSection, true);
			show(a, R.id.ddAbstractContainer, true);
		}

		// fa parte di: apre il dettaglio dell'opera superiore
		final PartOf parteDi = doc.getParteDi();
		if (parteDi == null) {
			show(a, R.id.ddFaParteDiGroup, false);
		} else {
			Button faParteDi = (Button) a.findViewById(R.id.ddFaParteDiText);
			faParteDi.setText(parteDi.getDs());
			faParteDi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds a minimal Document from the PartOf data; only name, title, author,
					// cover and classes are set before opening ADocSummary for it.
					Document padre = new Document();
					padre.setName(parteDi.getSource());
					padre.setTitle(parteDi.getTitolo());
					padre.setAuthor(parteDi.getDescrizione());
					padre.setCoverURL(parteDi.getCover());
					padre.setClasses(parteDi.getClasses());

					Intent intent = IntentExtender.build(a, ADocSummary.class);
					intent.putExtra("document", padre);
					a.startActivity(intent);
				}
			});
			show(a, R.id.ddFaParteDiGroup, true);
		}

		// contiene (ADocMonSup)
		show(a, R.id.ddMonSup, doc.hasMonSup());

		// altri lettori hanno letto (ADocReadSugg)
		show(a, R.id.ddOthersContainer, Profile.isModActive(Profile.Module.READSUGGESTIONS) && doc.hasSuggRead());

		// recensioni (ADocReview)
		show(a, R.id.ddReview, doc.hasReview());

		// scheda catalografica (ADocSchedaCat)
		show(a, R.id.ddSchedaCat, Profile.isModActive(Profile.Module.SCHEDACATALOG) && doc.hasSchedaCat());

		// link multimediali (ALink)
		show(a, R.id.ddlink, Profile.isModActive(Profile.Module.LINK) && doc.hasLink());

		// open url
		show(a, R.id.ddsfx, Profile.isModActive(Profile.Module.SFX) && Strings.isNotBlank(doc.getSfx()));

		// anteprima dell'eBook
		show(a, R.id.ddEBookAnteprima, Profile.isModActive(Profile.Module.PREVIEW) && Strings.isNotBlank(doc.getAnteprima()));

		// PIM (rmb.ADocPim)
		show(a, R.id.ddPIM, Profile.getPIM() && doc.getPim());

		// commenti (ADocComment / ACommentInsert)
		boolean commenti = Profile.isModActive(Profile.Module.COMMENTS);
		// The comment entries depend only on the module, not on the document having comments, so a
		// first comment can still be added.
		show(a, R.id.ddCommentLabel, commenti);
		show(a, R.id.ddCommentsGroup, commenti);

		populateLocs(doc, a);
	}

	/**
	 * Disponibilita': biblioteche, eBook, punti prestito.
	 */
	public static void populateLocs(final Document doc, final Activity a) {
		if (doc == null)
			return;

		// biblioteche (ADocInventory / ADocInventoryPoints)
		boolean biblioteche = doc.getLocs() != null && !doc.getLocs().isEmpty();
		// The libraries group needs the availability module and a non-empty location list; the map
		// below uses the same list check with its own module.
		show(a, R.id.ddLocsGroup, Profile.isModActive(Profile.Module.AVAILABILITY) && biblioteche);

		// mappa delle biblioteche (ALocMapViewDispo2)
		show(a, R.id.imageView3, Profile.isModActive(Profile.Module.MAPDISPO) && biblioteche);

		// copie digitali (ADocDigital)
		show(a, R.id.ddEBook, doc.isEBook() && !doc.getLocsEB().isEmpty());

		// prestito digitale gestito per titolo
		Button mlol = (Button) a.findViewById(R.id.mlol_button);
		// The listener is set only when the button is shown; it passes the whole document to
		// ADocDigital.
		if (doc.isMLOLAbil()) {
			mlol.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(a, ADocDigital.class);
					intent.putExtra("document", doc);
					a.startActivity(intent);
				}
			});
			mlol.setVisibility(View.VISIBLE);
		} else {
			mlol.setVisibility(View.GONE);
		}

		// punti prestito: stessa condizione per cui DDocInventoryDetails nasconde la propria azione
		DispoPolo dp = doc.getDispoPolo();
		// Loan points are shown only with the profile flag, a DispoPolo, a non-blank action and
		// description, and an action other than NONE or PREST:NO-CIRC, compared ignoring case.
		if (Profile.getPuntiPrestito() && dp != null
				&& Strings.isNotBlank(dp.getAzioneDs()) && Strings.isNotBlank(dp.getAzione())
				&& !dp.getAzione().equalsIgnoreCase("NONE") && !dp.getAzione().equalsIgnoreCase("PREST:NO-CIRC")) {

			StringBuilder msg = new StringBuilder();
			// Non-blank messages are joined with <br>, so two messages a and b give "a<br>b"; when
			// all are blank the label is hidden.
			for (String riga : new String[] { dp.getMsgCopiePrest(), dp.getMsgCopieDispPrest(), dp.getMsgCopiePreno(), dp.getAzioneMsg() }) {
				if (Strings.isNotBlank(riga)) {
					if (msg.length() > 0)
						msg.append("<br>");
					msg.append(riga);
				}
			}
			TextView label = (TextView) a.findViewById(R.id.ddPuntiPrestitoLabel);
			label.setText(HtmlUtil.getHtml(msg.toString()));
			label.setVisibility(msg.length() > 0 ? View.VISIBLE : View.GONE);

			((Button) a.findViewById(R.id.ddPuntiPrestitoButton)).setText(dp.getAzioneDs());
			show(a, R.id.ddPuntiPrestitoButton, true);
			show(a, R.id.ddPuntiPrestito, true);
		} else {
			show(a, R.id.ddPuntiPrestitoLabel, false);
			show(a, R.id.ddPuntiPrestitoButton, false);
			show(a, R.id.ddPuntiPrestito, false);
		}
	}

	/**
	 * Every id passed in must exist in the activity's current layout.
	 */
	private static void show(Activity a, int id, boolean visible) {
		a.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
