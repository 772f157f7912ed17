/*
 * Reads JVM system properties and derives operating-system and runtime checks from them, caching
 * the OS name, the vendor and two derived booleans in static fields. Every lookup goes through
 * getSystemProperty, which turns any exception from System.getProperty, such as a
 * SecurityException, into null. The OS checks lowercase the cached os.name and test it for a
 * substring. The vendor and browser checks compute their boolean once and remember that with a
 * checked flag.
 */
package valritor.util;

import java.util.Locale;

/**
 * OS and Java vendor check.
 *
 */
public class OsInfo {
	
    private static String osName = null;
    private static String javaVendor = null;
    private static boolean vendorChecked = false;
    private static boolean microsoftJvm = false;
    private static boolean browserChecked = false;
    private static boolean lotusNotes = false;
    
    public static final String getSystemProperty(String key_to_get ){
        String retval = null;
        try{
            retval = System.getProperty(key_to_get);
        } catch (Exception e){
            retval = null;
        }
        return retval;
    }

    public static final String getOsName(){
        // Only a null result triggers a lookup, so a missing property is queried again on every
        // call.
        if( osName == null ){
            osName = getSystemProperty("os.name");
        }
        return osName;
    }

    protected static final boolean osNameContains( String match_string ){
        boolean retval = false;
        try{
            String os_string = getOsName();
            if( os_string != null && os_string.toLowerCase(Locale.ENGLISH).indexOf(match_string) >= 0 ){
                retval = true;
            }
        } catch (Exception e){
            retval = false;
        }
        return retval;
    }

    public static final boolean isWindows(){
        // The trailing space requires a word after "windows", so an OS name of just "Windows" does
        // not match.
        return osNameContains("windows ");
    }
    
    public static final boolean isWindows95(){
        return osNameContains("windows 95");
    }
    
    public static final boolean isWindows98(){
        return osNameContains("windows 98");
    }
    
    public static final boolean isWindowsNt(){
        return osNameContains("windows nt");
    }
    
    public static final String getJavaVendor(){
        if( javaVendor == null ){
            javaVendor = getSystemProperty("java.vendor");
        }
        return javaVendor;
    }
    
    /**
     * Return true if the Java vendor is Microsoft.
     */
    public static final boolean isMicrosoft(){
		return isMicrosoftJvm();
    }

    public static final boolean isMicrosoftJvm(){
		if( !vendorChecked ){
			try{
				String vendor = getJavaVendor();
				if( vendor != null ){
					if( vendor.toLowerCase(Locale.ENGLISH).indexOf("microsoft") >= 0 ){
						microsoftJvm = true;
					}
					// The flag is set only when the vendor is non-null, so an absent vendor
					// property is looked up again on the next call.
					vendorChecked = true;
				}
			}
			catch (Exception e){
				/* ignore */
			}
        }
		return microsoftJvm;
    }

    public static final String getBrowser(){
        String retval = null;
        try{
            retval = getSystemProperty("browser");
        } catch (Exception e){
            retval = "";
        }
        return retval;
    }

    /**
     * Return true if the <code>browser</code> system property
     * names <b>Lotus Notes</b>.
     */
    public static final boolean isLotusNotes(){
		if( !browserChecked ){
			try{
				String browserName = getBrowser();
				if( browserName != null ){
					if( browserName.toLowerCase(Locale.ENGLISH).indexOf("lotus notes") >= 0 ){
						lotusNotes = true;
					}
				}
				// Unlike the vendor check, this flag is set even when the property is absent, so a
				// missing browser property fixes the answer at false.
				browserChecked = true;
			}
			catch (Exception e){
				/* ignore */
			}
        }
		return lotusNotes;
    }
}
