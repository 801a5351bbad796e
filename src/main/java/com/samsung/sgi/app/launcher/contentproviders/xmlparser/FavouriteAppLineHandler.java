/*
 * Variant of the home-screen app handler for items that have only a column position. It reads
 * package, class and x, sets the screen to the -1 marker, and keeps the parent's reporting through
 * onAppFound.
 */
package com.samsung.sgi.app.launcher.contentproviders.xmlparser;

import android.content.ComponentName;

import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.ParserResultListener;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.XMLDataValues;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;

import org.xmlpull.v1.XmlPullParser;

public class FavouriteAppLineHandler extends FavouriteAppHomeHandler {

    private static final int ID_INVALID_SCREEN = -1;

    public FavouriteAppLineHandler(ParserResultListener listener) {
        super(listener);
    }

    @Override
    protected void fillData(XmlPullParser attributes, FavouriteData dataItem) {
        String pkgName = attributes.getAttributeValue(null, XMLDataValues.PACKAGE_NAME);
        String className = attributes.getAttributeValue(null, XMLDataValues.CLASS_NAME);
        int x = Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.APP_POS_X));
        // Unlike the parent, this reads no y or screen attribute: cellY keeps its default and the
        // screen becomes ID_INVALID_SCREEN.
        dataItem.setComponentName(new ComponentName(pkgName, className));
        dataItem.setCellX(x);
        dataItem.setScreen(ID_INVALID_SCREEN);
        dataItem.setType(EModelItemType.Application);
    }
}
