// Stand-in for the host UI kit's shape-view renderer peer, the base of CasioGradationShapeViewRenderer
// (its managed side draws the shape).
package md56e824456e95121b49c82d50717ab5d43;

import android.content.Context;
import android.util.AttributeSet;

public class CasioShapeViewRenderer extends md51558244f76c53b6aeda52c8a337f2c37.ViewRenderer {
    public CasioShapeViewRenderer(Context context) {
        super(context);
    }

    public CasioShapeViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CasioShapeViewRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
