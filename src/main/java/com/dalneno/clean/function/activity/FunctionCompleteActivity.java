/*
 * Shows the completion screen after a function finishes: a header image and message inside a
 * collapsing app bar, with an ad fragment below. It reads title, completeDesc, fromType and type
 * from the extras that FunctionActivity.openCompleteScreen puts, then fills the toolbar and
 * message and adds an AdFragment for that type. After the first global layout it collapses the app
 * bar 1.5 seconds later if the KEY_AD_SUCCESS setting is true. Meanwhile CompleteOffsetListener
 * fades the header as the app bar scrolls.
 */
package com.dalneno.clean.function.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.clean.ad.fragment.AdFragment;
import com.dalneno.clean.base.activity.BaseActivity;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.ListUtils;
import com.dalneno.common.clean.util.SettingsStore;

public class FunctionCompleteActivity extends BaseActivity {
    private String completeDesc;
    private String title;
    private TextView messageView;
    private TextView toolbarTitle;
    AppBarLayout appBar;
    private ImageView imageView;
    private int type;
    private int fromType;
    /**
     * Collapses appBar for each message it handles; scheduleCollapse posts to it.
     */
    Handler collapseHandler = new CollapseHandler(this);

    void applyHeaderAlpha(float alphaFactor) {
        // Example: factor 0.75 gives (int) 191.25 = 191. The image background and the message text
        // both take this alpha out of 255.
        int alpha = (int) (255 * alphaFactor);
        imageView.getBackground().setAlpha(alpha);
        messageView.setTextColor(messageView.getTextColors().withAlpha(alpha));
    }

    final void scheduleCollapse() {
        // The collapse is scheduled only when the stored KEY_AD_SUCCESS flag is true; otherwise
        // the app bar stays expanded.
        if (SettingsStore.getBoolean(this, "KEY_AD_SUCCESS", false))
            collapseHandler.sendMessageDelayed(collapseHandler.obtainMessage(), 1500L);
    }

    private void refreshMessage() {
        // initActivity needs toolbarTitle from setListeners and title from the extras.
        initActivity();
        // Falls back to the alreadyFinish string when ListUtils.isEmpty reports completeDesc
        // empty.
        messageView.setText(ListUtils.isEmpty(completeDesc) ? getString(R.string.alreadyFinish) : completeDesc);
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            if (extras.containsKey("completeDesc"))
                completeDesc = extras.getString("completeDesc");
            if (extras.containsKey("title"))
                title = extras.getString("title");
            if (extras.containsKey("fromType"))
                fromType = extras.getInt("fromType");
            if (extras.containsKey("type"))
                type = extras.getInt("type");
        }
    }

    private void showAdFragment() {
        FragmentTransaction addFragment = fragmentManager.beginTransaction();
        AdFragment newFragment = AdFragment.newInstance(type);
        // A fresh ad fragment replaces whatever the content frame holds, under
        // AdFragment.fragmentTag.
        addFragment.replace(R.id.mContentFragmeLayout, newFragment, AdFragment.fragmentTag);
        addFragment.show(newFragment);
        addFragment.commitAllowingStateLoss();
    }

    /**
     * 实现物理按钮事件回调
     */
    final void handleBack() {
        // fromType 1 or 2 closes all activities through finishAllActivities; any other value
        // finishes only this screen.
        if (fromType != 1 && fromType != 2) {
            finish();
        } else {
            finishAllActivities();
        }
    }

    @Override
    protected void initViews() {
        // The extras are read before the layout is set, so title and completeDesc are ready for
        // loadData.
        readIntentExtras();
        setContentView(R.layout.activity_function_complete);
    }

    @Override
    protected void setListeners() {
        toolbarTitle = (TextView) findView(R.id.toolbar_title);
        appBar = (AppBarLayout) findView(R.id.appBar);
        messageView = (TextView) findView(R.id.mCompleteTextView);
        imageView = (ImageView) findView(R.id.mCompleteImageView);
    }

    @Override
    protected void loadData() {
        refreshMessage();
        showAdFragment();
    }

    @Override
    protected void initOther() {
        appBar.addOnOffsetChangedListener(new CompleteOffsetListener(this));
        appBar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
    }

    protected void initActivity() {
        super.initToolbar("", new CompleteBackListener(this));
        toolbarTitle.setText(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // The first back press goes to handleBack and is consumed. Held-key repeats and other keys
        // use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

}
