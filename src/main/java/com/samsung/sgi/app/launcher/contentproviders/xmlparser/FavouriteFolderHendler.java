/*
 * Handles a FOLDER element of the favourites document. On the folder's own start it builds a
 * FavouriteData of type Folder, reports it through onFolderFound and keeps the returned id.
 * BaseTagHandler routes items nested in the folder to the BaseFavouriteItemHandler children, and
 * each child receives that id as its container before it starts. The folder record is dropped when
 * the folder's closing tag arrives.
 */
package com.samsung.sgi.app.launcher.contentproviders.xmlparser;

import android.graphics.Color;

import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.ParserResultListener;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.XMLDataValues;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

public class FavouriteFolderHendler extends BaseTagHandler {

    FavouriteData currData = null;
    int folderId = -1;

    private DataParser.ParserResultListener mListener;


    public FavouriteFolderHendler(ParserResultListener listener,
            BaseFavouriteItemHandler... handlers) {
        super(XMLDataValues.FOLDER, handlers);
        this.mListener = listener;
    }

    public ParserResultListener getResultListener() {
        return mListener;
    }

    @Override
    public void startElement(String qName, XmlPullParser attributes) throws SAXException {

        super.startElement(qName, attributes);
        if (mTag.equals(qName) && (!isFinished)) {
            currData = new FavouriteData();

            // Every attribute read here is required. Screen, X and Y must be decimal integers and
            // color must be text that Color.parseColor accepts; otherwise the parse throws.
            currData.setTitle(attributes.getAttributeValue(null, XMLDataValues.NAME));

            currData
                    .setScreen(Integer.valueOf(
                            attributes.getAttributeValue(null, XMLDataValues.SCREEN)));
            currData.setType(EModelItemType.Folder);

            currData.setColor(
                    Color.parseColor(attributes.getAttributeValue(null, XMLDataValues.COLOR)));

            currData.setCellX(
                    Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.X)));
            currData.setCellY(
                    Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.Y)));

            // Folders always carry subtype 0.
            currData.setItemSubtype(0);

            // The value returned by the listener is cast to int and kept for the items started
            // before the next folder.
            folderId = (int) getResultListener().onFolderFound(currData);
        }

    }

    @Override
    protected void startHandlerElement(String qName, XmlPullParser attributes) throws SAXException {
        if (mCurrHandler instanceof BaseFavouriteItemHandler) {
            BaseFavouriteItemHandler appHandler = (BaseFavouriteItemHandler) mCurrHandler;
            // Set before the child's startElement, which copies it into the new record's container
            // id.
            appHandler.setFolderData(folderId);
        }

        mCurrHandler.startElement(qName, attributes);
    }

    @Override
    public void endElement(String qName) throws SAXException {
        super.endElement(qName);
        if (mTag.equals(qName)) {
            currData = null;
        }
    }
}
