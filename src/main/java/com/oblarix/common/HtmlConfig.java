package com.oblarix.common;

import com.oblarix.common.utils.WordUtil;

public class HtmlConfig {

    /** Where the Alipay pay service notifies a paid coin order. */
    public static final String ALI_PAY_COIN_URL = WordUtil.getString(R.string.host) + "/api/?service=Charge.notify";
}
