/*
 * Exposes a viewer's scripting surface as public methods of an applet, so page script can reach
 * every operation through this one object. None of the methods does work of its own. Each passes
 * its own name as a string, plus any arguments wrapped in objects, to the shared bridge field.
 * Methods without parameters use call and methods with parameters use callWithArgs. Getters cast
 * the returned Object to their declared type, unboxing primitives on the way out. The bridge field
 * is the only state, and it must be assigned before any method runs: while it still holds its
 * initial null, every method throws NullPointerException.
 */
package start;

import java.applet.Applet;
import java.awt.Graphics;

/**
 * Extending Applet makes the public methods callable from the hosting page. Marking them final
 * stops a subclass from changing which name a method forwards, so the name a script uses and the
 * name the bridge receives stay the same.
 */
public class jiJS extends Applet {

    // Forwards each scripting call by name to the viewer implementation
    protected ViewerBridge bridge = null;

    /**
     * The reply is cast to Boolean and then auto-unboxed to boolean. A null reply throws
     * NullPointerException at the unboxing step, and a reply of any other type throws
     * ClassCastException before the method returns.
     */
    final public boolean isInterfaceOK() {
        return (Boolean)bridge.call("isInterfaceOK");
    }

    /**
     * The reply is cast to Integer and unboxed. If the bridge answers Integer 2, the method
     * returns the primitive 2. A null answer fails with NullPointerException rather than returning
     * 0.
     */
    final public int getInstanceCount() {
        return (Integer)bridge.call("getInstanceCount");
    }

    /**
     * A String cast lets null through unchanged, so unlike the int and boolean getters, this one
     * can return null instead of throwing.
     */
    final public String getInstanceId() {
        return (String)bridge.call("getInstanceId");
    }

    /**
     * The primitive flag is wrapped in a Boolean object first, because the argument list handed to
     * callWithArgs is made of objects, not primitives.
     */
    final public void setUsingCustomClassLoader(boolean b) {
        bridge.callWithArgs("setUsingCustomClassLoader",new Boolean(b));
    }

    final public boolean isMainQuickstartWindow() {
        return (Boolean)bridge.call("isMainQuickstartWindow");
    }

    final public int getQuickstartLaunchHandle() {
        return (Integer)bridge.call("getQuickstartLaunchHandle");
    }

    /**
     * Both arguments are forwarded positionally, the object first and the string second. Swapping
     * them here would change what the receiver sees at each position, since only the method name
     * labels the call.
     */
    final public void performLinkCommand(Object obj,String s) {
        bridge.callWithArgs("performLinkCommand",obj,s);
    }

    final public String getRenderedImageChecksum() {
        return (String)bridge.call("getRenderedImageChecksum");
    }

    /**
     * This getter takes an argument, so it goes through callWithArgs rather than call, but it
     * still casts the reply to String exactly as the no-argument getters do.
     */
    final public String getParameterDecode(String s) {
        return (String)bridge.callWithArgs("getParameterDecode",s);
    }
    
	final public String getMyName() {
        return (String)bridge.call("getMyName");
    }

    /**
     * This is a no-argument command: call is used and whatever it returns is discarded, so the
     * caller gets no signal of success from this method.
     */
    final public void nextDoc() {
        bridge.call("nextDoc");
    }

    final public void prevDoc() {
        bridge.call("prevDoc");
    }

    final public void firstDoc() {
        bridge.call("firstDoc");
    }

    final public void lastDoc() {
        bridge.call("lastDoc");
    }

    /**
     * The index is boxed before forwarding. openDoc(2) sends the name openDoc with a single
     * Integer 2, and no range check against getNumDocs happens here.
     */
    final public void openDoc(int i) {
        bridge.callWithArgs("openDoc",new Integer(i));
    }

    final public int getDocIndex() {
        return (Integer)bridge.call("getDocIndex");
    }

    final public String getDocReference() {
        return (String)bridge.call("getDocReference");
    }

    final public int getNumDocs() {
        return (Integer)bridge.call("getNumDocs");
    }

    /**
     * The string goes first and the boxed integer second. setAppletMessage("x", 5) forwards the
     * name followed by "x" and Integer 5, in that order.
     */
    final public void setAppletMessage(String s,int i) {
        bridge.callWithArgs("setAppletMessage",s,new Integer(i));
    }

    final public void setAnnotationHideButtons(String s) {
        bridge.callWithArgs("setAnnotationHideButtons",s);
    }

    final public void setAnnotationHideContextButtons(String s) {
        bridge.callWithArgs("setAnnotationHideContextButtons",s);
    }

    final public void setAnnotationHideContextButtonsIds(String s) {
        bridge.callWithArgs("setAnnotationHideContextButtonsIds",s);
    }

    final public void setDocumentCookies(String s) {
        bridge.callWithArgs("setDocumentCookies",s);
    }

    final public String getQuickstartURL() {
        return (String)bridge.call("getQuickstartURL");
    }
    
    final public void traceJavaScript(String s) {
        bridge.callWithArgs("traceJavaScript",s);
    }

    final public void setEventHandlerResponse(String s) {
        bridge.callWithArgs("setEventHandlerResponse",s);
    }

    final public Object callCustomJSFunction(String s) {
        return (String)bridge.callWithArgs("callCustomJSFunction",s);
    }           

    /**
     * Overrides the AWT print inherited through Applet. Whenever AWT asks this component to print
     * into g, the same Graphics object is handed to the bridge instead of running the inherited
     * printing.
     */
    @Override
    final public void print(Graphics g) {
        bridge.callWithArgs("print",g);
    }

    final public boolean isMSJVM() {
        return (Boolean)bridge.call("isMSJVM");
    }

    final public void setPrintAutoRotate(boolean b) {
        bridge.callWithArgs("setPrintAutoRotate",new Boolean(b));
    }

    final public void setPrintJobName(String s) {
        bridge.callWithArgs("setPrintJobName",s);
    }

    final public void waitForAnnotationSave() {
        bridge.call("waitForAnnotationSave");
    }
    
    final public void closeDocument() {
        bridge.call("closeDocument");
    }

    /**
     * All four ints are boxed in the order given. setInnerBounds(10, 20, 300, 400) forwards
     * Integer 10, 20, 300 and 400 as four separate arguments in that sequence.
     */
    final public void setInnerBounds(int a,int b,int c,int d) {
        bridge.callWithArgs("setInnerBounds",new Integer(a),new Integer(b),new Integer(c),new Integer(d));
    }

    /**
     * Like the other int getters, this returns whatever Integer the bridge supplies, unboxed. For
     * example, an answer of Integer 1700 is returned as 1700.
     */
    final public int getImageWidth() {
        return (Integer)bridge.call("getImageWidth");
    }

