/*
 * Maps a result XML element onto string fields through Simple XML annotations, with strict = false
 * so unlisted child elements are ignored. The three status checks all read resultCode, so it must
 * be non-null before any of them is called, or a NullPointerException follows.
 */
package com.samsung.android.game.gamebox.network.model.stub;

import com.google.gson.GsonBuilder;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class StubResultData {
    private static final String NOT_AVAILABLE = "0";

    private static final String NOT_NECESSARY_TO_UPDATE = "1";
    private static final String UPDATE_AVAILABLE = "2";

    @Element
    String resultCode;  /* 0 : not available 1 : not necessary to update 2 : available update */
    @Element
    String resultMsg;
    @Element
    String appId;
    /**
     * From here on the elements are optional; when one is absent its field stays null.
     */
    @Element(required = false)
    String downloadURI;
    @Element(required = false)
    String contentSize;
    @Element(required = false)
    String versionCode;
    @Element(required = false)
    String versionName;
    @Element(required = false)
    String productId;
    @Element(required = false)
    String productName;
    @Element(required = false)
    String signature;

    public String getAppId() {
        return appId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getDownloadURI() {
        return downloadURI;
    }

    public String getContentSize() {
        return contentSize;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * True only for code 2.
     */
    public boolean isAvailableUpdate() {
        return this.resultCode.equals(UPDATE_AVAILABLE);
    }

    /**
     * True for codes 1 and 2, false for 0 and for any other code.
     */
    public boolean isSupportedDevice() {
        return this.resultCode.equals(UPDATE_AVAILABLE) || this.resultCode.equals(NOT_NECESSARY_TO_UPDATE);
    }

    /**
     * True only for a code outside 0, 1 and 2, so "3" gives true, while "0" gives false even
     * though isSupportedDevice is also false for it.
     */
    public boolean isError() {
        return !(this.resultCode.equals(NOT_AVAILABLE) || this.resultCode.equals(UPDATE_AVAILABLE)
                || this.resultCode.equals(NOT_NECESSARY_TO_UPDATE));
    }

    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
