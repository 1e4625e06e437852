// Stand-in for fancybuttons' Utils (not served): scale-independent pixels to pixels.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.TypedValue;

public class Utils {

    public static int spToPx(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
