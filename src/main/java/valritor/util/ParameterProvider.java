package valritor.util;

/**
 * Implemented by classes able to provide parameter values.
 */
public interface ParameterProvider
{
	/**
	 * Retrieve value for parameter.
	 * 
	 * @param name - parameter name
	 * @param def - default value
	 * @return the requested value or <code>def</code> if not available
	 */
	public String getParameterWithDefault(String name, String def);
}