    final public int getImageHeight() {
        return (Integer)bridge.call("getImageHeight");
    }

    final public int getXResolution() {
        return (Integer)bridge.call("getXResolution");
    }

    final public int getYResolution() {
        return (Integer)bridge.call("getYResolution");
    }

    final public int getInnerWidth() {
        return (Integer)bridge.call("getInnerWidth");
    }

    final public int getInnerHeight() {
        return (Integer)bridge.call("getInnerHeight");
    }

    final public int getInnerX() {
        return (Integer)bridge.call("getInnerX");
    }

    final public int getInnerY() {
        return (Integer)bridge.call("getInnerY");
    }

    final public int getLoadCount() {
        return (Integer)bridge.call("getLoadCount");
    }

    final public boolean isEventHandlerOK() {
        return (Boolean)bridge.call("isEventHandlerOK");
    }

    final public String getEventHandlerError() {
        return (String)bridge.call("getEventHandlerError");
    }

    final public void setDescription(String s) {
        bridge.callWithArgs("setDescription",(String)s);
    }

    final public String getDescription() {
        return (String)bridge.call("getDescription");
    }

    final public void setBurnPDFToPDF(boolean b) {
        bridge.callWithArgs("setBurnPDFToPDF",new Boolean(b));
    }

    final public boolean isBurnPDFToPDF() {
        return (Boolean)bridge.call("isBurnPDFToPDF");
    }

    final public void setBurnDOCXToPDF(boolean b) {
        bridge.callWithArgs("setBurnDOCXToPDF",new Boolean(b));
    }

    final public boolean isBurnDOCXToPDF() {
        return (Boolean)bridge.call("isBurnDOCXToPDF");
    }

    final public void setBurnPPTXToPDF(boolean b) {
        bridge.callWithArgs("setBurnPPTXToPDF",new Boolean(b));
    }

    final public boolean isBurnPPTXToPDF() {
        return (Boolean)bridge.call("isBurnPPTXToPDF");
    }

    final public void save(String s) {
        bridge.callWithArgs("save",s);
    }
    
    /**
     * Two strings are forwarded in parameter order, s then s1. Nothing here validates either value
     * or checks one against the other.
     */
    final public void saveAsFormat(String s,String s1) {
        bridge.callWithArgs("saveAsFormat",s,s1);
    }
    
    final public void savePage(String s) {
        bridge.callWithArgs("savePage",s);
    }
    
    final public void saveSelected(String s) {
        bridge.callWithArgs("saveSelected",s);
    }

    /**
     * Returns the bridge's current answer at the moment of the call. This method does not wait, so
     * a caller polling for completion must call it repeatedly.
     */
    final public boolean isSaveComplete() {
        return (Boolean)bridge.call("isSaveComplete");
    }

    final public void setDefaultSaveFilename(String s) {
        bridge.callWithArgs("setDefaultSaveFilename",s);
    }

    final public boolean isMultipageTif() {
        return (Boolean)bridge.call("isMultipageTif");
    }

    final public boolean isMultipageSingleFile() {
        return (Boolean)bridge.call("isMultipageSingleFile");
    }

    final public void openDirectory(String a) {
        bridge.callWithArgs("openDirectory",a);
    }

    final public void setRedactionIsSemiTransparent(boolean b) {
        bridge.callWithArgs("setRedactionIsSemiTransparent",new Boolean(b));
    }

    /**
     * Unlike most mixed-argument methods in this class, the boxed flag comes before the string
     * here. The receiver gets Boolean first and String second.
     */
    final public void setAnnotationsSemiTransparent(boolean b,String s) {
        bridge.callWithArgs("setAnnotationsSemiTransparent",new Boolean(b),s);
    }

    /**
     * The getter counterpart takes the same string key, goes through callWithArgs, and unboxes the
     * Boolean reply.
     */
    final public boolean isAnnotationsSemiTransparent(String s) {
        return (Boolean)bridge.callWithArgs("isAnnotationsSemiTransparent",s);
    }

    final public void copyPageToClipboard() {
        bridge.call("copyPageToClipboard");
    }

    final public void startCopyAreaToClipboard() {
        bridge.call("startCopyAreaToClipboard");
    }

    final public void setBackgroundImageEnabled(boolean b) {
        bridge.callWithArgs("setBackgroundImageEnabled",new Boolean(b));
    }

    final public boolean isBackgroundImageEnabled() {
        return (Boolean)bridge.call("isBackgroundImageEnabled");
    }

    final public void setBackgroundImageMode(int i) {
        bridge.callWithArgs("setBackgroundImageMode",new Integer(i));
    }

    final public void setBackgroundImage(String s,int i) {
        bridge.callWithArgs("setBackgroundImage",s,new Integer(i));
    }

    /**
     * Starts one of several three-step sequences: initialize with a count, set items by index,
     * then use. These methods only forward each step as it is called; nothing here checks that the
     * steps arrive in that order.
     */
    final public void initializeBackgroundImageArray(int i) {
        bridge.callWithArgs("initializeBackgroundImageArray",new Integer(i));
    }

    /**
     * The index is boxed and sent after the string. Nothing here compares it with the count passed
     * to initializeBackgroundImageArray, so any int, including negatives, is forwarded as is.
     */
    final public void setBackgroundImageArrayItem(String s,int i) {
        bridge.callWithArgs("setBackgroundImageArrayItem",s,new Integer(i));
    }

    /**
     * Completes the background image sequence by forwarding its int unchanged. Calling it before
     * initializeBackgroundImageArray is not prevented here.
     */
    final public void useBackgroundImageArray(int i) {
        bridge.callWithArgs("useBackgroundImageArray",new Integer(i));
    }

    final public void setOverrideImageForeColor(String s) {
        bridge.callWithArgs("setOverrideImageForeColor",s);
    }

    final public void initializeOverrideForeColorArray(int i) {
        bridge.callWithArgs("initializeOverrideForeColorArray",new Integer(i));
    }

    final public void setOverrideForeColorArrayItem(String s,int i) {
        bridge.callWithArgs("setOverrideForeColorArrayItem",s,new Integer(i));
    }

    /**
     * This is the no-argument counterpart of useBackgroundImageArray, so it goes through call
     * rather than callWithArgs.
     */
    final public void useOverrideForeColorArray() {
        bridge.call("useOverrideForeColorArray");
    }

    final public void showImageBackColorDialog() {
        bridge.call("showImageBackColorDialog");
    }

    final public void showImageForeColorDialog() {
        bridge.call("showImageForeColorDialog");
    }

