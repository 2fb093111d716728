/*
 * Click handler that opens WebViewActivity on a help page. The URL is CommonConfig.getUrl with key
 * 101 and a default address. The title comes from the user_agrent_title string, and FromTitle is
 * set to true.
 */
package com.dalneno.clean.ui.view;

import android.content.Intent;
import android.view.View;

import com.dalneno.clean.config.CommonConfig;
import com.dalneno.clean.ui.webview.WebViewActivity;
import com.dalneno.clean2.pro.R;

class OpenHelpClickListener implements View.OnClickListener {

    final SplashAdManager owner;

    OpenHelpClickListener(SplashAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, WebViewActivity.class);
        intent.putExtra("URL", CommonConfig.getUrl(101, "http://static.example/appsource/help/app/User-en.html"));
        intent.putExtra("TITLE", owner.context.getString(R.string.user_agrent_title));
        intent.putExtra("FromTitle", true);
        owner.context.startActivity(intent);
    }
}
