/*
 * Mutable holder for a major/minor pair, a secure flag, a timestamp and a name.
 */
package valritor.util;

public class ConnectionState
{
	public int major = 0;
	public int minor = 0;
	public boolean secure = false;
	public long timestamp = 0;
	public String name;
}
