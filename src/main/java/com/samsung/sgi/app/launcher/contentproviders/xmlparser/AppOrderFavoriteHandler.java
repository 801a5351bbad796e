/*
 * Turns each FAVOURITE element of an app-order document into an AppData record and hands it to an
 * AppOrderParserResultListener when the element closes. Screen, cell and hidden attributes are
 * optional and copied only when present, while package and class always form the component name. A
 * parent folder handler calls setFolderData before startElement so the item records its folder.
 * After each item the id falls back to -1, so items outside a folder carry -1.
 */
package com.samsung.sgi.app.launcher.contentproviders.xmlparser;

import android.content.ComponentName;

import com.samsung.sgi.app.launcher.contentproviders.data.AppData;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.AppOrderParserResultListener;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.XMLDataValues;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

public class AppOrderFavoriteHandler extends BaseTagHandler {

    /**
     * Folder of the item being parsed; it is -1 unless a parent set it for the current element.
     */
    private int folderId = -1;

    AppData currData = null;

    private AppOrderParserResultListener mAppOrderParsingListener;

    public AppOrderFavoriteHandler(AppOrderParserResultListener appOrderListener) {
        super(XMLDataValues.FAVOURITE);
        this.mAppOrderParsingListener = appOrderListener;
    }

    AppOrderParserResultListener getAppOrderListener() {
        return mAppOrderParsingListener;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderData(int id) {
        folderId = id;
    }

    @Override
    public void startElement(String qName, XmlPullParser attributes) throws SAXException {
        super.startElement(qName, attributes);
        // A fresh record is made for each element. The parse helpers below write into it, so it
        // must exist before they run.
        currData = new AppData();
        currData.setFolderId(folderId);

        parseScreen(attributes);
        parseCell(attributes);
        parseIsHidden(attributes);

        // find an information inside attribute
        String className = attributes.getAttributeValue(null, XMLDataValues.CLASS_NAME);
        String packageName = attributes.getAttributeValue(null, XMLDataValues.PACKAGE_NAME);
        currData.setComponentName(new ComponentName(packageName, className));

    }

    void parseScreen(XmlPullParser attributes) {
        if (attributes.getAttributeValue(null, XMLDataValues.SCREEN) != null) {
            // Integer.valueOf needs a decimal string, so a non-numeric screen value throws
            // NumberFormatException out of the parse.
            currData.setScreen(
                    Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.SCREEN)));
        }
    }

    void parseCell(XmlPullParser attributes) {
        // Each coordinate is independent: an element with only APP_POS_X sets cellX and leaves
        // cellY at its default.
        if (attributes.getAttributeValue(null, XMLDataValues.APP_POS_X) != null) {
            currData.setCellX(Integer
                    .valueOf(attributes.getAttributeValue(null, XMLDataValues.APP_POS_X)));
        }

        if (attributes.getAttributeValue(null, XMLDataValues.APP_POS_Y) != null) {
            currData.setCellY(Integer
                    .valueOf(attributes.getAttributeValue(null, XMLDataValues.APP_POS_Y)));
        }
    }

    void parseIsHidden(XmlPullParser attributes) {
        if (attributes.getAttributeValue(null, XMLDataValues.IS_HIDDEN) != null) {
            // Only the value 1 marks the item hidden. 0, 2 or any other integer leaves it visible,
            // and a non-numeric value throws NumberFormatException.
            currData.setHidden(
                    Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.IS_HIDDEN)) != 1 ? false
                            : true);
        }

    }

    @Override
    public void endElement(String qName) throws SAXException {
        super.endElement(qName);
        // The listener gets the finished record first. Both fields are then reset so the next
        // element starts with no data and no folder.
        getAppOrderListener().onAppFound(currData);
        currData = null;
        folderId = -1;
    }
}
