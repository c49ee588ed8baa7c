/*
 * Wraps the loan points found in the PUNTOPRESTITO array of a response object, turning each
 * element into a LoanPoint and skipping, with a logged error, any element that fails to parse.
 */
package it.zalrotia.mylib.bean;

import it.zalrotia.andlib.SLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanPointsBean {
	private List<LoanPoint> loanPoint;
	
	public LoanPointsBean(){
	}

	public LoanPointsBean(JSONObject jBean){
		this.loanPoint = parseLoanPoints(jBean);
	}

	public LoanPointsBean(List<LoanPoint> loanPoint) {
		this.loanPoint = loanPoint;
	}

	private List<LoanPoint> parseLoanPoints(JSONObject jResponse) {
		JSONArray jLoanPoints = jResponse.optJSONArray("PUNTOPRESTITO");
		// Returns null, not an empty list, when the key is missing or does not hold an array, so
		// callers of getLoanPoints must handle null.
		if(jLoanPoints == null) return null;
		List<LoanPoint> loanPoints = new ArrayList<LoanPoint>(jLoanPoints.length());
		for(int i = 0; i < jLoanPoints.length(); i++){
			try {
				JSONObject jLoanPoint = jLoanPoints.getJSONObject(i);
				loanPoints.add(new LoanPoint(jLoanPoint));
			} catch (Exception e) {
				SLog.e("Error parsing loan points", e);
			}
		}
		return loanPoints;
	}

	public List<LoanPoint> getLoanPoints() {
		return loanPoint;
	}
	
	
}
