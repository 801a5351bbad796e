/*
 * Builds a FavouriteData of type Widget for each APP_WIDGET element from its component, screen,
 * position and span attributes. It reports the record through onWidgetFound, not onAppFound. Like
 * the other item handlers, it takes the container id set by a parent folder handler, or -1 when
 * there is none.
 */
package com.samsung.sgi.app.launcher.contentproviders.xmlparser;

import android.content.ComponentName;

import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.ParserResultListener;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.XMLDataValues;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.EWidgetType;

import org.xmlpull.v1.XmlPullParser;

public class FavouriteWidgetHandler extends BaseFavouriteItemHandler {

    public FavouriteWidgetHandler(ParserResultListener listener) {
        super(XMLDataValues.APP_WIDGET, listener);
    }

    @Override
    protected void fillData(XmlPullParser attributes, FavouriteData dataItem) {
        String pkgName = attributes.getAttributeValue(null, XMLDataValues.PACKAGE_NAME);
        String className = attributes.getAttributeValue(null, XMLDataValues.CLASS_NAME);
        int screen = Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.SCREEN));
        // Widgets read X and Y rather than the APP_POS_X and APP_POS_Y used by app items. All
        // seven attributes must be present, and the five numeric ones must parse as integers.
        int x = Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.X));
        int y = Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.Y));
        int spanX = Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.SPAN_X));
        int spanY = Integer.valueOf(attributes.getAttributeValue(null, XMLDataValues.SPAN_Y));
        dataItem.setComponentName(new ComponentName(pkgName, className));
        dataItem.setScreen(screen);
        dataItem.setCellX(x);
        dataItem.setCellY(y);
        dataItem.setSpanX(spanX);
        dataItem.setSpanY(spanY);
        // The ordinal depends on the declaration order in EWidgetType, so reordering that enum
        // changes the stored subtype.
        dataItem.setItemSubtype(EWidgetType.APLICATION_WIDGET.ordinal());
        dataItem.setType(EModelItemType.Widget);
    }

    @Override
    protected void notify(FavouriteData dataItem) {
        getResultListener().onWidgetFound(dataItem);
    }

}
