/*
 * Builds a LoanPoint from one JSON object. The availability, address, code, name and integer id
 * keys are required; if any is missing the error is logged and null is returned. Missing
 * coordinates become NaN through optDouble.
 */
package it.zalrotia.mylib.bean.parsers;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.bean.LoanPoint;
import it.zalrotia.mylib.interfaces.WSConstants;

import org.json.JSONObject;

public class LoanPointParser implements LPParser, WSConstants {

	@Override
	public LoanPoint fromJSON(JSONObject json) {
		LoanPoint loanPoint = new LoanPoint();
		try {
			loanPoint.setDispo(json.getString("DSDISPOMEDIA"));
			loanPoint.setIndirizzo(json.getString("INDIRIZZOBIB"));
			loanPoint.setCd(json.getString("CDBIB"));
			loanPoint.setLat(json.optDouble("LATITUDINE"));
			loanPoint.setNome(json.getString("NOMEPP"));
			loanPoint.setId(json.getInt("IDBIB"));
			loanPoint.setLon(json.optDouble("LONGITUDINE"));			
		} catch (Exception e) {
			SLog.e("Error parsing loan point", e);
			return null;
		}
		return loanPoint;
	}
}
