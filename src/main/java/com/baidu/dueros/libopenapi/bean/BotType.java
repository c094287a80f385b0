/*
 * Pairs each service category with the type string sent for it, for example music with music_ref;
 * Val() and getVal() return the same string.
 */
package com.baidu.dueros.libopenapi.bean;

/**
 *
 * 每种类型的服务类别对应的 type 值。
 */
public enum BotType {

    /**
     * 音乐服务对应类别
     */
    music("music_ref"),
    /**
     * 单播服务对应类别
     */
    unicast("unicast_ref"),

    /**
     * 直播服务对应类别
     */
    live("live_ref"),

    /**
     * 新闻服务对应类别
     */
    news("news_ref");
    ;

    String val;

    private  BotType(String val){
        this.val = val;
    }

    public  String Val(){
        return this.val;
    }

    public  String getVal(){
        return this.val;
    }
}
