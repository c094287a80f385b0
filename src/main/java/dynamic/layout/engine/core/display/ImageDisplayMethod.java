package dynamic.layout.engine.core.display;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows an image component's picture; data carries the component's "src".
 */
public interface ImageDisplayMethod {
    void display(Context context, ImageView view, Bundle data);
}
