/*
 * Hosts a layout tree described by a JSON string in the "info" extra. The JSON is parsed into a
 * container group component whose view becomes the content view. Each later activity callback is
 * then forwarded to that group. If parsing fails or yields nothing, the activity finishes in
 * onCreate. Forwarding follows the superclass call, except for back presses, which go to the group
 * first.
 */
package com.baidu.duer.superapp.core.container;

import dynamic.layout.component.parser.LayoutParser;
import dynamic.layout.engine.core.ComponentRegistry;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.android.skeleton.container.base.ContainerGroupComponent;
import com.baidu.duer.superapp.core.BaseActivity;

import org.json.JSONObject;

import java.io.Serializable;

public class ComponentActivity extends BaseActivity {

    private ConstraintLayout rootLayout;
    protected ContainerGroupComponent containerGroup;

    /**
     * Returns true only for a non-null parsed group. Any throwable, such as malformed JSON or a
     * root that is not a ContainerGroupComponent, is logged and returns false.
     */
    protected boolean loadContainer(String infoJson) {
        if (infoJson == null) {
            return false;
        }

        try {
            JSONObject jo = new JSONObject(infoJson);
            ComponentRegistry.getInstance().init(this);
            containerGroup = (ContainerGroupComponent) LayoutParser.getInstance().parse(jo);
        } catch (Throwable e) {
            com.orhanobut.logger.Logger.e(e, "get exception here");
            return false;
        }

        return containerGroup != null;
    }

    @Override
    protected void onActivityResult(int requestId, int resultId, Intent data) {
        super.onActivityResult(requestId, resultId, data);

        if (containerGroup != null) {
            containerGroup.onActivityResult(requestId, resultId, data);
        }
    }

    @Override
    public void onBackPressed() {
        // If the group consumes the back press, the default back handling is skipped.
        if (containerGroup != null && containerGroup.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Serializable data = intent.getSerializableExtra("info");
        // A missing extra reaches loadContainer as null and ends the activity, just like a parse
        // failure.
        if (!loadContainer((String)data)) {
            finish();
            return;
        }
        // The group builds the root view from the intent's extras and saved state, and the result
        // is cast to ConstraintLayout.
        rootLayout = (ConstraintLayout) containerGroup.createView(this, this, null, null, intent.getExtras(), savedInstanceState);
        setContentView(rootLayout);
        if (containerGroup != null) {
            // Binding and the group's onCreate run only after the view has been set as content.
            containerGroup.bindView(this, rootLayout, null);
            containerGroup.onCreate(this, rootLayout, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (containerGroup != null) {
            containerGroup.onDestroy(this, rootLayout, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (containerGroup != null) {
            containerGroup.onPause(this, rootLayout, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (containerGroup != null) {
            containerGroup.onResume(this, rootLayout, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (containerGroup != null) {
            containerGroup.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (containerGroup != null) {
            containerGroup.onStart(this, rootLayout, null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (containerGroup != null) {
            containerGroup.onStop(this, rootLayout, null);
        }
    }
}
