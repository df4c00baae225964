/*
 * Generic single-value callback handing one result object to its caller.
 */
package com.oblarix.common.interfaces;

public interface CommonCallback<T> {

    void callback(T bean);
}
