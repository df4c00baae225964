/*
 * App config held by CommonAppConfig and parsed from, and written back to, JSON by fastjson
 * through these getters and setters. name_coin is the coin name behind getCoinName. voice_list and
 * video_list hold the price options. chatserver is only kept here.
 */
package com.oblarix.common.bean;

import java.util.List;

public class ConfigBean {

    private String name_coin;
    private String chatserver;
    private List<ChatPriceBean> voice_list;
    private List<ChatPriceBean> video_list;

    public String getName_coin() {
        return name_coin;
    }

    public void setName_coin(String name_coin) {
        this.name_coin = name_coin;
    }

    public String getChatserver() {
        return chatserver;
    }

    public void setChatserver(String chatserver) {
        this.chatserver = chatserver;
    }

    public List<ChatPriceBean> getVoice_list() {
        return voice_list;
    }

    public void setVoice_list(List<ChatPriceBean> voice_list) {
        this.voice_list = voice_list;
    }

    public List<ChatPriceBean> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<ChatPriceBean> video_list) {
        this.video_list = video_list;
    }
}
