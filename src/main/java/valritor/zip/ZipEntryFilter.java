/*
 * Reports whether the filter is valid and whether it accepts a name.
 */
package valritor.zip;

public interface ZipEntryFilter {

	boolean isValid();

	boolean accepts(String name);
}