    final public void setStickyAnnotations(boolean b) {
        bridge.callWithArgs("setStickyAnnotations",new Boolean(b));
    }

    final public void openFile(String s,int i) {
        bridge.callWithArgs("openFile",s,new Integer(i));
    }

    /**
     * The byte array reference is passed straight to callWithArgs followed by the boxed int. This
     * method makes no copy of it.
     */
    final public void openByteArray(byte bytes[],int i) {
        bridge.callWithArgs("openByteArray",bytes,new Integer(i));
    }

    final public void openList(String s,int i) {
        bridge.callWithArgs("openList",s,new Integer(i));
    }

    final public void reloadList() {
        bridge.call("reloadList");
    }

    /**
     * Begins the document array sequence, which continues with setDocumentArray for each entry and
     * openDocumentArray at the end. This class forwards each step independently.
     */
    final public void initializeDocumentArray(int i) {
        bridge.callWithArgs("initializeDocumentArray",new Integer(i));
    }

    final public void setDocumentArray(String s,int i) {
        bridge.callWithArgs("setDocumentArray",s,new Integer(i));
    }

    final public void openDocumentArray(int i) {
        bridge.callWithArgs("openDocumentArray",new Integer(i));
    }

    /**
     * Paired with executeBulkJSQueue. Each is a single forwarded call, and no state is kept here
     * to show whether a queue exists.
     */
    final public void createBulkJSQueue() {
        bridge.call("createBulkJSQueue");
    }

    final public void executeBulkJSQueue(boolean b) {
        bridge.callWithArgs("executeBulkJSQueue",new Boolean(b));
    }

    final public void initializePageArray(int i) {
        bridge.callWithArgs("initializePageArray",new Integer(i));
    }

    final public void initializePageAndThumbsArray(int i) {
        bridge.callWithArgs("initializePageAndThumbsArray",new Integer(i));
    }

    final public void initializeLabels(int i) {
        bridge.callWithArgs("initializeLabels",new Integer(i));
    }

    final public void initializeSeparatorArray(int i) {
        bridge.callWithArgs("initializeSeparatorArray",new Integer(i));
    }

    /**
     * Three arguments are forwarded in order: string, boxed int, boxed boolean.
     * setImageSaveURL("u", 1, true) sends "u", Integer 1 and Boolean true.
     */
    final public void setImageSaveURL(String s,int i,boolean b) {
        bridge.callWithArgs("setImageSaveURL",s,new Integer(i),new Boolean(b));
    }

    final public void clearLabels() {
        bridge.call("clearLabels");
    }

    /**
     * Four strings and then one boxed int are forwarded, five positions in all. A mistake in
     * argument order is not detected here, because every string position has the same type.
     */
    final public void setLabel(String s,String s1,String s2,String s3,int i) {
        bridge.callWithArgs("setLabel",s,s1,s2,s3,new Integer(i));
    }

    final public void useLabels() {
        bridge.call("useLabels");
    }

    final public void clearDocLabels() {
        bridge.call("clearDocLabels");
    }

    final public void initializeDocLabels(int i) {
        bridge.callWithArgs("initializeDocLabels",new Integer(i));
    }

    /**
     * Two strings then a boxed int, following the same string-before-index layout as setLabel but
     * with fewer fields.
     */
    final public void setDocLabel(String s,String s1,int i) {
        bridge.callWithArgs("setDocLabel",s,s1,new Integer(i));
    }

    final public void useDocLabels() {
        bridge.call("useDocLabels");
    }

    final public void setPageArray(String s,int i) {
        bridge.callWithArgs("setPageArray",s,new Integer(i));
    }

    final public void setSeparatorArray(String s,int i) {
        bridge.callWithArgs("setSeparatorArray",s,new Integer(i));
    }

    final public void setThumbsArray(String s,int i) {
        bridge.callWithArgs("setThumbsArray",s,new Integer(i));
    }

    /**
     * The last step of the page array sequence. Its int is forwarded without reference to the
     * values passed to initializePageArray or setPageArray.
     */
    final public void openPageArray(int i) {
        bridge.callWithArgs("openPageArray",new Integer(i));
    }

    final public void openSeparatorArray() {
        bridge.call("openSeparatorArray");
    }

    final public void makeThumbnailVisible(int i) {
        bridge.callWithArgs("makeThumbnailVisible",new Integer(i));
    }

    final public void selectPage(int i) {
        bridge.callWithArgs("selectPage",new Integer(i));
    }

    final public int getPrefetchPages() {
        return (Integer)bridge.call("getPrefetchPages");
    }

    final public void setPrefetchPages(int i) {
        bridge.callWithArgs("setPrefetchPages",new Integer(i));
    }

    final public int getPrefetchThumbs() {
        return (Integer)bridge.call("getPrefetchThumbs");
    }

    final public void setPrefetchThumbs(int i) {
        bridge.callWithArgs("setPrefetchThumbs",new Integer(i));
    }

    final public void setPage(int i) {
        bridge.callWithArgs("setPage",new Integer(i));
    }

    final public void nextPage() {
        bridge.call("nextPage");
    }

    final public void previousPage() {
        bridge.call("previousPage");
    }

    final public int getPage() {
        return (Integer)bridge.call("getPage");
    }

    /**
     * Returns a single String, while getPageObjects below returns an array. Each method forwards
     * its own name, so the bridge tells them apart by that name alone.
     */
    final public String getPageObject() {
        return (String)bridge.call("getPageObject");
    }
    
    /**
     * The brackets after the parameter list are legal Java and make the return type String[]. The
     * reply is cast to String[], so a null reply passes through, while any other array or object
     * type throws ClassCastException.
     */
    final public String getPageObjects() [] {
        return (String[]) bridge.call("getPageObjects");
    }

    final public void setHyperlink(String s,boolean b) {
        bridge.callWithArgs("setHyperlink",s,new Boolean(b));
    }

    final public String getSelection() {
        return (String)bridge.call("getSelection");
    }

    final public void clearHyperlink() {
        bridge.call("clearHyperlink");
    }

    /**
     * Sent with no argument, unlike setInverted. This class keeps no inversion state, so any
     * toggle behaviour is outside this method.
     */
    final public void invert() {
        bridge.call("invert");
    }

    final public void setInverted(boolean b) {
        bridge.callWithArgs("setInverted",new Boolean(b));
    }

    final public boolean isInverted() {
        return (Boolean)bridge.call("isInverted");
    }

    final public void toggleAdjustTool() {
        bridge.call("toggleAdjustTool");
    }

    final public boolean isAdjustToolVisible() {
        return (Boolean)bridge.call("isAdjustToolVisible");
    }

    final public void setAdjustToolVisible(boolean b) {
        bridge.callWithArgs("setAdjustToolVisible",new Boolean(b));
    }

