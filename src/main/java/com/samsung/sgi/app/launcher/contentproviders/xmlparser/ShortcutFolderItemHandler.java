package com.samsung.sgi.app.launcher.contentproviders.xmlparser;

import android.content.Intent;

import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;

import java.net.URISyntaxException;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the same "shortcut" tag as ShortCutHandler, but no screen attribute is read and the spans
 * are fixed.
 */
public class ShortcutFolderItemHandler extends BaseFavouriteItemHandler {
    private static final String TAG = ShortcutFolderItemHandler.class.getSimpleName();

    public ShortcutFolderItemHandler(DataParser.ParserResultListener listener) {
        super("shortcut", listener);
    }

    @Override
    protected void fillData(XmlPullParser xmlPullParser, FavouriteData data) {
        // A parse failure gives a null intent and a null component name.
        try {
            data.setIntent(
                    Intent.parseUri(ParserUtils.getURIAttributeValue(xmlPullParser), 0));
        } catch (URISyntaxException e) {
            data.setIntent(null);
        }
        Intent intent = data.getIntent();
        data.setComponentName(intent == null ? null : intent.getComponent());
        data.setTitle(xmlPullParser.getAttributeValue(null, "name"));
        ParserUtils.parseShortCutIcon(xmlPullParser, data);
        // Only x and y are read; a missing or non-numeric value throws NumberFormatException.
        data.setCellX(Integer.valueOf(xmlPullParser.getAttributeValue(null, "x")));
        data.setCellY(Integer.valueOf(xmlPullParser.getAttributeValue(null, "y")));
        // Spans are set to -1 here, not read from XML.
        data.setSpanX(-1);
        data.setSpanY(-1);
        data.setType(EModelItemType.Application);
    }

    @Override
    protected void notify(FavouriteData data) {
        this.getResultListener().onShortcutFound(data);
    }
}
