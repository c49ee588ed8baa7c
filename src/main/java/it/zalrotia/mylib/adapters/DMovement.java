/*
 * Shows a list of loan-type movements in a RecyclerView, one row per entry of the "MOV" JSON array
 * of a location group. Each bind parses the JSON entry into a Movement and then sets the row's
 * title, dates, type-specific details, a download or listen button and an action button. The
 * action button opens a confirmation dialog whose buttons call InteractorMov to extend, cancel or
 * register the movement; on success the hosting AMovements activity is restarted so the list is
 * rebuilt. Downloads open the file URL and, once storage permission is granted, also start a
 * Downloader.
 */
package it.zalrotia.mylib.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.ADettAudioLibro;
import it.zalrotia.mylib.activities.AMovements;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Capitoli;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.bean.Movement;
import it.zalrotia.mylib.bean.MovementType;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.interactor.InteractorMov;
import it.zalrotia.mylib.util.Downloader;
import it.zalrotia.mylib.util.GetMLOLToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds rows straight from the JSON array held in movsArray, so the row count and content always
 * follow that array and no Movement objects are kept between binds.
 */
public class DMovement extends RecyclerView.Adapter<DMovement.ViewHolder> {
    private String locID;
    /**
     * Location code. "ML_" switches every row's download button to the token-based flow instead of
     * the per-movement URL.
     */
    private String locCD;
    private JSONArray movsArray;
    private JSONObject locGroup;

    private MSActivity activity;

    private LayoutInflater inflater;
    /**
     * RecyclerView that is invalidated after a confirmed action.
     */
    private RecyclerView layout_2;

    private ImageView image;
    /**
     * These view fields are shared by all rows and are reassigned at each bind, so they only point
     * at the row being bound at that moment; listeners capture the Movement, not these fields.
     */
    private TextView puntoprestitoConsegna,puntoprestitoStato,puntoprestitoLabel,puntoprestito,pulsante, title, author, beginDateLabel, beginDate,endDateLabel, endDate, preNumLabel, preNum,download;
    private ViewGroup illGroup;
    private TextView illLoc, illLocLabel, illTp, illStatus;

    public DMovement(JSONObject locGroup, String locCD, RecyclerView layout) {
        this.locGroup = locGroup;
        this.locCD = locCD;
        this.layout_2 = layout;
        // The array is read once here, so later changes to locGroup do not reach the adapter; a
        // group with no "MOV" array leaves movsArray null.
        movsArray = locGroup.optJSONArray("MOV");

        // The dialog, string lookups and started activities all use this activity, taken from
        // AMovements when the adapter is built.
        activity = (MSActivity) AMovements.getwActivity().get();
    }

    /**
     * Returns the same count as getItemCount.
     */
    public int getCount() {
        return movsArray.length();
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.movement, viewGroup, false);
        DMovement.ViewHolder viewHolder = new DMovement.ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        JSONObject object = movsArray.optJSONObject(i);
        // An entry with no keys returns before any view is touched, so the row is left as it was
        // last bound.
        if(object.length() == 0 ) return;

        // Missing keys become "" or false through the opt* defaults, so the string getters used
        // below are not null for these fields.
        Movement mov = new Movement();
        mov.setStrInventario(object.optString("INV",""));
        mov.setDataInizio(object.optString("DT_INI", ""));
        mov.isScaduto(object.optBoolean("SCADUTO", false));
        mov.setTitolo(object.optString("titolo", ""));
        mov.setNomeDocumento(object.optString("nomeDocumento", ""));
        mov.setIdMovimento(object.optString("ID",""));
        mov.setCdTipoMovimento(object.optString("TP", ""));
        mov.isCancellabile(object.optBoolean("CANC", false));
        mov.setAutore(object.optString("autore", ""));
        mov.setDataFine(object.optString("DT_FINE",""));
        mov.setDownload(object.optString("DOWNLOAD",""));
        // A malformed CAPITOLI array is logged and the chapter list stays unset, so the row falls
        // through to the plain download check further down.
        if (object.has("CAPITOLI")) try { mov.setCapitoli(Capitoli.capitoliList(object.getJSONArray("CAPITOLI"))); } catch (JSONException e) { e.printStackTrace(); }
        mov.setDsStatoMovimento(object.optString("STATO_MOV_DS",""));
        mov.setCdStatoMovimento(object.optString("STATO_MOV",""));
        mov.setLocDS(object.optString("DS_BIB_ILL",""));
        mov.setMessaggio(object.optString("MSG",""));
        mov.setDsTipoMovimento(object.optString("TP_DS",""));
        mov.isProrogabile(object.optBoolean("PROROGABILE",false));
        mov.isRiceb(object.optBoolean("REGPB",false));

