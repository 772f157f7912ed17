package ji.viewer;

import java.applet.Applet;
import java.awt.Label;

/**
 * Stand-in for the viewer implementation (rendering, documents, annotations, printing), which is
 * the product's own code in ji.jar and is not rebuilt here. The build packs this class as ji.jar.
 * It has a public method for every call that the loader applet forwards: a setter keeps its value
 * and the matching getter returns it, a getter with no setter returns a plain default, and an
 * action changes nothing. It uses JDK classes only.
 */
public class ViewerApplet extends Applet {
    private boolean adjustOptions;
    private boolean adjustToolVisible;
    private boolean allButtons;
    private boolean allKeys;
    private boolean allMenus;
    private boolean annotateEdit;
    private boolean appletBorder;
    private boolean areaZoom;
    private boolean areaZoomEnabled;
    private int autoLimitPDFMemoryValue;
    private boolean autoLimitPDFResolution;
    private boolean backgroundImageEnabled;
    private int brightness;
    private boolean burnDOCXToPDF;
    private boolean burnPDFToPDF;
    private boolean burnPPTXToPDF;
    private boolean cacheMenus;
    private boolean clipOptions;
    private int contrast;
    private String delimiter;
    private String description;
    private String documentId;
    private boolean draggingEnabled;
    private boolean enhance;
    private int enhanceMode;
    private boolean fileButtons;
    private boolean fileKeys;
    private boolean fileMenus;
    private int flip;
    private boolean flipOptions;
    private boolean imageButtons;
    private boolean imageKeys;
    private boolean imageMenus;
    private boolean infoOptions;
    private int innerHeight;
    private int innerWidth;
    private int innerX;
    private int innerY;
    private boolean invertButtons;
    private boolean invertKeys;
    private boolean invertMenus;
    private boolean inverted;
    private int luminance;
    private int magFactor;
    private boolean magOptions;
    private boolean magnifier;
    private boolean newWindowButtons;
    private boolean newWindowVisible;
    private int pDFPixelDepth;
    private int pDFResolution;
    private int page;
    private boolean pageButtons;
    private boolean pageKeys;
    private boolean pageMenus;
    private boolean preferenceMenus;
    private int prefetchPages;
    private int prefetchThumbs;
    private boolean printButtons;
    private boolean printDialog;
    private boolean printKeys;
    private boolean printMenus;
    private boolean printMonoAllowed;
    private int rotation;
    private int scale;
    private boolean scrollbars;
    private boolean selectKeys;
    private boolean selectMenus;
    private boolean showAnnotations;
    private String states;
    private boolean statusBar;
    private int timeout;
    private boolean topButtons;
    private int view;
    private boolean viewAndTopButtons;
    private boolean viewButtons;
    private boolean viewKeys;
    private boolean viewMenus;
    private int yScroll;
    private double zoom;
    private boolean zoom100Options;
    private double zoomRate;

    public void init() {
        add(new Label("Viewer stand-in"));
    }

    public boolean isInterfaceOK() {
        return false;
    }

    public int getInstanceCount() {
        return 0;
    }

    public String getInstanceId() {
        return null;
    }

    public void setUsingCustomClassLoader(boolean b) {
    }

    public boolean isMainQuickstartWindow() {
        return false;
    }

    public int getQuickstartLaunchHandle() {
        return 0;
    }

    public void performLinkCommand(Object obj, String s) {
    }

    public String getRenderedImageChecksum() {
        return null;
    }

    public String getParameterDecode(String s) {
        return null;
    }

    public String getMyName() {
        return null;
    }

    public void nextDoc() {
    }

    public void prevDoc() {
    }

    public void firstDoc() {
    }

    public void lastDoc() {
    }

    public void openDoc(int i) {
    }

    public int getDocIndex() {
        return 0;
    }

    public String getDocReference() {
        return null;
    }

    public int getNumDocs() {
        return 0;
    }

    public void setAppletMessage(String s, int i) {
    }

    public void setAnnotationHideButtons(String s) {
    }

    public void setAnnotationHideContextButtons(String s) {
    }

    public void setAnnotationHideContextButtonsIds(String s) {
    }

    public void setDocumentCookies(String s) {
    }

    public String getQuickstartURL() {
        return null;
    }

    public void traceJavaScript(String s) {
    }

    public void setEventHandlerResponse(String s) {
    }

