/*
 * One price option; its coin string is what the price pickers show.
 */
package com.oblarix.common.bean;

public class ChatPriceBean {

    private String coin;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