        image = (ImageView) viewHolder.itemView.findViewById(R.id.image);
        title = (TextView) viewHolder.itemView.findViewById(R.id.title);
        author = (TextView) viewHolder.itemView.findViewById(R.id.author);
        beginDateLabel = (TextView) viewHolder.itemView.findViewById(R.id.beginDateLabel);
        beginDate = (TextView) viewHolder.itemView.findViewById(R.id.beginDate);

        endDateLabel = (TextView) viewHolder.itemView.findViewById(R.id.endDateLabel);
        endDate = (TextView) viewHolder.itemView.findViewById(R.id.endDate);
        preNumLabel = (TextView) viewHolder.itemView.findViewById(R.id.preNumLabel);
        preNum = (TextView) viewHolder.itemView.findViewById(R.id.preNum);
        download = (TextView) viewHolder.itemView.findViewById(R.id.download);

        puntoprestitoLabel = (TextView) viewHolder.itemView.findViewById(R.id.puntoprestitoLabel);
        puntoprestito = (TextView) viewHolder.itemView.findViewById(R.id.puntoprestito);

        puntoprestitoStato = (TextView) viewHolder.itemView.findViewById(R.id.puntoprestitoStato);
        puntoprestitoConsegna = (TextView) viewHolder.itemView.findViewById(R.id.puntoprestitoConsegna);
        pulsante = (TextView) viewHolder.itemView.findViewById(R.id.pulsante);

        illGroup = (ViewGroup) viewHolder.itemView.findViewById(R.id.illGroup);
        illLoc = (TextView) viewHolder.itemView.findViewById(R.id.illLoc);
        illTp = (TextView) viewHolder.itemView.findViewById(R.id.illType);
        illLocLabel = (TextView) viewHolder.itemView.findViewById(R.id.illLocLabel);
        illStatus = (TextView) viewHolder.itemView.findViewById(R.id.illStatus);

        // Rows are recycled, so every optional view is hidden and every click listener cleared
        // first; without this a row could keep the download button or action of the movement it
        // showed before.
        beginDateLabel.setVisibility(View.GONE);
        author.setVisibility(View.GONE);
        endDateLabel.setVisibility(View.GONE);
        preNumLabel.setVisibility(View.GONE);
        illGroup.setVisibility(View.GONE);
        download.setVisibility(View.GONE);
        download.setText(R.string.download);
        download.setOnClickListener(null);
        puntoprestitoStato.setVisibility(View.GONE);
        puntoprestitoLabel.setVisibility(View.GONE);
        puntoprestito.setVisibility(View.GONE);
        puntoprestitoConsegna.setVisibility(View.GONE);
        pulsante.setVisibility(View.GONE);
        pulsante.setOnClickListener(null);

        final String titolo = (mov.getTitolo());
        title.setText(titolo);

        // Each optional field only shows its label when the value is not blank; the value view
        // itself is always written to.
        if (Strings.isNotBlank(mov.getDataInizio())) {
            beginDateLabel.setVisibility(View.VISIBLE);
            beginDate.setText(mov.getDataInizio());
        }
        if (Strings.isNotBlank(mov.getAutore())) {
            author.setVisibility(View.VISIBLE);
            author.setText(mov.getAutore()); // Autore
        }
        if (Strings.isNotBlank(mov.getDataFine())) {
            endDateLabel.setVisibility(View.VISIBLE);
            endDate.setText(mov.getDataFine());
            // Label della data di fine specifica per tipo di movimento, se presente
            String endDateLabelText;
            // The label resource is chosen by name: type code X looks up
            // "slMovementEndDateLabel_X", and with no type code the generic name is used. A blank
            // lookup result leaves the label text from the layout.
            if (Strings.isNotBlank(mov.getCdTipoMovimento())) {
                endDateLabelText = "slMovementEndDateLabel_" + mov.getCdTipoMovimento();
            } else {
                endDateLabelText = "slMovementEndDateLabel";
            }
            final String endDateLabel_custom = activity.getString(endDateLabelText);
            if (Strings.isNotBlank(endDateLabel_custom))
                endDateLabel.setText(endDateLabel_custom);
        }
        // The reservation count shows only for PRE rows that have a non-null count.
        // Interlibrary-style types (ILL, RPS, RPL, RDS, RDL) show the lending library, status and
        // type description instead.
        if (mov.getCdTipoMovimento().equals(MovementType.TYPE.PRE.cd) && mov.getPrenotazioni() != null) {
            preNumLabel.setVisibility(View.VISIBLE);
            preNum.setText(String.valueOf(mov.getPrenotazioni()));
        }else if(mov.getCdTipoMovimento().equals(MovementType.TYPE.ILL.cd)|| mov.getCdTipoMovimento().equals(MovementType.TYPE.RPS.cd) || mov.getCdTipoMovimento().equals(MovementType.TYPE.RPL.cd) ||mov.getCdTipoMovimento().equals(MovementType.TYPE.RDS.cd)  || mov.getCdTipoMovimento().equals(MovementType.TYPE.RDL.cd)){
            illGroup.setVisibility(View.VISIBLE);
            illLoc.setText(mov.getLocDS());
            illStatus.setText(mov.getDsStatoMovimento());
            illTp.setText(mov.getDsTipoMovimento());
        }

