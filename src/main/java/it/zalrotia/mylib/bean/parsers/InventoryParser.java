/*
 * Turns inventory JSON into Inventory beans. getInventoriesContainer wraps the array built by
 * getInventories together with two holder-level strings. getInventories calls getInventory once
 * per INV element and passes the same loc string to each. getInventory copies every entry key into
 * an Inventory with optString, so absent keys become empty strings.
 */
package it.zalrotia.mylib.bean.parsers;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.bean.InventoriesContainer;
import it.zalrotia.mylib.bean.Inventory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryParser {

	/**
	 * Keys read from the holder object are SEGN, SINT and INV; the keys below them are read from
	 * each inventory entry.
	 */
	private static final String SEGN = "SEGN";
	private static final String SINT = "SINT";
	private static final String INV_TAG = "INV";
	private static final String NUMERO = "NR";
	private static final String SERIE = "SERIE";
	private static final String DISP_CD = "DISP";
	private static final String NOTE = "NOTE";
	private static final String APPENDICE = "APP";
	private static final String DISP_DS = "DISP_DS";
	private static final String DT_FINE = "DT_FINE";
	private static final String PREN_NUM_DS = "PREN_NUM_DS";
	private static final String PREN_NUM = "PREN_NUM";
	private static final String RICH_NUM = "RICH_NUM";

	private static final String COLL = "COLL";
	private static final String NOTA_SEZIONE = "NOTA_SEZIONE";
	private static final String SEZTRANS = "SEZTRANS";
	private static final String AZIONE = "AZIONE";
	private static final String AZIONE_DS = "AZIONE_DS";
	private static final String AZIONE_URL = "AZIONE_URL";
	
	public static final String AZIONE_PRENO ="PRENO";
	public static final String AZIONE_RPE ="PREST";
	public static final String AZIONE_RPI ="PREST:NO-CIRC";

	/**
	 * The inventories are null when INV is missing. SEGN and SINT are empty strings when absent.
	 */
	public static InventoriesContainer getInventoriesContainer(JSONObject jInv, String loc) throws JSONException {
		InventoriesContainer inventCont = new InventoriesContainer();
		
		inventCont.setInventories(getInventories(jInv, loc));		
		inventCont.setSegn(jInv.optString(SEGN));
		inventCont.setSint(jInv.optString(SINT));

		return inventCont;

	}

	public static Inventory[] getInventories(JSONObject jInv, String loc) throws JSONException {

		JSONArray invs = jInv.optJSONArray(INV_TAG);
		// A missing or non-array INV is logged and yields null rather than an empty array, so
		// callers must handle null.
		if (invs == null) {
			SLog.e("Wrong JSON");
			return null;
		}

		// The array has one slot per JSON element. An element that isn't an object is logged and
		// its slot stays null, so for example [{...}, 5] gives [inventory, null].
		Inventory[] arrayInventory = new Inventory[invs.length()];
		for (int i = 0; i < invs.length(); i++) {
			try {
				JSONObject jInventory = invs.getJSONObject(i);
				Inventory inventory = getInventory(jInventory, loc);
				arrayInventory[i] = inventory;
			} catch (JSONException e) {
				SLog.e("Error parsing inventory", e);
			}
		}
		return arrayInventory;
	}

	public static Inventory getInventory(JSONObject jInv, String loc) throws JSONException {

		Inventory inv = new Inventory();

		// loc is stored as the library exactly as the caller passed it; the entry JSON is not
		// consulted for it.
		inv.setBiblioteca(loc);
		inv.setSerie(jInv.optString(SERIE));
		inv.setNumero(jInv.optString(NUMERO));
		inv.setDispCD(jInv.optString(DISP_CD));
		inv.setNote(jInv.optString(NOTE));
		inv.setAppendice(jInv.optString(APPENDICE));
		inv.setDispDS(jInv.optString(DISP_DS));
		inv.setDataFine(jInv.optString(DT_FINE));
		inv.setPrenoNumDs(jInv.optString(PREN_NUM_DS));
		inv.setPrenoNum(jInv.optString(PREN_NUM));
		inv.setRichNum(jInv.optString(RICH_NUM));
		
		inv.setAzione(jInv.optString(AZIONE));
		inv.setAzioneDs(jInv.optString(AZIONE_DS));
		inv.setAzioneUrl(jInv.optString(AZIONE_URL));
		
		inv.setCollocazione(jInv.optString(COLL));
		inv.setNotaSezione(jInv.optString(NOTA_SEZIONE));
		inv.setSezioneTransitoria(jInv.optString(SEZTRANS));

		return inv;

	}

}
