/*
 * Fills the FavouriteData for an app placed inside a folder and reports it through onAppFound. The
 * folder's id reaches the record as the container id set by the base class.
 */
package com.samsung.sgi.app.launcher.contentproviders.xmlparser;

import android.content.ComponentName;

import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.ParserResultListener;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.XMLDataValues;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;

import org.xmlpull.v1.XmlPullParser;

public class FavouriteAppFolderHandler extends BaseFavouriteItemHandler {

    public FavouriteAppFolderHandler(ParserResultListener listener) {
        super(XMLDataValues.FAVOURITE, listener);
    }

    @Override
    protected void fillData(XmlPullParser attributes, FavouriteData dataItem) {
        String pkgName = attributes.getAttributeValue(null, XMLDataValues.PACKAGE_NAME);
        String className = attributes.getAttributeValue(null, XMLDataValues.CLASS_NAME);
        // Package, class, x and y are all required, and a missing or non-numeric position throws
        // NumberFormatException. No screen is read, so the record keeps its default.
        int x = Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.APP_POS_X));
        int y = Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.APP_POS_Y));
        dataItem.setComponentName(new ComponentName(pkgName, className));
        dataItem.setCellX(x);
        dataItem.setCellY(y);
        dataItem.setType(EModelItemType.Application);
    }

    @Override
    protected void notify(FavouriteData dataItem) {
        getResultListener().onAppFound(dataItem);
    }

}