        // For the "ML_" location every row gets a download button that requests a token for the
        // document name, whatever the movement type.
        if (locCD.equals("ML_")) {
            download.setVisibility(View.VISIBLE);
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new GetMLOLToken().execute(mov.getNomeDocumento());
                }
            });
        } else if (mov.getCdTipoMovimento().equals(MovementType.TYPE.PB.cd)) {
            if (mov.getDownload() != null) {
                final ArrayList cap = mov.getCapitoli();
                if (cap != null && !cap.isEmpty() && cap.size() > 0) {
                    download.setText(R.string.ascolta);
                    download.setVisibility(View.VISIBLE);
                    download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, ADettAudioLibro.class);
                            intent.putExtra("capitoli", cap);
                            activity.startActivity(intent);
                        }
                    });
                    // Returning here skips the pickup-point section and the action button, so a
                    // row with chapters never shows the extend/cancel/register button.
                    return;
                } else if (Strings.isNotBlank(mov.getDownload())) {
                    download.setVisibility(View.VISIBLE);
                    download.setOnClickListener(new DownloadListener(mov));
                }
            }
        }

        // Pickup and delivery points are shown only for RPE, RPI and PRE movements, and only when
        // the profile has pickup points turned on.
        if ((mov.getCdTipoMovimento().equals(MovementType.TYPE.RPE.cd) || mov.getCdTipoMovimento().equals(MovementType.TYPE.RPI.cd)||(mov.getCdTipoMovimento().equals(MovementType.TYPE.PRE.cd)))
                && Profile.getPuntiPrestito()) {

            puntoprestitoStato.setText(mov.getDsStatoMovimento());
            puntoprestitoStato.setVisibility(View.VISIBLE);
            puntoprestitoLabel.setVisibility(View.VISIBLE);
            if(mov.getPuntoRitiro()!= null) {
                final String codPunto = mov.getPuntoRitiro();
                // The pickup code is resolved to its description by the first Localization with an
                // equal code; with no match the text is not set here but the view is still made
                // visible.
                List<Localization> locs = Profile.getLocs();
                for (Localization loc : locs) {
                    if (loc.getCd().equals(codPunto)) {
                        puntoprestito.setText(loc.getDs());
                        break;
                    }
                }
                puntoprestito.setVisibility(View.VISIBLE);
            }else{
                puntoprestito.setVisibility(View.GONE);
                puntoprestitoLabel.setVisibility(View.GONE);
            }
            // The delivery point shows only when it is neither null nor empty.
            if((mov.getPuntoConsegna()!= null) && !mov.getPuntoConsegna().equals("")) {

                puntoprestitoConsegna.setText(mov.getPuntoConsegna());
                puntoprestitoConsegna.setVisibility(View.VISIBLE);
            }
        }

        // Only one action is shown, in priority order: extend, then cancel, then register, then a
        // plain message. Example: CANC true, REGPB true, PROROGABILE false gives the combined
        // register-or-cancel text.
        if (mov.isProrogabile()) {
            pulsante.setText(R.string.slProroga);
            pulsante.setVisibility(View.VISIBLE);
        }else if (mov.isCancellabile()) {
            if (mov.isRiceb()) {
                pulsante.setText(R.string.slRegistraOCancellaMov);
            }else {
                pulsante.setText(R.string.slCancellaMov);
            }
            pulsante.setVisibility(View.VISIBLE);
        } else if (mov.isRiceb()) {
            pulsante.setText(R.string.slRicebMov);
            pulsante.setVisibility(View.VISIBLE);
        } else if(mov.getMessaggio() != null){
            pulsante.setText(mov.getMessaggio());
            pulsante.setVisibility(View.VISIBLE);
        }

        // A listener is added only for the three actions; a message-only button stays without a
        // click listener, since it was cleared above.
        if (mov.isProrogabile() || mov.isCancellabile() || mov.isRiceb()) {
            viewHolder.itemView.findViewById(R.id.pulsante).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callContextMenu(mov,view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return movsArray.length();
    }


    /**
     * Builds the confirmation dialog for the row's action using the same priority as the button
     * text, so the title and the positive button's action always match what the row offers.
     */
    private void callContextMenu(final Movement mov, final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The title falls back to null when no flag is set, though the button is only wired when
        // one of the three holds.
        builder.setTitle(mov.isProrogabile() ? activity.getString(R.string.slProrogaMov) : mov.isCancellabile() ? activity.getString(R.string.slCancellaMov) : mov.isRiceb() ? activity.getString(R.string.slRicebMov) : null);
        builder.setPositiveButton(R.string.slConfermaTitolo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (mov.isProrogabile()) {
                    // Extending returns a String; null means the request did not succeed and the
                    // dialog code returns without touching the row.
                    String b = InteractorMov.prorogate(mov, locID, locCD, activity);
                    if (b == null ) return;
                    // UI work is posted to the button's view. Restarting AMovements and finishing
                    // the current one reloads the list with the server's updated movements;
                    // clearing the listener first stops a second tap from sending the same
                    // request.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Desabilito il click
                            view.setOnClickListener(null);
                            Intent intent = new Intent(activity, AMovements.class);
                            activity.startActivity(intent);
                            activity.finish();
                            // Aggiorno la lista
                            layout_2.postInvalidate();
                        }
                    });
                } else if (mov.isCancellabile()) {
                    // Cancelling reports success as a boolean; false returns with no change to the
                    // row.
                    boolean b = InteractorMov.remove(mov, locCD, activity);
                    if (!b) return;
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Desabilito il click
                            view.setOnClickListener(null);
                            Intent intent = new Intent(activity, AMovements.class);
                            activity.startActivity(intent);
                            activity.finish();
                            // Aggiorno la lista
                            layout_2.postInvalidate();
                        }
                    });
                } else if (mov.isRiceb()) {
                    // Registering follows the same success check and reload as the other two
                    // actions.
                    boolean b = InteractorMov.richeb(mov, activity);
                    if(!b) return;
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Desabilito il click
                            view.setOnClickListener(null);
                            Intent intent = new Intent(activity, AMovements.class);
                            activity.startActivity(intent);
                            activity.finish();
                            // Aggiorno la lista
                            layout_2.postInvalidate();
                        }
                    });
                }
                dialog.dismiss();
            }
        });
        // When a movement is both cancellable and registrable, the positive button cancels (the
        // cancel branch is reached first) and a neutral button offers registration; every other
        // case gets a plain cancel button instead.
        if(mov.isCancellabile()&&mov.isRiceb()) {
            builder.setNeutralButton(R.string.slRicebMov, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (mov.isRiceb()) {
                        // Unlike the positive button, a successful registration here only disables
                        // the button and invalidates the list, without restarting the activity.
                        boolean b = InteractorMov.richeb(mov, activity);
                        if (!b) return;
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                // Desabilito il click
                                view.setOnClickListener(null);
                                // Aggiorno la lista
                                layout_2.postInvalidate();
                            }
                        });
                    }
                    dialog.dismiss();
                }
            });
        }else {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    /**
     * Request code sent with the storage permission request, so the result can be matched to this
     * request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both read and write are requested together, although only write is checked before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Checks if the app has permission to write to device storage
     *
     * If the app does not has permission then the user will be prompted to grant permissions
     */
    public boolean verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The request is asynchronous: this returns false at once and the user's answer is not
        // seen here, so the caller must try again after the grant.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
            return false;
        }else{
            return true;
        }
    }

    /**
     * Handles the download button for a movement with a plain download URL; the Movement is
     * captured at bind time, so a recycled row gets a new listener with its new movement.
     */
    class DownloadListener implements View.OnClickListener {

        Movement mov;

        public DownloadListener(Movement mov) {
            this.mov=mov;
        }

        public void onClick(View v) {
            // The URL is always handed to a viewer first, whether or not the storage permission is
            // held.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mov.getDownload()));
            activity.startActivity(intent);
            // The Downloader runs only when write permission is already granted, using the URL and
            // the movement ID; otherwise this tap only shows the permission prompt and nothing is
            // downloaded.
            if(verifyStoragePermissions(activity)) {
                new Downloader(false, activity).execute(mov.getDownload(), mov.getIdMovimento());
            }
            else{
                verifyStoragePermissions(activity);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they name a slot in the list rather than a particular movement.
        return position;
    }

    /**
     * Holds only the row view; the child views are looked up again at every bind instead of being
     * cached here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
