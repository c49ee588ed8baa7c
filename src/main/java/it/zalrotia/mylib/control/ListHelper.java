/*
 * Stores saved documents in a local SQLite table "titoli", tagging each row with a username so
 * several accounts share one database, with "guest" used when no user is given. Every query and
 * write first calls open, which lazily opens or reopens the single SQLiteDatabase handle kept in a
 * field; close releases both that handle and the helper. The add and remove methods write rows
 * locally and, when asked to act immediately for a non-guest user, forward the affected document
 * names to InteractorFav. The overloads without a user fill in Credentials.getUsername(), and
 * build turns query cursors into Document objects by column position.
 */
package it.zalrotia.mylib.control;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.control.interactor.InteractorFav;
import it.zalrotia.mylib.interfaces.WSCallback;

import java.util.ArrayList;
import java.util.List;

public class ListHelper {

    /**
     * These two flags are passed to open: READABLE asks for a readable handle and WRITABLE for a
     * writable one.
     */
    public boolean READABLE = true;
    public boolean WRITABLE = false;
    /**
     * This handle is reused across calls until close, and it may be read-only or writable
     * depending on the last open.
     */
    private SQLiteDatabase sql;
    private SQLHelper helper;

    /**
     * This is the username stored on rows when no user is given, and remote calls are skipped for
     * it.
     */
    public static final String GUEST = "guest";

    public ListHelper(Context context) {
        helper = new SQLHelper(context);
    }

    public void open(boolean readable) {
        // A readable request reuses any open handle, even a writable one; a writable request
        // reopens when the current handle is read-only.
        if (readable) {
            if (sql == null || !sql.isOpen())
                sql = helper.getReadableDatabase();
        } else if (sql == null || !sql.isOpen() || sql.isReadOnly())
            sql = helper.getWritableDatabase();
    }

    public void close() {
        if (sql != null && sql.isOpen()) {
            sql.close();
        }
        helper.close();
    }

    public int size() {
        return size(Credentials.getUsername());
    }

