/*
 * Supplies JavaBeans introspection metadata for jiViewONE. It gives an explicit list of property
 * descriptors, each naming a property with its read method and its write method, and an icon
 * lookup keyed by size and colour kind. getPropertyDescriptors builds every descriptor against
 * beanClass afresh on each call and returns them together in one array. getIcon consults the four
 * icon-name fields, which are all null here, so each icon request yields null. Other BeanInfo
 * queries fall through to the SimpleBeanInfo defaults, which return null and leave those features
 * to the Introspector's own reflection.
 */
package start;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class jiViewONEBeanInfo extends SimpleBeanInfo { 
    /**
     * Each descriptor below resolves its method names against this class. The PropertyDescriptor
     * constructor looks the methods up on it and throws IntrospectionException if a named method
     * is absent or has an unsuitable signature.
     */
    Class beanClass = jiViewONE.class; 
    /**
     * While a name is null, getIcon returns null for that size and kind without calling loadImage.
     * A non-null name would be loaded by SimpleBeanInfo.loadImage as a resource found relative to
     * this BeanInfo's class.
     */
    String iconNameC16 = null; 
    String iconNameC32 = null;
    String iconNameM16 = null;
    String iconNameM32 = null;

    // Property Descriptors
    public PropertyDescriptor[] getPropertyDescriptors() { 
	// One try covers every descriptor, so a single bad method name discards the whole list rather
	// than just that property.
	try { 
	    // When both names are given, the constructor checks that the setter's one parameter
	    // matches the getter's return type. A mismatch throws IntrospectionException, as a missing
	    // method does.
	    PropertyDescriptor adjustOptions = new PropertyDescriptor ( "adjustOptions", beanClass, "isAdjustOptions", "setAdjustOptions" ); 
	    PropertyDescriptor allButtons = new PropertyDescriptor ( "allButtons", beanClass, "isAllButtons", "setAllButtons" ); 
	    PropertyDescriptor allKeys = new PropertyDescriptor ( "allKeys", beanClass, "isAllKeys", "setAllKeys" ); 
	    PropertyDescriptor allMenus = new PropertyDescriptor ( "allMenus", beanClass, "isAllMenus", "setAllMenus" ); 
	    PropertyDescriptor annotateEdit = new PropertyDescriptor ( "annotateEdit", beanClass, "isAnnotateEdit", "setAnnotateEdit" ); 
	    // A null read-method name makes the property write-only. Builder tools can set
	    // annotationFile but have no accessor to show its current value.
	    PropertyDescriptor annotationFile = new PropertyDescriptor ( "annotationFile", beanClass, null, "setAnnotationFile" ); 
	    PropertyDescriptor annotationSave = new PropertyDescriptor ( "annotationSave", beanClass, null, "setAnnotationSave" ); 
	    PropertyDescriptor appletBorder = new PropertyDescriptor ( "appletBorder", beanClass, "isAppletBorder", "setAppletBorder" ); 
	    // A null write-method name makes the property read-only. appletInfo is reported through
	    // getAppletInfo but cannot be edited through this descriptor.
	    PropertyDescriptor appletInfo = new PropertyDescriptor ( "appletInfo", beanClass, "getAppletInfo", null ); 
	    PropertyDescriptor areaZoom = new PropertyDescriptor ( "areaZoom", beanClass, "isAreaZoom", "setAreaZoom" ); 
	    PropertyDescriptor areaZoomEnabled = new PropertyDescriptor ( "areaZoomEnabled", beanClass, "isAreaZoomEnabled", "setAreaZoomEnabled" ); 
	    PropertyDescriptor brightness = new PropertyDescriptor ( "brightness", beanClass, "getBrightness", "setBrightness" ); 
	    PropertyDescriptor cachedLocally = new PropertyDescriptor ( "cachedLocally", beanClass, "isCachedLocally", null ); 
	    PropertyDescriptor cacheFile = new PropertyDescriptor ( "cacheFile", beanClass, "getCacheFile", null ); 
	    PropertyDescriptor codeBase = new PropertyDescriptor ( "codeBase", beanClass, "getCodeBase", null ); 
	    PropertyDescriptor company = new PropertyDescriptor ( "company", beanClass, "getCompany", null ); 
	    PropertyDescriptor contrast = new PropertyDescriptor ( "contrast", beanClass, "getContrast", "setContrast" ); 
	    PropertyDescriptor copyright = new PropertyDescriptor ( "copyright", beanClass, "getCopyright", null ); 
	    PropertyDescriptor docIndex = new PropertyDescriptor ( "docIndex", beanClass, "getDocIndex", null ); 
	    PropertyDescriptor documentId = new PropertyDescriptor ( "documentId", beanClass, "getDocumentId", "setDocumentId" ); 
	    PropertyDescriptor draggingEnabled = new PropertyDescriptor ( "draggingEnabled", beanClass, "isDraggingEnabled", "setDraggingEnabled" ); 
	    PropertyDescriptor encoding = new PropertyDescriptor ( "encoding", beanClass, "getEncoding", null ); 
	    PropertyDescriptor enhance = new PropertyDescriptor ( "enhance", beanClass, "isEnhance", "setEnhance" ); 
	    // eventHandler is write-only, while the next two eventHandler properties are read-only.
	    // The handler can only be assigned, and its outcome can only be read back through separate
	    // properties.
	    PropertyDescriptor eventHandler = new PropertyDescriptor ( "eventHandler", beanClass, null, "setEventHandler" ); 
	    PropertyDescriptor eventHandlerError = new PropertyDescriptor ( "eventHandlerError", beanClass, "getEventHandlerError", null ); 
	    PropertyDescriptor eventHandlerOK = new PropertyDescriptor ( "eventHandlerOK", beanClass, "isEventHandlerOK", null ); 
	    PropertyDescriptor fileButtons = new PropertyDescriptor ( "fileButtons", beanClass, "isFileButtons", "setFileButtons" ); 
	    PropertyDescriptor fileKeys = new PropertyDescriptor ( "fileKeys", beanClass, "isFileKeys", "setFileKeys" ); 
	    PropertyDescriptor fileMenus = new PropertyDescriptor ( "fileMenus", beanClass, "isFileMenus", "setFileMenus" ); 
	    // The accessor prefix is given explicitly here, so this descriptor uses getFlip. The
	    // naming convention is not inferred for properties passed by explicit method name.
	    PropertyDescriptor flip = new PropertyDescriptor ( "flip", beanClass, "getFlip", "setFlip" ); 
	    PropertyDescriptor flipOptions = new PropertyDescriptor ( "flipOptions", beanClass, "isFlipOptions", "setFlipOptions" ); 
	    PropertyDescriptor imageButtons = new PropertyDescriptor ( "imageButtons", beanClass, "isImageButtons", "setImageButtons" ); 
	    PropertyDescriptor imageKeys = new PropertyDescriptor ( "imageKeys", beanClass, "isImageKeys", "setImageKeys" ); 
	    PropertyDescriptor imageMenus = new PropertyDescriptor ( "imageMenus", beanClass, "isImageMenus", "setImageMenus" ); 
	    PropertyDescriptor imageOK = new PropertyDescriptor ( "imageOK", beanClass, "isImageOK", null ); 
	    PropertyDescriptor invertButtons = new PropertyDescriptor ( "invertButtons", beanClass, "isInvertButtons", "setInvertButtons" ); 
	    PropertyDescriptor inverted = new PropertyDescriptor ( "inverted", beanClass, "isInverted", null ); 
	    PropertyDescriptor invertKeys = new PropertyDescriptor ( "invertKeys", beanClass, "isInvertKeys", "setInvertKeys" ); 
	    PropertyDescriptor invertMenus = new PropertyDescriptor ( "invertMenus", beanClass, "isInvertMenus", "setInvertMenus" ); 
	    PropertyDescriptor loadCount = new PropertyDescriptor ( "loadCount", beanClass, "getLoadCount", null ); 
	    PropertyDescriptor luminance = new PropertyDescriptor ( "luminance", beanClass, "getLuminance", "setLuminance" ); 
	    PropertyDescriptor magFactor = new PropertyDescriptor ( "magFactor", beanClass, "getMagFactor", "setMagFactor" ); 
	    PropertyDescriptor magnifier = new PropertyDescriptor ( "magnifier", beanClass, "isMagnifier", "setMagnifier" ); 
	    // magnifierInternal is write-only even though magnifier, above, has both a getter and a
	    // setter.
	    PropertyDescriptor magnifierInternal = new PropertyDescriptor ( "magnifierInternal", beanClass, null, "setMagnifierInternal" ); 
	    PropertyDescriptor magOptions = new PropertyDescriptor ( "magOptions", beanClass, "isMagOptions", "setMagOptions" ); 
	    PropertyDescriptor newWindowButtons = new PropertyDescriptor ( "newWindowButtons", beanClass, "isNewWindowButtons", "setNewWindowButtons" ); 
	    PropertyDescriptor newWindowVisible = new PropertyDescriptor ( "newWindowVisible", beanClass, "isNewWindowVisible", "setNewWindowVisible" ); 
	    PropertyDescriptor numDocs = new PropertyDescriptor ( "numDocs", beanClass, "getNumDocs", null ); 
	    PropertyDescriptor page = new PropertyDescriptor ( "page", beanClass, "getPage", "setPage" ); 
	    PropertyDescriptor pageButtons = new PropertyDescriptor ( "pageButtons", beanClass, "isPageButtons", "setPageButtons" ); 
	    PropertyDescriptor pageKeys = new PropertyDescriptor ( "pageKeys", beanClass, "isPageKeys", "setPageKeys" ); 
	    PropertyDescriptor pageMenus = new PropertyDescriptor ( "pageMenus", beanClass, "isPageMenus", "setPageMenus" ); 
	    PropertyDescriptor parameterInfo = new PropertyDescriptor ( "parameterInfo", beanClass, "getParameterInfo", null ); 
	    PropertyDescriptor preferenceMenus = new PropertyDescriptor ( "preferenceMenus", beanClass, "isPreferenceMenus", "setPreferenceMenus" ); 
	    PropertyDescriptor printAutoRotate = new PropertyDescriptor ( "printAutoRotate", beanClass, null, "setPrintAutoRotate" ); 
	    PropertyDescriptor printButtons = new PropertyDescriptor ( "printButtons", beanClass, "isPrintButtons", "setPrintButtons" ); 
	    PropertyDescriptor printDialog = new PropertyDescriptor ( "printDialog", beanClass, "isPrintDialog", "setPrintDialog" ); 
	    PropertyDescriptor printHeader = new PropertyDescriptor ( "printHeader", beanClass, null, "setPrintHeader" ); 
	    PropertyDescriptor printKeys = new PropertyDescriptor ( "printKeys", beanClass, "isPrintKeys", "setPrintKeys" ); 
	    PropertyDescriptor printMenus = new PropertyDescriptor ( "printMenus", beanClass, "isPrintMenus", "setPrintMenus" ); 
	    // pro, ready and the other getter-only entries expose state that tools may read but never
	    // assign.
	    PropertyDescriptor pro = new PropertyDescriptor ( "pro", beanClass, "isPro", null ); 
	    PropertyDescriptor ready = new PropertyDescriptor ( "ready", beanClass, "isReady", null ); 
	    PropertyDescriptor rotation = new PropertyDescriptor ( "rotation", beanClass, "getRotation", "setRotation" ); 
	    PropertyDescriptor scale = new PropertyDescriptor ( "scale", beanClass, "getScale", "setScale" ); 
	    PropertyDescriptor scrollbars = new PropertyDescriptor ( "scrollbars", beanClass, "isScrollbars", "setScrollbars" ); 
	    PropertyDescriptor selection = new PropertyDescriptor ( "selection", beanClass, "getSelection", null ); 
	    PropertyDescriptor selectKeys = new PropertyDescriptor ( "selectKeys", beanClass, "isSelectKeys", "setSelectKeys" ); 
	    PropertyDescriptor selectMenus = new PropertyDescriptor ( "selectMenus", beanClass, "isSelectMenus", "setSelectMenus" ); 
	    PropertyDescriptor serverEventHandler = new PropertyDescriptor ( "serverEventHandler", beanClass, null, "setServerEventHandler" ); 
	    PropertyDescriptor states = new PropertyDescriptor ( "states", beanClass, "getStates", "setStates" ); 
	    PropertyDescriptor statusBar = new PropertyDescriptor ( "statusBar", beanClass, "isStatusBar", "setStatusBar" ); 
	    PropertyDescriptor timedOut = new PropertyDescriptor ( "timedOut", beanClass, "isTimedOut", null ); 
	    PropertyDescriptor timeLeft = new PropertyDescriptor ( "timeLeft", beanClass, "getTimeLeft", null ); 
	    PropertyDescriptor timeout = new PropertyDescriptor ( "timeout", beanClass, "getTimeout", "setTimeout" ); 
	    PropertyDescriptor topButtons = new PropertyDescriptor ( "topButtons", beanClass, "isTopButtons", "setTopButtons" ); 
	    PropertyDescriptor transformation = new PropertyDescriptor ( "transformation", beanClass, "getTransformation", null ); 
	    PropertyDescriptor version = new PropertyDescriptor ( "version", beanClass, "getVersion", null ); 
	    PropertyDescriptor view = new PropertyDescriptor ( "view", beanClass, "getView", "setView" ); 
	    PropertyDescriptor viewAndTopButtons = new PropertyDescriptor ( "viewAndTopButtons", beanClass, "isViewAndTopButtons", "setViewAndTopButtons" ); 
	    PropertyDescriptor viewButtons = new PropertyDescriptor ( "viewButtons", beanClass, "isViewButtons", "setViewButtons" ); 
	    PropertyDescriptor viewKeys = new PropertyDescriptor ( "viewKeys", beanClass, "isViewKeys", "setViewKeys" ); 
	    PropertyDescriptor viewMenus = new PropertyDescriptor ( "viewMenus", beanClass, "isViewMenus", "setViewMenus" ); 
	    PropertyDescriptor zoom = new PropertyDescriptor ( "zoom", beanClass, "getZoom", "setZoom" ); 
	    PropertyDescriptor zoom100Options = new PropertyDescriptor ( "zoom100Options", beanClass, "isZoom100Options", "setZoom100Options" ); 

	    // The array holds all 84 descriptors built above, and tools generally list properties in
	    // the order given here. A descriptor created but left out of this literal would never be
	    // reported, and one listed twice would be reported twice.
	    return new PropertyDescriptor [] {
		adjustOptions, allButtons, allKeys, allMenus, annotateEdit,
		    annotationFile, annotationSave, appletBorder, appletInfo,
		    areaZoom, areaZoomEnabled, brightness, cachedLocally,
		    cacheFile, codeBase, company, contrast, copyright, docIndex,
		    documentId, draggingEnabled, encoding, enhance, eventHandler,
		    eventHandlerError, eventHandlerOK, fileButtons, fileKeys,
		    fileMenus, flip, flipOptions, imageButtons, imageKeys,
		    imageMenus, imageOK, invertButtons, inverted, invertKeys,
		    invertMenus, loadCount, luminance, magFactor, magnifier,
		    magnifierInternal, magOptions, newWindowButtons,
		    newWindowVisible, numDocs, page, pageButtons, pageKeys,
		    pageMenus, parameterInfo, preferenceMenus, printAutoRotate,
		    printButtons, printDialog, printHeader, printKeys,
		    printMenus, pro, ready, rotation, scale, scrollbars,
		    selection, selectKeys, selectMenus, serverEventHandler,
		    states, statusBar, timedOut, timeLeft, timeout, topButtons,
		    transformation, version, view, viewAndTopButtons,
		    viewButtons, viewKeys, viewMenus, zoom, zoom100Options};
	}  catch ( IntrospectionException ex ) {
	    // The stack trace is the only sign of the failure; nothing is rethrown to the caller.
	    ex.printStackTrace();
	    // Under the BeanInfo contract, a null return means no explicit property information is
	    // available. The Introspector then derives properties by reflection on jiViewONE, so one
	    // bad name silently replaces this curated list with the automatic one.
	    return null;
	}
    }

    /**
     * Maps each of the four BeanInfo icon constants to its own name field. Any other code reaches
     * the default branch and gets null, and so does a known code whose name field is null.
     */
    public Image getIcon(int iconCode) {
        switch ( iconCode ) {
        case BeanInfo.ICON_COLOR_16x16:
            // For example, a request for ICON_COLOR_16x16 finds iconNameC16 null and returns null
            // directly, so no resource lookup is attempted.
            return iconNameC16 != null ? loadImage(iconNameC16) : null;
        case BeanInfo.ICON_COLOR_32x32:
            return iconNameC32 != null ? loadImage(iconNameC32) : null;
        case BeanInfo.ICON_MONO_16x16:
            return iconNameM16 != null ? loadImage(iconNameM16) : null;
        case BeanInfo.ICON_MONO_32x32:
            // The monochrome 32x32 request follows the same pattern through iconNameM32, which is
            // also null here.
            return iconNameM32 != null ? loadImage(iconNameM32) : null;
        default:
            // A null return tells a builder tool that no icon of this kind exists.
            return null;
        }
    }

}
