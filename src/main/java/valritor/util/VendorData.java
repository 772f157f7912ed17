/*
 * Parses small key/value text blobs into up to two version states, a primary and a secondary, and
 * answers comparisons and flag queries about them. parseData strips quotes and braces, turns line
 * breaks into commas, splits on commas and colons, and pairs each key with the token after it. The
 * viewerversion, appversion, appversionpro and oem values go into the StateSet that getState
 * creates lazily. The oem value is a 1-based index into vendorNames and selects the two flags
 * through hasFlag. Query methods never create a state and return false or null while it is absent.
 */
package valritor.util;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Vendor verification.
 *
 */
public class VendorData {
	
    public static byte[] rawData = null;
    /**
     * Default for flag 0 and flag 1; a vendor that lists an index gets the opposite value for that
     * flag.
     */
    public static final boolean[] flagDefaults = {false, true};
    /**
     * Has a single entry, so only oem index 1 resolves to a vendor name.
     */
    public static final String[] vendorNames = {ViewerInfo.getVendorName()};
    public static final String[][] vendorAliases = {
    	{"Contoso Ltd"}
    };
    /**
     * Rows line up with vendorNames by position; hasFlag reads every other entry starting at 0, so
     * in {0, 1} only the 0 names a flag. Vendor 1 therefore gets flags {true, true}.
     */
    public static final int[][] vendorFlags = {
    	{0, 1} 
    };

    private class Version {
    	int major, minor, build;
    	/**
    	 * Expects "major.minor.build"; with fewer than two dots indexOf returns -1 and substring
    	 * throws StringIndexOutOfBoundsException.
    	 */
    	void parse(String text) {
    		int sep = 0;
    		sep = text.indexOf(".");
    		major = ValueParser.parseIntOrDefault(text.substring(0, sep), 1);
    		String rest = text.substring(sep + 1);
    		sep = rest.indexOf(".");
    		minor = ValueParser.parseIntOrDefault(rest.substring(0, sep), 1);
    		build = ValueParser.parseIntOrDefault(rest.substring(sep + 1), 1);
    	}
    	String toText() {
    		return major + "." + minor + "." + build;
    	}
    	@Override
		public boolean equals(Object other) {
    		if (other == null) {
    			return false;
    		}
    		else if (!(other instanceof Version)) {
    			return false;
    		}
    		else {
    			Version ref = (Version)other;
    			return (major == ref.major) && (minor == ref.minor) && (build == ref.build);
    		}
    	}
    	/**
    	 * An all-zero version, which is the initial state, counts as unset.
    	 */
    	public boolean isSet() {
    		return major + minor + build > 0;
    	}
    }
    
    private class StateSet {
        Version appVersion = new Version();
        Version appVersionPro = new Version();
        Version viewerVersion = new Version();
        boolean[] flags = new boolean[]{flagDefaults[0], flagDefaults[1]};
        String oem = null;
        byte[] data = null;
        
        /**
         * Compares against the pro version unless a viewer version is set, which then takes over.
         */
        public boolean matches(int major, int minor, int build) {
        	Version version = activeVersion(true);
        	return (version.major == major) && (version.minor == minor) && (version.build == build);
        }
        
    	/**
    	 * Both sides must agree on hasVersion. If this state has a viewer version, only viewer
    	 * versions are compared; otherwise app and pro versions must be equal whenever either side
    	 * has one set. Both flags must match as well.
    	 */
    	@Override
        public boolean equals(Object other) {
    		if (other == null) {
    			return false;
    		}
    		else if (!(other instanceof StateSet)) {
    			return false;
    		}
    		else {
    			final StateSet ref = (StateSet)other;
    			if (hasVersion() != ref.hasVersion()) {
    				return false;
    			}
    			if (viewerVersion.isSet()) { // we use viewer version if set
    				if (!viewerVersion.equals(ref.viewerVersion)) {
    					return false;
    				}
    			}
    			else { // if either of the two is set, both must be equal
					if (appVersion.isSet() || ref.appVersion.isSet()) {
						if (!appVersion.equals(ref.appVersion)) {
							return false;
						}
					}
					if (appVersionPro.isSet() || ref.appVersionPro.isSet()) {
						if (!appVersionPro.equals(ref.appVersionPro)) {
							return false;
						}
					}
    			}    			
    			for (int i = 0; i < flags.length; i++) {
    				if (flags[i] != ref.flags[i]) {
    					return false;
    				}
    			}
    			return true;
    		}
    	}

        /**
         * An appversion on its own does not count, so a state holding only that key reports no
         * version.
         */
        public boolean hasVersion() {
        	if (viewerVersion != null && viewerVersion.isSet()) {
        		return true;
        	}
        	if (appVersionPro != null && appVersionPro.isSet()) {
        		return true;
        	}
        	return false;
        }
        
		/**
		 * A set viewer version overrides the others; otherwise true picks the pro version and
		 * false the plain app version.
		 */
		public Version activeVersion(boolean workPlace) {
        	if (viewerVersion != null && viewerVersion.isSet()) {
    			return viewerVersion;
        	}
        	return workPlace ? appVersionPro : appVersion;
		}
    }
    
    StateSet primaryState = null;
    StateSet secondaryState = null;
    
    private StateSet getState(boolean primary, boolean create) {
    	StateSet retval = null;
    	if (primary) {
    		if (primaryState == null && create) {
    			primaryState = new StateSet();
    		}
    		retval = primaryState;
    	}
    	else {
    		if (secondaryState == null && create) {
    			secondaryState = new StateSet();
    		}
    		retval = secondaryState;
    	}
    	return retval;
    }

	public final boolean matchesVersion(boolean primary, int major, int minor, int build) {
		final StateSet state = getState(primary, false);
		return state == null ? false : state.matches(major, minor, build);
	}
	
