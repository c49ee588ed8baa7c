/*
 * Digital copy of a document at one library, built from a JSON object or restored from a Parcel.
 * The JSON constructor reads id, library code, messages and the FORMATI array, turning each entry
 * into an EBookFormat that receives the noaut flag; the one-argument constructor passes false.
 * writeToParcel and the Parcel constructor mirror each other field by field.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copia digitale di un documento in una biblioteca (COPIA_DG / COPIA_DG_NO_AUT della disponibilità).
 */
public class DigitalCopy implements Parcelable {
	private static final String ID = "ID";
	private static final String BIB = "BIB";
	private static final String MSG = "MSG";
	private static final String MSG_ERR = "MSG_ERR";
	private static final String FORMATI = "FORMATI";

	private Long id;
	private String locCd;
	private String msg;
	private String msgErr;
	private EBookFormat[] formati;

	public DigitalCopy(JSONObject jObj) throws JSONException {
		this(jObj, false);
	}

	public DigitalCopy(JSONObject jObj, boolean noaut) throws JSONException {
		// optLong gives 0 for a missing ID and optString gives an empty library code, while the
		// two messages default to null so callers can tell absent from empty.
		id = jObj.optLong(ID);
		locCd = jObj.optString(BIB);
		msg = jObj.optString(MSG, null);
		msgErr = jObj.optString(MSG_ERR, null);
		JSONArray jFormati = jObj.optJSONArray(FORMATI);
		// Without FORMATI the array is empty rather than null, so getFormati can be iterated
		// without a check; an entry that is not an object throws JSONException.
		if (jFormati == null) {
			formati = new EBookFormat[0];
		} else {
			formati = new EBookFormat[jFormati.length()];
			for (int i = 0; i < jFormati.length(); i++) {
				formati[i] = new EBookFormat(jFormati.getJSONObject(i), noaut);
			}
		}
	}

	public DigitalCopy(Parcel in) {
		ClassLoader classLoader = getClass().getClassLoader();
		id = (Long) in.readValue(classLoader);
		locCd = (String) in.readValue(classLoader);
		msg = (String) in.readValue(classLoader);
		msgErr = (String) in.readValue(classLoader);
		formati = in.createTypedArray(EBookFormat.CREATOR);
	}

	public static final Parcelable.Creator<DigitalCopy> CREATOR = new Parcelable.Creator<DigitalCopy>() {

		@Override
		public DigitalCopy createFromParcel(Parcel in) {
			return new DigitalCopy(in);
		}

		@Override
		public DigitalCopy[] newArray(int size) {
			return new DigitalCopy[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(id);
		out.writeValue(locCd);
		out.writeValue(msg);
		out.writeValue(msgErr);
		out.writeTypedArray(formati, flags);
	}

	public Long getId() {
		return id;
	}

	public String getLocCd() {
		return locCd;
	}

	public String getMsg() {
		return msg;
	}

	public String getMsgErr() {
		return msgErr;
	}

	public EBookFormat[] getFormati() {
		return formati;
	}

}
