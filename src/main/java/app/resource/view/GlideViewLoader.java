/*
 * Loads a CloudResource's file into an ImageView with Glide, applying optional request options.
 */
package app.resource.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.resource.cloud.CloudResource;
import com.baidu.resource.cloud.view.BaseViewLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;

public class GlideViewLoader extends BaseViewLoader<ImageView> {


    /**
     * Read at bind time, so setRequest must be called before bindResource to take effect; null
     * means no extra options.
     */
    private BaseRequestOptions<?> request;

    public GlideViewLoader(@NonNull ImageView target) {
        super(target);
    }

    public BaseRequestOptions<?> getRequest() {
        return request;
    }

    @Override
    public void bindResource(ImageView target, CloudResource resource) {

        // The load targets the inherited view field, not the target parameter.
        RequestBuilder<Drawable> load = Glide.with(view).load(resource.getFile());

        if (request != null) {
            load.apply(request).into(view);
        } else {
            load.into(view);
        }
    }

    public void setRequest(BaseRequestOptions<?> request) {
        this.request = request;
    }
}
