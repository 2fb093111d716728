package com.dalneno.clean.helper;

import com.dalneno.common.clean.event.ForbiddenEvent;
import com.dalneno.common.clean.http.HttpClient;
import com.dalneno.common.clean.net.ApiRequest;
import com.dalneno.common.clean.net.HttpExecutor;
import com.dalneno.common.clean.net.RequestException;
import com.dalneno.common.clean.bean.JsonResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ApiClient {

    private HttpExecutor sender;

    public ApiClient() {
        sender = new HttpClient();
    }

    /**
     * Returns only the response's result field. That includes a 503 response, which fetchResponse
     * does not turn into an exception.
     */
    public String fetchString(ApiRequest request) throws RequestException, JSONException {
        JsonResponse response = fetchResponse(request);
        return response.getResult();
    }

    /**
     * Success returns the parsed response, and so does code 503. Every other failure throws
     * RequestException with the response's code and message. For 403, a ForbiddenEvent is first
     * posted on the EventBus.
     */
    public JsonResponse fetchResponse(ApiRequest request) throws RequestException, JSONException {
        String data = sender.execute(request);
        JsonResponse jsonResponse = new JsonResponse(data);
        if (jsonResponse == null || !jsonResponse.isSuccess()) {
            if (jsonResponse.getCode() == 403) {

                EventBus.getDefault().post(new ForbiddenEvent());
            }else if(jsonResponse.getCode() == 503){
                return jsonResponse;
            }

            throw new RequestException(jsonResponse.getCode(), jsonResponse.getMsg());
        }


        return jsonResponse;
    }

}
