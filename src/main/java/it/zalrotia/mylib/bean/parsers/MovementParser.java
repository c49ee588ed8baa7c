/*
 * Turns the reader's movement JSON into a TLMGroup keyed first by movement type code and then by
 * library code, where each LocGroup holds Movement objects. getMovements walks the INFO_UTE
 * entries, takes the library identity from the inherited parseLoc, and hands each MOV element to
 * getMovement. It also writes type descriptions into the static MovementType.TYPE table, so
 * parsing changes state shared beyond the returned group.
 */
package it.zalrotia.mylib.bean.parsers;

import android.app.Activity;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.Capitoli;
import it.zalrotia.mylib.bean.Localization;
import it.zalrotia.mylib.bean.Movement;
import it.zalrotia.mylib.bean.MovementType;
import it.zalrotia.mylib.bean.readersituation.TLMGroup;
import it.zalrotia.mylib.control.Profile;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovementParser extends SitLetParser {

	private static final String CAPITOLI = "CAPITOLI";
	private static final String NUM_PREN = "NUM_PREN";
	private static final String PROROGABILE = "PROROGABILE";
	private static final String DT_FINE = "DT_FINE";	
	private static final String ID_MOV = "ID";
	private static final String TITOLO = "titolo";
	private static final String CD_TIPO_MOV = "TP";
	private static final String INVENTARIO = "INV";	
	private static final String DT_INI = "DT_INI";
	private static final String INFOUTE_TAG = "INFO_UTE";
	private static final String MOV_TAG = "MOV";	
	private static final String CANCELLABILE = "CANC";	
	private static final String SCADUTO = "SCADUTO";
	private static final String DOWNLOAD = "DOWNLOAD";
	private static final String RICEB = "REGPB";	
	private static final String STATO_MOV = "STATO_MOV";
	private static final String STATO_MOV_DS = "STATO_MOV_DS";
	private static final String PUNTO_RITIRO = "PUNTO_RITIRO";
	private static final String PUNTO_CONSEGNA = "PUNTO_CONSEGNA";
	private static final String TIPO_MOV_DS = "TP_DS";	
	private static final String MSG = "MSG";
	private static final String MSG_BIB = "MSG_BIB";
	private static final String DS_BIB_ILL = "DS_BIB_ILL";	
	private static final String DS = "DS";
	private static final String[] TIPOMOV = {"RPE","PE","PN","RPI","PI","PRE","PIA","RIP","ILL","PB","PREB","RPS","RDL","RDS","RPL","MLOL"};
	
	
	
	public static TLMGroup getMovments2(JSONObject jMov, Activity c) {
		
		List< String > li = Arrays.asList(TIPOMOV);
		TLMGroup movs = new TLMGroup();
		if (jMov == null || jMov.length() == 0){
			return null;
		}
		try {
			for(String movKey : li) {
				if(jMov.has(movKey)) {
					JSONObject Mov = jMov.optJSONObject(movKey);
					Iterator<String> it= Mov.keys();
					while(it.hasNext()) {
						String key= it.next();
						if(!key.equals("ds")) {
							JSONArray jMaMov = Mov.getJSONObject(key).getJSONArray("MOV");
							for (int i = 0; i < jMaMov.length(); i++) {
								JSONObject jArrMov = jMaMov.getJSONObject(i);
							}
						}
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static TLMGroup getMovements(JSONObject jMov, Activity c) throws JSONException {

		TLMGroup movs = new TLMGroup();

		// Null or empty input gives an empty group, not null. A missing INFO_UTE array throws
		// JSONException to the caller.
		if (jMov == null || jMov.length() == 0)
			return movs;

		JSONArray infoUteArr = jMov.getJSONArray(INFOUTE_TAG);
		for (int i = 0; i < infoUteArr.length(); i++) {
			try {
				JSONObject infoUte = infoUteArr.getJSONObject(i);
				
				Localization loc = parseLoc(infoUte);
				String locName = loc.getId();
				String locCD = loc.getCd();
				
				// This runs only when the MESSBIB module is active and MSG_BIB is non-empty. Every
				// line is joined, each prefixed with a newline, into the title of one synthetic
				// movement, so ["a","b"] gives "\na\nb".
				if(Profile.isModActive(Profile.Module.MESSBIB))
					if ((infoUte.optString(MSG_BIB)!=null)&&(!infoUte.optString(MSG_BIB).isEmpty())){
						
						JSONArray jMaMsg = infoUte.optJSONArray(MSG_BIB);
						String messaggio = "";
						for (int j = 0; j < jMaMsg.length(); j++) {
							messaggio += ("\n"+jMaMsg.getString(j));
						}

						// The MSG_BIB description comes from an app string resource, which is why
						// the Activity parameter is needed.
						MovementType.TYPE.setDS(MSG_BIB, (c.getString(R.string.msg_bib)));
						
						TLMGroup.TypeGroup codeGroup = movs.get(MSG_BIB);
						if (codeGroup == null) {
							codeGroup = movs.new TypeGroup(MSG_BIB);
							movs.set(MSG_BIB, codeGroup);
						}
						TLMGroup.TypeGroup.LocGroup locGroup = codeGroup.get(locCD);
						if (locGroup == null) {
							locGroup = codeGroup.new LocGroup(locCD, locName);
							codeGroup.set(locCD, locGroup);
						}
						Movement mov = new Movement();
						mov.setTitolo(messaggio);
						mov.setCdTipoMovimento(MSG_BIB);
						locGroup.movs.add(mov);												
						
					}

				for (MovementType.TYPE type : MovementType.TYPE.values()) {
					String cd = type.cd;

					// Library messages were handled above, so that code is skipped in the generic
					// loop.
					if(cd.equalsIgnoreCase("MSG_BIB"))
						continue;
					
					if (!infoUte.has(cd))
						continue;

					JSONObject subtypeJson = infoUte.getJSONObject(cd);

					// DS is required for each present type and is stored before MOV is checked. A
					// type with a description but no MOV therefore updates the shared description
					// but creates no groups.
					MovementType.TYPE.setDS(cd, subtypeJson.getString(DS));
					if (!subtypeJson.has(MOV_TAG))
						continue;

					// Groups are created on first use, so several INFO_UTE entries with the same
					// library code add to one LocGroup under each type.
					TLMGroup.TypeGroup codeGroup = movs.get(cd);

					if (codeGroup == null) {
						codeGroup = movs.new TypeGroup(cd);
						movs.set(cd, codeGroup);
					}

					TLMGroup.TypeGroup.LocGroup locGroup = codeGroup.get(locCD);
					if (locGroup == null) {
						locGroup = codeGroup.new LocGroup(locCD, locName);
						codeGroup.set(locCD, locGroup);
					}

					JSONArray movArr = subtypeJson.getJSONArray(MOV_TAG);
					for (int m = 0; m < movArr.length(); m++) {
						JSONObject jmov = movArr.getJSONObject(m);
						Movement mov = getMovement(jmov);
						if (mov == null)
							continue;
						// The enclosing type key overrides the TP value that getMovement read from
						// the entry itself.
						mov.setCdTipoMovimento(cd);
						locGroup.movs.add(mov);
					}
				}
			} catch (Exception e) {
				SLog.e("Error parsing movement", e);
				return null;
			}
		}
		SLog.w("lunghezza: "+movs.getSize());
		return movs;
	}

	/**
	 * Fields are filled in four independent try blocks, so an exception skips only the remaining
	 * setters of its own block. TP, ID and titolo are required in the first block; if one fails,
	 * the rest of that block stays unset, but the movement is still returned.
	 */
	public static Movement getMovement(JSONObject jMov) {

		Movement mov = new Movement();
		try {
			mov.setCdTipoMovimento(jMov.getString(CD_TIPO_MOV));
			mov.setIdMovimento(jMov.getString(ID_MOV));
			mov.setTitolo(jMov.getString(TITOLO));
			// Inventory, dates and the pickup and delivery points use null rather than an empty
			// string when absent. Booleans default to false and NUM_PREN to 0.
			mov.setStrInventario(jMov.optString(INVENTARIO, null));
			mov.isScaduto(jMov.optBoolean(SCADUTO, false));
			mov.isProrogabile(jMov.optBoolean(PROROGABILE, false));
			mov.isCancellabile(jMov.optBoolean(CANCELLABILE, false));
			mov.setDataFine(jMov.optString(DT_FINE, null));
			mov.setDataInizio(jMov.optString(DT_INI, null));
			mov.setPrenotazioni(jMov.optInt(NUM_PREN, 0));
			mov.setMessaggio(jMov.optString(MSG));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			mov.setPuntoRitiro(jMov.optString(PUNTO_RITIRO, null));
			mov.setPuntoConsegna(jMov.optString(PUNTO_CONSEGNA, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			mov.setDsTipoMovimento(jMov.optString(TIPO_MOV_DS, null));
			mov.setCdStatoMovimento(jMov.optString(STATO_MOV, null));
			mov.setDsStatoMovimento(jMov.optString(STATO_MOV_DS, null));
			mov.setLocDS(jMov.optString(DS_BIB_ILL, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			mov.setDownload(jMov.optString(DOWNLOAD, null));
			mov.isRiceb(jMov.optBoolean(RICEB, false));
			// CAPITOLI is converted only when it is a non-empty array; otherwise the chapters stay
			// unset.
			JSONArray jMaCapitoli = jMov.optJSONArray(CAPITOLI);
			if(jMaCapitoli != null && jMaCapitoli.length()>0)
				mov.setCapitoli( Capitoli.capitoliList(jMov.optJSONArray(CAPITOLI)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return mov;

	}

}
