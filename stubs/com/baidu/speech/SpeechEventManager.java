// Stand-in for the speech engine SDK (com.baidu.speech, not served): only the members the app calls.
// The engine's model files come from its own assets, which are not here: the copy reports failure.
package com.baidu.speech;

import java.util.Map;

public class SpeechEventManager {
    public static void initModelFile(Map<String, String> resources, IModelFileInitListener listener) {
        listener.onFinished(false, "{\"error\":\"speech engine models not available\"}");
    }
}