    public int size(String user) {
        Cursor cursor = null;
        open(READABLE);
        try {
            // count(iddoc) counts only rows whose iddoc is not null; the query yields a single
            // row, so the ordering has no effect.
            cursor = sql.query(SQLHelper.TABLE_TITOLI, new String[]{
                            "count(iddoc)"},
                    "username = ?", // clause
                    new String[]{user != null ? user : GUEST}, // values
                    null, null, "id");
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public List<Document> getList() {
        return getList(Credentials.getUsername());
    }

    public List<Document> getList(String user) {
        open(READABLE);
        Cursor cursor = sql
                .query(SQLHelper.TABLE_TITOLI, null,
                        "username = ?", // clause
                        new String[]{user != null ? user : GUEST}, // values
                        null, null, "id");
        try {
            // build returns an empty list when the user has no rows, and it drops rows that lack a
            // title or iddoc.
            return build(cursor);
        } finally {
            cursor.close();
        }
    }

    public Document getFromList(String id) {
        return getFromList(id, Credentials.getUsername());
    }

    public Document getFromList(String id, String user) {
        Cursor cursor = null;
        open(READABLE);
        try {
            cursor = sql
                    .query(SQLHelper.TABLE_TITOLI, null,
                            "iddoc = ? AND username = ?", // clause
                            new String[]{id, user != null ? user : GUEST}, // values
                            null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // build moves the cursor back to its first row and reads all matches; only the
                // first built document is returned.
                return build(cursor).get(0);
            } else
                return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean addToList(Document doc, boolean immediate) {
        return addToList(doc, Credentials.getUsername(), immediate);
    }

    public boolean addToList(Document doc, String user, boolean immediate) {
        return addToList(new Document[]{doc}, user, immediate);
    }

    public boolean addToList(Document[] aDocs, boolean immediate) {
        return addToList(aDocs, Credentials.getUsername(), immediate);
    }

    public boolean addToList(Document[] aDocs, String user, boolean immediate) {
        ContentValues values;
        List<String> listFav = new ArrayList<String>();
        open(WRITABLE);
        Long result;
        if (user == null)
            user = GUEST;
        for (Document doc : aDocs) {
            // Non aggiungere se manca il nome del documento o e' gia salvato
            if (doc.getName() == null || getId(doc.getName()) != null)
                continue;
            values = new ContentValues();
            values.put("titolo", doc.getTitle());
            values.put("autore", doc.getAuthor());
            values.put("note", doc.getNote());
            values.put("urlCover", doc.getCoverURL());
            values.put("editore", doc.getPublisher());
            values.put("anno", doc.getDate());
            values.put("iddoc", doc.getName());
            values.put("username", user);
            values.put("cdTipo", doc.getCdTipo());
            // insert returns the new row id, or -1 on failure; only documents that were inserted
            // get their list id set and are queued for the remote call.
            result = sql.insert(SQLHelper.TABLE_TITOLI, null, values);
            if (result >= 0) {
                doc.setIdList(result);
                listFav.add(doc.getName());
            }
        }
        // The remote add runs only when immediate is set, at least one row was inserted and the
        // user is not guest; the method returns true in every case.
        if (immediate && !listFav.isEmpty() && !user.equals(GUEST)) {
            String[] documents = listFav.toArray(new String[0]);
            InteractorFav.add(documents, new WSCallback.Empty());
        }
        return true;
    }

    public boolean removeFromList(Document doc, boolean immediate) {
        return removeFromList(doc, Credentials.getUsername(), immediate);
    }

    public boolean removeFromList(Document doc, String user, boolean immediate) {
        return removeFromList(new Document[]{doc}, user, immediate);
    }

    public boolean removeFromList(Document[] aDocs, boolean immediate) {
        return removeFromList(aDocs, Credentials.getUsername(), immediate);
    }

    public boolean removeFromList(Document[] aDocs, String user, boolean immediate) {
        open(WRITABLE);
        int rows;
        if (user == null)
            user = GUEST;
        List<String> listFav = new ArrayList<String>();
        // one placeholder per document, the last argument is the user
        StringBuilder placeholders = new StringBuilder();
        // Example with three documents: the clause becomes "iddoc in (?,?,?) AND username = ?",
        // and args holds the three names followed by the user, so the user always takes the last
        // slot.
        String[] args = new String[aDocs.length + 1];
        for (int i = 0; i < aDocs.length; i++) {
            placeholders.append("?");
            // String.valueOf turns a null name into the text "null".
            args[i] = String.valueOf(aDocs[i].getName());
            if (i < aDocs.length - 1)
                placeholders.append(",");
        }
        args[aDocs.length] = user;
        rows = sql.delete(SQLHelper.TABLE_TITOLI, "iddoc in (" + placeholders + ") AND username = ?",
                args);
        // Once any row is deleted, every passed document has its list id cleared and its name
        // queued for remote removal, whether or not its own row was among those deleted.
        if (rows >= 1) {
            for (Document doc : aDocs) {
                doc.setIdList(null);
                listFav.add(doc.getName());
            }
        }

        if (immediate && !listFav.isEmpty() && !user.equals(GUEST)) {
            String[] iddocs = listFav.toArray(new String[0]);
            InteractorFav.remove(iddocs, new WSCallback.Empty());
        }
        return true;
    }

    public boolean purgeList(String user) {
        open(WRITABLE);
        if (user == null)
            user = GUEST;
        // Deletes rows only locally; unlike flushList, no remote call is made.
        sql.delete(SQLHelper.TABLE_TITOLI, "username = ?", new String[]{user});
        return true;
    }

    public void flushList(boolean immediate) {
        flushList(Credentials.getUsername(), immediate);
    }

    public void flushList(String user, boolean immediate) {
        // Going through removeFromList lets an immediate flush also remove the names on the
        // server.
        List<Document> list = getList(user);
        if (list != null && !list.isEmpty())
            removeFromList(list.toArray(new Document[0]), user, immediate);
    }

    public Long getId(String name) {
        return getId(name, Credentials.getUsername());
    }

    public Long getId(String name, String user) {
        Cursor cursor = null;
        open(READABLE);
        try {
            cursor = sql
                    .query(SQLHelper.TABLE_TITOLI, null,
                            "iddoc = ? AND username = ?", // clause
                            new String[]{name, user != null ? user : GUEST}, // values
                            null, null, null);
            // Column 0 is the id primary key, so this returns the row id of the document in that
            // user's list, or null when it is absent.
            if (cursor != null && cursor.moveToFirst())
                return cursor.getLong(0);
            else
                return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public String[] getDocNames() {
        return getDocNames(Credentials.getUsername());
    }

    public String[] getDocNames(String user) {
        String[] projection = { "iddoc" };
        open(READABLE);
        Cursor cursor = sql.query(SQLHelper.TABLE_TITOLI, projection,
                        "username = ?",
                        new String[]{user != null ? user : GUEST},
                        null, null, null);
        String[] arr = null;
        if (cursor == null) {
            if (cursor != null)
                cursor.close();
            return arr;
        }
        try {
            if (cursor.moveToFirst()) {
                arr = new String[cursor.getCount()];
                int i = 0;
                do {
                    arr[i++] = cursor.getString(0);
                } while (cursor.moveToNext());
            } else {
                // A user with no rows gets a zero-length array; null is returned only when the
                // query gives no cursor.
                arr = new String[0];
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return arr;
    }

    private List<Document> build(Cursor cursor) {
        List<Document> list = new ArrayList<Document>();

        if (cursor == null)
            return null;

        if (!cursor.moveToFirst())
            return list;

        do {
            Document doc = new Document();
            // The indices follow the column order of TABLE_CREATE: 0 id, 1 titolo, 2 autore, 3
            // note, 4 urlCover, 5 editore, 6 anno, 7 iddoc, 8 username, 9 cdTipo. username is not
            // copied, and rows without titolo or iddoc are skipped.
            if (!cursor.isNull(1) && !cursor.isNull(7)) {
                doc.setIdList(cursor.getLong(0));
                doc.setTitle(cursor.getString(1));
                doc.setAuthor(cursor.getString(2));
                doc.setNote(cursor.getString(3));
                doc.setCoverURL(cursor.getString(4));
                doc.setPublisher(cursor.getString(5));
                doc.setDate(cursor.getString(6));
                doc.setName(cursor.getString(7));
                doc.setCdTipo(cursor.getString(9));
                list.add(doc);
            }
        } while (cursor.moveToNext());
        return list;
    }

    /**
     * Creates the "titoli" table at version 4 and migrates older installs by adding the username
     * and cdTipo columns.
     */
    private class SQLHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "sol";
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade with the old and new versions.
         */
        private static final int DATABASE_VERSION = 4;
        private static final String TABLE_TITOLI = "titoli";
        private static final String TABLE_CREATE =
                "CREATE TABLE " + TABLE_TITOLI + "(" +
                        "id INTEGER PRIMARY KEY, " +
                        "titolo VARCHAR(200), " +
                        "autore VARCHAR(200), " +
                        "note TEXT, " +
                        "urlCover VARCHAR(300), " +
                        "editore VARCHAR(200), " +
                        "anno VARCHAR(50), " +
                        "iddoc VARCHAR(20)," +
                        "username VARCHAR(50)," +
                        "cdTipo VARCHAR(20))";
        private final static String ADD_USERNAME = "ALTER TABLE " + TABLE_TITOLI + " ADD COLUMN username VARCHAR(20)";
        private final static String SET_USERNAME = "UPDATE " + TABLE_TITOLI + " SET username = ?";
        private final static String ADD_CDTIPO = "ALTER TABLE " + TABLE_TITOLI + " ADD COLUMN cdTipo VARCHAR(20)";
        private final static String SET_CDTIPO = "UPDATE " + TABLE_TITOLI + " SET cdTipo = ?";

        SQLHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only the upgrades from 2 to 4 and from 3 to 4 are handled; any other version pair
            // leaves the schema unchanged. From version 2, existing rows are assigned to the
            // current Credentials user, or guest, before cdTipo is added and set to null.
            if (oldVersion == 2 && newVersion == 4) {
                db.execSQL(ADD_USERNAME);
                String user = Credentials.getUsername();
                db.execSQL(SET_USERNAME, new String[]{user != null ? user : GUEST});
                db.execSQL(ADD_CDTIPO);
                db.execSQL(SET_CDTIPO, new String[]{null});
            }
            if (oldVersion == 3 && newVersion == 4) {
                db.execSQL(ADD_CDTIPO);
                db.execSQL(SET_CDTIPO, new String[]{null});
            }
        }
    }
}