    public Object callCustomJSFunction(String s) {
        return null;
    }

    public boolean isMSJVM() {
        return false;
    }

    public void setPrintAutoRotate(boolean b) {
    }

    public void setPrintJobName(String s) {
    }

    public void waitForAnnotationSave() {
    }

    public void closeDocument() {
    }

    public void setInnerBounds(int a, int b, int c, int d) {
        innerX = a;
        innerY = b;
        innerWidth = c;
        innerHeight = d;
    }

    public int getImageWidth() {
        return 0;
    }

    public int getImageHeight() {
        return 0;
    }

    public int getXResolution() {
        return 0;
    }

    public int getYResolution() {
        return 0;
    }

    public int getInnerWidth() {
        return innerWidth;
    }

    public int getInnerHeight() {
        return innerHeight;
    }

    public int getInnerX() {
        return innerX;
    }

    public int getInnerY() {
        return innerY;
    }

    public int getLoadCount() {
        return 0;
    }

    public boolean isEventHandlerOK() {
        return false;
    }

    public String getEventHandlerError() {
        return null;
    }

    public void setDescription(String s) {
        description = s;
    }

    public String getDescription() {
        return description;
    }

    public void setBurnPDFToPDF(boolean b) {
        burnPDFToPDF = b;
    }

    public boolean isBurnPDFToPDF() {
        return burnPDFToPDF;
    }

    public void setBurnDOCXToPDF(boolean b) {
        burnDOCXToPDF = b;
    }

    public boolean isBurnDOCXToPDF() {
        return burnDOCXToPDF;
    }

    public void setBurnPPTXToPDF(boolean b) {
        burnPPTXToPDF = b;
    }

    public boolean isBurnPPTXToPDF() {
        return burnPPTXToPDF;
    }

    public void save(String s) {
    }

    public void saveAsFormat(String s, String s1) {
    }

    public void savePage(String s) {
    }

    public void saveSelected(String s) {
    }

    public boolean isSaveComplete() {
        return false;
    }

    public void setDefaultSaveFilename(String s) {
    }

    public boolean isMultipageTif() {
        return false;
    }

    public boolean isMultipageSingleFile() {
        return false;
    }

    public void openDirectory(String a) {
    }

    public void setRedactionIsSemiTransparent(boolean b) {
    }

    public void setAnnotationsSemiTransparent(boolean b, String s) {
    }

    public boolean isAnnotationsSemiTransparent(String s) {
        return false;
    }

    public void copyPageToClipboard() {
    }

    public void startCopyAreaToClipboard() {
    }

    public void setBackgroundImageEnabled(boolean b) {
        backgroundImageEnabled = b;
    }

    public boolean isBackgroundImageEnabled() {
        return backgroundImageEnabled;
    }

    public void setBackgroundImageMode(int i) {
    }

    public void setBackgroundImage(String s, int i) {
    }

    public void initializeBackgroundImageArray(int i) {
    }

    public void setBackgroundImageArrayItem(String s, int i) {
    }

    public void useBackgroundImageArray(int i) {
    }

    public void setOverrideImageForeColor(String s) {
    }

    public void initializeOverrideForeColorArray(int i) {
    }

    public void setOverrideForeColorArrayItem(String s, int i) {
    }

    public void useOverrideForeColorArray() {
    }

    public void showImageBackColorDialog() {
    }

    public void showImageForeColorDialog() {
    }

    public void setStickyAnnotations(boolean b) {
    }

    public void openFile(String s, int i) {
    }

    public void openByteArray(byte[] bytes, int i) {
    }

    public void openList(String s, int i) {
    }

    public void reloadList() {
    }

    public void initializeDocumentArray(int i) {
    }

    public void setDocumentArray(String s, int i) {
    }

    public void openDocumentArray(int i) {
    }

    public void createBulkJSQueue() {
    }

    public void executeBulkJSQueue(boolean b) {
    }

    public void initializePageArray(int i) {
    }

    public void initializePageAndThumbsArray(int i) {
    }

    public void initializeLabels(int i) {
    }

    public void initializeSeparatorArray(int i) {
    }

    public void setImageSaveURL(String s, int i, boolean b) {
    }

    public void clearLabels() {
    }

    public void setLabel(String s, String s1, String s2, String s3, int i) {
    }

    public void useLabels() {
    }

    public void clearDocLabels() {
    }

    public void initializeDocLabels(int i) {
    }

