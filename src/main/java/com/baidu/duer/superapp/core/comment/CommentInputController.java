/*
 * Runs a native comment box for a page shown in a CommonWebActivity. A JSON config shows or hides
 * a bottom comment bar, and tapping that bar, or a direct-send config, opens an input bar with the
 * soft keyboard above a full-screen shade. A KeyboardHeightWatcher reports the keyboard height,
 * which becomes the input bar's bottom margin. Typed text is mirrored into the comment bar and
 * sets the send button's colour. Sending hands the trimmed text to the activity under the page's
 * comment id. Losing focus removes the input bar and shade, and startKeyboardTracking must be
 * called before stopKeyboardTracking.
 */
package com.baidu.duer.superapp.core.comment;

import com.baidu.duer.superapp.core.R;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.CoreLayoutIds;
import com.baidu.duer.superapp.core.CoreColors;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.core.ViewIds;
import com.baidu.duer.superapp.utils.KeyboardUtils;
import com.baidu.duer.superapp.utils.keyboard.KeyboardHeightListener;
import com.baidu.duer.superapp.utils.keyboard.KeyboardHeightWatcher;

import org.json.JSONObject;

public class CommentInputController implements KeyboardHeightListener, TextWatcher,
        View.OnFocusChangeListener, View.OnClickListener {

    private Activity activity;

    /**
     * Id the comment is sent back under; nothing is sent while it is empty.
     */
    private String commentId;
    /**
     * Hint shown in the input field. A tap on the comment bar resets it to placeholderLabel.
     */
    private String hint;
    /**
     * Label the comment bar shows while the input is empty. A direct-send config does not change
     * it.
     */
    private String placeholderLabel;
    /**
     * Latest input text, null until the first edit.
     */
    private String inputText;
    /**
     * Reply target put into the sent data when non-empty. A tap on the comment bar clears it so
     * the next comment is top-level.
     */
    private String replyId;

    private View commentBar;
    private TextView commentBarText;

    private KeyboardHeightWatcher keyboardWatcher;
    /**
     * Last keyboard height applied as the bar's margin, 0 at start. A repeated equal report is
     * skipped.
     */
    private int keyboardHeight;

    private View inputShade;
    private View inputBar;
    private EditText inputField;
    private TextView sendButton;

    public CommentInputController(Activity activity) {
        this.activity = activity;
    }

    /**
     * The bar is inflated once and reused. It is added to root_layout only when detached, so
     * repeated calls never add it twice, and its label is set only when it is first inflated.
     */
    private void showCommentBar() {
        FrameLayout root = activity.findViewById(ViewIds.root_layout);
        if (commentBar == null) {
            commentBar = LayoutInflater.from(activity)
                    .inflate(CoreLayoutIds.core_web_comment_bottom_bar_layout, root, false);
            commentBar.setOnClickListener(this);
            commentBarText = commentBar.findViewById(ViewIds.tv_text);
            commentBarText.setText(placeholderLabel);
        }

        if (commentBar.getParent() == null) {
            root.addView(commentBar);
        }
    }

    /**
     * The shade goes into the content frame first and fills it, so the input bar added after it
     * sits on top and taps outside the bar reach the shade.
     */
    private void showInputBar() {
        if (inputShade == null) {
            inputShade = new View(activity);
            inputShade.setBackgroundColor(
                    BaseApplication.Companion.getInstance().getResources().getColor(CoreColors.core_web_comment_input_shade_bg));
            inputShade.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            inputShade.setOnClickListener(this);
        }
        FrameLayout container = activity.findViewById(android.R.id.content);
        if (inputShade.getParent() == null) {
            container.addView(inputShade);
        }

        if (inputBar == null) {
            inputBar = LayoutInflater.from(activity)
                    .inflate(CoreLayoutIds.core_web_comment_input_bar_layout, container, false);
            inputField = inputBar.findViewById(ViewIds.et_input);
            sendButton = inputBar.findViewById(ViewIds.tv_send);
            inputField.addTextChangedListener(this);
            inputField.setOnFocusChangeListener(this);
            sendButton.setOnClickListener(this);
        }

        // Set on every call, so a hint changed by config or by a comment-bar tap shows up on
        // reopening.
        inputField.setHint(hint);

        // The margin starts at 0 when the bar is attached, and the keyboard is shown only for a
        // newly attached bar.
        if (inputBar.getParent() == null) {
            ((FrameLayout.LayoutParams) inputBar.getLayoutParams()).bottomMargin = 0;
            container.addView(inputBar);
            KeyboardUtils.showKeyboard(inputField);
        }
    }

    /**
     * With ADJUST_NOTHING the window neither resizes nor pans for the keyboard, so the bottom
     * margin alone lifts the input bar. The mode is set only when it differs.
     */
    private void adjustSoftInputMode() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        if (window.getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    /**
     * Posted to root_layout, so the watcher starts only after the root view has been through
     * layout.
     */
    private void onLayoutReady() {
        keyboardWatcher.show();
    }

    private void hideCommentBar() {
        if (commentBar != null) {
            FrameLayout root = activity.findViewById(ViewIds.root_layout);
            root.removeView(commentBar);
        }
    }

    /**
     * Both views are detached from whatever parent holds them but kept for reuse by showInputBar.
     */
    private void hideInputBar() {
        if (inputBar != null && inputBar.getParent() != null && inputField != null) {
            ((ViewGroup) inputBar.getParent()).removeView(inputBar);
        }

        if (inputShade != null && inputShade.getParent() != null) {
            ((ViewGroup) inputShade.getParent()).removeView(inputShade);
        }
    }

    /**
     * For inputText "  hi " and replyId "r1" it sends
     * {"status":0,"data":{"replyId":"r1","content":"hi"}}. Clearing the text restores the bar
     * label and grey button through onTextChanged, and clearing focus hides the input bar through
     * onFocusChange. Any exception, including a failed cast when the host is not a
     * CommonWebActivity, is caught, and the typed text stays.
     */
    private void sendComment() {
        if (!TextUtils.isEmpty(inputText) && !TextUtils.isEmpty(commentId)) {
            try {
                JSONObject outer = new JSONObject();
                JSONObject data = new JSONObject();

                if (!TextUtils.isEmpty(replyId)) {
                    data.put("replyId", replyId);
                }
                data.put("content", inputText.trim());

                outer.put("status", 0);
                outer.put("data", data);

                CommonWebActivity webActivity = (CommonWebActivity) activity;
                webActivity.sendToWeb(commentId, outer);
                inputField.setText("");
                clearInputFocus();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * orientation is ignored. A 700 px keyboard gives the attached bar a bottomMargin of 700 and a
     * relayout.
     */
    @Override
    public void onKeyboardHeightChanged(int keyboardHeight, int orientation) {
        if (this.keyboardHeight == keyboardHeight) {
            return;
        }

        this.keyboardHeight = keyboardHeight;
        if (inputBar != null && inputBar.getParent() != null) {
            ((FrameLayout.LayoutParams) inputBar.getLayoutParams()).bottomMargin = this.keyboardHeight;
            inputBar.requestLayout();
        }
    }


    /**
     * Reads show (default true), isDirectSend (default false), id, replyId and placeholder;
     * missing strings become "". {"id":"c1","placeholder":"Say"} shows only the comment bar,
     * adding isDirectSend true also opens the input, and show false hides the bar. The soft input
     * mode is already changed before parsing, so malformed JSON still leaves it set.
     */
    public void applyConfig(String jsonString) {
        adjustSoftInputMode();
        try {
            JSONObject json = new JSONObject(jsonString);
            boolean show = json.optBoolean("show", true);
            boolean direct = json.optBoolean("isDirectSend", false);
            commentId = json.optString("id");
            replyId = json.optString("replyId");

            String placeholder = json.optString("placeholder");
            hint = placeholder;
            if (!direct) {
                placeholderLabel = placeholder;
            }

            if (show) {
                showCommentBar();
                if (direct) {
                    showInputBar();
                }
            } else {
                hideCommentBar();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Each call creates a new watcher; it starts once root_layout has been through layout.
     */
    public void startKeyboardTracking() {
        keyboardWatcher = new KeyboardHeightWatcher(activity);
        keyboardWatcher.setListener(this);
        activity.findViewById(ViewIds.root_layout).post(this::onLayoutReady);
    }

    /**
     * Must follow startKeyboardTracking, since keyboardWatcher is null until that runs.
     */
    public void stopKeyboardTracking() {
        keyboardWatcher.release();
        keyboardWatcher.setListener(null);
    }

    /**
     * Returns true only while the input bar is attached. The focus loss then hides the bar through
     * onFocusChange.
     */
    public boolean clearInputFocus() {
        if (inputBar != null && inputBar.getParent() != null && inputField != null) {
            inputField.clearFocus();
            return true;
        }

        return false;
    }

    /**
     * commentBarText is always set here, since the input bar only opens after showCommentBar.
     * Whitespace-only text still shows in the bar but keeps the send button grey, because the
     * colour test trims.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        inputText = text.toString();

        if (TextUtils.isEmpty(inputText)) {
            commentBarText.setText(placeholderLabel);
        } else {
            commentBarText.setText(inputText);
        }
        if (TextUtils.isEmpty(inputText.trim())) {
            sendButton.setTextColor(BaseApplication.Companion.getInstance().getResources().getColor(CoreColors.core_web_comment_send_text_color_gray));
        } else {
            sendButton.setTextColor(BaseApplication.Companion.getInstance().getResources().getColor(CoreColors.core_web_comment_send_text_color_blue));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Comment-bar tap starts a new top-level comment, a shade tap closes the input through focus
     * loss, and send ignores blank text.
     */
    @Override
    public void onClick(View view) {
        if (view == commentBar) {
            replyId = null;
            hint = placeholderLabel;
            showInputBar();
        } else if (view == inputShade) {
            if (inputField != null) {
                clearInputFocus();
            }
        } else if (view == sendButton) {
            if (inputText == null || TextUtils.isEmpty(inputText.trim())) {
                return;
            }
            sendComment();
        }
    }

    /**
     * Any loss of focus by the input field removes the input bar and the shade.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            hideInputBar();
        }
    }
}
