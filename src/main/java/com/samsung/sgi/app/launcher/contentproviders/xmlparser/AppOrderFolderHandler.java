/*
 * Handles a FOLDER element in the app-order document: it builds an AppData for the folder, reports
 * it through onFolderFound and keeps the returned id. BaseTagHandler routes nested favorite
 * elements to the child handlers given to the constructor. Just before each child starts, the
 * folder id is pushed into it, so the child's AppData is filed under this folder. The folder's own
 * start must therefore run before any child start; otherwise the children record -1.
 */
package com.samsung.sgi.app.launcher.contentproviders.xmlparser;

import android.graphics.Color;

import com.samsung.sgi.app.launcher.contentproviders.data.AppData;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.AppOrderParserResultListener;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.XMLDataValues;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

public class AppOrderFolderHandler extends BaseTagHandler {

    AppData currData = null;
    int folderId = -1;

    private AppOrderParserResultListener mAppOrderParsingListener;

    public AppOrderFolderHandler(AppOrderParserResultListener appOrderParsingListener,
            AppOrderFavoriteHandler... handlers) {
        super(XMLDataValues.FOLDER, handlers);

        this.mAppOrderParsingListener = appOrderParsingListener;

    }

    AppOrderParserResultListener getAppOrderListener() {
        return mAppOrderParsingListener;
    }

    @Override
    public void startElement(String qName, XmlPullParser attributes) throws SAXException {

        super.startElement(qName, attributes);
        // For the folder's own tag, super.startElement has just cleared isFinished, so this branch
        // builds the folder record.
        if (mTag.equals(qName) && (!isFinished)) {
            currData = new AppData();

            parseCell(attributes);

            // find an information inside attribute
            String name = attributes.getAttributeValue(null, XMLDataValues.NAME);
            currData.setTitle(name);
            // Screen is required here. A missing or non-numeric value throws
            // NumberFormatException, whereas the cell and color attributes are optional.
            currData.setScreen(Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.SCREEN)));

            String color = attributes.getAttributeValue(null, XMLDataValues.COLOR);
            if (color != null) {
                currData.setColor(Color.parseColor(color));
            }

            // The id returned by the listener is cast to int and kept for every child item started
            // before the next folder.
            folderId = (int) getAppOrderListener().onFolderFound(currData);
        }

    }

    void parseCell(XmlPullParser attributes) {

        if (attributes.getAttributeValue(null, XMLDataValues.APP_POS_X) != null) {
            currData.setCellX(
                    Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.APP_POS_X)));
        }

        if (attributes.getAttributeValue(null, XMLDataValues.APP_POS_Y) != null) {
            currData.setCellY(
                    Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.APP_POS_Y)));
        }
    }

    @Override
    protected void startHandlerElement(String qName, XmlPullParser attributes) throws SAXException {
        if (mCurrHandler instanceof AppOrderFavoriteHandler) {
            AppOrderFavoriteHandler appHandler = (AppOrderFavoriteHandler) mCurrHandler;
            // This must happen before the child's startElement, which copies the id into its new
            // AppData.
            appHandler.setFolderData(folderId);
        }

        mCurrHandler.startElement(qName, attributes);
    }

    @Override
    public void endElement(String qName) throws SAXException {
        super.endElement(qName);
        if (mTag.equals(qName)) {
            // Only the folder's own closing tag drops the record; the closing tags of nested items
            // leave it in place.
            currData = null;
        }
    }
}
