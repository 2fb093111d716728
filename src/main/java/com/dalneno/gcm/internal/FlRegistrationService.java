/*
 * Receives downstream push messages and drops them while Config.pushEnabled is false. Otherwise it
 * decodes and decrypts the MsgContext payload with MessageCrypto and hands the plain text to
 * NotifyBusiness for display.
 */
package com.dalneno.gcm.internal;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalneno.gcm.internal.config.Config;
import com.dalneno.gcm.internal.message.NotifyBusiness;
import com.dalneno.gcm.internal.util.LogController;
import com.dalneno.gcm.internal.util.MessageCrypto;
import com.google.android.gms.gcm.GcmListenerService;

import java.io.IOException;

/**
 * 用于接收GCM服务推送过来的PUSH消息， 是PUSH消息接收的入口
 * <p/>
 * 解码后的消息会交给 {@link NotifyBusiness} 处理
 */
public class FlRegistrationService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {

        if (!Config.pushEnabled) {
            return;
        }
        String message = data.getString("MsgContext");
        LogController.log("FlPush", "From: " + from);
        LogController.log("FlPush", "Message: " + message);

        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }

        // A missing or empty MsgContext is ignored. Decode must run before decrypt, and an
        // IOException from this block is only logged, which drops that message.
        if(!TextUtils.isEmpty(message)) {
            try {
                String decrypt = MessageCrypto.decrypt(MessageCrypto.decode(message));
                LogController.log("FlPush", decrypt);
                NotifyBusiness.getInstance().loadAndNotify(this, decrypt);
            } catch (IOException e) {
                LogController.log("FlPush", e.toString());
                e.printStackTrace();
            }
        }
    }


}
