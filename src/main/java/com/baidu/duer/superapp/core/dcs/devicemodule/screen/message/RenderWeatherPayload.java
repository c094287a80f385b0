/*
 * Plain holder of the weather card's fields, all strings, temperature included; ScreenDevice's
 * supportPayload does not list this directive.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * RenderWeather screen directive.
 */
public class RenderWeatherPayload extends Payload implements Serializable {
    public String token;
    public String city;
    public String county;
    public String currentTemperature;
    public String condition;
    public String askingDay;
}
