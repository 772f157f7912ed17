package start;

import valritor.util.StringUtils;
import valritor.util.ViewerInfo;

/**
 * Path and name helpers of the loader.
 */
public class PathUtil {

    public static final String getViewerName() {
        return ViewerInfo.VIEWER_NAME;
    }

    /**
     * Returns the folder part of a path written with / or \, without the last separator; a path
     * without a separator gives "".
     */
    public static final String getParentDir(String path) {
        // Both separators are looked at, so mixed paths work. For "a/b\c" the later "\" wins and
        // "a/b" comes back.
        int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        if (index < 0) {
            return "";
        }
        return path.substring(0, index);
    }

    public static final String replaceText(String source, String what, String with) {
        return StringUtils.replaceAll(source, what, with);
    }
}
