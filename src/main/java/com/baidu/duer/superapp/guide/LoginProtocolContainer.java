/*
 * Builds the consent screen for user and child privacy terms: a checkbox that gates the login
 * button, and two lines of text with tappable links that open the protocol pages. bindViews runs
 * from onCreateView after rootView is inflated and wires every view. Tapping the enabled button
 * stores consent and runs the protocol initializer. It then either starts login or, if the user is
 * already logged in, closes the host activity and opens the main screen.
 */
package com.baidu.duer.superapp.guide;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainer;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.child.ChildPrivacyHelper;
import com.baidu.duer.superapp.action.Action;
import com.baidu.duer.superapp.feedback.FeedbackService;
import com.baidu.duer.superapp.oversea.R;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.utils.PrefsHelper;

public class LoginProtocolContainer extends BaseContainer implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private View rootView;
    private ImageView logoImage;
    private Button loginButton;
    private CheckBox protocolCheckBox;
    private TextView protocolText;
    private TextView childProtocolText;

    @Override
    public int typeId() {
        return 8006;
    }

    @Override
    public View onCreateView(Bundle data) {
        // Inflated without a parent, so the host decides the layout parameters when it adds the
        // returned view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.app_fragment_login_protocol, null);
        bindViews();
        return rootView;
    }


    @Override
    public View getRootView() {
        return rootView;
    }

    private void bindViews() {
        logoImage = rootView.findViewById(R.id.iv_logo);

        loginButton = rootView.findViewById(R.id.btLogin);
        loginButton.setOnClickListener(this);
        // Starts disabled. Only onCheckedChanged enables it, so the user must tick the protocol
        // box before logging in.
        loginButton.setEnabled(false);

        protocolCheckBox = rootView.findViewById(R.id.rbProtocol);
        protocolCheckBox.setOnCheckedChangeListener(this);

        protocolText = rootView.findViewById(R.id.tvProtocol);
        SpannableString iconSpan = new SpannableString(getContext().getString(R.string.app_user_guide_protocol));
        ClickableSpan clickableLawSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Skeleton.getInstance().generateServiceInstance(FeedbackService.class).showProtocolPage(0);
            }
        };
        TextPaint lawPaint = protocolText.getPaint();
        lawPaint.setColor(getContext().getResources().getColor(R.color.app_guide_link_color));
        clickableLawSpan.updateDrawState(lawPaint);
        // Offsets are character positions in the string resource, with the start inclusive and the
        // end exclusive, so characters 4 to 7 open protocol page 0. Editing or translating that
        // resource text means moving these offsets too.
        iconSpan.setSpan(clickableLawSpan, 4, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickablePrivateSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Skeleton.getInstance().generateServiceInstance(FeedbackService.class).showProtocolPage(1);
            }
        };
        TextPaint privatePaint = protocolText.getPaint();
        privatePaint.setColor(getContext().getResources().getColor(R.color.app_guide_link_color));
        clickablePrivateSpan.updateDrawState(privatePaint);
        // Characters 9 to 12 open protocol page 1.
        iconSpan.setSpan(clickablePrivateSpan, 9, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Laid over the whole text after the link spans. NoUnderlineSpan turns underlining off in
        // the paint it is given.
        iconSpan.setSpan(new NoUnderlineSpan(), 0, iconSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(iconSpan);


        childProtocolText = rootView.findViewById(R.id.tvChildProtocol);
        SpannableString childIconSpan = new SpannableString(getContext().getString(R.string.app_user_guide_child_protocol));
        ClickableSpan clickableChildLawSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ChildPrivacyHelper.getInstance().openChildLawPage();
            }
        };
        TextPaint childLawPaint = childProtocolText.getPaint();
        childLawPaint.setColor(getContext().getResources().getColor(R.color.app_guide_link_color));
        clickableChildLawSpan.updateDrawState(childLawPaint);
        // Characters 4 to 9 of the child text open the child law page, and characters 11 to 14
        // below open the privacy law page. Both ranges depend on the resource text.
        childIconSpan.setSpan(clickableChildLawSpan, 4, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableChildPrivateSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ChildPrivacyHelper.getInstance().openPrivacyLawPage();
            }
        };

        TextPaint childPrivatePaint = childProtocolText.getPaint();
        childPrivatePaint.setColor(getContext().getResources().getColor(R.color.app_guide_link_color));
        clickableChildPrivateSpan.updateDrawState(childPrivatePaint);
        childIconSpan.setSpan(clickableChildPrivateSpan, 11, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        childIconSpan.setSpan(new NoUnderlineSpan(), 0, childIconSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        childProtocolText.setMovementMethod(LinkMovementMethod.getInstance());
        childProtocolText.setText(childIconSpan);
    }

    /**
     * Overrides updateDrawState without calling super, so it only switches underlining off and
     * changes nothing else in the paint.
     */
    public class NoUnderlineSpan extends UnderlineSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // When checked, the button gets full opacity and is enabled. When unchecked, it is dimmed
        // to 30 percent and disabled.
        if (isChecked) {
            loginButton.setAlpha(1.0f);
        } else {
            loginButton.setAlpha(0.3f);
        }
        loginButton.setEnabled(isChecked);
    }

    @Override
    public void onClick(View view) {
        if (view == loginButton) {
            // Consent is stored before initIfAgreed and before any login step. It stays stored
            // even if no UserService is available.
            PrefsHelper.putValue(BaseApplication.appContext, "key_user_protocol_agreed", Boolean.TRUE);
            BaseApplication.protocolInitializer.initIfAgreed();
            UserService userService = Skeleton.getInstance().generateServiceInstance(UserService.class);
            if (userService != null) {
                if (!userService.isLogin()) {
                    userService.login();
                } else {
                    // Finishes whichever activity hosts this container, which may be
                    // LoginProtocolActivity or UserGuideActivity, before routing to the main
                    // activity.
                    getActivity().finish();
                    ARouter.getInstance().build("/app/MainActivity").navigation();
                }
                // Runs after either branch, so openPassDangerousProtocol and the optional Action
                // happen whether or not the user was already logged in.
                userService.openPassDangerousProtocol();
                Action action = Skeleton.getInstance().generateServiceInstance(Action.class);
                if (action != null) {
                    action.execute();
                }
            }
        }
    }
}