    public final boolean isProVersion() {
    	final StateSet state = getState(false, false);
	    // Reads the secondary state only; an odd build means pro, so build 7 gives true and build
	    // 8 false.
	    return state == null ? false : (state.activeVersion(true).build % 2 > 0);
    }

	public final boolean hasPrimaryState() {
		return primaryState == null ? false : primaryState.hasVersion();
	}

	public final boolean hasSecondaryState() {
		return secondaryState == null ? false : secondaryState.hasVersion();
	}

	public final boolean differsFromSecondary() {
		// With no primary state, the result is true only when a secondary exists; a lone primary
		// also counts as differing, because equals returns false for null.
		return primaryState == null ? secondaryState != null : !primaryState.equals(secondaryState);
	}

	public final String getVersionText(boolean primary, boolean pro) {
		final StateSet state = getState(primary, false);
		return state == null ? null : state.activeVersion(pro).toText();
	}

    public void parseData(final byte[] data, final boolean primary) {
    	
		String xml = null;
		try {
			// UTF-8 is a charset every JVM must support, so the catch is not expected to run.
			xml = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException ex) {}
    	xml = StringUtils.replaceAllIgnoreCase(xml, "\"", "");
    	xml = StringUtils.replaceAllIgnoreCase(xml, "{", "");
    	xml = StringUtils.replaceAllIgnoreCase(xml, "}", "");
    	xml = StringUtils.replaceAllIgnoreCase(xml, "\r", ",");
    	xml = StringUtils.replaceAllIgnoreCase(xml, "\n", ",");
    	// Collapses the doubled commas left by CRLF line ends; StringTokenizer would skip the
    	// empty tokens in any case.
    	xml = StringUtils.replaceAllIgnoreCase(xml, ",,", ",");
    	
		// For {"appVersion":"5.0.11"} the cleanup leaves appVersion:5.0.11, which splits into the
		// key appversion and the value 5.0.11.
		final StringTokenizer st = new StringTokenizer(xml, ",:");
		String viewerKey = null, appKey = null, appKeyPro = null, oemKey = null;
		while (st.hasMoreTokens()) {
			// Keys are lowercased while values keep their case; unknown keys still consume their
			// value, and a final key with no value is dropped.
			String token = ValueParser.trim(st.nextToken().toLowerCase(Locale.ENGLISH));
			String value = null;
			if (st.hasMoreElements()) {
				value = ValueParser.trim(st.nextToken());
				if ("viewerversion".equals(token)) {
					viewerKey = value;
				}
				else if ("appversion".equals(token)) {
					appKey = value;
				}
				else if ("appversionpro".equals(token)) {
					appKeyPro = value;
				}
				else if ("oem".equals(token)) {
					oemKey = value;
				}
			}
		}
		// The state is created even when no known key appeared; reparsing into an existing state
		// overwrites only the versions whose keys are present.
		final StateSet state = getState(primary, true);
		if (appKey != null) {
			state.appVersion.parse(appKey);
		}
		if (appKeyPro != null) {
			state.appVersionPro.parse(appKeyPro);
		}
		if (viewerKey != null) {
			state.viewerVersion.parse(viewerKey);
		}
		if (oemKey != null) {
			state.oem = oemKey;
			// For oem "1" the vendor is vendorNames[0], giving flags {true, true}; an index with
			// no vendor falls back to flagDefaults.
			for (int i = 0; i < 2; i++)
				state.flags[i] = hasFlag(vendorForIndex(oemKey), i);
		}
    }

	public String getVendorName(boolean primary) {
		final StateSet state = getState(primary, false);
		return state == null ? null : vendorForIndex(state.oem);
	}

	/**
	 * Null or empty input gives 0 and unparsable input gives -1; after vendorForIndex subtracts
	 * one, both fall outside the valid range.
	 */
	private static final int parseIndex(final String index) {
		if (index == null || index.length() <= 0) {
			return 0;
		}
		int vendor = -1;
		try {
			vendor = Integer.parseInt(index);
		} catch (NumberFormatException e) {/* ignore */}
		return vendor;
	}

	private static final String vendorForIndex(String index) {
		String retval = null;
		final int vendor = parseIndex(index) - 1;
		if (vendor >= 0 && vendor < vendorNames.length) {
			retval = vendorNames[vendor];
    	}
		return retval;
	}

	private static final boolean hasFlag(final String vendor, final int index) {
		if (vendor == null || vendor.length() == 0) {
			return flagDefaults[index];
		}
		boolean retval = flagDefaults[index];
		for (int i = 0; i < vendorNames.length; i++) {
			if (vendor.equals(vendorNames[i])) {
				final int n = vendorFlags[i].length;
				for (int j = 0; j < n; j += 2)
					if (vendorFlags[i][j] == index) {
						return !retval; // a listed flag inverts the default
					}
			}
		}
		return retval;
	}

	public boolean getFlag(boolean primary, int index) {
		final StateSet state = getState(primary, false);
		// A missing state or an out-of-range index gives false instead of throwing.
		return state != null && index >= 0 && index < state.flags.length ? state.flags[index] : false;
	}

	public boolean isFirstVendor() {
		final StateSet state = getState(false, false);
		// True only when the secondary state's oem is index 1.
		return state != null && parseIndex(state.oem) - 1 == 0;
	}

	public void setData(boolean primary, byte[] data) {
		// A state created here has no versions, so hasPrimaryState and hasSecondaryState stay
		// false.
		getState(primary, true).data = data;
	}

	public byte[] getData(boolean primary) {
		StateSet state = getState(primary, false);
		return state == null ? null : state.data;
	}
}
