/*
 * Receives a per-name boolean flag and an integer mode through two setters.
 */
package valritor.zip;

public interface ZipCallback {

	void setEntryFlag(String name, boolean flag);

	void setMode(int mode);
}
