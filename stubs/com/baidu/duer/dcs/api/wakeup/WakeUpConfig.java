// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.api.wakeup;

import java.util.List;

public class WakeUpConfig {
    public final List<WakeUpWord> wakeUpWords;
    public final String resPath;
    public final List<String> umdlPaths;
    public final String sensitivity;
    public final String highSensitivity;

    private WakeUpConfig(Builder b) {
        wakeUpWords = b.wakeUpWords;
        resPath = b.resPath;
        umdlPaths = b.umdlPaths;
        sensitivity = b.sensitivity;
        highSensitivity = b.highSensitivity;
    }

    public static class Builder {
        private List<WakeUpWord> wakeUpWords;
        private String resPath;
        private List<String> umdlPaths;
        private String sensitivity;
        private String highSensitivity;

        public Builder wakeUpWords(List<WakeUpWord> wakeUpWords) {
            this.wakeUpWords = wakeUpWords;
            return this;
        }

        public Builder resPath(String resPath) {
            this.resPath = resPath;
            return this;
        }

        public Builder umdlPath(List<String> umdlPaths) {
            this.umdlPaths = umdlPaths;
            return this;
        }

        public Builder sensitivity(String sensitivity) {
            this.sensitivity = sensitivity;
            return this;
        }

        public Builder highSensitivity(String highSensitivity) {
            this.highSensitivity = highSensitivity;
            return this;
        }

        public WakeUpConfig build() {
            return new WakeUpConfig(this);
        }
    }
}
