/*
 * Turns a JSON object into display fields: scheduleTime joins a Chinese repeat label to the time
 * text, while pageUrl and extraParams are copied straight across.
 */
package com.baidu.duer.superapp.service.speaker;

import org.json.JSONObject;

public class RepeatSchedule {
    public String scheduleTime;
    public String extraParams;
    public String pageUrl;

    public RepeatSchedule(JSONObject jsonObject) {
        try {
            //*********这里没有考虑时间是短时间的情况。。。
            String repeatType  =jsonObject.optString("repeatType");
            String time = jsonObject.optString("time");
            String timePrefix = "";
            // Only DAILY, WORKDAY and WEEKEND get a label. For example, repeatType "WEEKEND" with
            // time "09:30" gives "周末09:30", while an unknown or missing type (optString gives "")
            // leaves just "09:30".
            switch (repeatType){
                case "DAILY":{
                    timePrefix = "每天";
                    break;
                }
                case "WORKDAY":{
                    timePrefix = "工作日";
                    break;
                }
                case "WEEKEND":{
                    timePrefix = "周末";
                    break;
                }
                default:{

                }



            }
            scheduleTime = timePrefix+time;


            pageUrl = jsonObject.optString("pageUrl");

            extraParams = jsonObject.optString("extraParams");
        } catch (Exception e) {

        }


    }
}
