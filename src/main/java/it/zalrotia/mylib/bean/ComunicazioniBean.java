package it.zalrotia.mylib.bean;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.control.Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComunicazioniBean {

	private List<Comunicazioni> comunicazioni;

	public ComunicazioniBean() {
		super();
	}

	public ComunicazioniBean(JSONObject jBean) {
		comunicazioni = parseComunicazioni(jBean);
	}

	/**
	 * Dato il JSON della risposta getPDAMessage, ne estrapola la lista di oggetti Comunicazioni
	 * (al massimo comunicazioniListSize messaggi)
	 * @param jResponse Il JSON dei messaggi
	 * @return Lista di oggetti Comunicazioni
	 */
	private List<Comunicazioni> parseComunicazioni(JSONObject jResponse) {

		JSONArray jArray = jResponse.optJSONArray("comunicazioni");

		if (jArray == null)
			return null;

		int max = Math.min(jArray.length(), Profile.getComunicazioniListSize());
		List<Comunicazioni> list = new ArrayList<Comunicazioni>(max);

		for (int i = 0; i < jArray.length() && list.size() < max; i++) {

			try {
				JSONObject jsonObject = jArray.getJSONObject(i);
				Comunicazioni comunicazione = new Comunicazioni(jsonObject);
				list.add(comunicazione);
			} catch (Exception e) {
				SLog.e("Error parsing comunicazioni", e);
			}
		}

		return list;
	}

	public List<Comunicazioni> getComunicazioni() {
		return comunicazioni;
	}
}
