package valritor.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class JarUrls {
	
	public static final String[] DAEJA6_JARS = {
		"daeja1.jar",
		"daeja2.jar",
		"daeja3.jar",
		"daeja5.jar",
		"daeja6.jar",
		"daeja-ext4.jar",
		"daeja-ext1.jar",
		"daeja-ext2.jar",
		"daeja-ext5.jar"
	};
	// ji.jar followed by all DAEJA6_JARS.
	public static final String[] ALL_JARS = new String[DAEJA6_JARS.length + 1];
	static {
		// The order matters: ji.jar is always at index 0, and the DAEJA6_JARS entries follow at
		// offset 1.
		ALL_JARS[0] = "ji.jar";
		for (int i = 0; i < DAEJA6_JARS.length; i++) {
			ALL_JARS[i + 1] = DAEJA6_JARS[i];
		}
	}
	
	/**
	 * Build {@link URL} array.
	 * 
	 * @param cb - Application base.
	 * @param jarNames - comma separated list of archive or resource names
	 * @param reject - archive or resource names to be excluded
	 * @param append - list of archive or resource names to be appended to <code>jarNames</code>
	 * @return array of <code>URL</code> objects
	 */
	public static URL[] buildUrls(URL cb, final String jarNames,
			final String[] reject, final String[] append) {
		// Remove reject names.
		final Vector<String> jars = new Vector<String>();
		try {
			// Names are trimmed and lower-cased, so reject entries must be given in lower case to
			// match.
			for (final StringTokenizer st = new StringTokenizer(jarNames, ","); st.hasMoreTokens();) {
				String n = ValueParser.trim(st.nextToken()).toLowerCase(Locale.ENGLISH);
				try {
					boolean skip = false;
					if (reject != null) {
						for (int i = 0; i < reject.length; i++) {
							if (n.equals(reject[i])) {
								skip = true;
								break;
							}
						}
					}
					if (!skip) {
						jars.addElement(n);
					}
				} catch (Exception ex) { /* ignore */ }
			}

			// Append extra names.
			if (append != null) {
				for (int i = 0; i < append.length; i++) {
					// Append entries are not lower-cased, so a duplicate differing only in case is
					// added twice.
					if (!jars.contains(append[i])) {
						jars.addElement(append[i]);
					}
				}
			}
		} catch (Exception ex) { /* ignore */ }
		
		// Build URLs.
		URL[] retval = null;
		try {
			retval = new URL[jars.size()];
			
			Enumeration<?> elements = jars.elements();
			for (int i = 0; elements.hasMoreElements();) {
				// Each name is resolved against cb; an absolute name replaces the base.
				retval[i++] = new URL(cb, "" + elements.nextElement());
			}
		} catch (MalformedURLException ex) {}
		
		return retval;
	}
}
