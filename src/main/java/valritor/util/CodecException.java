/*
 * Checked exception without a message, thrown when a payload cannot be encoded.
 */
package valritor.util;

public class CodecException extends Exception
{
	public CodecException()
	{
		super();
	}
}
