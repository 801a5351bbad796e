package com.samsung.sgi.app.launcher.contentproviders.xmlparser;

import android.content.Intent;

import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.windset.Shall;

import java.net.URISyntaxException;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handles "shortcut" elements for home-screen favourites and reports each filled item through
 * onShortcutFound.
 */
public class ShortCutHandler extends BaseFavouriteItemHandler {
    private static final String TAG = ShortCutHandler.class.getSimpleName();

    public ShortCutHandler(DataParser.ParserResultListener listener) {
        super("shortcut", listener);
    }

    @Override
    protected void fillData(XmlPullParser xmlPullParser, FavouriteData data) {
        Shall.beNotNull(data);
        // A URI that cannot be parsed leaves the intent null instead of aborting; the component
        // name then also becomes null.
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
        // Each of these attributes must be present and numeric, because Integer.valueOf throws
        // NumberFormatException on null or bad text.
        data.setScreen(Integer.valueOf(xmlPullParser.getAttributeValue(null, "screen")));
        data.setCellX(Integer.valueOf(xmlPullParser.getAttributeValue(null, "x")));
        data.setCellY(Integer.valueOf(xmlPullParser.getAttributeValue(null, "y")));
        data.setSpanX(Integer.valueOf(xmlPullParser.getAttributeValue(null, "spanX")));
        data.setSpanY(Integer.valueOf(xmlPullParser.getAttributeValue(null, "spanY")));
        // The type is always Application, whatever the intent holds.
        data.setType(EModelItemType.Application);
    }

    @Override
    protected void notify(FavouriteData data) {
        this.getResultListener().onShortcutFound(data);
    }
}