    final public void setEnhance(boolean b) {
        bridge.callWithArgs("setEnhance",new Boolean(b));
    }

    final public boolean isEnhance() {
        return (Boolean)bridge.call("isEnhance");
    }

    final public void setEnhanceMode(int i) {
        bridge.callWithArgs("setEnhanceMode",new Integer(i));
    }

    final public int getEnhanceMode() {
        return (Integer)bridge.call("getEnhanceMode");
    }

    final public void setFlip(int i) {
        bridge.callWithArgs("setFlip",new Integer(i));
    }

    final public int getFlip() {
        return (Integer)bridge.call("getFlip");
    }

    final public void setDocumentId(String s) {
        bridge.callWithArgs("setDocumentId",s);
    }

    final public String getDocumentId() {
        return (String)bridge.call("getDocumentId");
    }

    final public void setAllowTextRubberband(boolean b) {
        bridge.callWithArgs("setAllowTextRubberband",new Boolean(b));
    }

    final public void setShowExternalEmailImages(boolean b) {
        bridge.callWithArgs("setShowExternalEmailImages",new Boolean(b));
    }

    final public void setRotationAll(int i) {
        bridge.callWithArgs("setRotationAll",new Integer(i));
    }

    final public void setRotation(int i) {
        bridge.callWithArgs("setRotation",new Integer(i));
    }

    final public void setShowAnnotations(boolean b) {
        bridge.callWithArgs("setShowAnnotations",new Boolean(b));
    }

    final public boolean isShowAnnotations() {
        return (Boolean)bridge.call("isShowAnnotations");
    }

    final public void initializeRotationArray(int i) {
        bridge.callWithArgs("initializeRotationArray",new Integer(i));
    }

    /**
     * Boxes both ints in order and unboxes a Boolean reply. setRotationArray(3, 90) sends Integer
     * 3 then Integer 90 and returns whatever boolean the bridge answers.
     */
    final public boolean setRotationArray(int i,int j) {
        return (Boolean)bridge.callWithArgs("setRotationArray",new Integer(i),new Integer(j));
    }

    final public void applyRotationArray() {
        bridge.call("applyRotationArray");
    }

    final public int getRotation() {
        return (Integer)bridge.call("getRotation");
    }

    /**
     * A getter with an int argument: the int is boxed for callWithArgs and the reply is cast to
     * Integer and unboxed. A null reply throws NullPointerException.
     */
    final public int getRotationTransformation(int i) {
        return (Integer)bridge.callWithArgs("getRotationTransformation",new Integer(i));
    }

    final public void rotateClockwise() {
        bridge.call("rotateClockwise");
    }

    /**
     * rotateAnticlockwise and rotateCounterclockwise are separate methods that forward different
     * names. Any equivalence between them is not established here.
     */
    final public void rotateAnticlockwise() {
        bridge.call("rotateAnticlockwise");
    }

    final public void rotateCounterclockwise() {
        bridge.call("rotateCounterclockwise");
    }

    final public void rotate180() {
        bridge.call("rotate180");
    }

    final public void setScale(int i) {
        bridge.callWithArgs("setScale",new Integer(i));
    }

    final public int getScale() {
        return (Integer)bridge.call("getScale");
    }

    final public void setView(int i) {
        bridge.callWithArgs("setView",new Integer(i));
    }

    /**
     * The whole String array goes as the first argument, followed by the two boxed flags. The
     * elements are not expanded into separate arguments by this method.
     */
    final public void findMultiple(String ss[],boolean b,boolean b1) {
        bridge.callWithArgs("findMultiple",ss,new Boolean(b),new Boolean(b1));
    }

    /**
     * The single-string form of findMultiple, with the same two flags boxed in the same positions
     * after the search value.
     */
    final public void find(String s,boolean b,boolean b1) {
        bridge.callWithArgs("find",s,new Boolean(b),new Boolean(b1));
    }

    final public void clearFindResults() {
        bridge.call("clearFindResults");
    }

    final public void cancelFind() {
        bridge.call("cancelFind");
    }

    final public void nextFindResult() {
        bridge.call("nextFindResult");
    }

    final public void prevFindResult() {
        bridge.call("prevFindResult");
    }

    final public int getView() {
        return (Integer)bridge.call("getView");
    }

    final public void setScrollbars(boolean b) {
        bridge.callWithArgs("setScrollbars",new Boolean(b));
    }

    final public boolean isScrollbars() {
        return (Boolean)bridge.call("isScrollbars");
    }

    final public void setDraggingEnabled(boolean b) {
        bridge.callWithArgs("setDraggingEnabled",new Boolean(b));
    }

    final public boolean isDraggingEnabled() {
        return (Boolean)bridge.call("isDraggingEnabled");
    }
    
    final public void setAreaZoomEnabled(boolean b) {
        bridge.callWithArgs("setAreaZoomEnabled",new Boolean(b));
    }

    final public boolean isAreaZoomEnabled() {
        return (Boolean)bridge.call("isAreaZoomEnabled");
    }
    
    final public void setAreaZoom(boolean b) {
        bridge.callWithArgs("setAreaZoom",new Boolean(b));
    }
    
    final public void toggleAreaZoom() {
        bridge.call("toggleAreaZoom");
    }

    final public boolean isAreaZoom() {
        return (Boolean)bridge.call("isAreaZoom");
    }
    
    /**
     * The state string is forwarded exactly as received. setStates below sends a string back, and
     * no format is checked on either side of this class.
     */
    final public String getStates() {
        return (String)bridge.call("getStates");
    }

    final public void setStates(String s) {
        bridge.callWithArgs("setStates",s);
    }

    final public void setStatusBar(boolean b) {
        bridge.callWithArgs("setStatusBar",new Boolean(b));
    }

    final public boolean isStatusBar() {
        return (Boolean)bridge.call("isStatusBar");
    }

    final public void setPrinter(String s) {
        bridge.callWithArgs("setPrinter",s);
    }

    final public void setPrintDialog(boolean b) {
        bridge.callWithArgs("setPrintDialog",new Boolean(b));
    }

    final public boolean isPrintDialog() {
        return (Boolean)bridge.call("isPrintDialog");
    }

    final public void toggleMagnifier() {
        bridge.call("toggleMagnifier");
    }

    final public void setMagnifier(boolean b) {
        bridge.callWithArgs("setMagnifier",new Boolean(b));
    }

    final public boolean isMagnifier() {
        return (Boolean)bridge.call("isMagnifier");
    }

    final public void setMagnifierInternal(boolean b) {
        bridge.callWithArgs("setMagnifierInternal",new Boolean(b));
    }

