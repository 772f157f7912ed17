/*
 * Builds fixed version-name strings and reads three version numbers by reflection from public int
 * fields v1, v2 and v3 of a given class. getVersions calls getVersion for numbers 0 to 2 in order.
 * Any reflective failure is rethrown as VersionException, carrying the exception's message or,
 * when it has none, its class name.
 */
package valritor.util;

/**
 * Version info. Versions are read from the public int fields
 * 'v1', 'v2', 'v3' of a given {@link Class}.
 *
 */
public class VersionInfo {

    public static final String getVersionString() {
        final StringBuilder sb = new StringBuilder();
        // Appends the literal "v1" rather than a field value, giving "ver.v1".
        sb.append(getVersionPrefix()).append(".").append("v1");
        return sb.toString();
    }
    
    public static final String getVersionPrefix() {
    	return "ver";
    }
    
    protected static final String getVersionFileName() {
        return getVersionPrefix() + ".txt";
    }

    public static final int[] getVersions(Class clzz) throws VersionException {
    	return new int[] {
    		getVersion(clzz, 0), getVersion(clzz, 1), getVersion(clzz, 2)
    	};
    }
    
    protected static final int getVersion(Class clzz, int number)
    		throws VersionException {
    	int retval = 0;
    	
        try{
            // A null receiver lets getInt read a static field; an instance field instead throws
            // NullPointerException, which becomes a VersionException.
            Object receiver = null;
            // Numbers outside 0 to 2 match no case and return 0.
            switch (number) {
            	case 0:
            		retval = clzz.getField("v1").getInt(receiver);
            		break;
            		
            	case 1:
            		retval = clzz.getField("v2").getInt(receiver);
            		break;

            	case 2:
            		retval = clzz.getField("v3").getInt(receiver);
            		break;
            }
        } catch (Exception ex) {
            String errMsg = "Problem checking version: ";
            if( ex.getMessage() != null ){
                errMsg += ex.getMessage();
            } 
            else 
            	errMsg += ex.getClass().getName();
            
            throw new VersionException(errMsg);
        }
        return retval;    	
    }
    
    protected static class VersionException extends Exception {
		public VersionException(String message) {
			super(message);
		}
    }
}
