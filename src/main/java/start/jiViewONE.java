package start;

import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.io.File;
import java.net.URL;

import valritor.io.jiCacheSink;
import valritor.logging.jiLogManager;
import valritor.util.JarUrls;

/**
 * The applet the host starts. It loads the viewer implementation from the archives at its code
 * base through a DiskCachingClassLoader, shows it inside itself and is its stub, so the viewer
 * reads the page's parameters and code base through this applet. Page scripting reaches the viewer
 * through jiJS.
 */
public class jiViewONE extends jiJS implements AppletStub {

    // the viewer implementation, packed in ji.jar
    static final String VIEWER_CLASS = "ji.viewer.ViewerApplet";
    static final String LOG_NAME = "jiViewONE";

    private Applet viewer = null;
    private jiCacheSink cacheSink = null;

    @Override
    public void init() {
        try {
            URL[] urls = JarUrls.buildUrls(getCodeBase(), "", null, JarUrls.ALL_JARS);
            // classes are cached below the temporary folder of this machine
            String cacheFolder = new File(System.getProperty("java.io.tmpdir"), "viewone-cache").getPath();
            DiskCachingClassLoader loader = new DiskCachingClassLoader(LOG_NAME, jiViewONE.class, urls, cacheFolder, true);
            // The loader is kept as the cache sink so destroy can release it and isCachedLocally
            // can ask it.
            cacheSink = loader;
            loader.pendingFirstLoad = true;
            viewer = (Applet) loader.loadClass(VIEWER_CLASS).newInstance();
            // The stub is set before init, so the viewer's parameter and code base lookups already
            // reach the host through this applet.
            viewer.setStub(this);
            setLayout(new BorderLayout());
            add(viewer, BorderLayout.CENTER);
            viewer.init();
            // The bridge is set only after the viewer has been initialised.
            bridge = new ViewerBridge(viewer);
            validate();
        } catch (Exception e) {
            jiLogManager.logText(LOG_NAME, "Unable to start the viewer: " + e);
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        if (viewer != null) viewer.start();
    }

    @Override
    public void stop() {
        if (viewer != null) viewer.stop();
    }

    @Override
    public void destroy() {
        if (viewer != null) viewer.destroy();
        // The cache is released only after the viewer is destroyed, since the viewer's classes
        // come from it.
        if (cacheSink != null) cacheSink.releaseResources();
    }

    public void appletResize(int width, int height) {
        resize(width, height);
    }

    final public String getVersion() {
        return (String)bridge.call("getVersion");
    }

    final public String getEncoding() {
        return (String)bridge.call("getEncoding");
    }

    final public boolean isPro() {
        // The result is unboxed, so a null result from the viewer throws NullPointerException
        // here.
        return (Boolean)bridge.call("isPro");
    }

    final public boolean isReady() {
        return (Boolean)bridge.call("isReady");
    }

    /**
     * True while every class of the viewer came through the disk caching loader.
     */
    final public boolean isCachedLocally() {
        // False as well when no loader was made.
        return (cacheSink != null) && !cacheSink.getFallbackUsed();
    }
}
