/*
 * Parses a JSON response envelope once, in the constructor, into a numeric code, a message, a
 * request id and the result object turned back into a string. Success means the code equals 200.
 */
package com.dalneno.common.clean.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse {
    private final int successCode = 200;
    private int code;
    private String msg;
    private String reqId;
    private String result;

    public JsonResponse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // getInt throws JSONException when code is missing or not numeric, so construction fails;
        // msg and reqId fall back to empty strings.
        code = jsonObject.getInt("code");
        msg = jsonObject.optString("msg");
        reqId = jsonObject.optString("reqId");


        JSONObject resultObject = jsonObject.optJSONObject("result");
        // A result that is absent or is not an object (an array, say) leaves result null.
        result = resultObject == null ? null : resultObject.toString();
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public boolean isSuccess() {
        return code == successCode;
    }
}
