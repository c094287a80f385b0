/*
 * Payload that a ClientContextProvider can return to report a general-utterance flag, a list of
 * hyper-utterances and free-form custom data. The constructors chain from shortest to longest,
 * filling defaults on the way.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.util.List;
import java.util.Map;

public class CustomClientContextPayload extends Payload {
    /**
     * A boxed Boolean, so it is null after the no-arg constructor rather than false.
     */
    public Boolean enableGeneralUtterances;
    public List<CustomClientContextHyperUtterace> hyperUtterances;
    /**
     * Reachable only through this public field and the three-argument constructor; there is no
     * getter or setter.
     */
    public Map<String, Object> customData;

    public CustomClientContextPayload() {
    }

    /**
     * Turns general utterances on and leaves customData null.
     */
    public CustomClientContextPayload(List<CustomClientContextHyperUtterace> hyperUtterances) {
        this(Boolean.TRUE, hyperUtterances);
    }

    /**
     * Passes null for customData.
     */
    public CustomClientContextPayload(Boolean enableGeneralUtterances, List<CustomClientContextHyperUtterace> hyperUtterances) {
        this(enableGeneralUtterances, hyperUtterances, null);
    }

    /**
     * Lists and maps are stored by reference, not copied.
     */
    public CustomClientContextPayload(Boolean enableGeneralUtterances, List<CustomClientContextHyperUtterace> hyperUtterances, Map<String, Object> customData) {
        this.enableGeneralUtterances = enableGeneralUtterances;
        this.hyperUtterances = hyperUtterances;
        this.customData = customData;
    }

    public Boolean getEnableGeneralUtterances() {
        return enableGeneralUtterances;
    }

    public List<CustomClientContextHyperUtterace> getHyperUtterances() {
        return hyperUtterances;
    }

    public void setEnableGeneralUtterances(Boolean enableGeneralUtterances) {
        this.enableGeneralUtterances = enableGeneralUtterances;
    }

    public void setHyperUtterances(List<CustomClientContextHyperUtterace> hyperUtterances) {
        this.hyperUtterances = hyperUtterances;
    }
}
