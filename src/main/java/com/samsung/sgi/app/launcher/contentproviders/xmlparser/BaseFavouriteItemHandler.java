/*
 * Shared lifecycle for favourite item handlers. Each start of the handled tag creates a
 * FavouriteData, stamps it with the current container id and lets the subclass fill it. The
 * matching end lets the subclass report it, then clears the record and resets the container id to
 * -1.
 */
package com.samsung.sgi.app.launcher.contentproviders.xmlparser;

import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

public abstract class BaseFavouriteItemHandler extends BaseTagHandler {

    private FavouriteData currData = null;
    /**
     * Container id for the next item. A folder handler sets it through setFolderData just before
     * calling startElement.
     */
    private int folderId = -1;

    private DataParser.ParserResultListener mListener;

    public BaseFavouriteItemHandler(String itemName, DataParser.ParserResultListener listener) {
        super(itemName);
        this.mListener = listener;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderData(int id) {
        folderId = id;
    }

    public DataParser.ParserResultListener getResultListener() {
        return mListener;
    }

    @Override
    public void startElement(String qName, XmlPullParser attributes) throws SAXException {
        super.startElement(qName, attributes);
        currData = new FavouriteData();
        currData.setContainerId(folderId);
        fillData(attributes, currData); // abstract method
    }

    @Override
    public void endElement(String qName) throws SAXException {
        super.endElement(qName);
        notify(currData); // abstract method
        currData = null;
        folderId = -1;
    }

    protected abstract void fillData(XmlPullParser attributes, FavouriteData dataItem);

    protected abstract void notify(FavouriteData dataItem);
}
