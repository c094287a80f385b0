/*
 * Checks three directions of DCS message routing on a fresh SDK for each test. First, a directive
 * delivered as JSON reaches a registered ScreenDevice's listener. Second, a SpeakRequested event
 * goes out with the active dialog request id in its header. Third, a video PlaybackFailed event
 * carries its token and error type. Outgoing events are caught with a request-body-sent listener
 * on the SDK's internal API. The device modules are built from the same SDK's message sender and
 * dialog request id handler.
 */
package com.baidu.duer.superapp.core.dcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.framework.DcsSdkBuilder;
import com.baidu.duer.dcs.framework.DcsSdkImpl;
import com.baidu.duer.dcs.util.message.DcsRequestBody;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.CustomUserInteractionModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.ScreenDevice;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.HtmlPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderCardPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderHintPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderSwanPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderVoiceInputTextPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.report.VideoPlayerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Speech directives, as the SDK delivers them, reach the app's device modules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DirectiveRoutingTest {
    /**
     * Rebuilt before each test, so no modules, listeners or dialog ids carry over between tests.
     */
    private DcsSdkImpl sdk;

    @Before
    public void setUp() {
        sdk = new DcsSdkBuilder().build();
    }

    @Test
    public void voiceInputTextReachesScreenListener() {
        ScreenDevice screen = new ScreenDevice(sdk.getInternalApi().getMessageSender(),
                sdk.getInternalApi().getDcsInternalProvider().getDialogRequestIdHandler());
        // Once the module is put into the SDK, delivered directives can be routed to it by
        // namespace.
        sdk.putDeviceModule(screen);
        final List<RenderVoiceInputTextPayload> seen = new ArrayList<>();
        // Only voice input text is recorded; the other callbacks stay empty.
        screen.addScreenPayloadListener(new ScreenDevice.ScreenPayloadListener() {
            @Override
            public void onRenderVoiceInputText(RenderVoiceInputTextPayload payload) {
                seen.add(payload);
            }

            @Override
            public void onRenderCard(RenderCardPayload payload) {
            }

            @Override
            public void onRenderHint(RenderHintPayload payload) {
            }

            @Override
            public void onRenderSwan(RenderSwanPayload payload) {
            }

            @Override
            public void onHtml(HtmlPayload payload) {
            }
        });
        // A single RenderVoiceInputText directive in the screen namespace, with dialog request id
        // "d1".
        sdk.deliverDirectives("{\"header\":{\"namespace\":\"ai.dueros.device_interface.screen\","
                + "\"name\":\"RenderVoiceInputText\",\"dialogRequestId\":\"d1\"},"
                + "\"payload\":{\"text\":\"what time is it\",\"type\":\"FINAL\"}}");
        // Delivered once, so seen holds exactly one payload, with the text and FINAL type parsed.
        assertEquals(1, seen.size());
        assertEquals("what time is it", seen.get(0).text);
        assertEquals(RenderVoiceInputTextPayload.Type.FINAL, seen.get(0).type);
    }

    @Test
    public void speakRequestGoesOutUnderActiveDialogRequest() {
        // This module is not put into the SDK; it sends through the message sender it was built
        // with.
        CustomUserInteractionModule module = new CustomUserInteractionModule(
                sdk.getInternalApi().getMessageSender(),
                sdk.getInternalApi().getDcsInternalProvider().getDialogRequestIdHandler());
        final List<DcsRequestBody> sent = new ArrayList<>();
        sdk.getInternalApi().addRequestBodySentListener(sent::add);
        // Creates the active id before sending, so the event is expected to carry this id.
        String active = sdk.getInternalApi().getDcsInternalProvider().getDialogRequestIdHandler()
                .createActiveDialogRequestId();
        module.sendSpeakRequested("hello");
        assertEquals(1, sent.size());
        assertEquals("SpeakRequested", sent.get(0).getEventName());
        // The id in the event header equals the active id created above.
        assertEquals(active, ((DialogRequestIdHeader) sent.get(0).getEvent().getHeader()).getDialogRequestId());
        assertTrue(sent.get(0).toJsonBody().contains("hello"));
    }

    @Test
    public void videoPlaybackFailureIsReportedWithItsErrorType() {
        final List<DcsRequestBody> sent = new ArrayList<>();
        sdk.getInternalApi().addRequestBodySentListener(sent::add);
        // Built with the video player namespace and the SDK's sender; it sends a single event.
        new VideoPlayerState("ai.dueros.device_interface.video_player", sdk.getInternalApi().getMessageSender())
                .sendPlaybackFailed(IMediaPlayer.ErrorType.MEDIA_ERROR_SERVICE_UNAVAILABLE, "v1");
        assertEquals(1, sent.size());
        assertEquals("PlaybackFailed", sent.get(0).getEventName());
        String json = sent.get(0).toJsonBody();
        // The token "v1" and the error type's name are both written into the JSON body.
        assertTrue(json.contains("\"token\":\"v1\""));
        assertTrue(json.contains("MEDIA_ERROR_SERVICE_UNAVAILABLE"));
    }
}
