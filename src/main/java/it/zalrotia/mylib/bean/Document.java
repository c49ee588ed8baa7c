/*
 * Holds one catalog record (descriptive strings, location codes, comments, reviews, links and
 * related entries) and moves it between Android components as a Parcelable. The Parcel constructor
 * reads every field in exactly the order writeToParcel writes it, so the two must change together.
 * A second constructor builds a record from a JSONObject, sets edsDoc and keeps the JSON, which
 * travels through the parcel as a string and is parsed again on arrival. List fields start null;
 * each add method creates its list on first use, and addLoc and addLocEB keep only codes that
 * Profile accepts.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.util.HtmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Document implements Parcelable {
  private String name;
  private String isbd;
  private String title;
  private String author;
  private String publisher;
  private String genere;
  private String date;
  private String coverURL;
  private String cdTipo;
  private String dsTipo;
  private String classes;
  private String abstractDs;
  /**
   * Location codes added through addLoc; stays null until the first setLocs or addLoc call.
   */
  private List<String> locs;
  /**
   * Whether this list is null, rather than whether it is empty, is what isEBook reports, so null
   * and empty mean different things here.
   */
  private List<String> locsEB;
  private List<ReadSuggestion> suggRead;
  private List<MonografiaSuperiore> monSup;
  private Float rating;
  private List<Comment> comment;
  private List<String> review;
  private String permalink;
  private String sfx;
  private List<Link> link;
  /**
   * Primitive flags such as this one are always written as a non-null boxed value, which lets the
   * Parcel constructor cast and unbox them without a null check.
   */
  private boolean retrieved = false;
  private Integer affinity;
  private PartOf parteDi;
  private Long idList;
  private String note;
  private String anteprima;
  private String returnDate;
  private boolean pim = false;
  private List<SchedaCat> schedaCat;

  // Zalrotia MLOL
  private List<BiblioMultiListe> listeMulti;

  private DispoPolo dispoPolo;

  private String dbid;
  private boolean edsDoc = false;
  /**
   * The JSON the record was built from, or null; it is parceled as its string form because
   * JSONObject is not Parcelable.
   */
  private JSONObject edsTitle;

  // ML Gestione via titolo
  private boolean isMLOLAbil;
  private String polo;
  private String idOPAC;
  private String tipoMonografia;
  private String sna_tnatSbn;

  public Document() {
  }

  /**
   * Reads values in the same sequence writeToParcel writes them; a value read out of order would
   * be cast to the wrong type and throw ClassCastException or shift every later field.
   */
  public Document(Parcel in) {
    ClassLoader classLoader = getClass().getClassLoader();
    name = (String) in.readValue(classLoader);
    isbd = (String) in.readValue(classLoader);
    title = (String) in.readValue(classLoader);
    author = (String) in.readValue(classLoader);
    publisher = (String) in.readValue(classLoader);
    genere = (String) in.readValue(classLoader);
    date = (String) in.readValue(classLoader);
    coverURL = (String) in.readValue(classLoader);
    cdTipo = (String) in.readValue(classLoader);
    dsTipo = (String) in.readValue(classLoader);
    classes = (String) in.readValue(classLoader);
    abstractDs = (String) in.readValue(classLoader);
    // createStringArrayList returns null when writeStringList was given null, so a null locsEB
    // survives the trip and isEBook keeps its answer.
    locs = in.createStringArrayList();
    locsEB = in.createStringArrayList();
    // suggRead and monSup are always non-null after unparceling, even if they were null when
    // written; their has methods still return false for an empty list.
    suggRead = new ArrayList<ReadSuggestion>();
    in.readList(suggRead, classLoader);
    monSup = new ArrayList<MonografiaSuperiore>();
    in.readList(monSup, classLoader);
    // Float is a platform type, so no class loader is needed to read it.
    rating = (Float) in.readValue(null);
    // Typed lists use each element's CREATOR; like the string lists, a list written as null comes
    // back null.
    comment = in.createTypedArrayList(Comment.CREATOR);
    review = in.createStringArrayList();
    permalink = (String) in.readValue(classLoader);
    sfx = (String) in.readValue(classLoader);
    link = in.createTypedArrayList(Link.CREATOR);
    retrieved = (Boolean) in.readValue(classLoader);
    affinity = (Integer) in.readValue(classLoader);
    parteDi = (PartOf) in.readParcelable(classLoader);
    idList = (Long) in.readValue(classLoader);
    note = (String) in.readValue(classLoader);
    anteprima = (String) in.readValue(classLoader);
    returnDate = (String) in.readValue(classLoader);
    pim = (Boolean) in.readValue(classLoader);
    schedaCat = in.createTypedArrayList(SchedaCat.CREATOR);

    // Zalrotia MLOL
    listeMulti = in.createTypedArrayList(BiblioMultiListe.CREATOR);

    dispoPolo = (DispoPolo) in.readParcelable(classLoader);
    dbid = (String) in.readValue(classLoader);
    edsDoc = (Boolean) in.readValue(classLoader);

    // ML Gestione via titolo
    isMLOLAbil = (Boolean) in.readValue(classLoader);
    polo = (String) in.readValue(classLoader);
    idOPAC = (String) in.readValue(classLoader);
    tipoMonografia = (String) in.readValue(classLoader);
    sna_tnatSbn = (String) in.readValue(classLoader);

    // The JSON is reparsed from its string form; malformed text leaves edsTitle null instead of
    // failing the whole unparcel.
    String edsJson = (String) in.readValue(classLoader);
    if (edsJson != null) {
      try {
        edsTitle = new JSONObject(edsJson);
      } catch (JSONException e) {
        edsTitle = null;
      }
    }

  }

  /**
   * Fills only source, DB_ID, title and descrizione from the JSON, leaving every other field null;
   * optString gives a default instead of throwing when a key is missing. The title is assigned
   * directly, so asterisks are kept, unlike setTitle.
   */
  public Document(JSONObject title) {
    edsTitle = title;
    this.name = title.optString("source");
    this.dbid = title.optString("DB_ID");
    this.title = title.optString("title");
    // The descrizione value is passed through HtmlUtil.getHtml and turned into plain text with
    // toString before being stored as the author.
    this.author = HtmlUtil.getHtml((title.optString("descrizione"))).toString();
    this.edsDoc = true;
  }

  /**
   * Returns null for records not built from JSON, and for records whose JSON failed to parse after
   * crossing a parcel.
   */
  public static JSONObject extractJSONObject(Document doc) {
    return doc.edsTitle;
  }

  /**
   * Writes values in the order the Parcel constructor reads them; a new field needs the matching
   * write and read at the same position in both.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(name);
    dest.writeValue(isbd);
    dest.writeValue(title);
    dest.writeValue(author);
    dest.writeValue(publisher);
    dest.writeValue(genere);
    dest.writeValue(date);
    dest.writeValue(coverURL);
    dest.writeValue(cdTipo);
    dest.writeValue(dsTipo);
    dest.writeValue(classes);
    dest.writeValue(abstractDs);
    dest.writeStringList(locs);
    dest.writeStringList(locsEB);
    dest.writeList(suggRead);
    dest.writeList(monSup);
    dest.writeValue(rating);
    dest.writeTypedList(comment);
    dest.writeStringList(review);
    dest.writeValue(permalink);
    dest.writeValue(sfx);
    dest.writeTypedList(link);
    dest.writeValue(retrieved);
    dest.writeValue(affinity);
    // writeParcelable accepts null and readParcelable then returns null, so parteDi and dispoPolo
    // may be absent.
    dest.writeParcelable(parteDi, flags);
    dest.writeValue(idList);
    dest.writeValue(note);
    dest.writeValue(anteprima);
    dest.writeValue(returnDate);
    dest.writeValue(pim);
    dest.writeTypedList(schedaCat);

    // Zalrotia MLOL
    dest.writeTypedList(listeMulti);

    dest.writeParcelable(dispoPolo, flags);
    dest.writeValue(dbid);
    dest.writeValue(edsDoc);

    // ML Gestione via titolo
    dest.writeValue(isMLOLAbil);
    dest.writeValue(polo);
    dest.writeValue(idOPAC);
    dest.writeValue(tipoMonografia);
    dest.writeValue(sna_tnatSbn);
    // The JSON is written as a string, or as null when there is none, to match the read at the end
    // of the Parcel constructor.
    dest.writeValue(edsTitle == null ? null : edsTitle.toString());
  }

  public int describeContents() {
    return 0;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getIsbd() {
    return isbd;
  }

  public void setIsbd(String isbd) {
    this.isbd = isbd;
  }

  /**
   * Keeps the text before the earlier of the two separators " / " and ". - ", then strips
   * asterisks. For example "*Title. - Ed / X" has ". - " before " / ", so it gives "Title". Blank
   * or null input returns an empty string.
   */
  public static String getTitleFromISBD(String isbd) {
    if (Strings.isBlank(isbd))
      return "";

    int i1 = isbd.indexOf(" / ");
    int i2 = isbd.indexOf(". - ");
    // When both separators occur, the cut is made at whichever comes first.
    if (i1 >= 0) {
      if (i2 >= 0 && i2 < i1)
        isbd = isbd.substring(0, i2);
      else
        isbd = isbd.substring(0, i1);
    } else if (i2 >= 0) {
      isbd = isbd.substring(0, i2);
    }

    // Rimuovo gli asteristi
    isbd = isbd.replaceAll("\\*", "");

    return isbd;
  }

  /**
   * Overwrites the isbd field, not the title field, with its title part. A second call changes
   * nothing, because the result contains neither separator.
   */
  public void titleFromISBD() {
    isbd = getTitleFromISBD(isbd);
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    // Asterisks are removed on every set; a null argument throws NullPointerException.
    this.title = title.replaceAll("[*]", "");
  }

  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public String getPublisher() {
    return publisher;
  }

  public void setPublisher(String publisher) {
    this.publisher = publisher;
  }

  public String getGenere() {
    return genere;
  }

  public void setGenere(String genere) {
    this.genere = genere;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getCoverURL() {
    return coverURL;
  }

  public void setCoverURL(String cover) {
    this.coverURL = cover;
  }

  public String getClasses() {
    return classes;
  }

  public void setClasses(String classes) {
    this.classes = classes;
  }

  public String getCdTipo() {
    return cdTipo;
  }

  public void setCdTipo(String cdTipo) {
    this.cdTipo = cdTipo;
  }

  public String getDsTipo() {
    return dsTipo;
  }

  public void setDsTipo(String dsTipo) {
    this.dsTipo = dsTipo;
  }

  public String getAbstract() {
    return abstractDs;
  }

  public void setAbstract(String abstractDs) {
    this.abstractDs = abstractDs;
  }

  public List<String> getLocs() {
    return locs;
  }

  public void setLocs(List<String> locs) {
    this.locs = locs;
  }

  /**
   * The list is created even when Profile rejects the code, so after any call getLocs returns a
   * list, possibly empty.
   */
  public void addLoc(String locCd) {
    if (this.locs == null)
      this.locs = new ArrayList<String>();

    if (Profile.hasLoc(locCd)) {
      this.locs.add(locCd);
    }
  }

  /**
   * True as soon as the list exists, even if empty, so one addLocEB call with a rejected code
   * still makes this true.
   */
  public boolean isEBook() {
    return this.locsEB != null;
  }

  public List<String> getLocsEB() {
    return locsEB;
  }

  public void setLocsEB(List<String> locsEB) {
    this.locsEB = locsEB;
  }

  public void addLocEB(String locEBCd) {
    if (this.locsEB == null)
      this.locsEB = new ArrayList<String>();

    // A code is accepted if it equals the profile's polo code, or if Profile recognises it as a
    // system or a location.
    if (Profile.cdPolo().equals(locEBCd) || Profile.hasSystem(locEBCd) || Profile.hasLoc(locEBCd)) {
      this.locsEB.add(locEBCd);
    }
  }

  public List<ReadSuggestion> getSuggRead() {
    return suggRead;
  }

  /**
   * The setters for this and the other lists take ArrayList, while the getters return List.
   */
  public void setSuggRead(ArrayList<ReadSuggestion> suggRead) {
    this.suggRead = suggRead;
  }

  public boolean hasSuggRead() {
    return this.suggRead != null && this.suggRead.size() > 0;
  }

  public void addSuggRead(ReadSuggestion suggRead) {
    if (this.suggRead == null)
      this.suggRead = new ArrayList<ReadSuggestion>();
    this.suggRead.add(suggRead);
  }

  public List<MonografiaSuperiore> getMonSup() {
    return monSup;
  }

  public void setMonSup(ArrayList<MonografiaSuperiore> monSup) {
    this.monSup = monSup;
  }

  public boolean hasMonSup() {
    return this.monSup != null && this.monSup.size() > 0;
  }

  public void addMonSup(MonografiaSuperiore monSup) {
    if (this.monSup == null)
      this.monSup = new ArrayList<MonografiaSuperiore>();
    this.monSup.add(monSup);
  }

  public Float getRating() {
    return rating;
  }

  public void setRating(Float rating) {
    this.rating = rating;
  }

  public List<Comment> getComment() {
    return comment;
  }

  public void setComment(ArrayList<Comment> comment) {
    this.comment = comment;
  }

  public void addComment(Comment comment) {
    if (this.comment == null)
      this.comment = new ArrayList<Comment>();
    this.comment.add(comment);
  }

  /**
   * Treats a missing list as zero comments.
   */
  public int numberOfComments() {
    if (comment == null) {
      return 0;
    } else {
      return comment.size();
    }
  }

  /**
   * Removes every comment whose id equals the given one's, so duplicate ids all go. The comment
   * list and the given comment's id must be non-null, or a NullPointerException is thrown.
   */
  public void removeComment(Comment commentToRemove) {
    Iterator<Comment> iterator = this.comment.iterator();
    while (iterator.hasNext()) {
      Comment comment = iterator.next();
      if (commentToRemove.getId().equals(comment.getId())) {
        // Removal goes through the iterator so the list can shrink during the loop without a
        // ConcurrentModificationException.
        iterator.remove();
      }
    }
  }

  public boolean hasComment() {
    return this.comment != null && this.comment.size() > 0;
  }

  public List<String> getReview() {
    return review;
  }

  public void setReview(ArrayList<String> review) {
    this.review = review;
  }

  public boolean hasReview() {
    return this.review != null && this.review.size() > 0;
  }

  public void addReview(String review) {
    if (this.review == null)
      this.review = new ArrayList<String>();
    this.review.add(review);
  }

  public String getPermalink() {
    return permalink;
  }

  public void setPermalink(String permalink) {
    this.permalink = permalink;
  }

  public String getSfx() {
    return sfx;
  }

  public void setSfx(String sfx) {
    this.sfx = sfx;
  }

  public List<Link> getLink() {
    return link;
  }

  public void setLink(ArrayList<Link> link) {
    this.link = link;
  }

  public void addLink(Link link) {
    if (this.link == null)
      this.link = new ArrayList<Link>();
    this.link.add(link);
  }

  public boolean hasLink() {
    return this.link != null && this.link.size() > 0;
  }

  public Long getIdList() {
    return idList;
  }

  public void setIdList(Long idList) {
    this.idList = idList;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public boolean isRetrieved() {
    return retrieved;
  }

  public void setRetrieved(boolean retrieved) {
    this.retrieved = retrieved;
  }

  public void setAffinity(Integer affinity) {
    this.affinity = affinity;
  }

  public Integer getAffinity() {
    return this.affinity;
  }

  public void setParteDi(PartOf parteDi) {
    this.parteDi = parteDi;
  }

  public PartOf getParteDi() {
    return this.parteDi;
  }

  public List<SchedaCat> getSchedaCat() {
    return schedaCat;
  }

  public void setSchedaCat(ArrayList<SchedaCat> schedaCat) {
    this.schedaCat = schedaCat;
  }

  public void addSchedaCat(SchedaCat schedaCat) {
    if (this.schedaCat == null)
      this.schedaCat = new ArrayList<SchedaCat>();
    this.schedaCat.add(schedaCat);
  }

  public boolean hasSchedaCat() {
    return this.schedaCat != null && this.schedaCat.size() > 0;
  }

  public List<BiblioMultiListe> getBiblioMultiListe() {
    return listeMulti;
  }

  public void setBiblioMultiListe(ArrayList<BiblioMultiListe> listeMulti) {
    this.listeMulti = listeMulti;
  }

  public void addBiblioMultiListe(BiblioMultiListe listeMulti) {
    if (this.listeMulti == null)
      this.listeMulti = new ArrayList<BiblioMultiListe>();
    this.listeMulti.add(listeMulti);
  }

  public boolean hasBiblioMultiListe() {
    return listeMulti != null && listeMulti.size() > 0;
  }

  public void setDispoPolo(DispoPolo dispoPolo) {
    this.dispoPolo = dispoPolo;
  }

  public DispoPolo getDispoPolo() {
    return dispoPolo;
  }

  public String getReturnDate() {
    return returnDate;
  }

  public void setReturnDate(String returnDate) {
    this.returnDate = returnDate;
  }

  public boolean getPim() {
    return pim;
  }

  public void setPim(boolean pim) {
    this.pim = pim;
  }

  public String getAnteprima() {
    return anteprima;
  }

  public void setAnteprima(String anteprima) {
    this.anteprima = anteprima;
  }

  public boolean isEdsDoc() {
    return edsDoc;
  }

  public void setEdsDoc(boolean edsDoc) {
    this.edsDoc = edsDoc;
  }

  public String getDbid() {
    return dbid;
  }

  public void setDbid(String dbid) {
    this.dbid = dbid;
  }

  public boolean isMLOLAbil() {
    return isMLOLAbil;
  }

  public void setMLOLAbil(boolean mLOLAbil) {
    isMLOLAbil = mLOLAbil;
  }

  public String getPolo() {
    return polo;
  }

  public void setPolo(String polo) {
    this.polo = polo;
  }

  public String getIdOPAC() {
    return idOPAC;
  }

  public void setIdOPAC(String idOPAC) {
    this.idOPAC = idOPAC;
  }

  public String getSna_tnatSbn() {
    return sna_tnatSbn;
  }

  public void setSna_tnatSbn(String sna_tnatSbn) {
    this.sna_tnatSbn = sna_tnatSbn;
  }

  public String getTipoMonografia() {
    return tipoMonografia;
  }

  public void setTipoMonografia(String tipoMonografia) {
    this.tipoMonografia = tipoMonografia;
  }

  /**
   * Android uses this to rebuild records; it delegates to the Parcel constructor, which defines
   * the read order.
   */
  public static final Parcelable.Creator<Document> CREATOR = new Creator<Document>() {
    @Override
    public Document createFromParcel(Parcel source) {
      return new Document(source);
    }

    @Override
    public Document[] newArray(int size) {
      return new Document[size];
    }
  };

}