    public void setDocLabel(String s, String s1, int i) {
    }

    public void useDocLabels() {
    }

    public void setPageArray(String s, int i) {
    }

    public void setSeparatorArray(String s, int i) {
    }

    public void setThumbsArray(String s, int i) {
    }

    public void openPageArray(int i) {
    }

    public void openSeparatorArray() {
    }

    public void makeThumbnailVisible(int i) {
    }

    public void selectPage(int i) {
    }

    public int getPrefetchPages() {
        return prefetchPages;
    }

    public void setPrefetchPages(int i) {
        prefetchPages = i;
    }

    public int getPrefetchThumbs() {
        return prefetchThumbs;
    }

    public void setPrefetchThumbs(int i) {
        prefetchThumbs = i;
    }

    public void setPage(int i) {
        page = i;
    }

    public void nextPage() {
    }

    public void previousPage() {
    }

    public int getPage() {
        return page;
    }

    public String getPageObject() {
        return null;
    }

    public String[] getPageObjects() {
        return null;
    }

    public void setHyperlink(String s, boolean b) {
    }

    public String getSelection() {
        return null;
    }

    public void clearHyperlink() {
    }

    public void invert() {
    }

    public void setInverted(boolean b) {
        inverted = b;
    }

    public boolean isInverted() {
        return inverted;
    }

    public void toggleAdjustTool() {
    }

    public boolean isAdjustToolVisible() {
        return adjustToolVisible;
    }

    public void setAdjustToolVisible(boolean b) {
        adjustToolVisible = b;
    }

    public void setEnhance(boolean b) {
        enhance = b;
    }

    public boolean isEnhance() {
        return enhance;
    }

    public void setEnhanceMode(int i) {
        enhanceMode = i;
    }

    public int getEnhanceMode() {
        return enhanceMode;
    }

    public void setFlip(int i) {
        flip = i;
    }

    public int getFlip() {
        return flip;
    }

