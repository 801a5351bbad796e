package com.samsung.sgi.app.launcher.uicomponents;

/**
 * The {@code SGWebViewSettingHolder} class
 */
public class SGWebViewSettingHolder {
    /**
     * Values are set once in the constructor and only read afterwards. No range checks, so any
     * int, including negative margins, is kept.
     */
    private int textColor;
    private int texSize;
    private int leftMargin;
    private int topMargin;

    /**
     * Creates a {@code SGWebViewSettingHolder} object.
     *
     * @param textColor
     *            the text color
     * @param textSize
     *            the text size
     * @param leftMargin
     *            the left margin
     * @param topMargin
     *            the top margin
     */
    public SGWebViewSettingHolder(int textColor, int textSize, int leftMargin, int topMargin) {
        this.textColor = textColor;
        // The textSize argument is stored here and read back through getTexSize.
        this.texSize = textSize;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
    }

    /**
     * Gets the tex size.
     *
     * @return the tex size
     */
    public int getTexSize() {
        return texSize;
    }

    /**
     * Gets the text color.
     *
     * @return the text color
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * Gets the top margin.
     *
     * @return the top margin
     */
    public int getTopMargin() {
        return topMargin;
    }

    /**
     * Gets the left margin.
     *
     * @return the left margin
     */
    public int getLeftMargin() {
        return leftMargin;
    }
}
