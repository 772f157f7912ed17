package start;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Single-instance control through Windows named pipes that a running instance listens on.
 */
public class PipeControl {

    /**
     * A null token on either side never matches.
     */
    public static final boolean matchesRunToken(String runToken) {

        String expectedToken = PathUtil.getViewerName();
        if ((expectedToken == null) || (runToken == null)) {
            return false;
        } else {
            return runToken.equals(expectedToken);
        }
    }

    /**
     * @return true if a running instance has been found else false.
     */
    public static final boolean hasRunningInstance(String runToken) {

        boolean result = false;
        try {
            // A caller whose token matches the viewer name is never probed and gets false.
            if (!matchesRunToken(runToken)) {
                try {
                    // try to open running instance pipe; a missing pipe means no running instance
                    FileInputStream fi = new FileInputStream("\\\\.\\PIPE\\v1runpipe");
                    if (fi != null) {
                        // there is already a running instance of this application
                        DataInputStream di = new DataInputStream(fi);
                        result = true;
                        // pipe successfully accessed => close resources and done
                        di.close();
                        fi.close();
                    }
                } catch (Exception ex) {
                    if (!(ex instanceof FileNotFoundException)) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * @return false if there wasn't a running instance listening to quit signals, else true
     */
    public static final boolean sendQuitSignal() {

        boolean result = false;
        try {
            // access quit pipe to quit running instance (if any)
            FileOutputStream fo = new FileOutputStream("\\\\.\\PIPE\\v1quitpipe");
            if (fo != null) {
                // there is a running instance waiting for quit signals => ask for quit
                try {
                    // NUL-terminated, encoded with the platform default charset.
                    fo.write("quit\0".getBytes());
                    // send quit signal to running instance
                    fo.flush();
                } finally {
                    fo.close();
                }
                result = true;
            }
        } catch (Exception ex) {
            // ignore
        }
        return result;
    }

}
