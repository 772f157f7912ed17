package valritor.util;

/**
 * Utility class for string operations.
 *
 */
public final class StringUtils {

	/**
	 * Replace all occurrences of <code>what</code> with <code>with</code>.
	 * Compare is case insensitive.
	 * 
	 * @param source - the String to do the change operation on.
	 * @param what - find this.
	 * @param with - replace <code>what</code> with this.
	 * @return String with <code>what</code> replaced by <code>with</code>
	 */
	public static String replaceAllIgnoreCase(final String source, final String what, final String with) {
		// Null or empty input returns source itself unchanged.
		if ((what == null) || (with == null) || (source == null) || (what.length() <= 0)) {
			return source;
		}
		
		int nextPos, startPos = 0;
		StringBuffer result = null;
		// Only the lower-case copies are searched, while slices are taken from the original, so
		// the text around each match keeps its case.
		final String lcSource = source.toLowerCase(), lcWhat = what.toLowerCase();
		// The search resumes after the match, so replacements are never rescanned: "aAa" with
		// "a"→"b" gives "bbb".
		while ((nextPos = lcSource.indexOf(lcWhat, startPos)) >= 0) {
			if (result == null) {
				result = new StringBuffer();
			}
			result.append(source.substring(startPos, nextPos));
			result.append(with);
			startPos = nextPos + lcWhat.length();
		}
		
		if (result != null) {
			result.append(source.substring(startPos));
			return result.toString();
		}
		else {
			return source;
		}
	}
	
	/**
	 * Replace all occurrences of <code>what</code> with <code>with</code>.
	 * Compare is case sensitive.
	 * 
	 * @param source - the String to do the change operation on.
	 * @param what - find this.
	 * @param with - replace <code>what</code> with this.
	 * @return String with <code>what</code> replaced by <code>with</code>
	 */
	public static String replaceAll(final String source, final String what, final String with) {
		// Null or empty input, or a what equal to with, returns source itself unchanged.
		if ((what == null) || (with == null) || (source == null) || (what.length() <= 0) || what.equals(with)) {
			return source;
		}
		
		int nextPos, startPos = 0;
		final StringBuffer result = new StringBuffer();
		// The search is case-sensitive and non-overlapping: "aaa" with "aa"→"b" gives "ba".
		while ((nextPos = source.indexOf(what, startPos)) >= 0) {
			result.append(source.substring(startPos, nextPos));
			result.append(with);
			startPos = nextPos + what.length();
		}
		result.append(source.substring(startPos));
		return result.toString();
	}
	
	/**
	 * Replace a range of characters in <code>source</code>.
	 * 
	 * @param source - source string
	 * @param start - start index for replacement
	 * @param end - end index for replacement
	 * @param newPart - new/replacement string
	 * @return new string
	 */
    public static final StringBuffer replaceRange(StringBuffer source, int start, int end, final String newPart) {
        // An end past the length is clamped, but a negative start or a start after end throws.
        final int length = source.length();
        if (start < 0) {
            throw new StringIndexOutOfBoundsException(start);
        }
        if (end > length){
            end = length;
        }
        if (start > end){
            throw new StringIndexOutOfBoundsException();
        }
        final StringBuffer result = new StringBuffer();
        if (start > 0) {
            result.append(substring(source.toString(), 0, start));
        }
        result.append(newPart);
        if (end < length) {
            result.append(source.substring(end));
        }
        // The source buffer is changed in place and also returned; "abcdef" with (1,3,"X") becomes
        // "aXdef".
        source.delete(0, source.length());
        source.append(result);
        return source;
    }
    
	/**
	 * Return a substring of <code>source</code>.
	 * 
	 * @param source - source
	 * @param start - the start index
	 * @param end - the end index
	 * @return the substring
	 */
	public static final String substring(final String source, final int start, final int end) {
		// Unlike String.substring, this copies through toCharArray, and each bound check throws
		// its own index value.
		if (start < 0) {
			throw new StringIndexOutOfBoundsException(start);
		}
		if (end > source.length()) {
			throw new StringIndexOutOfBoundsException(end);
		}
		if (start > end){
			throw new StringIndexOutOfBoundsException(end - start);
		}
		return new String(source.toCharArray(), start, (end - start));
	}
}
