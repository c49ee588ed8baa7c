/*
 * Feeds an expandable list with suggestions grouped by location: each group of the SuggGroup
 * becomes one header row, and each of its suggestions becomes one child row. Rows are inflated
 * once and then reused, with a cache object kept in the view's tag so later binds skip the view
 * lookups. Tapping a child that can be cancelled opens a dialog. The dialog either toggles an
 * extra detail section inside that row or removes the suggestion through InteractorSugg, then
 * drops it from the SuggGroup and redraws the list. The adapter edits the same SuggGroup object it
 * was given.
 */
package it.zalrotia.mylib.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Suggestion;
import it.zalrotia.mylib.bean.readersituation.SuggGroup;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.InteractorSugg;

public class DSuggestion extends BaseExpandableListAdapter {
    /**
     * Source of both groups and children; it is read on every bind and changed when a suggestion
     * is removed.
     */
    private SuggGroup suggGroup;
    private MSActivity activity;
    private LayoutInflater inflater;
    /**
     * Dialog built by callContextMenu, kept in a field so its item listener can dismiss it after
     * acting; each call replaces it.
     */
    private AlertDialog alert;

    public DSuggestion(SuggGroup suggGroup, MSActivity act) {
        this.suggGroup = suggGroup;
        this.activity = act;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) act.getSystemService("layout_inflater");
    }

    /**
     * Child ids are the child's position within its group, not anything taken from the suggestion
     * itself.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        SuggGroup.LocGroup locGroup = getGroup(groupPosition);
        // A null group counts as having no children, so only its header is drawn.
        if (locGroup != null) return locGroup.suggs.size();
        return 0;
    }

    @Override
    public Suggestion getChild(int groupPosition, int childPosition) {
        SuggGroup.LocGroup locGroup = getGroup(groupPosition);
        // childPosition goes straight to the list, so it must be below getChildrenCount for the
        // same group.
        if (locGroup != null) return locGroup.suggs.get(childPosition);
        return null;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        ChildCache cache = null;
        // A fresh row gets its ChildCache stored in the tag, and a recycled row reuses the one it
        // already holds, so any convertView passed here must have been made by this method.
        if (view == null) {
            view = inflater.inflate(R.layout.suggestion, null);
            cache = new ChildCache(view);
            view.setTag(cache);
        } else {
            cache = (ChildCache) view.getTag();
        }
        Suggestion sugg = getChild(groupPosition, childPosition);
        // With no suggestion the row is returned without being rebound.
        if (sugg != null) {
            cache.populate(sugg);
        }
        return view;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        // The count comes from getSize while getGroup indexes getLocs, so the two must agree for
        // every position the list asks for.
        return suggGroup.getSize();
    }

    @Override
    public SuggGroup.LocGroup getGroup(int groupPosition) {
        return suggGroup.getLocs().get(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        GroupCache cache = null;
        if (view == null) {
            view = inflater.inflate(R.layout.sugg_localization, null);
            cache = new GroupCache(view);
            view.setTag(cache);
        } else {
            cache = (GroupCache) view.getTag();
        }
        SuggGroup.LocGroup locGroup = getGroup(groupPosition);
        // The header shows only the text Profile.getLocDs returns for the group's code.
        cache.populate(locGroup.cd);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds a row's text views, found once at inflation, and binds one suggestion into them; each
     * optional field has a label view that is shown or hidden together with it.
     */
    private class ChildCache {
        private View view;
        private TextView titolo;
        private TextView autore;
        private TextView autoreLabel;
        private TextView editore;
        private TextView editoreLabel;
        private TextView anno;
        private TextView annoLabel;
        private TextView prezzo;
        private TextView prezzoLabel;
        private TextView data;
        private TextView dataLabel;
        private TextView notaUtente;
        private TextView notaUtenteLabel;
        private TextView notaBibliotecario;
        private TextView notaBibliotecarioLabel;
        private TextView dsStato;
        private TextView dsStatoLabel;

        public ChildCache(View view) {
            this.view = view;
            this.titolo = (TextView) view.findViewById(R.id.suggTitolo);
            this.autore = (TextView) view.findViewById(R.id.suggAutore);
            this.autoreLabel = (TextView) view.findViewById(R.id.suggAutoreLabel);
            this.editore = (TextView) view.findViewById(R.id.suggEditore);
            this.editoreLabel = (TextView) view.findViewById(R.id.suggEditoreLabel);
            this.anno = (TextView) view.findViewById(R.id.suggAnno);
            this.annoLabel = (TextView) view.findViewById(R.id.suggAnnoLabel);
            this.prezzo = (TextView) view.findViewById(R.id.suggPrezzo);
            this.prezzoLabel = (TextView) view.findViewById(R.id.suggPrezzoLabel);
            this.data = (TextView) view.findViewById(R.id.suggData);
            this.dataLabel = (TextView) view.findViewById(R.id.suggDataLabel);
            this.notaUtente = (TextView) view.findViewById(R.id.suggNoteUtente);
            this.notaUtenteLabel = (TextView) view.findViewById(R.id.suggNoteUtenteLabel);
            this.notaBibliotecario = (TextView) view.findViewById(R.id.suggNotaBibliotecario);
            this.notaBibliotecarioLabel = (TextView) view.findViewById(R.id.suggNotaBibliotecarioLabel);
            this.dsStato = (TextView) view.findViewById(R.id.suggStatoDS);
            this.dsStatoLabel = (TextView) view.findViewById(R.id.suggStatoDSLabel);
        }

        public void populate(final Suggestion sugg) {
            // Click handling is reset on every bind because the row may be recycled from a
            // suggestion with a different cancellable flag; setOnClickListener makes a view
            // clickable, so the else branch also clears clickable and leaves non-cancellable rows
            // inert.
            if (sugg.isCancellabile())
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        callContextMenu(sugg, view);
                    }
                });
            else {
                view.setOnClickListener(null);
                view.setClickable(false);
            }
            // The title always stays visible; a blank title is written as empty text so a recycled
            // row does not keep the old one.
            String value = sugg.getTitolo();
            if (Strings.isNotBlank(value)) {
                titolo.setText(value);
            } else {
                titolo.setText("");
            }
            // Every optional field below follows the same rule: non-blank text is shown with its
            // label, while blank hides both with GONE so the row closes up; the hidden text is
            // left as it was and is overwritten once the field is shown again.
            value = sugg.getAutore();
            if (Strings.isNotBlank(value)) {
                autore.setText(value);
                autore.setVisibility(View.VISIBLE);
                autoreLabel.setVisibility(View.VISIBLE);
            } else {
                autore.setVisibility(View.GONE);
                autoreLabel.setVisibility(View.GONE);
            }
            value = sugg.getEditore();
            if (Strings.isNotBlank(value)) {
                editore.setText(value);
                editore.setVisibility(View.VISIBLE);
                editoreLabel.setVisibility(View.VISIBLE);
            } else {
                editore.setVisibility(View.GONE);
                editoreLabel.setVisibility(View.GONE);
            }
            value = sugg.getAnno();
            if (Strings.isNotBlank(value)) {
                anno.setText(value);
                anno.setVisibility(View.VISIBLE);
                annoLabel.setVisibility(View.VISIBLE);
            } else {
                anno.setVisibility(View.GONE);
                annoLabel.setVisibility(View.GONE);
            }
            value = sugg.getPrezzo();
            if (Strings.isNotBlank(value)) {
                prezzo.setText(value);
                prezzo.setVisibility(View.VISIBLE);
                prezzoLabel.setVisibility(View.VISIBLE);
            } else {
                prezzo.setVisibility(View.GONE);
                prezzoLabel.setVisibility(View.GONE);
            }
            value = sugg.getData();
            if (Strings.isNotBlank(value)) {
                data.setText(value);
                data.setVisibility(View.VISIBLE);
                dataLabel.setVisibility(View.VISIBLE);
            } else {
                data.setVisibility(View.GONE);
                dataLabel.setVisibility(View.GONE);
            }
            value = sugg.getNotaUtente();
            if (Strings.isNotBlank(value)) {
                notaUtente.setText(value);
                notaUtente.setVisibility(View.VISIBLE);
                notaUtenteLabel.setVisibility(View.VISIBLE);
            } else {
                notaUtente.setVisibility(View.GONE);
                notaUtenteLabel.setVisibility(View.GONE);
            }
            value = sugg.getNotaBibliotecario();
            if (Strings.isNotBlank(value)) {
                notaBibliotecario.setText(value);
                notaBibliotecario.setVisibility(View.VISIBLE);
                notaBibliotecarioLabel.setVisibility(View.VISIBLE);
            } else {
                notaBibliotecario.setVisibility(View.GONE);
                notaBibliotecarioLabel.setVisibility(View.GONE);
            }
            value = sugg.getDsStato();
            if (Strings.isNotBlank(value)) {
                dsStato.setText(value);
                dsStato.setVisibility(View.VISIBLE);
                dsStatoLabel.setVisibility(View.VISIBLE);
            } else {
                dsStato.setVisibility(View.GONE);
                dsStatoLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tag object for header rows, holding the single text view that names the location.
     */
    private class GroupCache {
        public TextView typeDS;

        public GroupCache(View view) {
            typeDS = (TextView) view.findViewById(R.id.typeDS);
        }

        public void populate(String locCD) {
            String ds = Profile.getLocDs(locCD);
            typeDS.setText(ds);
        }

    }

    /**
     * Builds and shows a list dialog for one suggestion row. With hasMore there are two items, a
     * show/hide toggle for the row's suggGroup section followed by delete; without it there is
     * only delete.
     */
    private void callContextMenu(final Suggestion sugg, final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(sugg.getTitolo());

        View suggGroupView = view.findViewById(R.id.suggGroup);
        String[] items;
        if (sugg.hasMore()) {
            items = new String[2];
            // The toggle label follows the section's visibility when the dialog opens: visible
            // gives the hide text, anything else gives the show text.
            if (suggGroupView.getVisibility() == View.VISIBLE)
                items[0] = activity.getString(R.string.slHideSugg);
            else
                items[0] = activity.getString(R.string.slVediSugg);
            items[1] = activity.getString(R.string.slCancellaSugg);
        } else {
            items = new String[]{activity.getString(R.string.slCancellaSugg)};
        }
        // dim lets the listener tell the two layouts apart, since index 0 is the toggle only when
        // there are two items; for example, with one item dim is 1, so a tap on index 0 goes to
        // removal.
        final int dim = items.length;
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0 && dim > 1) {
                    // Visibility is looked up again at click time, and the section flips between
                    // VISIBLE and GONE.
                    View sG = view.findViewById(R.id.suggGroup);
                    if (sG.getVisibility() == View.VISIBLE)
                        sG.setVisibility(View.GONE);
                    else
                        sG.setVisibility(View.VISIBLE);
                } else {
                    // If removal fails, a toast reports it and the listener returns before the
                    // dismiss call, leaving the local list unchanged.
                    if (!InteractorSugg.remove(sugg, activity)) {
                        Talk.lToast(activity, R.string.slSuggRemoveKO);
                        return;
                    }
                    // Only after a successful remove is the suggestion dropped from the shared
                    // SuggGroup, and notifyDataSetChanged then redraws counts and rows from it.
                    suggGroup.removeSugg(sugg);
                    notifyDataSetChanged();
                }
                alert.dismiss();
            }
        });
        // The dialog is stored in alert before showing so the listener above, which runs later,
        // can reach it.
        alert = builder.create();
        alert.show();
    }

}
