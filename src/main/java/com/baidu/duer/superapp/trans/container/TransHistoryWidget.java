/*
 * Overlay that covers a list while it loads and switches between a loading view, an error view and
 * hidden states. The list framework calls showLoading, showError, showEmpty and onSuccess, each
 * mapped to an integer state, and setState redraws only when that state changes. The error view
 * also hosts three entry buttons that tag the clicked view with a mode name and forward it to the
 * listener from setOnTransClickListener; highlightCards reveals the matching button containers
 * from card data. Tapping the error view calls the retry hook given to setRetryable.
 */
package com.baidu.duer.superapp.trans.container;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.base.recyclerview.Retryable;
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;
import com.baidu.duer.superapp.trans.TransViewIds;
import com.baidu.duer.superapp.trans.TransLayouts;

public class TransHistoryWidget extends FrameLayout implements LoadingTrigger {

    /**
     * Starts at 0, the hidden state, which matches the GONE visibility set in the constructor;
     * because setState skips equal values, an initial onSuccess changes nothing.
     */
    private int state;
    private View loadingView;
    private View loadErrorView;
    private View.OnClickListener transClickListener;
    private View chatContainer;
    private View dialogContainer;
    private View hearingContainer;

    public TransHistoryWidget(Context context) {
        this(context, null, 0);
    }

    public TransHistoryWidget(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, TransLayouts.trans_histoty_loading_layout, this);

        loadingView = findViewById(TransViewIds.loading_view);
        loadErrorView = findViewById(TransViewIds.load_error_view);
        // Must run after loadErrorView is found, since the buttons and containers are looked up
        // inside it.
        bindButtons();

        setVisibility(View.GONE);
        // Being clickable makes the overlay consume taps instead of letting them reach views
        // beneath it.
        setClickable(true);
    }

    private void bindButtons() {
        ImageView ib_tingyi = (ImageView)loadErrorView.findViewById(TransViewIds.tingyi_btn);
        ImageView ib_changliao = (ImageView) loadErrorView.findViewById(TransViewIds.changliao_btn);
        ImageView ib_dialog = (ImageView) loadErrorView.findViewById(TransViewIds.duihua_btn);
        chatContainer = loadErrorView.findViewById(TransViewIds.chat_container);
        dialogContainer = loadErrorView.findViewById(TransViewIds.dialog_container);
        hearingContainer = loadErrorView.findViewById(TransViewIds.hearing_container);

        ib_tingyi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is what the listener switches on to pick a screen, so it is set on this
                // view before forwarding.
                v.setTag("MEETING");
                // With no listener set, a tap only sets the tag.
                if (null != transClickListener) {
                    transClickListener.onClick(v);
                }
            }
        });
        ib_dialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag("DIALOGUE");
                if (null != transClickListener) {
                    transClickListener.onClick(v);
                }
            }
        });
        ib_changliao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag("CHAT");
                if (null != transClickListener) {
                    transClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void showEmpty() {
        setState(4);
    }

    @Override
    public void showLoading() {
        setState(1);
    }

    @Override
    public void showError(int i) {
        // Code 1 gives the blank visible state 2 and code 2 gives the error view state 3; any
        // other code leaves the state unchanged.
        if (i == 1) {
            setState(2);
        } else if (i == 2) {
            setState(3);
        }
    }

    @Override
    public void setState(int i) {
        // Calling setState with the current state never touches the views, so repeated showLoading
        // calls cost nothing.
        if (state != i) {
            state = i;
            updateVisibility();
        }
    }

    @Override
    public void onSuccess() {
        setState(0);
    }

    @Override
    public int getState() {
        return state;
    }

    private void updateVisibility() {
        switch (state) {
            // hidden
            case 0:
                setVisibility(View.GONE);
                break;

            // loading view shown
            case 1:
                setVisibility(View.VISIBLE);
                loadErrorView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                break;

            // visible, both child views hidden
            case 2:
                setVisibility(View.VISIBLE);
                loadErrorView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                break;

            // error view with the entry buttons shown
            case 3:
                setVisibility(View.VISIBLE);
                loadErrorView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                break;

            // everything invisible
            case 4:
                // Unlike state 0, INVISIBLE keeps the space the overlay takes in the layout.
                setVisibility(View.INVISIBLE);
                loadErrorView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                break;

            // An unknown state is still stored, but visibility stays as it was.
            default:
                break;
        }
    }

    public void setOnTransClickListener(View.OnClickListener listener) {
        transClickListener = listener;
    }

    public void highlightCards(IntelligenceTransCardInfo card) {
        // Null card data or an empty card list leaves every container as the layout defines it.
        if (card != null && card.getCard() != null && card.getCard().size() > 0) {
            // With fewer than three cards nothing is revealed; for example, two cards return here
            // before any container is shown.
            if (card.getCard().size() < 3) {
                return;
            }

            for (IntelligenceTransCardInfo.CardBean cb : card.getCard()) {
                IntelligenceTransCardInfo.CardBean.ButtonBean btn = cb.getButton();
                if (btn != null) {
                    // Each button link is parsed as a URI and its page query parameter picks the
                    // container, e.g. page translationChatting shows the chat container; any other
                    // or missing page shows nothing. This method only reveals containers and never
                    // hides one.
                    Uri uri = Uri.parse(btn.getLink());
                    String page = uri.getQueryParameter("page");
                    if (TextUtils.equals("translationChatting", page)) {
                        chatContainer.setVisibility(View.VISIBLE);
                    } else if(TextUtils.equals("translationHearing", page)){
                        hearingContainer.setVisibility(View.VISIBLE);
                    } else if(TextUtils.equals("translationDialogue", page)){
                        dialogContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void setRetryable(final Retryable retryable) {
        // Replaces any earlier retry listener; the given retryable is what a later tap on the
        // error view calls.
        loadErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryable.retry();
            }
        });
    }
}
