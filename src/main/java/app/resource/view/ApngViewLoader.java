/*
 * Shows an APNG file from a CloudResource in an ImageView. Each bind makes a new APNGDrawable that
 * reads the file through FileStreamLoader. The drawable starts only if autoPlay is set, and
 * detaching the view stops it.
 */
package app.resource.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.resource.cloud.CloudResource;
import com.baidu.resource.cloud.view.BaseViewLoader;
import com.github.penfeizhou.animation.FrameAnimationDrawable;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.StreamLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ApngViewLoader extends BaseViewLoader<ImageView> {

    private APNGDrawable drawable;

    /**
     * Starts false, and stopAnimation sets it back to false, so binds after that leave the new
     * drawable stopped.
     */
    private boolean autoPlay = false;

    public ApngViewLoader(@NonNull ImageView target) {
        super(target);
        // Registering here lets onViewDetachedFromWindow stop playback when the view leaves the
        // window.
        target.addOnAttachStateChangeListener(this);
    }


    @Override
    public void bindResource(ImageView target, CloudResource resource) {
        FileStreamLoader fileStreamLoader = new FileStreamLoader(resource.getFile());
        drawable = new APNGDrawable(fileStreamLoader);
        if (autoPlay) {
            drawable.start();
        } else {
            drawable.stop();
        }
        target.setImageDrawable(drawable);
    }

    public void stopAnimation() {
        autoPlay = false;
        // The field is read once into a local, so the null check and stop() use the same drawable.
        FrameAnimationDrawable current = drawable;
        if (current != null) {
            current.stop();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        super.onViewDetachedFromWindow(v);
        stopAnimation();
    }


    private static class FileStreamLoader extends StreamLoader {
        File file;

        public FileStreamLoader(File file) {
            this.file = file;
        }

        @Override
        protected InputStream getInputStream() throws IOException {
            // Opens a new stream on every call.
            return new FileInputStream(file);
        }
    }
}
