/*
 * Reads hot-seat FAVOURITE elements into AppData records and reports each one through onAppFound
 * when its element closes. Only the x position comes from the document: y is fixed at 0 and the
 * screen is the -1 marker, so these records are placed by column alone. fillData and notify are
 * protected so a subclass can change what is read or where the record goes.
 */
package com.samsung.sgi.app.launcher.contentproviders.xmlparser;

import android.content.ComponentName;

import com.samsung.sgi.app.launcher.contentproviders.data.AppData;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.AppOrderParserResultListener;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.XMLDataValues;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

public class AppOrderHotSeatHandler extends BaseTagHandler {

    /**
     * Stored as the screen of every hot-seat record in place of a value from the document.
     */
    private static final int ID_INVALID_SCREEN = -1;

    private AppData currData = null;
    private int folderId = -1;

    private DataParser.AppOrderParserResultListener mListener;

    public AppOrderHotSeatHandler(AppOrderParserResultListener listener) {
        super(XMLDataValues.FAVOURITE);
        this.mListener = listener;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderData(int id) {
        folderId = id;
    }

    public AppOrderParserResultListener getResultListener() {
        return mListener;
    }

    @Override
    public void startElement(String qName, XmlPullParser attributes) throws SAXException {
        super.startElement(qName, attributes);
        currData = new AppData();
        currData.setFolderId(folderId);
        fillData(attributes, currData);
    }

    protected void fillData(XmlPullParser attributes, AppData dataItem) {
        String pkgName = attributes.getAttributeValue(null, XMLDataValues.PACKAGE_NAME);
        String className = attributes.getAttributeValue(null, XMLDataValues.CLASS_NAME);
        // APP_POS_X is required. If it is absent or not a number, Integer.valueOf throws
        // NumberFormatException.
        int x = Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.APP_POS_X));
        dataItem.setComponentName(new ComponentName(pkgName, className));
        dataItem.setCellX(x);
        dataItem.setCellY(0); // CellY is fixed as 0 in HotSeat area.
        dataItem.setScreen(ID_INVALID_SCREEN);
    }

    protected void notify(AppData dataItem) {
        mListener.onAppFound(dataItem);
    }

    @Override
    public void endElement(String qName) throws SAXException {
        super.endElement(qName);
        notify(currData);
        // Reset after notifying so a folder id set for one item does not carry over to the next.
        currData = null;
        folderId = -1;
    }
}
