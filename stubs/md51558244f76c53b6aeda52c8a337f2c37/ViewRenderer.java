// Stand-in for the managed UI framework's ViewRenderer (a renderer base; the managed side draws).
package md51558244f76c53b6aeda52c8a337f2c37;

import android.content.Context;
import android.util.AttributeSet;

public class ViewRenderer extends ViewRenderer_2 {
    public ViewRenderer(Context context) {
        super(context);
    }

    public ViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
