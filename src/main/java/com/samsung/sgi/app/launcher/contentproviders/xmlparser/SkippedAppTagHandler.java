package com.samsung.sgi.app.launcher.contentproviders.xmlparser;

import android.content.ComponentName;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles a "skipps" element whose "app" children each name one component, reported through
 * onAppFound.
 */
public class SkippedAppTagHandler extends BaseTagHandler {

    private static final String CHILDREN_TAG = "app";
    private static final String PARENT_TAG = "skipps";
    private final DataParser.SkippedAppParserResultListener listener;

    public SkippedAppTagHandler(DataParser.SkippedAppParserResultListener listener) {
        super(PARENT_TAG);
        this.listener = listener;
        this.addChild(new BaseTagHandler(CHILDREN_TAG){
            @Override
            public void startElement(String qName, XmlPullParser attributes) throws SAXException {
                // Base handling runs before the component is extracted.
                super.startElement(qName, attributes);
                SkippedAppTagHandler.this.extractComponentName(attributes);
            }
        });
    }


    /**
     * ComponentName rejects a null package or class name with NullPointerException, so both
     * attributes are required.
     */
    public void extractComponentName(XmlPullParser xmlPullParser) {
        String className = xmlPullParser.getAttributeValue(null, "className");
        String packageName= xmlPullParser.getAttributeValue(null, "packageName");
        this.listener.onAppFound(new ComponentName(packageName, className));
    }

}
