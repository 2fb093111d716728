/*
 * Describes an outgoing call as a URL plus separate maps of headers and query parameters.
 */
package com.dalneno.common.clean.net;

import java.util.Map;

/**
 * <p/>
 * 请求对象
 */
public interface Request {
    Map<String, String> getHeaders();

    Map<String, String> getParams();

    String getUrl();
}