    final public void setMagFactor(int i) {
        bridge.callWithArgs("setMagFactor",new Integer(i));
    }

    final public int getMagFactor() {
        return (Integer)bridge.call("getMagFactor");
    }

    /**
     * Four ints are boxed in order, matching the layout of setInnerBounds. setMagBounds(0, 0, 200,
     * 150) forwards Integer 0, 0, 200 and 150.
     */
    final public void setMagBounds(int a,int b,int c,int d) {
        bridge.callWithArgs("setMagBounds",new Integer(a),new Integer(b),new Integer(c),new Integer(d));
    }

    final public void setPDFPixelDepth(int i) {
        bridge.callWithArgs("setPDFPixelDepth",new Integer(i));
    }

    final public int getPDFPixelDepth() {
        return (Integer)bridge.call("getPDFPixelDepth");
    }

    final public void setPDFResolution(int i) {
        bridge.callWithArgs("setPDFResolution",new Integer(i));
    }

    final public int getPDFResolution() {
        return (Integer)bridge.call("getPDFResolution");
    }

    final public void setAutoLimitPDFResolution(boolean b) {
        bridge.callWithArgs("setAutoLimitPDFResolution",new Boolean(b));
    }

    final public boolean isAutoLimitPDFResolution() {
        return (Boolean)bridge.call("isAutoLimitPDFResolution");
    }

    final public void setAutoLimitPDFMemoryValue(int i) {
        bridge.callWithArgs("setAutoLimitPDFMemoryValue",new Integer(i));
    }

    final public int getAutoLimitPDFMemoryValue() {
        return (Integer)bridge.call("getAutoLimitPDFMemoryValue");
    }

    final public void setFileButtons(boolean b) {
        bridge.callWithArgs("setFileButtons",new Boolean(b));
    }

    final public boolean isFileButtons() {
        return (Boolean)bridge.call("isFileButtons");
    }

    final public void setPrintButtons(boolean b) {
        bridge.callWithArgs("setPrintButtons",new Boolean(b));
    }

    final public boolean isPrintButtons() {
        return (Boolean)bridge.call("isPrintButtons");
    }

    final public void setImageButtons(boolean b) {
        bridge.callWithArgs("setImageButtons",new Boolean(b));
    }

    final public boolean isImageButtons() {
        return (Boolean)bridge.call("isImageButtons");
    }

    final public void setTopButtons(boolean b) {
        bridge.callWithArgs("setTopButtons",new Boolean(b));
    }

    final public boolean isTopButtons() {
        return (Boolean)bridge.call("isTopButtons");
    }

    /**
     * Like the other set/is pairs, the setter and getter are independent forwarded calls. This
     * class does not cache the last value, so isViewAndTopButtons always asks the bridge.
     */
    final public void setViewAndTopButtons(boolean b) {
        bridge.callWithArgs("setViewAndTopButtons",new Boolean(b));
    }

    final public boolean isViewAndTopButtons() {
        return (Boolean)bridge.call("isViewAndTopButtons");
    }

    final public void setEventHandler(String s) {
        bridge.callWithArgs("setEventHandler",s);
    }

    /**
     * The int and string forms forward different names. registerEventInterest boxes an int, while
     * registerEventsInterest passes its string unchanged.
     */
    final public void registerEventInterest(int i) {
        bridge.callWithArgs("registerEventInterest",new Integer(i));
    }

    final public void registerEventsInterest(String s) {
        bridge.callWithArgs("registerEventsInterest",s);
    }

    final public void unregisterEventInterest(int i) {
        bridge.callWithArgs("unregisterEventInterest",new Integer(i));
    }

    final public void clearEventInterest() {
        bridge.call("clearEventInterest");
    }

    final public void setServerEventHandler(String s) {
        bridge.callWithArgs("setServerEventHandler",s);
    }

    final public void setNewWindowVisible(boolean b) {
        bridge.callWithArgs("setNewWindowVisible",new Boolean(b));
    }

    final public boolean isNewWindowVisible() {
        return (Boolean)bridge.call("isNewWindowVisible");
    }

    final public void setNewWindowButtons(boolean b) {
        bridge.callWithArgs("setNewWindowButtons",new Boolean(b));
    }

    final public boolean isNewWindowButtons() {
        return (Boolean)bridge.call("isNewWindowButtons");
    }

    final public void setViewButtons(boolean b) {
        bridge.callWithArgs("setViewButtons",new Boolean(b));
    }

    final public boolean isViewButtons() {
        return (Boolean)bridge.call("isViewButtons");
    }

    final public void setAllButtons(boolean b) {
        bridge.callWithArgs("setAllButtons",new Boolean(b));
    }

    final public boolean isAllButtons() {
        return (Boolean)bridge.call("isAllButtons");
    }

    final public void setPageButtons(boolean b) {
        bridge.callWithArgs("setPageButtons",new Boolean(b));
    }

    final public boolean isPageButtons() {
        return (Boolean)bridge.call("isPageButtons");
    }

    final public void setFileKeys(boolean b) {
        bridge.callWithArgs("setFileKeys",new Boolean(b));
    }

    final public boolean isFileKeys() {
        return (Boolean)bridge.call("isFileKeys");
    }

    final public void setPrintKeys(boolean b) {
        bridge.callWithArgs("setPrintKeys",new Boolean(b));
    }

    final public boolean isPrintKeys() {
        return (Boolean)bridge.call("isPrintKeys");
    }

    final public void setImageKeys(boolean b) {
        bridge.callWithArgs("setImageKeys",new Boolean(b));
    }

    final public boolean isImageKeys() {
        return (Boolean)bridge.call("isImageKeys");
    }

    final public void setPageKeys(boolean b) {
        bridge.callWithArgs("setPageKeys",new Boolean(b));
    }

    final public boolean isPageKeys() {
        return (Boolean)bridge.call("isPageKeys");
    }

    final public void setSelectKeys(boolean b) {
        bridge.callWithArgs("setSelectKeys",new Boolean(b));
    }

    final public boolean isSelectKeys() {
        return (Boolean)bridge.call("isSelectKeys");
    }

    final public void setViewKeys(boolean b) {
        bridge.callWithArgs("setViewKeys",new Boolean(b));
    }

    final public boolean isViewKeys() {
        return (Boolean)bridge.call("isViewKeys");
    }

    final public void setAllKeys(boolean b) {
        bridge.callWithArgs("setAllKeys",new Boolean(b));
    }

    final public boolean isAllKeys() {
        return (Boolean)bridge.call("isAllKeys");
    }

    final public void setFileMenus(boolean b) {
        bridge.callWithArgs("setFileMenus",new Boolean(b));
    }

