/*
 * Base for a feature screen's header: it shows a sweeping scan line while scanning, then the
 * result text, and then opens the completion screen through FunctionActivity. startScan runs the
 * subclass's onScanBegin and starts an endlessly repeating line sweep. onScanFinished shows the
 * summary and clears that sweep. postResultDelayed later reaches onResultReady through
 * HeadHandler, which shows the details and reports completion. The destroyed flag, set by
 * onDestroyView or markDestroyed, blocks late reports and timestamp saves. Clean timestamps live
 * in SettingsStore under a key chosen by subclass type.
 */
package com.dalneno.clean.function.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalneno.clean.base.fragment.BaseFragment;
import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.module.cpucooling.fragment.CPUHeadFragment;
import com.dalneno.clean.function.module.junk.fragment.ApkCleanHeadFragment;
import com.dalneno.clean.function.module.junk.fragment.CachCleanHeadFragment;
import com.dalneno.clean.function.module.junk.fragment.FileResiduesCleanHeadFragment;
import com.dalneno.clean.function.module.junk.fragment.JunkCleanHeadFragment;
import com.dalneno.clean.function.module.locksrceen.fragment.SavePowerHeadFragment;
import com.dalneno.clean.function.module.memory.fragment.MemoryHeadFragment;
import com.dalneno.clean.function.module.phonememory.fragment.PhoneHeadFragment;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean.utils.FileSizeUtils;
import com.dalneno.clean.utils.TextViewUtils;
import com.dalneno.clean.widget.CleanAnimLayout;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.config.DeviceInfo;
import com.dalneno.common.clean.util.SettingsStore;

/**
 * 功能页面， 头部显示
 */
public abstract class FunctionHeadFragment extends BaseFragment {

    /**
     * 头部状态和样式
     */
    protected RelativeLayout scanLayout;
    protected TextView scanDesc;
    protected TextView titleView;
    protected TextView descView;
    protected TextView unitView;
    protected TextView contextView;
    private RelativeLayout headView;
    /**
     * Package-private; LayoutListener reads it directly to build the lines once the view is laid
     * out.
     */
    CleanAnimLayout animLayout;

    private ImageView scanLine;
    private RelativeLayout msgLayout;

    /**
     * Checked before opening the completion screen and before saving timestamps, because the
     * delayed handler message can trigger both after the view is gone.
     */
    private boolean destroyed = false;
    /**
     * Created with the fragment, so it uses the looper of the thread that constructs the fragment.
     */
    private Handler handler = new HeadHandler(this);

