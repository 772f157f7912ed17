package valritor.util;

/**
 * Provides an ID for this Java virtual machine, taken from the time of the first call.
 */
public class jvm {
    private static String id = null;

    /**
     * Unsynchronized: concurrent first calls may briefly see different ids, and the id is fixed by
     * whichever write lands last.
     */
    public static final String getId(){
    	if( id == null ){
    		id = "" + System.currentTimeMillis();
    	}
    	return id;
    }
}
