package com.baidu.duer.superapp.core.webview.audiovoice;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.model.Counter;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.ClickLinkPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.CustomClientContextHyperUtterace;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.CustomClientContextPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.HandleUnknownUtterancePayload;
import com.baidu.duer.superapp.core.image.DeviceModules;
import com.baidu.duer.superapp.core.uicontrol.UiControlHandler;
import com.baidu.duer.superapp.di.VoiceManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AudioVoiceHandler extends UiControlHandler {
    /**
     * Supplies the list size, feature flags and actions. It may be null, in which case getPayload
     * offers 50 play-by-number commands and skips the open, view, unfavorite and search commands.
     */
    private AudioController controller;

    /**
     * When false, getPayload leaves out the controller's search words, so no play-by-name commands
     * are offered.
     */
    private boolean userInteractionEnabled = true;

    public AudioVoiceHandler(AudioController controller) {
        this.controller = controller;
    }

    /**
     * Its link carries only audio_action, so handleAudioUri reads no index for this command.
     */
    private CustomClientContextHyperUtterace createNextUtterance() {
        List<String> utterances = new ArrayList<>();
        utterances.add("下一首");
        utterances.add("下一个");
        utterances.add("播放下一首");
        utterances.add("播放下一个");
        Uri uri = new Uri.Builder()
                .scheme("audio")
                .authority("superapp")
                .appendQueryParameter("audio_action", "audio_action_next")
                .build();
        // The whole URI string is percent-encoded, so onClickLink must decode it before parsing;
        // otherwise the scheme check would not see "audio".
        return new CustomClientContextHyperUtterace(utterances, Uri.encode(uri.toString()));
    }


    /**
     * Its link is identical to createViewUtterance's (action_type 1), so both phrasings reach
     * controller.playAt the same way. Plain play-by-number uses action_type 0 instead.
     */
    private CustomClientContextHyperUtterace createOpenUtterance(int index) {
        List<String> utterances = new ArrayList<>();
        utterances.add(String.format("打开第%d个", index));
        Uri uri = new Uri.Builder()
                .scheme("audio")
                .authority("superapp")
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("audio_type", "audio_type_music")
                .appendQueryParameter("action_type", "1")
                .appendQueryParameter("audio_action", "audio_action_play")
                .build();
        return new CustomClientContextHyperUtterace(utterances, Uri.encode(uri.toString()));
    }

    private CustomClientContextHyperUtterace createPauseUtterance() {
        List<String> utterances = new ArrayList<>();
        utterances.add("暂停");
        utterances.add("停止播放");
        utterances.add("暂停播放");
        Uri uri = new Uri.Builder()
                .scheme("audio")
                .authority("superapp")
                .appendQueryParameter("audio_action", "audio_action_pause")
                .build();
        return new CustomClientContextHyperUtterace(utterances, Uri.encode(uri.toString()));
    }

    /**
     * Uses audio_action_swan_play rather than audio_action_play, so handleAudioUri resumes the
     * shared player instead of calling controller.playAt.
     */
    private CustomClientContextHyperUtterace createPlayUtterance() {
        List<String> utterances = new ArrayList<>();
        utterances.add("播放");
        utterances.add("开始播放");
        utterances.add("继续播放");
        Uri uri = new Uri.Builder()
                .scheme("audio")
                .authority("superapp")
                .appendQueryParameter("audio_action", "audio_action_swan_play")
                .build();
        return new CustomClientContextHyperUtterace(utterances, Uri.encode(uri.toString()));
    }

    /**
     * index is the 1-based number the user speaks, e.g. 3 for the third item; handleAudioUri later
     * passes 2 to playAt.
     */
    private CustomClientContextHyperUtterace createPlayIndexUtterance(int index) {
        List<String> utterances = new ArrayList<>();
        utterances.add(String.format("播放第%d个", index));
        Uri uri = new Uri.Builder()
                .scheme("audio")
                .authority("superapp")
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("audio_type", "audio_type_music")
                .appendQueryParameter("action_type", "0")
                .appendQueryParameter("audio_action", "audio_action_play")
                .build();
        return new CustomClientContextHyperUtterace(utterances, Uri.encode(uri.toString()));
    }

    /**
     * Offers three phrasings per search word, including the bare word. The word travels in
     * audio_word so handleAudioUri can hand it back to playByName after decoding.
     */
    private CustomClientContextHyperUtterace createSearchUtterance(String word) {
        List<String> utterances = new ArrayList<>();
        utterances.add(String.format("播放%s", word));
        utterances.add(String.format("我要听%s", word));
        utterances.add(word);
        Uri uri = new Uri.Builder()
                .scheme("audio")
                .authority("superapp")
                .appendQueryParameter("audio_type", "audio_type_music")
                .appendQueryParameter("audio_word", word)
                .appendQueryParameter("audio_action", "audio_action_userinteraction")
                .build();
        return new CustomClientContextHyperUtterace(utterances, Uri.encode(uri.toString()));
    }

    /**
     * Only one phrase is registered, and handleAudioUri answers it with a spoken reply without
     * changing track.
     */
    private CustomClientContextHyperUtterace createPreviousUtterance() {
        List<String> utterances = new ArrayList<>();
        utterances.add("上一首");
        Uri uri = new Uri.Builder()
                .scheme("audio")
                .authority("superapp")
                .appendQueryParameter("audio_action", "audio_action_pre")
                .build();
        return new CustomClientContextHyperUtterace(utterances, Uri.encode(uri.toString()));
    }

    /**
     * Carries no action_type, because the unfavorite branch of handleAudioUri reads only index.
     */
    private CustomClientContextHyperUtterace createUnfavoriteUtterance(int index) {
        List<String> utterances = new ArrayList<>();
        utterances.add(String.format("取消第%d个收藏", index));
        Uri uri = new Uri.Builder()
                .scheme("audio")
                .authority("superapp")
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("audio_type", "audio_type_music")
                .appendQueryParameter("audio_action", "audio_action_unfavorite")
                .build();
        return new CustomClientContextHyperUtterace(utterances, Uri.encode(uri.toString()));
    }


    private CustomClientContextHyperUtterace createViewUtterance(int index) {
        List<String> utterances = new ArrayList<>();
        utterances.add(String.format("查看第%d个", index));
        Uri uri = new Uri.Builder()
                .scheme("audio")
                .authority("superapp")
                .appendQueryParameter("index", String.valueOf(index))
                .appendQueryParameter("audio_type", "audio_type_music")
                .appendQueryParameter("action_type", "1")
                .appendQueryParameter("audio_action", "audio_action_play")
                .build();
        return new CustomClientContextHyperUtterace(utterances, Uri.encode(uri.toString()));
    }


    /**
     * Dispatches on audio_action; a link with an unknown or missing action matches no branch and
     * does nothing. index and action_type are parsed only in branches whose links, as built above,
     * always include them.
     */
    private void handleAudioUri(Uri uri) {
        String index = uri.getQueryParameter("index");
        String actionType = uri.getQueryParameter("action_type");
        String action = uri.getQueryParameter("audio_action");
        if (TextUtils.equals(action, "audio_action_play")) {
            int i = Integer.parseInt(index);
            // Numbers below 1 are dropped and the rest shift to 0-based, so index 1 with
            // action_type 0 becomes playAt(0, 0).
            if (i > 0)
                controller.playAt(Integer.parseInt(actionType), i - 1);
        } else if (TextUtils.equals(action, "audio_action_swan_play")) {
            // Posts the state as a sticky Counter before resuming, so subscribers that register
            // later still receive 0. The resume is skipped when getMediaPlayer2() returns null.
            EventBus.getDefault().postSticky(new Counter(0));

            if (DeviceModules.getMediaPlayer2() != null) {
                DeviceModules.getMediaPlayer2().resume();
            }
        } else if (TextUtils.equals(action, "audio_action_pause")) {
            EventBus.getDefault().postSticky(new Counter(1));

            IMediaPlayer player = DeviceModules.getMediaPlayer2();
            if (player != null) {
                player.pause();
            }
        } else if (TextUtils.equals(action, "audio_action_next")) {
            // Unlike the play and pause branches, this one calls no player method; it only posts
            // Counter(2).
            EventBus.getDefault().postSticky(new Counter(2));
        } else if (TextUtils.equals(action, "audio_action_pre")) {
            // Speaks a fixed reply and leaves playback unchanged.
            VoiceManager.getInstance().getEngine().speak("暂不支持语音播放上一首资源");
        } else if (TextUtils.equals(action, "audio_action_unfavorite")) {
            int i = Integer.parseInt(index);
            if (i > 0) {
                controller.removeFavorite(i - 1);
            }
        } else if (TextUtils.equals(action, "audio_action_userinteraction")) {
            // An empty or absent word is ignored, so playByName never receives an empty name.
            String playName = uri.getQueryParameter("audio_word");
            if (!TextUtils.isEmpty(playName)) {
                controller.playByName(playName);
            }
        }
    }

    @Override
    public void onClickLink(ClickLinkPayload payload) {
        // Undoes the Uri.encode applied when each link was built. Links with any other scheme are
        // ignored here.
        Uri uri = Uri.parse(Uri.decode(payload.getUrl()));
        if (TextUtils.equals(uri.getScheme(), "audio")) {
            handleAudioUri(uri);
        }
    }

    @Override
    public void onHandleUnknownUtterance(HandleUnknownUtterancePayload payload) {
        // Unregisters this handler first, then speaks a fixed "not found on this page" reply.
        unregister();
        VoiceManager.getInstance().getEngine().speak("对不起，当前页没有找到呢");
    }

    @Override
    public int getHandlerType() {
        return 200;
    }

    @Override
    public Payload getPayload() {
        // Entries are ordered as per-number commands for 1..maxCount, then search words, then the
        // four transport commands. For example, maxCount 3 with index selection and favorites both
        // on yields 3 × 4 = 12 numbered entries before any search words.
        List<CustomClientContextHyperUtterace> utterances = new ArrayList<>();
        int maxCount = 50;
        if (controller != null) {
            maxCount = controller.getMaxCount();
        }
        // Starts at 1 because spoken numbers are 1-based. A maxCount of 0 or less adds no numbered
        // commands.
        for (int i = 1; i <= maxCount; i++) {
            utterances.add(createPlayIndexUtterance(i));
            if (controller != null && controller.isIndexSelectable()) {
                utterances.add(createOpenUtterance(i));
                utterances.add(createViewUtterance(i));
            }
            if (controller != null && controller.isFavoriteEnabled()) {
                utterances.add(createUnfavoriteUtterance(i));
            }
        }

        if (controller != null && userInteractionEnabled) {
            List<String> searchWords = controller.getSearchWords();
            if (searchWords != null) {
                for (String playName : searchWords) {
                    utterances.add(createSearchUtterance(playName));
                }
            }
        }

        // All four transport commands are built every time but added only when
        // DeviceModules.getState() returns 0. In any other state this payload carries no play,
        // pause, next or previous phrases.
        CustomClientContextHyperUtterace playUtterance = createPlayUtterance();
        CustomClientContextHyperUtterace pauseUtterance = createPauseUtterance();
        CustomClientContextHyperUtterace nextUtterance = createNextUtterance();
        CustomClientContextHyperUtterace pre = createPreviousUtterance();
        if (DeviceModules.getState() == 0) {
            utterances.add(playUtterance);
            utterances.add(pauseUtterance);
            utterances.add(nextUtterance);
            utterances.add(pre);
        }
        return new CustomClientContextPayload(Boolean.TRUE, utterances);
    }

    /**
     * Takes effect on the next getPayload call; payloads already built keep their search commands.
     */
    public void setUserInteractionEnabled(boolean userInteractionEnabled) {
        this.userInteractionEnabled = userInteractionEnabled;
    }
}
