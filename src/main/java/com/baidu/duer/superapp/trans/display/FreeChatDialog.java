/*
 * Full-screen modal dialog that shows an image and a close button; tapping either one dismisses it
 * and then notifies the FreeChatListener, if one is set. Back presses and outside touches cannot
 * close it. The listener constructor delegates to the theme constructor, which builds the views,
 * and only then stores the listener. The click handlers read the field at click time, so the
 * listener is still used.
 */
package com.baidu.duer.superapp.trans.display;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.duer.superapp.trans.StyleRes;
import com.baidu.duer.superapp.trans.TransLayouts;
import com.baidu.duer.superapp.trans.TransViewIds;

public class FreeChatDialog extends Dialog {
    private ImageView imageView;
    private ImageView closeButton;
    private FreeChatListener listener;

    public FreeChatDialog(final Context context, final FreeChatListener listener) {
        this(context, StyleRes.theme_common_dialog);
        this.listener = listener;
    }

    private void initViews() {
        setContentView(TransLayouts.trans_free_chat_dialog_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        imageView = findViewById(TransViewIds.iv_img);
        closeButton = findViewById(TransViewIds.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Dismisses before notifying, so the listener sees the dialog already closed.
                dismiss();
                if (listener != null) {
                    listener.onCloseClicked();
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
                if (listener != null) {
                    listener.onImageClicked();
                }
            }
        });

        setFullScreen();
    }

    /**
     * Stretches the window to match its parent in width and height, overriding the size the dialog
     * theme gives it.
     */
    private void setFullScreen() {
        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public FreeChatDialog(final Context context, final int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public interface FreeChatListener {
        void onCloseClicked();

        void onImageClicked();
    }
}