    final public boolean isFileMenus() {
        return (Boolean)bridge.call("isFileMenus");
    }

    final public void setPreferenceMenus(boolean b) {
        bridge.callWithArgs("setPreferenceMenus",new Boolean(b));
    }

    final public boolean isPreferenceMenus() {
        return (Boolean)bridge.call("isPreferenceMenus");
    }

    final public void setPrintMonoAllowed(boolean b) {
        bridge.callWithArgs("setPrintMonoAllowed",new Boolean(b));
    }

    final public boolean isPrintMonoAllowed() {
        return (Boolean)bridge.call("isPrintMonoAllowed");
    }

    final public void setPrintMenus(boolean b) {
        bridge.callWithArgs("setPrintMenus",new Boolean(b));
    }

    final public boolean isPrintMenus() {
        return (Boolean)bridge.call("isPrintMenus");
    }

    final public void setCacheMenus(boolean b) {
        bridge.callWithArgs("setCacheMenus",new Boolean(b));
    }

    final public boolean isCacheMenus() {
        return (Boolean)bridge.call("isCacheMenus");
    }

    final public void setImageMenus(boolean b) {
        bridge.callWithArgs("setImageMenus",new Boolean(b));
    }

    final public boolean isImageMenus() {
        return (Boolean)bridge.call("isImageMenus");
    }

    final public void setViewMenus(boolean b) {
        bridge.callWithArgs("setViewMenus",new Boolean(b));
    }

    final public boolean isViewMenus() {
        return (Boolean)bridge.call("isViewMenus");
    }

    final public void setPageMenus(boolean b) {
        bridge.callWithArgs("setPageMenus",new Boolean(b));
    }

    final public boolean isPageMenus() {
        return (Boolean)bridge.call("isPageMenus");
    }

    final public void setSelectMenus(boolean b) {
        bridge.callWithArgs("setSelectMenus",new Boolean(b));
    }

    final public boolean isSelectMenus() {
        return (Boolean)bridge.call("isSelectMenus");
    }

    final public void setAllMenus(boolean b) {
        bridge.callWithArgs("setAllMenus",new Boolean(b));
    }

    final public boolean isAllMenus() {
        return (Boolean)bridge.call("isAllMenus");
    }

    final public String getCompany() {
        return (String)bridge.call("getCompany");
    }

    final public String getCopyright() {
        return (String)bridge.call("getCopyright");
    }

    final public String getCacheFile() {
        return (String)bridge.call("getCacheFile");
    }

    final public String getCacheRoot() {
        return (String)bridge.call("getCacheRoot");
    }

    final public void setAppletBorder(boolean b) {
        bridge.callWithArgs("setAppletBorder",new Boolean(b));
    }

    final public boolean isAppletBorder() {
        return (Boolean)bridge.call("isAppletBorder");
    }

    final public int getXScroll() {
        return (Integer)bridge.call("getXScroll");
    }

    final public int getYScroll() {
        return (Integer)bridge.call("getYScroll");
    }

    final public void setYScroll(int i) {
        bridge.callWithArgs("setYScroll",new Integer(i));
    }

    /**
     * Both ints are boxed in order. setXYScroll(0, 480) forwards Integer 0 then Integer 480.
     */
    final public void setXYScroll(int a,int b) {
        bridge.callWithArgs("setXYScroll",new Integer(a),new Integer(b));
    }

    /**
     * The double is wrapped in a Double and placed ahead of the two boxed ints.
     * setZoomAndXYScroll(1.5, 10, 20) forwards Double 1.5, Integer 10 and Integer 20.
     */
    final public void setZoomAndXYScroll(double d,int a,int b) {
        bridge.callWithArgs("setZoomAndXYScroll",new Double(d),new Integer(a),new Integer(b));
    }

    final public void setZoomRate(double d) {
        bridge.callWithArgs("setZoomRate",new Double(d));
    }

    /**
     * The reply is cast to Double and unboxed to double, so Double 0.25 returns 0.25, while a null
     * reply throws NullPointerException.
     */
    final public double getZoomRate() {
        return (Double)bridge.call("getZoomRate");
    }

    final public void setZoom(double d) {
        bridge.callWithArgs("setZoom",new Double(d));
    }

    final public double getZoom() {
        return (Double)bridge.call("getZoom");
    }

    final public void zoomIn() {
        bridge.call("zoomIn");
    }

    /**
     * Six arguments are forwarded in order: four boxed ints, then a Boolean, then a final boxed
     * int. zoomArea(5, 5, 100, 80, true, 2) sends Integer 5, 5, 100, 80, Boolean true and Integer
     * 2.
     */
    final public void zoomArea(int a, int b, int c, int d, boolean j, int k) {
        bridge.callWithArgs("zoomArea", new Integer(a),new Integer(b),new Integer(c),new Integer(d),new Boolean(j),new Integer(k));
    }
    
    final public void zoomOut() {
        bridge.call("zoomOut");
    }

    final public void zoom100() {
        bridge.call("zoom100");
    }

    final public void printDocument() {
        bridge.call("printDocument");
    }

    final public void printTransformed() {
        bridge.call("printTransformed");
    }

    final public void printPage() {
        bridge.call("printPage");
    }

    /**
     * The copy count is boxed and sent unchanged, so zero and negative values reach the bridge
     * without any check here.
     */
    final public void setPrintCopies(int i) {
        bridge.callWithArgs("setPrintCopies",new Integer(i));
    }

    final public void clearSelections() {
        bridge.call("clearSelections");
    }

    final public void printSelected() {
        bridge.call("printSelected");
    }

    final public void printRange() {
        bridge.call("printRange");
    }

    final public void printVisible() {
        bridge.call("printVisible");
    }

    final public void setPrintHeader(String s) {
        bridge.callWithArgs("setPrintHeader",s);
    }

    final public void setImageTooLargePrintHeader(String s) {
        bridge.callWithArgs("setImageTooLargePrintHeader",s);
    }

    final public String getTransformation() {
        return (String)bridge.call("getTransformation");
    }

    final public void setBrightness(int i) {
        bridge.callWithArgs("setBrightness",new Integer(i));
    }

    /**
     * Each reset method forwards only its name. The matching getter must be called afterwards to
     * read the resulting value.
     */
    final public void resetBrightness() {
        bridge.call("resetBrightness");
    }

    final public int getBrightness() {
        return (Integer)bridge.call("getBrightness");
    }

    final public void setContrast(int i) {
        bridge.callWithArgs("setContrast",new Integer(i));
    }

    final public void resetContrast() {
        bridge.call("resetContrast");
    }

    final public int getContrast() {
        return (Integer)bridge.call("getContrast");
    }

