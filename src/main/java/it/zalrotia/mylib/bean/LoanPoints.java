package it.zalrotia.mylib.bean;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.bean.parsers.LoanPointParser;
import it.zalrotia.mylib.interfaces.WSConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanPoints implements WSConstants {

	private LoanPoint[] loanPoints;

	public LoanPoints(JSONObject jResponse) throws Exception {

		if (jResponse == null)
			throw new IllegalArgumentException("jResponse is null");

		if (jResponse.has("RESULT")) {
			loanPoints = parseLoanPoints(jResponse);
		}
	}

	public LoanPoint[] get() {
		return loanPoints;
	}

	/**
	 * Costruisce l'array di LoanPoint dalla risposta del Web Service
	 * 
	 * @param jResponse
	 *            - JSONObject con la risposta del Web Service
	 * @return l'array di LoanPoint, <code>null</code> se vuoto
	 * @throws Exception
	 *             - Eccezioni JSON
	 */
	public static LoanPoint[] parseLoanPoints(JSONObject jResponse)
			throws Exception {

		LoanPointParser parser = new LoanPointParser();
		JSONArray jLoanPoints = null;

		try {
			jLoanPoints = jResponse.getJSONArray("PUNTOPRESTITO");
			if (jLoanPoints.length() == 0)
				return null;
			LoanPoint[] loanPoints = new LoanPoint[jLoanPoints.length()];
			for (int i = 0; i < jLoanPoints.length(); i++)
				loanPoints[i] = parser.fromJSON(jLoanPoints.getJSONObject(i));

			return loanPoints;
		} catch (JSONException jse) {
			SLog.e("Error parsing documents");
			throw jse;
		}
	}

	/**
	 * Restituisce il numero di LoanPoint presenti nell'oggetto
	 * 
	 * @return - int
	 */
	public int size() {
		return loanPoints != null ? loanPoints.length : 0;
	}
}
