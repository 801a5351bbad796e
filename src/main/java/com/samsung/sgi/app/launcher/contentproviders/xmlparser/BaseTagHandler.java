/*
 * Base of a small tree of handlers for pull-parsed XML. A handler becomes active when its own tag
 * opens and inactive when that tag closes. While active, it forwards other tags to one child at a
 * time: the first child whose canParse accepts a tag takes over until that child finishes. Tags
 * that no child accepts are dropped.
 */
package com.samsung.sgi.app.launcher.contentproviders.xmlparser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

public class BaseTagHandler {

    protected String mTag;

    protected BaseTagHandler mCurrHandler = null;

    /**
     * True while outside the handler's own element. It starts true so the first matching tag opens
     * the element.
     */
    boolean isFinished = true;
    protected List<BaseTagHandler> mChildren = new ArrayList<>();

    public BaseTagHandler(String tagName) {
        mTag = tagName;
    }

    public BaseTagHandler(String tagName, BaseTagHandler... child) {
        mTag = tagName;
        mChildren.addAll(Arrays.asList(child));
    }

    public void addChild(BaseTagHandler child) {
        mChildren.add(child);
    }

    protected boolean canParse(String qName) {
        return (mTag.equals(qName));
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void startElement(String qName, XmlPullParser attributes) throws SAXException {

        // Own tag starts a new item; nested tags are passed to the matching child handler.
        if (mTag.equals(qName) && isFinished) {
            isFinished = false;
        } else if (!mTag.equals(qName) && !isFinished) {
            // A new child is chosen only when none is active. Otherwise the active child gets the
            // tag, since the tag lies inside that child's element.
            if (mCurrHandler == null || mCurrHandler.isFinished()) {
                mCurrHandler = getHandler(qName);
                if (mCurrHandler != null) {
                    startHandlerElement(qName, attributes);
                }
            } else {
                startHandlerElement(qName, attributes);

            }
        }
    }

    protected void startHandlerElement(String qName, XmlPullParser attributes) throws SAXException {
        mCurrHandler.startElement(qName, attributes);

    }

    private BaseTagHandler getHandler(String qName) {
        for (BaseTagHandler c : mChildren) {
            // The order of mChildren matters: the first child that accepts the tag wins.
            if (c.canParse(qName)) {
                return c;
            }
        }

        return null;
    }

    /**
     * For a folder holding a favorite: the favorite's start picks the matching child, and its end
     * is passed to that child, which then finishes. The folder's end then closes this handler.
     */
    public void endElement(String qName) throws SAXException {
        if (mTag.equals(qName)) {
            isFinished = true;
        } else if (!isFinished) {
            if (mCurrHandler != null && !mCurrHandler.isFinished()) {
                mCurrHandler.endElement(qName);
            }
        }
    }
}
