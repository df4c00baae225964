/*
 * Outcome of a PayPresenter payment: paid or not paid.
 */
package com.oblarix.common.pay;

public interface PayCallback {

    void onSuccess();

    void onFailed();
}
