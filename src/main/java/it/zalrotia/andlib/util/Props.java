package it.zalrotia.andlib.util;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class Props.
 */
public class Props {

	/**
	 * Accumulate.
	 * 
	 * @param p
	 *            the p
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public static void accumulate(Properties p, String key, String value) {
		// The stored value is split on commas with empty tokens dropped, so a value of only commas
		// counts as absent and is overwritten.
		List<String> list = toStringList(p, key);
		if (list == null || list.isEmpty())
			p.put(key, value);
		else {
			list.add(value);
			// Appends to the raw stored text. A value containing commas becomes several entries
			// when read back: "a" then "b,c" gives "a,b,c", three items.
			p.put(key, read(p, key) + "," + value);
		}
	}

	/**
	 * To str.
	 * 
	 * @param p
	 *            the p
	 * @param key2
	 *            the key2
	 * @param padre
	 *            the padre
	 * @return the string
	 */
	public static String toStr(Properties p, String key2, Object... padre) {
		// The key is a MessageFormat pattern: "item.{0}.name" with 3 gives "item.3.name". Numbers
		// get locale grouping (1234 becomes "1,234"), and single quotes act as escapes.
		return read(p, formatKey(key2, padre));
	}

	/**
	 * With no arguments this overload is chosen, so the key is looked up literally.
	 */
	public static String toStr(Properties p, String key2) {
		return read(p, key2);
	}
	
	/**
	 * To int.
	 * 
	 * @param p
	 *            the p
	 * @param key2
	 *            the key2
	 * @param padre
	 *            the padre
	 * @return the integer
	 */
	public static Integer toInt(Properties p, String key2, Object... padre) {
		return toInt(p, formatKey(key2, padre));
	}

