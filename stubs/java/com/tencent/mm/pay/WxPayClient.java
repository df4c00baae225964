// Stand-in of the WeChat pay SDK (billing), plain: it pays as the Alipay stand-in does, unpaid unless
// a test's own setPaid(true).
package com.tencent.mm.pay;

public class WxPayClient extends com.alipay.sdk.AliPayClient {
}
