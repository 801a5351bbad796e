/*
 * Orders app tray items so that every folder comes before every non-folder item. Items in the same
 * group are ordered by their text with a locale-aware collator at primary strength, so differences
 * in case and accents are ignored.
 */
package com.samsung.sgi.app.launcher.applicationtray.model;

import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class AppTrayItemComparator implements Comparator<ModelItem>, Serializable {


    private Locale locale;


    public AppTrayItemComparator(Locale pLocale) {
        locale = pLocale;
    }

    @Override
    public int compare(final ModelItem lhs, final ModelItem rhs) {

        // Two folders, or two non-folders, fall through to the text comparison below.
        if (lhs.getType() == EModelItemType.Folder && rhs.getType() != EModelItemType.Folder) {
            return -1;
        } else if (lhs.getType() != EModelItemType.Folder && rhs.getType() == EModelItemType.Folder) {
            return 1;
        }
        
        Collator collator = Collator.getInstance(locale);
        collator.setStrength(Collator.PRIMARY);
        return collator.compare(lhs.getText(), rhs.getText());
    }
}