	/**
	 * Null both when the key is missing and when the value is not a plain integer. Spaces are not
	 * trimmed, so " 5" gives null.
	 */
	public static Integer toInt(Properties p, String key2) {
		String v = read(p, key2);
		if (v == null)
			return null;
		try {
			return Integer.valueOf(v);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * To long.
	 * 
	 * @param p
	 *            the p
	 * @param key2
	 *            the key2
	 * @param padre
	 *            the padre
	 * @return the long
	 */
	public static Long toLong(Properties p, String key2, Object... padre) {
		return toLong(p, formatKey(key2, padre));
	}

	public static Long toLong(Properties p, String key2) {
		String v = read(p, key2);
		if (v == null)
			return null;
		try {
			return Long.valueOf(v);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * To double.
	 * 
	 * @param p
	 *            the p
	 * @param key2
	 *            the key2
	 * @param padre
	 *            the padre
	 * @return the double
	 */
	public static Double toDouble(Properties p, String key2, Object... padre) {
		return toDoubleDef(p, formatKey(key2, padre));
	}

	public static Double toDoubleDef(Properties p, String key2) {
		String v = read(p, key2);
		if (v == null)
			return null;
		try {
			return Double.valueOf(v);
		} catch (NumberFormatException e) {
			return null;
		}
	}


	/**
	 * To bool.
	 * 
	 * @param p
	 *            the p
	 * @param key2
	 *            the key2
	 * @param padre
	 *            the padre
	 * @return the boolean
	 */
	public static Boolean toBool(Properties p, String key2, Object... padre) {
		return toBool(p, formatKey(key2, padre));
	}

	/**
	 * A missing key gives false, not null. Only "true" in any case parses as true, so "yes" or "1"
	 * give false.
	 */
	public static Boolean toBool(Properties p, String key2) {
		String v = read(p, key2);
		if (v == null)
			return false;
		return Boolean.parseBoolean(v);
	}

	/**
	 * To file.
	 * 
	 * @param p
	 *            the p
	 * @param key2
	 *            the key2
	 * @param padre
	 *            the padre
	 * @return the file
	 */
	public static File toFile(Properties p, String key2, Object... padre) {
		return toFile(p, formatKey(key2, padre));
	}

	public static File toFile(Properties p, String key2) {
		String v = read(p, key2);
		if (v == null)
			return null;
		try {
			return new File(v);
		} catch (RuntimeException e) {
			return null;
		}
	}


	/**
	 * To long array.
	 * 
	 * @param p
	 *            the p
	 * @param key2
	 *            the key2
	 * @param padre
	 *            the padre
	 * @return the long[]
	 */
	public static Long[] toLongArray(Properties p, String key2, Object... padre) {
		return toLongArray(p, formatKey(key2, padre));
	}

	/**
	 * Unparseable tokens are dropped, so the result can be shorter than the list and positions
	 * shift: "1,x,3" gives [1, 3].
	 */
	public static Long[] toLongArray(Properties p, String key2) {
		String[] array = toStringArray(p, key2);
		if (array == null)
			return null;
		Long[] ret = new Long[array.length];
		int i = 0;
		for (String val : array)
			try {
				ret[i] = Long.parseLong(val);
				i++;
			} catch (NumberFormatException e) {
			}
		if (i == ret.length)
			return ret;
		Long[] ret2 = new Long[i];
		System.arraycopy(ret, 0, ret2, 0, i);
		return ret2;
	}

	/**
	 * To string array.
	 * 
	 * @param p
	 *            the p
	 * @param key2
	 *            the key2
	 * @param padre
	 *            the padre
	 * @return the string[]
	 */
	public static String[] toStringArray(Properties p, String key2, Object... padre) {
		return toStringArray(p, formatKey(key2, padre));
	}

	public static String[] toStringArray(Properties p, String key2) {
		String v = read(p, key2);
		if (v == null)
			return null;
		// Tokens are not trimmed: "a,,b" gives [a, b] but "a, b" gives [a, " b"]. An empty value
		// gives an empty array, not null.
		return Strings.split(v, ',', true);
	}

	/**
	 * To string list.
	 * 
	 * @param p
	 *            the p
	 * @param key2
	 *            the key2
	 * @param padre
	 *            the padre
	 * @return the list
	 */
	public static List<String> toStringList(Properties p, String key2, Object... padre) {
		return toStringList(p, formatKey(key2, padre));
	}

	public static List<String> toStringList(Properties p, String key2) {
		String[] array = toStringArray(p, key2);
		if (array == null)
			return null;
		// A separate ArrayList, so callers may change it without touching the Properties.
		return new ArrayList<String>(Arrays.asList(array));
	}

	/**
	 * To string map.
	 * 
	 * @param p
	 *            the p
	 * @param param
	 *            the param
	 * @return the hash map
	 */
	public static HashMap<String, String> toStringMap(Properties p, String param) {
		return toStringMap(p, param, null);
	}

	/**
	 * def is returned only when no key carries the prefix. Entries skipped for bad values can
	 * leave an empty map. Example: "db.host=x" and "db.port=5" under "db" give {host=x, port=5}.
	 */
	public static HashMap<String, String> toStringMap(Properties p, String param, HashMap<String, String> def) {
		Properties x = filterStart(p, param);
		if (x.size() == 0)
			return def;
		HashMap<String, String> ret = new HashMap<String, String>();
		for (Object o : x.keySet()) {
			String key = (String) o;
			String v = toStr(x, key);
			if (v == null)
				continue;
			ret.put(key, v);
		}
		return ret;
	}

	/**
	 * To int map.
	 * 
	 * @param p
	 *            the p
	 * @param param
	 *            the param
	 * @return the hash map
	 */
	public static HashMap<String, Integer> toIntMap(Properties p, String param) {
		return toIntMap(p, param, null);
	}

	public static HashMap<String, Integer> toIntMap(Properties p, String param, HashMap<String, Integer> def) {
		Properties x = filterStart(p, param);
		if (x.size() == 0)
			return def;
		HashMap<String, Integer> ret = new HashMap<String, Integer>();
		for (Object o : x.keySet()) {
			String key = (String) o;
			Integer v = toInt(x, key);
			if (v == null)
				continue;
			ret.put(key, v);
		}
		return ret;
	}

	/**
	 * Filter start.
	 * 
	 * @param p
	 *            the p
	 * @param prefix
	 *            the prefix
	 * @return the properties
	 */
	public static Properties filterStart(final Properties p, final String prefix) {
		return filter(p, new Filter() {

			@Override
			public String pass(String k) {
				// The dot is required: a key equal to the prefix, or "dbx.y" for prefix "db", is
				// excluded. "db.a.b" becomes "a.b".
				if (!k.startsWith(prefix + "."))
					return null;
				return k.substring(prefix.length() + 1);
			}
		});
	}

	/**
	 * Filter.
	 * 
	 * @param p
	 *            the p
	 * @param filter
	 *            the filter
	 * @return the properties
	 */
	public static Properties filter(Properties p, String filter) {
		return filter(p, Pattern.compile(filter));
	}

	/**
	 * Filter.
	 * 
	 * @param p
	 *            the p
	 * @param pattern
	 *            the pattern
	 * @return the properties
	 */
	public static Properties filter(Properties p, final Pattern pattern) {
		return filter(p, new RegExFilter(pattern));
	}

	/**
	 * Filter.
	 * 
	 * @param p
	 *            the p
	 * @param pattern
	 *            the pattern
	 * @return the properties
	 */
	public static Properties filter(Properties p, Filter pattern) {
		if (p == null || pattern == null)
			return null;

		Properties ret = new Properties();
		// A non-String key throws ClassCastException. Non-String values read as null and are
		// skipped. When two keys rewrite to the same new key, the last one in hash order wins.
		for (Object o : p.keySet()) {
			String key = (String) o;
			String newKey = pattern.pass(key);
			if (newKey == null)
				continue;
			String v = read(p, key);
			if (v == null)
				continue;
			ret.put(newKey, v);
		}
		return ret;
	}

	/**
	 * Collect.
	 * 
	 * @param p
	 *            the p
	 * @param pattern
	 *            the pattern
	 * @return the list
	 */
	public static List<String> collect(Properties p, String pattern) {
		return collect(p, Pattern.compile(pattern), null);
	}

	/**
	 * Collect.
	 * 
	 * @param p
	 *            the p
	 * @param pattern
	 *            the pattern
	 * @param cmp
	 *            the cmp
	 * @return the list
	 */
	public static List<String> collect(Properties p, String pattern, Comparator<Object> cmp) {
		return collect(p, Pattern.compile(pattern), cmp);
	}

	/**
	 * Collect.
	 * 
	 * @param p
	 *            the p
	 * @param pattern
	 *            the pattern
	 * @return the list
	 */
	public static List<String> collect(Properties p, final Pattern pattern) {
		return collect(p, pattern, null);
	}

	/**
	 * Collect.
	 * 
	 * @param p
	 *            the p
	 * @param pattern
	 *            the pattern
	 * @param cmp
	 *            the cmp
	 * @return the list
	 */
	public static List<String> collect(Properties p, final Pattern pattern, Comparator<Object> cmp) {
		return collect(p, new RegExFilter(pattern), cmp);
	}

	/**
	 * Collect.
	 * 
	 * @param p
	 *            the p
	 * @param pattern
	 *            the pattern
	 * @param cmp
	 *            the cmp
	 * @return the list
	 */
	public static List<String> collect(Properties p, Filter pattern, Comparator<Object> cmp) {
		if (p == null || pattern == null)
			return null;

		Properties fp = Props.filter(p, pattern);
		// Without a comparator the order is hash order, not file order. The sort runs on rewritten
		// keys, but values are returned.
		List<Object> list = new ArrayList<Object>(fp.keySet());
		if (cmp != null)
			Collections.sort(list, cmp);
		List<String> ret = new ArrayList<String>(fp.size());
		for (Object key : list)
			ret.add(read(fp, (String) key));
		return ret;
	}

	/**
	 * Format key.
	 * 
	 * @param key2
	 *            the key2
	 * @param padre
	 *            the padre
	 * @return the string
	 */
	private static String formatKey(String key2, Object... padre) {
		// A null argument array becomes an empty one. Placeholders with no argument stay as
		// written, e.g. "{0}".
		return MessageFormat.format(key2, padre == null ? new Object[0] : padre);
	}

	/**
	 * Read.
	 * 
	 * @param p
	 *            the p
	 * @param key2
	 *            the key2
	 * @return the string
	 */
	private static String read(Properties p, String key2) {
		// isEmpty counts only the table's own entries, so a Properties holding only defaults reads
		// as null for every key.
		if (p == null || p.isEmpty())
			return null;
		return p.getProperty(key2);
	}

	/**
	 * Compare.
	 */
	public static class IntegerComparator implements Comparator<Object> {

		@Override
		public int compare(Object o1, Object o2) {
			// A non-numeric key throws NumberFormatException during the sort. Numeric order puts
			// "2" before "10".
			return Integer.valueOf((String) o1).compareTo(Integer.valueOf((String) o2));
		}
	}

	/**
	 * Filter.
	 */
	public static abstract class Filter {

		/**
		 * Pass.
		 * 
		 * @param key
		 *            the key
		 * @return the string
		 */
		public abstract String pass(String key);
	}

	/**
	 * Reg ex filter.
	 */
	public static class RegExFilter extends Filter {
		Pattern pattern = null;

		/**
		 * Instantiates a new reg ex filter.
		 * 
		 * @param p
		 *            the p
		 */
		public RegExFilter(Pattern p) {
			pattern = p;
		}

		@Override
		public String pass(String key) {
			Matcher m = pattern.matcher(key);
			if (!m.matches())
				return null;
			if (m.groupCount() > 0) {
				// The whole key must match. A group that did not take part or is blank falls back
				// to the full key. Example: "item\\.(\\d+)" turns "item.7" into "7".
				String group = m.group(1);
				if (Strings.isNotBlank(group))
					return group;
			}
			return key;
		}
	}

}