    final public void setLuminance(int i) {
        bridge.callWithArgs("setLuminance",new Integer(i));
    }

    final public void resetLuminance() {
        bridge.call("resetLuminance");
    }

    final public void wakeUp() {
        bridge.call("wakeUp");
    }

    /**
     * The timeout methods share no state in this class. isTimedOut, getTimeout and getTimeLeft
     * each make a fresh bridge call and unbox the answer.
     */
    final public boolean isTimedOut() {
        return (Boolean)bridge.call("isTimedOut");
    }

    final public void setTimeout(int i) {
        bridge.callWithArgs("setTimeout",new Integer(i));
    }

    final public int getTimeout() {
        return (Integer)bridge.call("getTimeout");
    }

    final public void stopTimeout() {
        bridge.call("stopTimeout");
    }

    final public int getTimeLeft() {
        return (Integer)bridge.call("getTimeLeft");
    }

    final public int getLuminance() {
        return (Integer)bridge.call("getLuminance");
    }

    final public void setMagOptions(boolean b) {
        bridge.callWithArgs("setMagOptions",new Boolean(b));
    }

    final public boolean isMagOptions() {
        return (Boolean)bridge.call("isMagOptions");
    }

    final public void setZoom100Options(boolean b) {
        bridge.callWithArgs("setZoom100Options",new Boolean(b));
    }

    final public boolean isZoom100Options() {
        return (Boolean)bridge.call("isZoom100Options");
    }

    final public void setFlipOptions(boolean b) {
        bridge.callWithArgs("setFlipOptions",new Boolean(b));
    }

    final public boolean isFlipOptions() {
        return (Boolean)bridge.call("isFlipOptions");
    }

    final public void setInfoOptions(boolean b) {
        bridge.callWithArgs("setInfoOptions",new Boolean(b));
    }

    final public boolean isInfoOptions() {
        return (Boolean)bridge.call("isInfoOptions");
    }

    final public void setClipOptions(boolean b) {
        bridge.callWithArgs("setClipOptions",new Boolean(b));
    }

    final public boolean isClipOptions() {
        return (Boolean)bridge.call("isClipOptions");
    }

    final public void setAdjustOptions(boolean b) {
        bridge.callWithArgs("setAdjustOptions",new Boolean(b));
    }

    final public boolean isAdjustOptions() {
        return (Boolean)bridge.call("isAdjustOptions");
    }

    final public void setInvertButtons(boolean b) {
        bridge.callWithArgs("setInvertButtons",new Boolean(b));
    }

    final public void setInvertMenus(boolean b) {
        bridge.callWithArgs("setInvertMenus",new Boolean(b));
    }

    final public void setInvertKeys(boolean b) {
        bridge.callWithArgs("setInvertKeys",new Boolean(b));
    }

    final public boolean isInvertButtons() {
        return (Boolean)bridge.call("isInvertButtons");
    }

    final public boolean isInvertKeys() {
        return (Boolean)bridge.call("isInvertKeys");
    }

    final public boolean isInvertMenus() {
        return (Boolean)bridge.call("isInvertMenus");
    }

    final public boolean isImageOK() {
        return (Boolean)bridge.call("isImageOK");
    }

    final public boolean isCacheAccessFailed() {
        return (Boolean)bridge.call("isCacheAccessFailed");
    }

    final public void setImageForeColor(String s) {
        bridge.callWithArgs("setImageForeColor",s);
    }

    final public void setImageBackColor(String s) {
        bridge.callWithArgs("setImageBackColor",s);
    }

    /**
     * The string is forwarded first, then the boxed int. removeDocumentIndexItem below takes only
     * the string.
     */
    final public void addDocumentIndexItem(String s,int i) {
        bridge.callWithArgs("addDocumentIndexItem",s,new Integer(i));
    }

    final public void removeDocumentIndexItem(String s) {
        bridge.callWithArgs("removeDocumentIndexItem",s);
    }

    final public void setIndexListFile(String s) {
        bridge.callWithArgs("setIndexListFile",s);
    }

    final public void setDocumentIndexListFile(String s) {
        bridge.callWithArgs("setDocumentIndexListFile",s);
    }

    final public void setAnnotationBurnURL(String s) {
        bridge.callWithArgs("setAnnotationBurnURL",s);
    }

    final public void setFileNetCOLDTemplateResource(String s) {
        bridge.callWithArgs("setFileNetCOLDTemplateResource",s);
    }

    final public void setStreamerURL(String s) {
        bridge.callWithArgs("setStreamerURL",s);
    }

    final public void setStreamerEnabled(boolean b) {
        bridge.callWithArgs("setStreamerEnabled",new Boolean(b));
    }

    final public void setAnnotationFile(String s) {
        bridge.callWithArgs("setAnnotationFile",(String)s);
    }

    final public void setAnnotationTemplate(String s) {
        bridge.callWithArgs("setAnnotationTemplate",s);
    }

    /**
     * reloadAnnotations and saveAnnotations forward only their names and return nothing, so a
     * caller that needs a status has to query it separately.
     */
    final public void reloadAnnotations() {
        bridge.call("reloadAnnotations");
    }

    final public void saveAnnotations() {
        bridge.call("saveAnnotations");
    }

    final public void burnAnnotations(boolean b) {
        bridge.callWithArgs("burnAnnotations",new Boolean(b));
    }

    final public boolean isAnnotationsUpdated() {
        return (Boolean)bridge.call("isAnnotationsUpdated");
    }

    final public void setAnnotationSave(String s) {
        bridge.callWithArgs("setAnnotationSave",s);
    }

    final public void setAnnotationSaveServlet(String s) {
        bridge.callWithArgs("setAnnotationSaveServlet",s);
    }

    final public void setAnnotationSavePost(String s) {
        bridge.callWithArgs("setAnnotationSavePost",s);
    }

    final public void setAnnotationPostPrefix(String s) {
        bridge.callWithArgs("setAnnotationPostPrefix",s);
    }

    final public void setAnnotateEdit(boolean b) {
        bridge.callWithArgs("setAnnotateEdit",new Boolean(b));
    }

    final public boolean isAnnotateEdit() {
        return (Boolean)bridge.call("isAnnotateEdit");
    }

    final public void setImageToolbarCollapsed(boolean b) {
        bridge.callWithArgs("setImageToolbarCollapsed",new Boolean(b));
    }

    final public void setViewToolbarCollapsed(boolean b) {
        bridge.callWithArgs("setViewToolbarCollapsed",new Boolean(b));
    }

    final public void showAnnotationToolbar(boolean b) {
        bridge.callWithArgs("showAnnotationToolbar",new Boolean(b));
    }

