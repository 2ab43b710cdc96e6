// Stand-in for the DJI UX SDK's GridLineView (part of the UX SDK): a plain view in the FPV widget's
// layout; it draws nothing.
package dji.v5.ux.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GridLineView extends View {
    public GridLineView(Context context) {
        super(context);
    }

    public GridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
