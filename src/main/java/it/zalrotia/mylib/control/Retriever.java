/*
 * Fetches document data from the catalogue web services and turns the JSON replies into beans.
 * Availability requests go through dispo, which fills the placeholder tokens in the query template
 * from Profile and returns the raw body; dispoInv, dispoEB and getPresTitle each parse that body
 * for their own purpose. retrieve fetches the document detail, either through Interactor when
 * Credentials.hold() is true or through a plain HttpURLConnection. It then stores the JSON in a
 * file cache under the app cache dir and copies its fields onto the Document through crossWalk.
 * The static cache map and cacheSize are shared by writeToCache and retrieveFromCache.
 */
package it.zalrotia.mylib.control;

import android.app.Activity;
import android.net.Uri;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Streams;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.BiblioMultiListe;
import it.zalrotia.mylib.bean.Comment;
import it.zalrotia.mylib.bean.DigitalCopy;
import it.zalrotia.mylib.bean.DispoPolo;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.InventoriesContainer;
import it.zalrotia.mylib.bean.Link;
import it.zalrotia.mylib.bean.MonografiaSuperiore;
import it.zalrotia.mylib.bean.PartOf;
import it.zalrotia.mylib.bean.ReadSuggestion;
import it.zalrotia.mylib.bean.SchedaCat;
import it.zalrotia.mylib.bean.parsers.InventoryParser;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.interfaces.WSConstants;
import it.zalrotia.mylib.util.Network;
import it.zalrotia.mylib.util.Signature;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Retriever implements WSConstants {

	/**
	 * Placeholder tokens looked for in the query templates from Profile and replaced by the
	 * document name, library codes, language and signature.
	 */
	public static final String BIB = "BIB";
	public static final String LOCALE = "LOCALE";
	public static final String NOMEDOC = "NOMEDOC";
	public static final String PWD = "PWD";
	public static final String SIGNATURE = "SIGNATURE";
	public static final String USER = "USER";

	/**
	 * Maps each document name to the time its JSON was last written to the cache dir; it is
	 * created lazily by whichever cache method runs first.
	 */
	private static Map<String, Calendar> cache;
	/**
	 * Running byte total of files written since the last purge; rewriting a name adds the new file
	 * length without subtracting the old one.
	 */
	private static Long cacheSize;

	/**
	 * Returns one InventoriesContainer per library code, in aLocCd order, or null when no codes
	 * are given, the request fails or the top-level JSON can't be parsed. With a single code the
	 * whole reply is parsed as that library's inventory. With several codes the reply is keyed by
	 * code, and a missing key or a per-library parse error yields an empty container, so positions
	 * still line up with aLocCd: codes {A,B} with only A present give [parsed A, empty].
	 */
	public static List<InventoriesContainer> dispoInv(Document document, String[] aLocCd, Activity activity) {
		if(aLocCd==null || aLocCd.length==0) return null;

		String dispo = dispo(document, aLocCd, activity);
		if (Strings.isBlank(dispo))
			return null;

		try {
			List<InventoriesContainer> containers = new ArrayList<>();
			JSONObject inventories = new JSONObject(dispo);
			if (aLocCd.length == 1) {
				InventoriesContainer container = InventoryParser.getInventoriesContainer(inventories, aLocCd[0]);
				containers.add(container);
			} else {
				for (int i = 0; i < aLocCd.length; i++) {
					JSONObject localJson = inventories.optJSONObject(aLocCd[i]);
					if (localJson == null) {
						containers.add(new InventoriesContainer());
					} else {
						try {
							InventoriesContainer container = InventoryParser.getInventoriesContainer(localJson, aLocCd[i]);
							containers.add(container);
						} catch (Exception e) {
							SLog.e("error parsing inventory", e);
							containers.add(new InventoriesContainer());
						}
					}
				}
			}

			return containers;
		} catch (Exception e) {
			SLog.e("Error parsing inventories", e);
			return null;
		}

	}

	/**
	 * Returns the HELP_TITOLO field of the availability reply for one library, falling back to the
	 * prestito_ebook string resource when the reply is blank, can't be parsed or lacks that field.
	 */
	public static String getPresTitle(Document parent, String bibCd, Activity activity){
		String dispo = dispo(parent, new String[]{bibCd}, activity);

		if (Strings.isBlank(dispo))
			return activity.getResources().getString(R.string.prestito_ebook);
		try {
			JSONObject json = new JSONObject(dispo);
			return json.optString("HELP_TITOLO", activity.getResources().getString(R.string.prestito_ebook));
		}catch(JSONException e){
			e.printStackTrace();
			return activity.getResources().getString(R.string.prestito_ebook);
		}
	}

	/**
	 * Builds DigitalCopy beans from the availability reply of one library. COPIA_DG wins when
	 * present; COPIA_DG_NO_AUT is read only when it is absent, and each of its copies is built
	 * through the two-argument constructor with true. Returns null on a blank reply, when neither
	 * array exists or on any parse error, so a partly filled array is never returned.
	 */
	public static DigitalCopy[] dispoEB(Document document, String aLocCd, Activity activity) {
		String dispo = dispo(document, new String[]{aLocCd},activity);
		if (Strings.isBlank(dispo))
			return null;

		try {
			JSONObject jsonObject = new JSONObject(dispo);
			JSONArray array = jsonObject.optJSONArray("COPIA_DG");
			if(array!=null) {
				DigitalCopy[] copie = new DigitalCopy[array.length()];

				for (int i = 0; i < array.length(); i++) {
					JSONObject copiaJSON = array.getJSONObject(i);
					copie[i] = new DigitalCopy(copiaJSON);
				}

				return copie;
			}else{
				array = jsonObject.optJSONArray("COPIA_DG_NO_AUT");
				if(array!=null){
					DigitalCopy[] copie = new DigitalCopy[array.length()];

					for (int i = 0; i < array.length(); i++) {
						JSONObject copiaJSON = array.getJSONObject(i);
						copie[i] = new DigitalCopy(copiaJSON, true);
					}

					return copie;
				}
			}
		} catch (Exception e) {
			SLog.e("Error parsing digital copies", e);
		}

		return null;
	}

	/**
	 * Calls the availability service and returns its raw body, or null if the document has no
	 * name, the network check fails or any step throws. The library codes are joined with commas
	 * into the BIB token, so {X,Y,Z} becomes X,Y,Z. Only tokens that appear in the template are
	 * replaced.
	 */
	private static String dispo(Document document, String[] aLocCd, Activity activity){
		String name = document.getName();
		if (Strings.isBlank(name)) {
			SLog.d("document name is null");
			return null;
		}

		if(!Network.checkStatusWithDialog(activity))
			return null;

		InputStreamReader isr = null;

		try {
			String builtURL = Profile.dispoQuery();
			if (builtURL.indexOf(NOMEDOC) >= 0)
				builtURL = builtURL.replaceAll(NOMEDOC, URLEncoder.encode(name));
			if(builtURL.indexOf(BIB)>=0){
				//costruisce stringa codici separati da virgola
				StringBuilder bibs = new StringBuilder();
				for(int b=0; b<aLocCd.length; b++){
					bibs.append(aLocCd[b]);
					if(b<aLocCd.length-1) bibs.append(",");
				}
				builtURL = builtURL.replace(BIB, bibs.toString());
			}
			if (builtURL.indexOf(LOCALE) >= 0)
				builtURL = builtURL.replace(LOCALE, Locale.getDefault().getLanguage());
			if (builtURL.indexOf(SIGNATURE) >= 0)
				builtURL = builtURL.replace(SIGNATURE, Signature.sign("SIGNATURE_SECRET", name));

			SLog.d(activity.getLocalClassName() + " -> " + builtURL);

			URL url = new URL(builtURL);
			isr = new InputStreamReader(url.openStream());
			return Strings.fetchFromStream(isr);

		} catch (Exception e) {
			SLog.e("Error retrieving dispo", e);
		} finally {
			// Closes the reader on every path, including the return of the fetched body.
			Streams.close(isr);
		}

		return null;
	}


	/*
	 * RETRIEVING LOCALIZATION
	 */
	public static void retrieve(Document document, MSActivity activity) {
		// Loads the full detail of the document and fills the Document in place through crossWalk;
		// nothing is returned, so callers inspect the Document afterwards. Returns early without
		// touching the document if it has no name or the network check fails.
		String name = document.getName();
		if (Strings.isBlank(name)) {
			SLog.d("document name is null");
			return;
		}
		if(!Network.checkStatusWithDialog(activity))
			return;
		String builtURL = Profile.detailQuery();
		if (builtURL.indexOf(NOMEDOC) >= 0)
			builtURL = builtURL.replaceAll(NOMEDOC, URLEncoder.encode(name));
		if (builtURL.indexOf(LOCALE) >= 0)
			builtURL = builtURL.replaceAll(LOCALE, Locale.getDefault().getLanguage());
		if (builtURL.indexOf(SIGNATURE) >= 0)
			builtURL = builtURL.replaceAll(SIGNATURE, Signature.sign("SIGNATURE_SECRET", name));

		InputStreamReader isr = null;
		String fetched;

		// When Credentials.hold() is true, the request is rebuilt as explicit query parameters and
		// sent through Interactor.getNewSSL, and the token-filled builtURL is not used. The reply
		// is cached and cross-walked, and the method returns without taking the plain HTTP path.
		if(Credentials.hold()){
			Uri.Builder b = new Uri.Builder();
			
			if(Credentials.get(b)){
				Profile.isModActive(Profile.Module.GAMIFICATION);
			}
			
			
			b.appendQueryParameter("ac", "det");
			b.appendQueryParameter("scheda", "s");
			b.appendQueryParameter("nomedoc", name);
			b.appendQueryParameter("lc", Locale.getDefault().getLanguage());
			b.appendQueryParameter("s", Signature.sign("SIGNATURE_SECRET", name));
			
			Credentials.get(b);

			// This call sits outside any try block, so an exception from the request or its
			// content propagates to the caller instead of being logged.
			fetched = Interactor.getNewSSL(b, null).getContent().toString();

			writeToCache(fetched, name, activity);
			crossWalk(fetched, document);
			return;

		}

		try {
			//cache buster
			builtURL += "&unused=";
			// A random UUID makes every URL unique, so no intermediate cache can answer with a
			// stored copy.
			builtURL += UUID.randomUUID().toString();

			SLog.d(builtURL);

			URL url = new URL(builtURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			//disattiva la cache
			conn.setDefaultUseCaches(false);

			try {

				conn.connect();

				int responseCode = conn.getResponseCode();
				// A 304 reply carries no body, so the method logs and leaves the document
				// unchanged.
				if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
					SLog.d("Documento non modificato - ERRORE !");
					return;
				}

				isr = new InputStreamReader(conn.getInputStream());
				fetched = Strings.fetchFromStream(isr);
			} finally {
				// Disconnect runs after the body has been fully read into fetched, and also when
				// the 304 branch returns early.
				conn.disconnect();
			}

			SLog.d(fetched);

			// The reply is written to the cache before parsing, so even a body that crossWalk
			// cannot parse is stored.
			writeToCache(fetched, name, activity);

			crossWalk(fetched, document);
		} catch (Exception e) {
			SLog.e("Error retrieving document data", e);
			closeStream(isr);
		}
	}

	/**
	 * Stores the JSON as a file named after the document in the json subfolder of the app cache
	 * dir, and records its write time and size. Once the running size exceeds 2 MB (2*1024*1024 =
	 * 2097152 bytes), the next write first deletes every file in the folder and resets the map and
	 * counter; otherwise only the map entry for this name is dropped. If the folder can't be
	 * created or an old file can't be deleted, nothing is written.
	 */
	private static void writeToCache(String json, String name, Activity activity) {
		if (cache == null) {
			cache = new HashMap<String, Calendar>();
			cacheSize = 0L;
		}

		File dir = new File(activity.getCacheDir(), "json");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			SLog.w("Error creating json cache dir");
			return;
		}

		//se la cache eccede 2MB la svuota
		if (cacheSize > 2*1024*1024) {
			for (File file : dir.listFiles())
				file.delete();

			cache.clear();
			cacheSize = 0L;
		} else
			cache.remove(name);

		File file = new File(dir, name);
		if (file.exists()) {
			if(!file.delete()){
				SLog.w("Error deleting previous file");
				return;
			}
		}

		FileWriter writer = null;

		try {
			writer = new FileWriter(file);
			writer.write(json);
			writer.flush();
			// The map entry and size are updated only after a successful write, so a failed write
			// leaves the name absent from the map.
			cache.put(name, Calendar.getInstance());
			cacheSize += file.length();
		} catch (IOException e) {
			SLog.e(e);
		} finally {
			closeStream(writer);
		}
	}

	/**
	 * Reads the cached JSON file for a name that has a map entry, after comparing the entry's
	 * write time against the current time minus one day. Names absent from the map return null
	 * even when a file exists on disk.
	 */
	private static String retrieveFromCache(String name, MSActivity activity) {
		if (cache == null) {
			cache = new HashMap<String, Calendar>();
			cacheSize = 0L;
		}

		Calendar cal = cache.get(name);
		if (cal != null) {
			Calendar now = Calendar.getInstance();
			now.add(Calendar.DAY_OF_MONTH, -1);
			if (now.compareTo(cal) < 1) {
				return null;
			}
			File dir = new File(activity.getCacheDir(), "json");
			File file = new File(dir, name);
			if (file.isFile() && file.canRead()) {
				FileReader reader = null;
				try {
					reader = new FileReader(file);
				} catch (FileNotFoundException e) {
					SLog.e(e);
				}
				return Strings.fetchFromStream(reader);
			}
		}

		return null;
	}

	/**
	 * Copies the detail JSON onto the Document. Each array that is present replaces the document's
	 * previous list, which is set to null and then filled item by item; an absent array leaves the
	 * old values in place. Most scalar fields are always overwritten with opt defaults such as an
	 * empty string or false. A missing required key, such as source or title in a suggestion,
	 * aborts the rest of the mapping through the catch, so setRetrieved(true) is reached only when
	 * every step succeeds.
	 */
	private static void crossWalk(String json, Document document) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			JSONArray localization = jsonObject.optJSONArray("localization");
			if (localization != null) {
				document.setLocs(null);
				for (int i = 0; i < localization.length(); i++)
					document.addLoc(localization.getString(i));
			}

			JSONArray localizationEB = jsonObject.optJSONArray("localizationEB");
			if(localizationEB  != null){
				document.setLocsEB(null);
				for (int i = 0; i < localizationEB.length(); i++)
					document.addLocEB(localizationEB.getString(i));
			}

			document.setAbstract(jsonObject.optString("abstract"));

			JSONArray suggestion = jsonObject.optJSONArray("suggestion");
			if (suggestion != null) {
				document.setSuggRead(null);
				for (int i = 0; i < suggestion.length(); i++) {
					JSONObject objSuggestion = suggestion.getJSONObject(i);
					ReadSuggestion sugg = new ReadSuggestion();
					sugg.setNome(objSuggestion.getString("source"));
					sugg.setTitolo(objSuggestion.getString("title"));
					sugg.setAutore(objSuggestion.optString("descrizione"));
					sugg.setPeso(objSuggestion.optInt("peso"));
					sugg.setAbstr(objSuggestion.optString("abstract"));
					sugg.setFreqOpera(objSuggestion.optInt("freq"));
					sugg.setIdOpera(objSuggestion.optString("idOpera"));
					sugg.setCoverURL(objSuggestion.optString("cover"));
					document.addSuggRead(sugg);
				}
			}

			JSONArray contiene = jsonObject.optJSONArray("contiene");
			if (contiene != null) {
				document.setMonSup(null);
				for (int i = 0; i < contiene.length(); i++) {
					JSONObject objContiene = contiene.getJSONObject(i);
					MonografiaSuperiore monSup = new MonografiaSuperiore();
					monSup.setNome(objContiene.getString("source"));
					monSup.setTitolo(objContiene.getString("title"));
					monSup.setAutore(objContiene.optString("descrizione"));
					monSup.setPeso(objContiene.optInt("peso"));
					monSup.setAbstr(objContiene.optString("abstract"));
					monSup.setFreqOpera(objContiene.optInt("freq"));
					monSup.setIdOpera(objContiene.optString("idOpera"));
					monSup.setCoverURL(objContiene.optString("cover"));
					monSup.setClasses(objContiene.optString("classes"));
					document.addMonSup(monSup);
				}
			}

			String sRating = jsonObject.optString("rating");
			// A blank rating leaves the previous value; a non-numeric one throws
			// NumberFormatException and stops the mapping.
			if (Strings.isNotBlank(sRating))
				document.setRating(Float.valueOf(sRating));

			JSONArray comment = jsonObject.optJSONArray("comment");
			if (comment != null) {
				document.setComment(null);
				for (int i = 0; i < comment.length(); i++) {
					JSONObject objComment = comment.getJSONObject(i);
					Comment cmnt = new Comment();
					cmnt.setId(objComment.getLong("id"));
					cmnt.setTitolo(objComment.getString("cd"));
					cmnt.setCommento(objComment.getString("ds"));
					cmnt.setRating(objComment.getInt("rating"));
					cmnt.setModificabile(objComment.optBoolean("modificabile", false));
					document.addComment(cmnt);
				}
			}

			JSONArray review = jsonObject.optJSONArray("review");
			if (review != null) {
				document.setReview(null);
				for (int i = 0; i < review.length(); i++) {
					document.addReview(review.getString(i));
				}
			}

			document.setPermalink(jsonObject.optString("permalink"));

			document.setSfx(jsonObject.optString("open_url"));

			// partedi is a single object rather than a list; DS is required, while the other keys
			// default to empty.
			JSONObject parteDi = jsonObject.optJSONObject("partedi");
			if (parteDi != null) {
				PartOf pt = new PartOf();
				pt.setSource(parteDi.optString("source"));
				pt.setDs(parteDi.getString("DS"));
				pt.setNt(parteDi.optString("NT"));
				pt.setDescrizione(parteDi.optString("descrizione"));
				pt.setCover(parteDi.optString("cover"));
				pt.setClasses(parteDi.optString("classes"));
				pt.setTitolo(parteDi.optString("title"));
				document.setParteDi(pt);
			}

			JSONArray linkdigobj = jsonObject.optJSONArray("linkdigobj");
			if (linkdigobj != null) {
				document.setLink(null);
				for (int i = 0; i < linkdigobj.length(); i++) {
					JSONObject objLink = linkdigobj.getJSONObject(i);
					Link lnk = new Link();
					lnk.setUrl(objLink.optString("url"));
					lnk.setDs(objLink.optString("ds"));
					lnk.setIcon(objLink.optString("icon"));
					document.addLink(lnk);
				}
			}

			document.setPolo(jsonObject.optString("polo"));
			document.setMLOLAbil(jsonObject.optBoolean("MLOL_abil"));
			document.setAnteprima(jsonObject.optString("anteprima"));
			document.setIdOPAC(jsonObject.optString("idOpac"));
			document.setTipoMonografia(jsonObject.optString("TipoMonografia"));
			document.setSna_tnatSbn(jsonObject.optString("SNA_tnatSbn"));

			document.setPim(jsonObject.optBoolean("PIM", false));

			JSONArray scheda = jsonObject.optJSONArray("scheda");
			if (scheda != null) {
				document.setSchedaCat(null);
				for (int i = 0; i < scheda.length(); i++) {
					JSONObject objScheda = scheda.getJSONObject(i);
					SchedaCat schedaCat = new SchedaCat();
					schedaCat.setTit(objScheda.optString("tit"));
					schedaCat.setDs(objScheda.optString("ds"));
					document.addSchedaCat(schedaCat);
				}
			}

			JSONArray liste = jsonObject.optJSONArray("liste");
			if (liste != null) {
				document.setBiblioMultiListe(null);
				for (int i = 0; i < liste.length(); i++) {
					JSONObject objListe = liste.getJSONObject(i);
					BiblioMultiListe multiListe = new BiblioMultiListe();
					multiListe.setTit(objListe.optString("tit"));
					multiListe.setId(objListe.optInt("id"));
					multiListe.setColor(objListe.optString("color"));
					document.addBiblioMultiListe(multiListe);
				}
			}

			JSONObject dispoPolo = jsonObject.optJSONObject("dispo_polo");

			if (dispoPolo != null) {
				DispoPolo dp = new DispoPolo();
				dp.setNrDispoPre(dispoPolo.optInt("NR_DISPO_PRE"));
				dp.setFlPrest(dispoPolo.optBoolean("FL_PREST", false));
				dp.setFlConsult(dispoPolo.optBoolean("FL_CONSULT", false));
				dp.setNrCopieCons(dispoPolo.optInt("NR_COPIE_CONS"));
				dp.setNrDispoCons(dispoPolo.optInt("NR_DISPO_CONS"));
				dp.setNrCopiePre(dispoPolo.optInt("NR_COPIE_PRE"));
				dp.setCdDispo(dispoPolo.optString("CD_DISPO"));
				dp.setNrPren(dispoPolo.optInt("NR_PREN"));
				dp.setAzione(dispoPolo.optString("AZIONE"));
				dp.setNrRich(dispoPolo.optInt("NR_RICH"));
				dp.setDtFine(dispoPolo.optString("DT_FINE"));
				dp.setMsgCopiePrest(dispoPolo.optString("MSG_NR_COPIE_PRESTITO"));
				dp.setMsgCopieDispPrest(dispoPolo.optString("MSG_NR_COPIE_DISP_PRESTITO"));
				dp.setMsgCopiePreno(dispoPolo.optString("MSG_NR_COPIE_PRENOTATE"));
				dp.setAzioneDs(dispoPolo.optString("AZIONE_DS"));
				dp.setAzioneMsg(dispoPolo.optString("AZIONE_MSG"));
				document.setDispoPolo(dp);
			}


			document.setRetrieved(true);
		} catch (Exception e) {
			SLog.e(e);
		}
	}

	/*
	 * LOAN POINTS
	 */
	public static String loanPoints(String name) {
		// Only builds the loan URL from Profile.loanQuery by filling NOMEDOC and SIGNATURE; no
		// request is made. Returns the URL string, or null for a blank name or an error while
		// building it.
		if (Strings.isBlank(name)) {
			SLog.d("document name is null");
			return null;
		}
		try {
			String builtURL = Profile.loanQuery();
			if (builtURL.indexOf(NOMEDOC) >= 0)
				builtURL = builtURL.replaceAll(NOMEDOC, URLEncoder.encode(name));
			if (builtURL.indexOf(SIGNATURE) >= 0)
				builtURL = builtURL.replace(SIGNATURE, Signature.sign("SIGNATURE_SECRET", name));

			SLog.d(builtURL);
			return builtURL;
		} catch (Exception e) {
			SLog.e("Error retrieving loan", e);
		}
		return null;
	}

	/**
	 * Closes without throwing: null is ignored, and a failure to close is logged instead of
	 * thrown.
	 */
	private static void closeStream(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Exception e) {
			SLog.e("Error closing stream", e);
		}
	}

}