    final public boolean isAnnotationToolbar() {
        return (Boolean)bridge.call("isAnnotationToolbar");
    }

    /**
     * A string key and a boxed int are sent, and the Integer reply is unboxed.
     * getNumAnnotations("k", 0) forwards "k" and Integer 0.
     */
    final public int getNumAnnotations(String s,int i) {
        return (Integer)bridge.callWithArgs("getNumAnnotations",s,new Integer(i));
    }

    /**
     * Forwards the string and two boxed ints in order and returns the reply cast to String, which
     * may be null.
     */
    final public String getAnnotationLabels(String s,int i,int j) {
        return (String)bridge.callWithArgs("getAnnotationLabels",s,new Integer(i),new Integer(j));
    }

    final public String getAnnotation(String s) {
        return (String)bridge.callWithArgs("getAnnotation",s);
    }

    final public String getActiveAnnotation() {
        return (String)bridge.call("getActiveAnnotation");
    }

    final public String getAnnotationOnPage(String s,int i) {
        return (String)bridge.callWithArgs("getAnnotationOnPage",s,new Integer(i));
    }

    final public void signalRender() {
        bridge.call("signalRender");
    }

    /**
     * The Boolean reply is unboxed, so the caller gets true or false. A null reply throws rather
     * than reading as false.
     */
    final public boolean addAnnotation(String s) {
        return (Boolean)bridge.callWithArgs("addAnnotation",s);
    }

    /**
     * Paired with endModifyAnnotations. Both forward their names independently, and no nesting
     * count or guard is kept in this class.
     */
    final public void startModifyAnnotations() {
        bridge.call("startModifyAnnotations");
    }

    final public void endModifyAnnotations() {
        bridge.call("endModifyAnnotations");
    }

    final public boolean modifyAnnotation(String s,String s1) {
        return (Boolean)bridge.callWithArgs("modifyAnnotation",s,s1);
    }

    final public boolean modifyMultipleAnnotation(String s,String s1) {
        return (Boolean)bridge.callWithArgs("modifyMultipleAnnotation",s,s1);
    }

    final public boolean deleteAnnotation(String s) {
        return (Boolean)bridge.callWithArgs("deleteAnnotation",s);
    }

    final public boolean deleteAllAnnotations(String s,int i) {
        return (Boolean)bridge.callWithArgs("deleteAllAnnotations",s,new Integer(i));
    }

    /**
     * Paired with endAnnotation. startAnnotationWithProperties is the two-string variant, and all
     * three forward through the same bridge with no shared flag here.
     */
    final public void startAnnotation(String s) {
        bridge.callWithArgs("startAnnotation",s);
    }

    final public void setUseDefaultAnnotationPropertyDelimiters(boolean b) {
        bridge.callWithArgs("setUseDefaultAnnotationPropertyDelimiters",new Boolean(b));
    }

    final public void startAnnotationWithProperties(String s,String s1) {
        bridge.callWithArgs("startAnnotationWithProperties",s,s1);
    }

    final public void endAnnotation() {
        bridge.call("endAnnotation");
    }

    final public void addAnnotationStamp(String s,String s1) {
        bridge.callWithArgs("addAnnotationStamp",s,s1);
    }

    final public boolean setAnnotationStampText(String s,int i) {
        return (Boolean)bridge.callWithArgs("setAnnotationStampText",s,new Integer(i));
    }

    final public void clearAnnotationStamps() {
        bridge.call("clearAnnotationStamps");
    }

    /**
     * The arguments are string, boxed int, then string. insertAnnotationStamp("a", 1, "b")
     * forwards "a", Integer 1, "b" and unboxes the Boolean reply.
     */
    final public boolean insertAnnotationStamp(String s,int i,String s1) {
        return (Boolean)bridge.callWithArgs("insertAnnotationStamp",s,new Integer(i),s1);
    }

    /**
     * Only the boxed index is sent. The reply is unboxed, so a null from the bridge throws
     * NullPointerException.
     */
    final public boolean removeAnnotationStamp(int i) {
        return (Boolean)bridge.callWithArgs("removeAnnotationStamp",new Integer(i));
    }

    final public void addAnnotationStampWithProperties(String s,String s1,String s2) {
        bridge.callWithArgs("addAnnotationStampWithProperties",s,s1,s2);
    }

    final public String getAnnotationError() {
        return (String)bridge.call("getAnnotationError");
    }

    final public String getSelectedAnnotations() {
        return (String)bridge.call("getSelectedAnnotations");
    }

    final public boolean selectAnnotation(String s) {
        return (Boolean)bridge.callWithArgs("selectAnnotation",s);
    }

    final public void setDefaultSelectAnnotation(boolean b) {
        bridge.callWithArgs("setDefaultSelectAnnotation",new Boolean(b));
    }

    /**
     * Both strings are forwarded in parameter order and the reply is cast to String. No parsing
     * happens in this class despite the name.
     */
    final public String parseProperty(String s,String s1) {
        return (String)bridge.callWithArgs("parseProperty",s,s1);
    }

    final public void setDelimiter(String s) {
        bridge.callWithArgs("setDelimiter",s);
    }

    final public String getDelimiter() {
        return (String)bridge.call("getDelimiter");
    }

    /**
     * The Integer reply is unboxed. If the bridge answers Integer 12, the method returns 12, and a
     * null answer throws NullPointerException.
     */
    final public int getNumPages() {
        return (Integer)bridge.call("getNumPages");
    }

    /**
     * The double is wrapped in a Double, and setRulerUnits passes its string unchanged. The two
     * settings are forwarded as separate calls.
     */
    final public void setRulerScale(double d) {
        bridge.callWithArgs("setRulerScale",new Double(d));
    }

    final public void setRulerUnits(String s) {
        bridge.callWithArgs("setRulerUnits",s);
    }

    final public void refreshBrowserCookies() {
        bridge.call("refreshBrowserCookies");
    }

    final public void setAppletEnabled(boolean b) {
        bridge.callWithArgs("setAppletEnabled",new Boolean(b));
    }

    final public void regenerateImage() {
        bridge.call("regenerateImage");
    }

    final public void evaluateCustomButtons() {
        bridge.call("evaluateCustomButtons");
    }

    /**
     * This is the only method here not declared final, so it is the one method a subclass can
     * override to change or add to the forwarding.
     */
    public void setViewerActive(boolean b) {
        bridge.callWithArgs("setViewerActive",new Boolean(b));
    }

    /**
     * The flag is boxed and forwarded like every other boolean setter. No getter for this value
     * exists in this class.
     */
    final public void setBase64Supported(boolean b) {
        bridge.callWithArgs("setBase64Supported",new Boolean(b));
    }   
}
