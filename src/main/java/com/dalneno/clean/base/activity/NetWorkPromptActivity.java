/*
 * Activity base with a network banner: after BaseActivity's setup it registers with EventBus,
 * shows networkPromptLayout when offline and makes the banner open system settings. Subclasses
 * must assign networkPromptLayout and promptText in initViews, because both are read only after
 * that step.
 */
package com.dalneno.clean.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.clean.model.ValueHolder;
import com.dalneno.clean.utils.EventBusUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.DeviceInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class NetWorkPromptActivity extends BaseActivity {

    protected LinearLayout networkPromptLayout;
    protected TextView promptText;

    private void showPromptIfOffline(){
        if (!DeviceInfo.isNetworkAvailable(this ) && networkPromptLayout != null) {
            networkPromptLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindPromptClick(){
        if (networkPromptLayout != null){
            networkPromptLayout.setOnClickListener(new NetworkSettingsClickListener(this));
        }
    }

    /**
     * This does not override BaseActivity's private initActivity; onCreate calls it after
     * super.onCreate has run the whole setup sequence.
     */
    protected void initActivity(){
        EventBusUtils.register(this);
        showPromptIfOffline();
        bindPromptClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    @Override
    protected void onDestroy() {
        if ( networkPromptLayout != null ){
            networkPromptLayout.removeAllViews();
            networkPromptLayout = null;
        }
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueHolder vh) {
        // A value of 0 hides the banner, and any other value shows it with the network error text,
        // so promptText must be set whenever the layout is.
        if (networkPromptLayout != null) {
            if(vh.getValue() == 0){
                networkPromptLayout.setVisibility(View.GONE);
            }else{
                networkPromptLayout.setVisibility(View.VISIBLE);
                promptText.setText(R.string.main_prompt_neterro_temp);
            }
        }
    }

}
