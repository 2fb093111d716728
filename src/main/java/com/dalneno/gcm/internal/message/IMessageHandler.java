package com.dalneno.gcm.internal.message;

import android.content.Context;

/**
 * <p>Description: 业务消息Handler</p>
 */
public interface IMessageHandler {

    /**
     * 处理自定义消息业务
     *
     * @param context Context
     * @param extendValue 扩展字段
     * @param messageId 消息id
     */
    void handleMessage(Context context, String extendValue, int messageId);
}
