package android.databinding;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

/** Resource lookups that binding expressions make at bind time. */
public class DynamicUtil {
    public static Drawable getDrawableFromResource(View root, int resourceId) {
        return ContextCompat.getDrawable(root.getContext(), resourceId);
    }
}
