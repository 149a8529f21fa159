// Stand-in for the managed UI framework's ImageRenderer (a renderer base; the managed side draws).
package md51558244f76c53b6aeda52c8a337f2c37;

import android.content.Context;
import android.util.AttributeSet;

public class ImageRenderer extends ViewRenderer {
    public ImageRenderer(Context context) {
        super(context);
    }

    public ImageRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
