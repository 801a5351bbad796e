/*
 * Fills the FavouriteData for an app on a home screen from its package, class, screen and cell
 * attributes, and reports it through onAppFound when the element closes.
 */
package com.samsung.sgi.app.launcher.contentproviders.xmlparser;

import android.content.ComponentName;

import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.ParserResultListener;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.XMLDataValues;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;

import org.xmlpull.v1.XmlPullParser;

public class FavouriteAppHomeHandler extends BaseFavouriteItemHandler {

    public FavouriteAppHomeHandler(ParserResultListener listener) {
        super(XMLDataValues.FAVOURITE, listener);
    }

    @Override
    protected void fillData(XmlPullParser attributes, FavouriteData dataItem) {
        String pkgName = attributes.getAttributeValue(null, XMLDataValues.PACKAGE_NAME);
        String className = attributes.getAttributeValue(null, XMLDataValues.CLASS_NAME);
        // Screen, x and y must all be present as decimal integers, or NumberFormatException stops
        // the parse at this item.
        int screen = Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.SCREEN));
        int x = Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.APP_POS_X));
        int y = Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.APP_POS_Y));
        dataItem.setComponentName(new ComponentName(pkgName, className));
        dataItem.setScreen(screen);
        dataItem.setCellX(x);
        dataItem.setCellY(y);
        // The Application type sets these records apart from the Folder and Widget records built
        // by the other handlers.
        dataItem.setType(EModelItemType.Application);
    }

    @Override
    protected void notify(FavouriteData dataItem) {
        getResultListener().onAppFound(dataItem);
    }

}
