/*
 * Blocks on the request on whatever thread runs it, and calls back from that same thread. UI work
 * in the callback must move to the main thread by itself.
 */
package com.dalneno.clean.task;

import com.dalneno.clean.helper.ApiClient;
import com.dalneno.clean.model2.Result;
import com.dalneno.clean.request.SignedRequest;
import com.dalneno.common.clean.bean.JsonResponse;

/**
 * Sends one feedback (contact and content) to the feedback server and hands the server's code
 * to the callback; a request that fails, or that the server refuses, gives -1.
 */
public class FeedbackTask implements Runnable {
    private static final String URL = "http://feedback.example/api/client/feedback";
    private final String contact;
    private final String content;
    private final FeedbackCallback callback;

    public FeedbackTask(String contact, String content, FeedbackCallback callback) {
        this.contact = contact;
        this.content = content;
        this.callback = callback;
    }

    @Override
    public void run() {
        Result<Object> result;
        try {
            SignedRequest request = new SignedRequest(URL);
            // Added before signAndBuild, so contact and content are covered by the sign.
            request.addParam("contact", contact);
            request.addParam("content", content);
            request.signAndBuild();
            JsonResponse response = new ApiClient().fetchResponse(request);
            result = new Result<Object>(response.getCode(), response.getMsg(), response.getResult());
        } catch (Exception e) {
            result = new Result<Object>(-1, e.getMessage(), null);
        }
        // Reached on both the success path and the failure path, so the callback always hears back
        // once per run.
        callback.onResult(result);
    }
}
