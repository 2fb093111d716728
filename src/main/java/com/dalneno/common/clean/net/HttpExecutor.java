/*
 * Contract for sending a Request and returning the response body as a string, or failing with
 * RequestException.
 */
package com.dalneno.common.clean.net;

/**
 * <p>
 * 网络请求
 */
public interface HttpExecutor {
    public String execute(Request request) throws RequestException;
}