    public void setDocumentId(String s) {
        documentId = s;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setAllowTextRubberband(boolean b) {
    }

    public void setShowExternalEmailImages(boolean b) {
    }

    public void setRotationAll(int i) {
    }

    public void setRotation(int i) {
        rotation = i;
    }

    public void setShowAnnotations(boolean b) {
        showAnnotations = b;
    }

    public boolean isShowAnnotations() {
        return showAnnotations;
    }

    public void initializeRotationArray(int i) {
    }

    public boolean setRotationArray(int i, int j) {
        return false;
    }

    public void applyRotationArray() {
    }

    public int getRotation() {
        return rotation;
    }

    public int getRotationTransformation(int i) {
        return 0;
    }

    public void rotateClockwise() {
    }

    public void rotateAnticlockwise() {
    }

    public void rotateCounterclockwise() {
    }

    public void rotate180() {
    }

    public void setScale(int i) {
        scale = i;
    }

    public int getScale() {
        return scale;
    }

    public void setView(int i) {
        view = i;
    }

    public void findMultiple(String[] ss, boolean b, boolean b1) {
    }

    public void find(String s, boolean b, boolean b1) {
    }

    public void clearFindResults() {
    }

    public void cancelFind() {
    }

    public void nextFindResult() {
    }

    public void prevFindResult() {
    }

    public int getView() {
        return view;
    }

    public void setScrollbars(boolean b) {
        scrollbars = b;
    }

    public boolean isScrollbars() {
        return scrollbars;
    }

    public void setDraggingEnabled(boolean b) {
        draggingEnabled = b;
    }

    public boolean isDraggingEnabled() {
        return draggingEnabled;
    }

    public void setAreaZoomEnabled(boolean b) {
        areaZoomEnabled = b;
    }

    public boolean isAreaZoomEnabled() {
        return areaZoomEnabled;
    }

    public void setAreaZoom(boolean b) {
        areaZoom = b;
    }

    public void toggleAreaZoom() {
    }

    public boolean isAreaZoom() {
        return areaZoom;
    }

    public String getStates() {
        return states;
    }

    public void setStates(String s) {
        states = s;
    }

    public void setStatusBar(boolean b) {
        statusBar = b;
    }

    public boolean isStatusBar() {
        return statusBar;
    }

    public void setPrinter(String s) {
    }

    public void setPrintDialog(boolean b) {
        printDialog = b;
    }

    public boolean isPrintDialog() {
        return printDialog;
    }

    public void toggleMagnifier() {
    }

    public void setMagnifier(boolean b) {
        magnifier = b;
    }

    public boolean isMagnifier() {
        return magnifier;
    }

    public void setMagnifierInternal(boolean b) {
    }

    public void setMagFactor(int i) {
        magFactor = i;
    }

    public int getMagFactor() {
        return magFactor;
    }

    public void setMagBounds(int a, int b, int c, int d) {
    }

    public void setPDFPixelDepth(int i) {
        pDFPixelDepth = i;
    }

    public int getPDFPixelDepth() {
        return pDFPixelDepth;
    }

    public void setPDFResolution(int i) {
        pDFResolution = i;
    }

    public int getPDFResolution() {
        return pDFResolution;
    }

    public void setAutoLimitPDFResolution(boolean b) {
        autoLimitPDFResolution = b;
    }

    public boolean isAutoLimitPDFResolution() {
        return autoLimitPDFResolution;
    }

    public void setAutoLimitPDFMemoryValue(int i) {
        autoLimitPDFMemoryValue = i;
    }

    public int getAutoLimitPDFMemoryValue() {
        return autoLimitPDFMemoryValue;
    }

    public void setFileButtons(boolean b) {
        fileButtons = b;
    }

    public boolean isFileButtons() {
        return fileButtons;
    }

    public void setPrintButtons(boolean b) {
        printButtons = b;
    }

    public boolean isPrintButtons() {
        return printButtons;
    }

    public void setImageButtons(boolean b) {
        imageButtons = b;
    }

    public boolean isImageButtons() {
        return imageButtons;
    }

    public void setTopButtons(boolean b) {
        topButtons = b;
    }

    public boolean isTopButtons() {
        return topButtons;
    }

    public void setViewAndTopButtons(boolean b) {
        viewAndTopButtons = b;
    }

    public boolean isViewAndTopButtons() {
        return viewAndTopButtons;
    }

    public void setEventHandler(String s) {
    }

    public void registerEventInterest(int i) {
    }

    public void registerEventsInterest(String s) {
    }

    public void unregisterEventInterest(int i) {
    }

    public void clearEventInterest() {
    }

    public void setServerEventHandler(String s) {
    }

    public void setNewWindowVisible(boolean b) {
        newWindowVisible = b;
    }

    public boolean isNewWindowVisible() {
        return newWindowVisible;
    }

    public void setNewWindowButtons(boolean b) {
        newWindowButtons = b;
    }

    public boolean isNewWindowButtons() {
        return newWindowButtons;
    }

    public void setViewButtons(boolean b) {
        viewButtons = b;
    }

    public boolean isViewButtons() {
        return viewButtons;
    }

    public void setAllButtons(boolean b) {
        allButtons = b;
    }

    public boolean isAllButtons() {
        return allButtons;
    }

    public void setPageButtons(boolean b) {
        pageButtons = b;
    }

    public boolean isPageButtons() {
        return pageButtons;
    }

    public void setFileKeys(boolean b) {
        fileKeys = b;
    }

    public boolean isFileKeys() {
        return fileKeys;
    }

    public void setPrintKeys(boolean b) {
        printKeys = b;
    }

    public boolean isPrintKeys() {
        return printKeys;
    }

    public void setImageKeys(boolean b) {
        imageKeys = b;
    }

    public boolean isImageKeys() {
        return imageKeys;
    }

    public void setPageKeys(boolean b) {
        pageKeys = b;
    }

    public boolean isPageKeys() {
        return pageKeys;
    }

    public void setSelectKeys(boolean b) {
        selectKeys = b;
    }

    public boolean isSelectKeys() {
        return selectKeys;
    }

    public void setViewKeys(boolean b) {
        viewKeys = b;
    }

    public boolean isViewKeys() {
        return viewKeys;
    }

    public void setAllKeys(boolean b) {
        allKeys = b;
    }

    public boolean isAllKeys() {
        return allKeys;
    }

    public void setFileMenus(boolean b) {
        fileMenus = b;
    }

    public boolean isFileMenus() {
        return fileMenus;
    }

    public void setPreferenceMenus(boolean b) {
        preferenceMenus = b;
    }

    public boolean isPreferenceMenus() {
        return preferenceMenus;
    }

    public void setPrintMonoAllowed(boolean b) {
        printMonoAllowed = b;
    }

    public boolean isPrintMonoAllowed() {
        return printMonoAllowed;
    }

    public void setPrintMenus(boolean b) {
        printMenus = b;
    }

    public boolean isPrintMenus() {
        return printMenus;
    }

    public void setCacheMenus(boolean b) {
        cacheMenus = b;
    }

    public boolean isCacheMenus() {
        return cacheMenus;
    }

    public void setImageMenus(boolean b) {
        imageMenus = b;
    }

    public boolean isImageMenus() {
        return imageMenus;
    }

    public void setViewMenus(boolean b) {
        viewMenus = b;
    }

    public boolean isViewMenus() {
        return viewMenus;
    }

    public void setPageMenus(boolean b) {
        pageMenus = b;
    }

    public boolean isPageMenus() {
        return pageMenus;
    }

    public void setSelectMenus(boolean b) {
        selectMenus = b;
    }

    public boolean isSelectMenus() {
        return selectMenus;
    }

    public void setAllMenus(boolean b) {
        allMenus = b;
    }

    public boolean isAllMenus() {
        return allMenus;
    }

    public String getCompany() {
        return null;
    }

    public String getCopyright() {
        return null;
    }

    public String getCacheFile() {
        return null;
    }

    public String getCacheRoot() {
        return null;
    }

    public void setAppletBorder(boolean b) {
        appletBorder = b;
    }

    public boolean isAppletBorder() {
        return appletBorder;
    }

    public int getXScroll() {
        return 0;
    }

    public int getYScroll() {
        return yScroll;
    }

    public void setYScroll(int i) {
        yScroll = i;
    }

    public void setXYScroll(int a, int b) {
    }

    public void setZoomAndXYScroll(double d, int a, int b) {
    }

    public void setZoomRate(double d) {
        zoomRate = d;
    }

    public double getZoomRate() {
        return zoomRate;
    }

    public void setZoom(double d) {
        zoom = d;
    }

    public double getZoom() {
        return zoom;
    }

    public void zoomIn() {
    }

    public void zoomArea(int a, int b, int c, int d, boolean j, int k) {
    }

    public void zoomOut() {
    }

    public void zoom100() {
    }

    public void printDocument() {
    }

    public void printTransformed() {
    }

    public void printPage() {
    }

    public void setPrintCopies(int i) {
    }

    public void clearSelections() {
    }

    public void printSelected() {
    }

    public void printRange() {
    }

    public void printVisible() {
    }

    public void setPrintHeader(String s) {
    }

    public void setImageTooLargePrintHeader(String s) {
    }

    public String getTransformation() {
        return null;
    }

    public void setBrightness(int i) {
        brightness = i;
    }

    public void resetBrightness() {
    }

    public int getBrightness() {
        return brightness;
    }

    public void setContrast(int i) {
        contrast = i;
    }

    public void resetContrast() {
    }

    public int getContrast() {
        return contrast;
    }

    public void setLuminance(int i) {
        luminance = i;
    }

    public void resetLuminance() {
    }

    public void wakeUp() {
    }

    public boolean isTimedOut() {
        return false;
    }

    public void setTimeout(int i) {
        timeout = i;
    }

    public int getTimeout() {
        return timeout;
    }

    public void stopTimeout() {
    }

    public int getTimeLeft() {
        return 0;
    }

    public int getLuminance() {
        return luminance;
    }

    public void setMagOptions(boolean b) {
        magOptions = b;
    }

    public boolean isMagOptions() {
        return magOptions;
    }

    public void setZoom100Options(boolean b) {
        zoom100Options = b;
    }

    public boolean isZoom100Options() {
        return zoom100Options;
    }

    public void setFlipOptions(boolean b) {
        flipOptions = b;
    }

    public boolean isFlipOptions() {
        return flipOptions;
    }

    public void setInfoOptions(boolean b) {
        infoOptions = b;
    }

    public boolean isInfoOptions() {
        return infoOptions;
    }

    public void setClipOptions(boolean b) {
        clipOptions = b;
    }

    public boolean isClipOptions() {
        return clipOptions;
    }

    public void setAdjustOptions(boolean b) {
        adjustOptions = b;
    }

    public boolean isAdjustOptions() {
        return adjustOptions;
    }

    public void setInvertButtons(boolean b) {
        invertButtons = b;
    }

    public void setInvertMenus(boolean b) {
        invertMenus = b;
    }

    public void setInvertKeys(boolean b) {
        invertKeys = b;
    }

    public boolean isInvertButtons() {
        return invertButtons;
    }

    public boolean isInvertKeys() {
        return invertKeys;
    }

    public boolean isInvertMenus() {
        return invertMenus;
    }

    public boolean isImageOK() {
        return false;
    }

    public boolean isCacheAccessFailed() {
        return false;
    }

    public void setImageForeColor(String s) {
    }

    public void setImageBackColor(String s) {
    }

    public void addDocumentIndexItem(String s, int i) {
    }

    public void removeDocumentIndexItem(String s) {
    }

    public void setIndexListFile(String s) {
    }

    public void setDocumentIndexListFile(String s) {
    }

    public void setAnnotationBurnURL(String s) {
    }

    public void setFileNetCOLDTemplateResource(String s) {
    }

    public void setStreamerURL(String s) {
    }

    public void setStreamerEnabled(boolean b) {
    }

    public void setAnnotationFile(String s) {
    }

    public void setAnnotationTemplate(String s) {
    }

    public void reloadAnnotations() {
    }

    public void saveAnnotations() {
    }

    public void burnAnnotations(boolean b) {
    }

    public boolean isAnnotationsUpdated() {
        return false;
    }

    public void setAnnotationSave(String s) {
    }

    public void setAnnotationSaveServlet(String s) {
    }

    public void setAnnotationSavePost(String s) {
    }

    public void setAnnotationPostPrefix(String s) {
    }

    public void setAnnotateEdit(boolean b) {
        annotateEdit = b;
    }

    public boolean isAnnotateEdit() {
        return annotateEdit;
    }

    public void setImageToolbarCollapsed(boolean b) {
    }

    public void setViewToolbarCollapsed(boolean b) {
    }

    public void showAnnotationToolbar(boolean b) {
    }

    public boolean isAnnotationToolbar() {
        return false;
    }

    public int getNumAnnotations(String s, int i) {
        return 0;
    }

    public String getAnnotationLabels(String s, int i, int j) {
        return null;
    }

    public String getAnnotation(String s) {
        return null;
    }

    public String getActiveAnnotation() {
        return null;
    }

    public String getAnnotationOnPage(String s, int i) {
        return null;
    }

    public void signalRender() {
    }

    public boolean addAnnotation(String s) {
        return false;
    }

    public void startModifyAnnotations() {
    }

    public void endModifyAnnotations() {
    }

    public boolean modifyAnnotation(String s, String s1) {
        return false;
    }

    public boolean modifyMultipleAnnotation(String s, String s1) {
        return false;
    }

    public boolean deleteAnnotation(String s) {
        return false;
    }

    public boolean deleteAllAnnotations(String s, int i) {
        return false;
    }

    public void startAnnotation(String s) {
    }

    public void setUseDefaultAnnotationPropertyDelimiters(boolean b) {
    }

    public void startAnnotationWithProperties(String s, String s1) {
    }

    public void endAnnotation() {
    }

    public void addAnnotationStamp(String s, String s1) {
    }

    public boolean setAnnotationStampText(String s, int i) {
        return false;
    }

    public void clearAnnotationStamps() {
    }

    public boolean insertAnnotationStamp(String s, int i, String s1) {
        return false;
    }

    public boolean removeAnnotationStamp(int i) {
        return false;
    }

    public void addAnnotationStampWithProperties(String s, String s1, String s2) {
    }

    public String getAnnotationError() {
        return null;
    }

    public String getSelectedAnnotations() {
        return null;
    }

    public boolean selectAnnotation(String s) {
        return false;
    }

    public void setDefaultSelectAnnotation(boolean b) {
    }

    public String parseProperty(String s, String s1) {
        return null;
    }

    public void setDelimiter(String s) {
        delimiter = s;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public int getNumPages() {
        return 0;
    }

    public void setRulerScale(double d) {
    }

    public void setRulerUnits(String s) {
    }

    public void refreshBrowserCookies() {
    }

    public void setAppletEnabled(boolean b) {
    }

    public void regenerateImage() {
    }

    public void evaluateCustomButtons() {
    }

    public void setViewerActive(boolean b) {
    }

    public void setBase64Supported(boolean b) {
    }

    public String getVersion() {
        return null;
    }

    public String getEncoding() {
        return null;
    }

    public boolean isPro() {
        return false;
    }

    public boolean isReady() {
        return false;
    }
}
