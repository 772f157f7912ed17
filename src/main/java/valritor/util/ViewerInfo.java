/*
 * Holds fixed product, vendor and support strings and maps integer mode and edition codes to
 * product names, version codes and security-dialog archive names. Edition takes precedence over
 * mode when choosing a name. isSecurityDialogMode accepts only modes 3 and 4, and only when
 * isPlugin is true; validateMode and getVersionCode build on that split.
 */
package valritor.util;

public class ViewerInfo {
    public static final String VIEWER_NAME				= "Contoso JavaView";
    public static final String VIEWER_PRO				= "Northwind PIE Viewer Pro";
    public static final String VIEWER_P8_NAME			= "Contoso Image Viewer";
    public static final String VIEWER_PIE               = "Northwind Production Imaging Edition Viewer";

    public static final String SUPPORT_URL				= "http://www.northwind.example/support";
    public static final String VENDOR_NAME				= "Northwind Systems";
    public static final String BLANK_STRING             = "";

    public static final String getVendorName(){
        return VENDOR_NAME;
    }

    public static final String getSupportUrl(){
        return SUPPORT_URL;
    }

    public static final String getBlankString(){
        return BLANK_STRING;
    }

    public static final String getProductName(int inMode, int edition){
        // Editions 1 and 2 pick fixed names; for any other edition the mode decides, where 3 and 4
        // choose the P8 name and every other mode keeps the default.
        String retval = VIEWER_NAME;
        switch (edition) {
            case 1:
                retval = VIEWER_PIE;
                break;
            case 2:
                retval = "Contoso Viewer";
                break;
            default:
                switch(inMode){
                    case 0:
                        retval = VIEWER_NAME;
                        break;
                    case 1:
                        retval = VIEWER_NAME;
                        break;
                    case 3:
                        retval = VIEWER_P8_NAME;
                        break;
                    case 4:
                        retval = VIEWER_P8_NAME;
                        break;
                }
                break;
        }
        return retval;
    }
    
    public static final String getProductNameForEdition(int mode, int edition){
    	// For edition 1 this returns the pro name in place of the one getProductName gives.
    	if (edition == 1) return VIEWER_PRO;
    	return getProductName(mode, edition);
    }

    public static final int validateMode(int mode){
        int retVal = mode;
        // 0 stays 0 and 3 and 4 pass through unchanged; every other value, including 2 and
        // negatives, becomes 1.
        if( retVal == 0 ){
            // mode 0 is kept as is
        } else if (retVal == 1 || !isSecurityDialogMode(true, retVal)){
            retVal = 1;
        }
        return retVal;
    }

    public static final int filterMode(int mode){
        // Only 1 and 2 survive; any other mode maps to 0.
        int retVal = 0;
        switch(mode){
            case 1:
                retVal = mode;
                break;
            case 2:
                retVal = mode;
                break;
        }
        return retVal;
    }

    public static final boolean isSecurityDialogMode(boolean isPlugin, int mode){
        boolean retVal = false;
        if( isPlugin ){
            retVal = mode == 3 || mode == 4;
        }
        return retVal;
    }

    public static int getVersionCode(int mode){
        // Modes 0 and 1 give 52, modes 3 and 4 give 53, and all others give 36.
        int retVal = 36;
        if( mode == 0 || mode == 1 ){
            retVal = 52;
        } else if( isSecurityDialogMode(true, mode) ){
            retVal = 53;
        }
        return retVal;
    }

    public static String getSecurityDialogJar(int mode){
        // Stays null for modes other than 3 and 4.
        String fileName = null;
        if( mode == 3 ){
            fileName = "p8securityDlg.jar";
        } else if( mode == 4 ){
            fileName = "viewer-security-dialog.jar";
        }
        return fileName;
    }
}
