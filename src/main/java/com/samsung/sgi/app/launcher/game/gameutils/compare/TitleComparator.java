/*
 * Sorts titled items by their text, using the optional Collator for locale-aware order when one
 * has been set.
 */
package com.samsung.sgi.app.launcher.game.gameutils.compare;

import java.text.Collator;
import java.util.Comparator;

public class TitleComparator implements Comparator<ITitle> {


    private Collator mCollator;

    public void setCollator(Collator mCollator) {
        this.mCollator = mCollator;
    }

    public Collator getCollator(){
        return mCollator;
    }


    @Override
    public int compare(ITitle lhs, ITitle rhs) {
        if (getCollator() != null) {
            return getCollator().compare(lhs.getText(),
                    rhs.getText());
        } else {
            // Without a collator, String.compareTo orders by UTF-16 code units, so "Zed" sorts
            // before "apple".
            return lhs.getText().compareTo(rhs.getText());
        }
    }
}
