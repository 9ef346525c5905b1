// Stand-in for skin.support.widget.SkinCompatTextView (Android-skin-support library, not served by Maven Central).
// A plain android.widget.TextView that layouts can hold.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SkinCompatTextView extends TextView {

    public SkinCompatTextView(Context context) {
        super(context);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