    /**
     * Builds a horizontal translation from x to x2 with no vertical movement; it repeats until
     * cleared, and the listener is optional.
     */
    private Animation createTranslateAnimation(int x, int x2, long duration, Animation.AnimationListener listener) {
        Animation animation = new TranslateAnimation(x, x2, 0, 0);
        animation.setDuration(duration);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    /**
     * Sweeps from -dp_200 to dp_200 plus DeviceInfo.resolution[0]. Example: with dp_200 at 600 px
     * and resolution[0] at 1080, the line moves from -600 to 1680. The fragment must be attached,
     * since getActivity() is dereferenced here.
     */
    private void startScanAnimation(long duration) {
        scanLayout.setVisibility(View.VISIBLE);
        int startX = (int) getActivity().getResources().getDimension(R.dimen.dp_200);
        int endX = DeviceInfo.resolution[0];
        scanLine.startAnimation(createTranslateAnimation(0 - startX, startX + endX, duration, null));
    }

    @Override
    protected void setListeners() {
        headView = (RelativeLayout) findView(R.id.mFunctionHeadView);
        animLayout = (CleanAnimLayout) findView(R.id.mCleanAnimLayout);
        scanLayout = (RelativeLayout) findView(R.id.mScanningRelayiveLayout);
        scanLine = (ImageView) findView(R.id.mScanningLineImageView);
        scanDesc = (TextView) findView(R.id.mScanningDesc);
        msgLayout = (RelativeLayout) findView(R.id.mMsgRelativeLayout);
        titleView = (TextView) findView(R.id.mTitleTextView);
        descView = (TextView) findView(R.id.mDescTextView);
        unitView = (TextView) findView(R.id.mUnitTextView);
        contextView = (TextView) findView(R.id.mContextTextView);
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        inflateContent(context, R.layout.view_function_head);
    }

    @Override
    protected void initOther() {
        // Line creation waits for the first layout pass; LayoutListener unregisters itself after
        // it runs.
        animLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    /**
     * color is a color resource id; it is resolved here for the header and passed unresolved to
     * the activity's app bar.
     */
    protected void setHeadColor(int color) {
        headView.setBackgroundColor(context.getResources().getColor(color));
        applyTint(color);
    }

    public abstract void onItemUpdate(CleanItem item);

    /**
     * Shows the subclass's summary, then clears the repeating scan animation and hides the scan
     * layout.
     */
    public void onScanFinished(TaskResult result) {
        showResult(result);
        scanLine.clearAnimation();
        scanLayout.setVisibility(View.INVISIBLE);
    }


    /**
     * Delivers the result, which may be null, to onResultReady after time ms through HeadHandler,
     * using code 1003.
     */
    public void postResultDelayed(TaskResult result, long time) {
        Message msg = new Message();
        msg.what = 1003;
        msg.obj = result;
        handler.sendMessageDelayed(msg, time);
    }

    /**
     * Runs on the handler's thread: shows the details, stops the line effect, and then reports
     * completion unless the view is destroyed or detached.
     */
    protected void onResultReady(TaskResult taskResult) {
        showResultDetail(taskResult);
        animLayout.stopLines();
        reportResult();
    }

    protected void reportResult() {
        if (getActivity() == null || destroyed) {
            return;
        }
        ((FunctionActivity) getActivity()).openCompleteScreen(getTitleText(), getDescText());
    }

    protected abstract void showResult(TaskResult result);

    /**
     * Passes the value to TextViewUtils.setTextAlpha for each of the five header text views.
     */
    public void setTextColor(int white) {
        TextViewUtils.setTextAlpha(scanDesc, white);
        TextViewUtils.setTextAlpha(titleView, white);
        TextViewUtils.setTextAlpha(descView, white);
        TextViewUtils.setTextAlpha(unitView, white);
        TextViewUtils.setTextAlpha(contextView, white);
    }

    protected abstract void showResultDetail(TaskResult result);

    /**
     * Runs the subclass hook first, then starts a sweep of 1500 ms per pass that repeats until
     * onScanFinished clears it.
     */
    public void startScan() {
        onScanBegin();
        startScanAnimation(1500);
    }

    /**
     * Stops the line effect before starting it again.
     */
    public void finishScan() {
        onScanEnd();
        animLayout.stopLines();
        animLayout.startLines();
    }

    protected abstract void onScanEnd();

    protected abstract void onScanBegin();

    protected abstract String getDescText();

    protected abstract String getTitleText();

    @Override
    public void onDestroyView() {
        // Sets the flag before the base teardown, so pending delayed messages skip reporting and
        // saving.
        destroyed = true;
        super.onDestroyView();
    }

    /**
     * Writes the current time under the key for this subclass. MemoryHeadFragment and
     * PhoneHeadFragment write the same key, and any other subclass writes nothing. Nothing is
     * written once the view is destroyed.
     */
    protected void saveCleanTime() {
        if (destroyed) {
            return;
        }
        if (this instanceof JunkCleanHeadFragment) {
            SettingsStore.putLong(context, "junkCleanTime", System.currentTimeMillis());
        } else if (this instanceof MemoryHeadFragment) {
            SettingsStore.putLong(context, "MemoryCleanTime", System.currentTimeMillis());
        } else if (this instanceof PhoneHeadFragment) {
            SettingsStore.putLong(context, "MemoryCleanTime", System.currentTimeMillis());
        } else if (this instanceof CPUHeadFragment) {
            SettingsStore.putLong(context, "cpuCoolingTime", System.currentTimeMillis());
        } else if (this instanceof SavePowerHeadFragment) {
            SettingsStore.putLong(context, "save_power_clean_tiemtime", System.currentTimeMillis());
        } else if (this instanceof ApkCleanHeadFragment) {
            SettingsStore.putLong(context, "junkCleanApkTime", System.currentTimeMillis());
        } else if (this instanceof CachCleanHeadFragment) {
            SettingsStore.putLong(context, "junkCleanCachTime", System.currentTimeMillis());
        } else if (this instanceof FileResiduesCleanHeadFragment) {
            SettingsStore.putLong(context, "junkCleanFileTime", System.currentTimeMillis());
        }
    }

    /**
     * Reads the keys that saveCleanTime writes, defaulting to 0 when nothing is stored or the
     * subclass has no key.
     */
    protected long getLastCleanTime() {
        long timeStamp = 0;
        if (this instanceof JunkCleanHeadFragment) {
            timeStamp = SettingsStore.getLong(context, "junkCleanTime", 0L);
        } else if (this instanceof MemoryHeadFragment) {
            timeStamp = SettingsStore.getLong(context, "MemoryCleanTime", 0L);
        } else if (this instanceof PhoneHeadFragment) {
            timeStamp = SettingsStore.getLong(context, "MemoryCleanTime", 0L);
        } else if (this instanceof SavePowerHeadFragment) {
            timeStamp = SettingsStore.getLong(context, "save_power_clean_tiemtime", 0L);
        } else if (this instanceof CPUHeadFragment) {
            timeStamp = SettingsStore.getLong(context, "cpuCoolingTime", 0L);
        } else if (this instanceof ApkCleanHeadFragment) {
            timeStamp = SettingsStore.getLong(context, "junkCleanApkTime", 0L);
        } else if (this instanceof CachCleanHeadFragment) {
            timeStamp = SettingsStore.getLong(context, "junkCleanCachTime", 0L);
        } else if (this instanceof FileResiduesCleanHeadFragment) {
            timeStamp = SettingsStore.getLong(context, "junkCleanFileTime", 0L);
        }
        return timeStamp;
    }

    /**
     * Returns FileSizeUtils.isOlderThanOneMinute applied to the last clean time; a screen that was
     * never cleaned passes 0.
     */
    public boolean isCleanedRecently() {
        return FileSizeUtils.isOlderThanOneMinute(getLastCleanTime());
    }

    /**
     * Replaces the title with the best-state string and hides the description and unit views.
     */
    protected void showBestState() {
        titleView.setText(context.getString(R.string.best_state));
        descView.setVisibility(View.GONE);
        unitView.setVisibility(View.GONE);
    }

    public void markDestroyed() {
        destroyed = true;
    }

    /**
     * Passes the raw color resource id to the activity; does nothing when the fragment is
     * detached.
     */
    private void applyTint(int color) {
        if (getActivity() == null) {
            return;
        }
        ((FunctionActivity) getActivity()).setAppBarColor(color);
    }
}
