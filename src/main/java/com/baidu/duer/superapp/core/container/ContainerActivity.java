/*
 * Hosts a skeleton container chosen from a ContainerInfo. The info comes from the serializable
 * "info" extra, or else from parsing the "info_json" string, and the container is looked up by
 * type. The container builds the content view and is then created. It then receives pause, resume,
 * stop, destroy, result, save-state and back events. If no info or container is found, the
 * activity finishes during onCreate.
 */
package com.baidu.duer.superapp.core.container;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.Container;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.duer.superapp.core.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ContainerActivity extends BaseActivity {

    protected Container container;

    /**
     * Returns false for null info or when no container matches its type. On success the container
     * field holds the instance that every later callback uses.
     */
    protected boolean loadContainer(ContainerInfo info) {
        if (info == null) {
            return false;
        }

        container = Skeleton.getInstance().getContainerByType(info);
        if (container == null) {
            return false;
        }

        return true;
    }

    /**
     * Runs the container's onCreate once its view has been set as content.
     */
    protected void createContainer() {
        if (container != null) {
            container.onCreate();
        }
    }

    @Override
    protected void onActivityResult(int requestId, int resultId, Intent data) {
        super.onActivityResult(requestId, resultId, data);

        if (container != null) {
            container.onActivityResult(requestId, resultId, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (container != null && container.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ContainerInfo info = (ContainerInfo) intent.getSerializableExtra("info");
        // The JSON string is only a fallback: a serialized info wins when both extras exist.
        // Malformed JSON is logged and leaves info null, which finishes the activity below.
        if (info == null) {
            String infoJson = intent.getStringExtra("info_json");
            if (!TextUtils.isEmpty(infoJson)) {
                try {
                    JSONObject jo = new JSONObject(infoJson);
                    info = Skeleton.getInstance().parseInfoFromJson(jo);
                } catch (JSONException e) {
                    com.orhanobut.logger.Logger.e(e, "get exception here");
                }
            }
        }
        if (!loadContainer(info)) {
            finish();
            return;
        }

        // Extras are set on the container before it builds its view, so they are in place when
        // onCreateView runs.
        container.setBundle(intent.getExtras());
        View rootView = container.onCreateView(this, null, null, savedInstanceState);
        setContentView(rootView);
        createContainer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (container != null) {
            // On destroy, the container gets only its view teardown call.
            container.onDestroyView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (container != null) {
            container.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (container != null) {
            container.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (container != null) {
            container.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (container != null) {
            container.onStop();
        }
    }
}
