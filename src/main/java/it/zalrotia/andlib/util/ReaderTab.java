/*
 * Reads tab-separated lines from a character stream and hands out their fields through a column
 * cursor. nextRow reads and splits one line, restoring escaped tabs and line breaks, and resets
 * the cursor; nextCol then returns fields in order. The row counter moves only through
 * increaseCountRow, and getPosition reports both counters.
 */
package it.zalrotia.andlib.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class ReaderTab extends BufferedReader {

	public static final boolean NO_TRIM = false;
	public static final boolean TRIM = true;

	protected String[] row = null;
	protected int countRow = 0;
	protected int countCol = 0;

	/**
	 * Constructor.
	 */
	public ReaderTab(Reader in) {
		super(in);
	}

	public static String norm(String s) {
		if (s == null)
			return null;
		return s.replaceAll("_!t!_", "\t").replaceAll("_!n!_", "\r\n");
	}

	public String[] nextRow() throws IOException {
		return nextRow(false);
	}
	
	/**
	 * @param senzaTabFinale
	 * @return
	 * @throws IOException
	 */
	public String[] nextRow(boolean senzaTabFinale) throws IOException {
		String r = readLine();
		countCol = 0;
		row = null;
		if (r != null) {
			// Appending a tab keeps the last field, since split drops text after the final tab:
			// "a\tb" gives ["a"] with false and ["a","b"] with true.
			r = senzaTabFinale ? r + "\t" : r;
			row = split(r);
		}
		return row;
	}

	public void increaseCountRow() {
		countRow++;
	}
	
	/**
	 * @param trim
	 * @return
	 */
	public String nextCol(boolean trim) {
		// Needs a row loaded by a non-null nextRow and a field left; only nextRow resets the
		// cursor.
		String r = row[countCol++];
		return trim ? r.trim() : r;
	}

	public String nextCol() {
		return nextCol(TRIM);
	}

	public String nextColNoTrim() {
		return nextCol(NO_TRIM);
	}

	/**
	 * @param numCol
	 * @throws Exception
	 */
	public void ctrlNumCol(int numCol) throws Exception {
		if (row.length != numCol)
			throw new Exception("Incongruenza numero colonne: " + numCol + " - " + row.length);
	}

	/**
	 * Solleva eccezione se il numero minimo di colonne non è raggiunto.
	 * 
	 * @param numCol
	 * @throws Exception
	 */
	public void ctrlMinNumCol(int numCol) throws Exception {
		if (row.length < numCol)
			throw new Exception("Incongruenza numero minimo colonne: " + numCol + " - " + row.length);
	}
	
	public int getMaxCol() {
		return row.length;
	}
	
	/**
	 * Splits on tabs; text after the last tab is dropped.
	 * 
	 * @param in_string
	 * @return
	 */
	public static String[] split(String in_string) {
		int tabs = 0;
		int pos = 0;
		int intab = 0;
		// Has 100 slots, so a line may hold at most 100 tabs.
		String[] temp = new String[100];

		tabs = in_string.indexOf("\t");
		while (tabs > -1) {
			temp[pos] = in_string.substring(intab, tabs);
			intab = tabs+ 1;
			tabs = in_string.indexOf("\t", intab);
			pos++;
		}

		String[] ret = new String[pos];
		for (int i = 0; i < pos; i++)
			ret[i] = norm(temp[i]);
		return ret;
	}

	public int getNumRow() {
		return countRow;
	}

	public int getNumCol() {
		return countCol;
	}

	public String getPosition() {
		return new StringBuffer("[").append(getNumRow()).append(",").append(getNumCol()).append("]").toString();
	}
}
