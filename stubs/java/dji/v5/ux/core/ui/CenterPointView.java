// Stand-in for the DJI UX SDK's CenterPointView (part of the UX SDK): a plain view in the FPV
// widget's layout; it draws nothing.
package dji.v5.ux.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CenterPointView extends View {
    public CenterPointView(Context context) {
        super(context);
    }

    public CenterPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
