/*
 * Provides static text helpers: blank and empty checks, word-boundary truncation, reading a whole
 * URL body, stream or reader into one string, writing a string to a stream, MD5 hex digests,
 * null-aware comparison, splitting on one character and comma joining. The fetchFromStream
 * overloads form a chain: the URL version opens a connection and passes its input stream on, that
 * stream is wrapped in a reader for the given charset, and the reader version reads the lines.
 * Each level of the chain logs failures through SLog and returns null instead of throwing.
 */
package it.zalrotia.andlib.util;

import android.text.Editable;
import android.util.Log;

import it.zalrotia.andlib.SLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Strings {

	public static Charset ISO = Charset.forName("ISO-8859-1");
	public static Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * A null Editable is passed on as a null String, so it counts as blank.
	 */
	public static boolean isBlank(Editable str) {
		if (str != null)
			return isBlank(str.toString());
		return isBlank((String) null);
	}

	public static boolean isBlank(String str) {
		return !isNotBlank(str);
	}

	public static boolean isNotBlank(CharSequence str) {
		if (str != null)
			return isNotBlank(str.toString());
		return isNotBlank((String) null);
	}

	public static boolean isNotBlank(String str) {
		// Trimming removes surrounding whitespace, so a string of only spaces counts as blank.
		return (str != null && str.trim().length() > 0);
	}

	public static boolean isEmpty(String str) {
		return !isNotEmpty(str);
	}

	public static boolean isNotEmpty(String str) {
		return (str != null && str.length() > 0);
	}

	/**
	 * Cuts given string.
	 * 
	 * @param source
	 *            string to cut.
	 * @param maxCharNo
	 *            max characters to return.
	 * @return cut string.
	 */
	public static String cut(String source, int maxCharNo) {
		if (source == null)
			return null;
		if (source.length() <= maxCharNo)
			return source;
		// The cut is moved forward to the next space at or after maxCharNo, so the result can be
		// longer than maxCharNo. For example, "hello world foo" with 7 finds the space at 11 and
		// returns "hello world"; with no later space it cuts at exactly maxCharNo.
		int index = source.indexOf(" ", maxCharNo);
		if (index < 0)
			return source.substring(0, maxCharNo);
		return source.substring(0, index);
	}

	/**
	 * 
	 * @param url
	 * @param charset
	 * @return
	 * @throws IOException 
	 */
	public static String fetchFromStream(URL url, Charset charset) throws IOException {
		// Delegates with a 30 second connect timeout.
		return fetchFromStream(url, charset, 30 * 1000);
	}

	/**
	 * 
	 * @param url
	 * @return
	 */
	public static String fetchFromStream(URL url, Charset charset, int timeout) {
		try {
			URLConnection con = url.openConnection();
			// Only the connect timeout is set here; reading the body uses the connection's own
			// read timeout.
			con.setConnectTimeout(timeout);
			con.connect();
			Log.d("fetchFromStream", url.toString());
			return fetchFromStream(con.getInputStream(), charset);
		} catch (Exception e) {
			SLog.e(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 
	 * @param is
	 * @return
	 */
	public static String fetchFromStream(InputStream is, Charset charset) {
		try {
			InputStreamReader isr = new InputStreamReader(is, charset);
			String ret = fetchFromStream(isr);
			isr.close();
			return ret;
		} catch (Exception e) {
			SLog.e(e.getMessage(), e);
			return null;
		}
	}

	public static String fetchFromStream(Reader isr) {
		try {
			BufferedReader br = new BufferedReader(isr, 8192);
			String line;
			StringBuilder sb = new StringBuilder();
			while ((line = br.readLine()) != null)
				sb.append(line + System.getProperty("line.separator"));
			br.close();
			return sb.toString();
		} catch (Exception e) {
			SLog.e(e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * 
	 * @param xmlZip
	 * @param os
	 */
	public static void writeToStream(String xmlZip, OutputStream os) throws IOException {
		// No charset is given, so the writer uses the platform default; closing it also closes os.
		OutputStreamWriter out = new OutputStreamWriter(os);
		out.write(xmlZip);
		out.flush();
		out.close();
	}

	/**
	 * 
	 * @param text
	 * @param regex
	 * @param repl
	 * @return
	 */
	public static String replaceAll(String text, String regex, String repl) {
		return text.replaceAll(regex, repl);
	}

	/**
	 * 
	 * @param target
	 * @return
	 */
	public static String MD5(String target) {
		try {
			MessageDigest messageDigest;
			messageDigest = MessageDigest.getInstance("MD5");
			// Signum 1 makes the digest a non-negative number, but toString drops leading zero
			// digits, so the loop pads it back to the full 32 hex characters.
			String digest = new BigInteger(1, messageDigest.digest(target.getBytes())).toString(16);
			while (digest.length() < 32)
				digest = "0" + digest;
			return digest;
		} catch (NoSuchAlgorithmException e) {
			SLog.e(e.getMessage(), e);
			return null;
		}
	}

	public static class StringComparator implements Comparator<String> {

		private boolean ignoreCase = true;

		public StringComparator() {
		}

		public StringComparator(boolean ignoreCase) {
			this.ignoreCase = ignoreCase;
		}

		@Override
		public int compare(String o1, String o2) {
			return compareTo(o1, o2, ignoreCase);
		}
	}

	/**
	 * @param o1
	 * @param o2
	 * @param ignoreCase
	 * @return
	 */
	public static int compareTo(String o1, String o2, boolean ignoreCase) {
		// Nulls sort after every non-null string, and two nulls are equal.
		if (o1 == null && o2 == null)
			return 0;
		if (o1 == null)
			return 1;
		if (o2 == null)
			return -1;
		return ignoreCase ? o1.compareToIgnoreCase(o2) : o1.compareTo(o2);
	}

	/**
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		System.out.println(compareTo("abc", "def", false));
	}

	/**
	 * @param str
	 * @param separatorChar
	 * @return
	 */
	public static String[] split(String str, char separatorChar) {
		return split(str, separatorChar, false);
	}

	/**
	 * Splits on the separator, skipping empty tokens.
	 * 
	 * @param str
	 * @param separatorChar
	 * @return
	 */
	public static String[] split(String str, char separatorChar, boolean skipEmpty) {
		if (str == null)
			return null;
		int len = str.length();
		if (len == 0)
			return new String[0];
		List<String> list = new ArrayList<String>();
		boolean match = false;
		int i = 0;
		int start = 0;
		// A token is added only when match shows at least one non-separator character since start.
		// For example, "a,,b" yields ["a","b"], and ",a," yields ["a"].
		while (i < len) {
			if (str.charAt(i) == separatorChar) {
				if (match) {
					list.add(str.substring(start, i));
					match = false;
				}
				start = ++i;
				continue;
			}
			match = true;
			i++;
		}
		if (match)
			list.add(str.substring(start, i));
		return list.toArray(new String[list.size()]);
	}

	/**
	 * @param arr
	 * @return
	 */
	public static String fromArray(String[] arr) {
		return fromList(Arrays.asList(arr));
	}

	/**
	 * @param list
	 * @return
	 */
	public static String fromList(List<String> list) {
		StringBuilder buf = new StringBuilder();
		// len is the last index, so an empty list gives -1, the loop never runs, and the result is
		// "". Items are joined with a bare comma and no spaces.
		int i, len = list.size() - 1;
		for (i = 0; i <= len; i++) {
			buf.append(list.get(i));
			if (i < len)
				buf.append(",");
		}
		return buf.toString();
	}

}
