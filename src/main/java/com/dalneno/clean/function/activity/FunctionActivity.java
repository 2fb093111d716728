/*
 * Hosts one cleaning function at a time, chosen by the integer "type" extra, as a head fragment
 * above a content fragment inside a collapsing app bar. initViews registers a receiver and reads
 * the extras, setListeners looks up the views, loadData sets margins and builds the fragments
 * through showByType, and initOther attaches the click, offset and touch listeners. The public
 * methods onItemUpdate, setSubmitText, showSubmitButton, hideSubmitButton, showCleanResult,
 * showCleanResultAfter and resetLayout form the callback surface for progress, the bottom button
 * and results. openCompleteScreen hands off to FunctionCompleteActivity. The hardware back key and
 * the toolbar back button both go through handleBack.
 */
package com.dalneno.clean.function.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalneno.clean.base.activity.BaseActivity;
import com.dalneno.clean.base.fragment.BaseFragment;
import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.fragment.FunctionContentFragment;
import com.dalneno.clean.function.fragment.FunctionHeadFragment;
import com.dalneno.clean.function.module.autostart.fragment.AutoContentFragment;
import com.dalneno.clean.function.module.autostart.fragment.AutoHeadFragment;
import com.dalneno.clean.function.module.cpucooling.fragment.CPUContentFragment;
import com.dalneno.clean.function.module.cpucooling.fragment.CPUHeadFragment;
import com.dalneno.clean.function.module.junk.fragment.ApkCleanContentFragment;
import com.dalneno.clean.function.module.junk.fragment.ApkCleanHeadFragment;
import com.dalneno.clean.function.module.junk.fragment.CachCleanContentFragment;
import com.dalneno.clean.function.module.junk.fragment.CachCleanHeadFragment;
import com.dalneno.clean.function.module.junk.fragment.FileResiduesCleanContentFragment;
import com.dalneno.clean.function.module.junk.fragment.FileResiduesCleanHeadFragment;
import com.dalneno.clean.function.module.junk.fragment.JunkCleanContentFragment;
import com.dalneno.clean.function.module.junk.fragment.JunkCleanHeadFragment;
import com.dalneno.clean.function.module.locksrceen.fragment.SavePowerContentFragment;
import com.dalneno.clean.function.module.locksrceen.fragment.SavePowerHeadFragment;
import com.dalneno.clean.function.module.memory.fragment.MemoryContentFragment;
import com.dalneno.clean.function.module.memory.fragment.MemoryHeadFragment;
import com.dalneno.clean.function.module.phonememory.fragment.PhoneContentFragment;
import com.dalneno.clean.function.module.phonememory.fragment.PhoneHeadFragment;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean.utils.ActivityNavigator;
import com.dalneno.clean.utils.TrackerUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.DeviceInfo;
import com.dalneno.common.clean.util.ListUtils;

/**
 * 功能详情界面
 */
public class FunctionActivity extends BaseActivity {

    /**
     * Set to true when cleaning starts, for every type except 5, and cleared by
     * showCleanResultAfter; it is package-visible.
     */
    boolean headSticky;
    /**
     * Package-visible so that ShowSubmitListener and HideSubmitListener can change its visibility
     * and enabled state.
     */
    Button submitButton;
    private FunctionHeadFragment headFragment;
    private FunctionContentFragment contentFragment;
    private FrameLayout headFrame;
    private LinearLayout toolbarLayout;
    private TextView toolbarTitle;
    private View contentView;
    private AppBarLayout appBar;
    /**
     * True from the start of the show animation until hideSubmitButton runs. It makes the show and
     * hide calls alternate, so repeated calls of either one are ignored.
     */
    private boolean animating;
    private Animation showAnim;
    private Animation hideAnim;
    /**
     * Base button label set per function; setSubmitText appends a count in parentheses to it.
     */
    private String buttonTitle;
    /**
     * Toolbar title resolved from the last non-zero string resource; refreshTitle restores it.
     */
    private String title;
    /**
     * Function selector read from the "type" extra. Values 0 to 8 pick a screen in showByType; any
     * other value builds no fragments.
     */
    private int type;
    /**
     * Read from the "fromType" extra. Values 1 and 2 make back call finishAllActivities instead of
     * finish, and the value is forwarded to the complete screen.
     */
    private int fromType;
    /**
     * Registered in initViews for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy.
     */
    private BroadcastReceiver closeDialogReceiver = new CloseDialogReceiver(this);

    private void expandAppBar() {
        appBar.setExpanded(true);
    }

    final void refreshTitle() {
        // Only rewrites the toolbar text when a title exists and the toolbar shows different text,
        // so repeated offset changes do not reset unchanged text.
        if (!ListUtils.isEmpty(title) && !title.equals(toolbarTitle.getText().toString())) {
            setToolbarTitle(title);
        }
    }

    final void handleBack() {
        // The head fragment is marked destroyed before either finish path runs.
        resetHeadFragment();
        if (fromType != 1 && fromType != 2) {
            finish();
        } else {
            finishAllActivities();
        }
    }

    private void resetHeadFragment() {
        if (null != headFragment) {
            headFragment.markDestroyed();
        }
    }

    /**
     * 替换Fragment
     *
     * @param tag
     * @param arguments
     */
    private Fragment replaceFragment(String tag,
                                     Bundle arguments, int res) {
        // Reuses a fragment already registered under the tag or creates a new one. An unknown tag
        // yields null; an empty transaction is then still committed and null is returned.
        FragmentTransaction addFragment = fragmentManager.beginTransaction();
        Fragment newFragment = findOrCreateFragment(addFragment, tag);
        if (null != newFragment) {
            if (null != arguments) {
                newFragment.setArguments(arguments);
            }
            addFragment.replace(res, newFragment, tag);
            addFragment.show(newFragment);
        }
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // change is then lost if that state is restored.
        addFragment.commitAllowingStateLoss();
        return newFragment;
    }

    public static void start(Activity activity, int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        ActivityNavigator.startActivityWithBundle(activity, FunctionActivity.class, args);
    }

    private void setHeadFragment(String tag, Bundle arguments) {
        // A null result from an unknown tag leaves headFragment null; every method here that uses
        // headFragment checks for null first.
        headFragment = (FunctionHeadFragment) replaceFragment(tag, arguments, R.id.mHeadFrameLayout);
    }

    private Fragment findOrCreateFragment(FragmentTransaction addFragment, String tag) {
        Fragment ft = findFragmentByTag(addFragment, tag);
        if (null == ft) {
            ft = createFragment(tag);
        }
        return ft;
    }

    private void notifyHeadResult(TaskResult result) {
        if (null != headFragment) {
            headFragment.onScanFinished(result);
        }
    }

    private void notifyHeadResultDelayed(TaskResult result, long duration) {
        if (null != headFragment) {
            headFragment.postResultDelayed(result, duration);
        }
    }

    private void setContentFragment(String tag, Bundle arguments) {
        contentFragment = (FunctionContentFragment) replaceFragment(tag, arguments, R.id.mContentFragmeLayout);
    }

    /**
     * Maps each known head or content tag to a fresh instance of that fragment class. Any other
     * tag falls through every branch and returns null.
     */
    private Fragment createFragment(String tag) {
        BaseFragment fragment = null;
        if (JunkCleanContentFragment.TAG.equals(tag))
            fragment = new JunkCleanContentFragment();
        else if (CPUContentFragment.TAG.equals(tag))
            fragment = new CPUContentFragment();
        else if (CPUHeadFragment.TAG.equals(tag))
            fragment = new CPUHeadFragment();
        else if (JunkCleanHeadFragment.TAG.equals(tag))
            fragment = new JunkCleanHeadFragment();
        else if (MemoryHeadFragment.TAG.equals(tag))
            fragment = new MemoryHeadFragment();
        else if (MemoryContentFragment.TAG.equals(tag))
            fragment = new MemoryContentFragment();
        else if (PhoneContentFragment.TAG.equals(tag))
            fragment = new PhoneContentFragment();
        else if (PhoneHeadFragment.TAG.equals(tag))
            fragment = new PhoneHeadFragment();
        else if (SavePowerContentFragment.TAG.equals(tag))
            fragment = new SavePowerContentFragment();
        else if (SavePowerHeadFragment.TAG.equals(tag))
            fragment = new SavePowerHeadFragment();
        else if (AutoHeadFragment.TAG.equals(tag))
            fragment = new AutoHeadFragment();
        else if (AutoContentFragment.TAG.equals(tag))
            fragment = new AutoContentFragment();
        else if (ApkCleanHeadFragment.TAG.equals(tag))
            fragment = new ApkCleanHeadFragment();
        else if (ApkCleanContentFragment.TAG.equals(tag))
            fragment = new ApkCleanContentFragment();
        else if (FileResiduesCleanHeadFragment.TAG.equals(tag))
            fragment = new FileResiduesCleanHeadFragment();
        else if (FileResiduesCleanContentFragment.TAG.equals(tag))
            fragment = new FileResiduesCleanContentFragment();
        else if (CachCleanHeadFragment.TAG.equals(tag))
            fragment = new CachCleanHeadFragment();
        else if (CachCleanContentFragment.TAG.equals(tag))
            fragment = new CachCleanContentFragment();
        return fragment;
    }

    /**
     * Passes the alpha computed by AppBarOffsetListener to the head fragment's text colour. It
     * does nothing until a head fragment exists.
     */
    void applyToolbarAlpha(int alpha) {
        if (null != headFragment)
            headFragment.setTextColor(alpha);
    }

    private void setButtonTitle(String functionSpeed) {
        buttonTitle = functionSpeed;
        // Stores the label for setSubmitText and starts with the button gone; showSubmitButton
        // later animates it in.
        submitButton.setVisibility(View.GONE);
    }

    private void setToolbarTitle(String string) {
        toolbarTitle.setText(string);
    }

    private void registerCloseReceiver() {
        IntentFilter closeIntent = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, closeIntent);
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // Each key is read only when present. A missing key keeps type and fromType at 0, and
            // type 0 selects the memory screen.
            if (extras.containsKey("type"))
                type = extras.getInt("type");
            if (extras.containsKey("fromType"))
                fromType = extras.getInt("fromType");
            // fromType 2 also records a tracking event when the activity starts.
            if (fromType == 2) {
                TrackerUtils.trackEvent("\u901a\u77e5\u680f", "\u70b9\u51fb",
                        "\u901a\u77e5\u680f-\u6df1\u5ea6\u6e05\u7406");
            }
        }
    }

    private void showByType() {
        // Each case sets the toolbar title, the button label, the head fragment and the content
        // fragment for one function, replacing the head before the content.
        switch (type) {
            case 0:
                showMemory();
                break;
            case 1:
                showPhone();
                break;
            case 2:
                showJunk();
                break;
            case 3:
                showCpuCooling();
                break;
            case 4:
                showAutoStart();
                break;
            case 5:
                showSavePower();
                break;
            case 6:
                showApk();
                break;
            case 7:
                showResidues();
                break;
            case 8:
                showCache();
                break;
            default:
                break;
        }
    }

    private void showMemory() {
        setToolbarTitle(R.string.memory_speed_up);
        setButtonTitle(getString(R.string.function_speed));
        setHeadFragment(MemoryHeadFragment.TAG, null);
        setContentFragment(MemoryContentFragment.TAG, null);
    }

    private void showPhone() {
        setToolbarTitle(R.string.mobile_clean);
        setButtonTitle(getString(R.string.function_speed));
        setHeadFragment(PhoneHeadFragment.TAG, null);
        setContentFragment(PhoneContentFragment.TAG, null);
    }

    private void showJunk() {
        setToolbarTitle(R.string.clear_anim_deep_clear);
        setButtonTitle(getString(R.string.function_speed));
        setHeadFragment(JunkCleanHeadFragment.TAG, null);
        setContentFragment(JunkCleanContentFragment.TAG, null);
    }

    private void showApk() {
        setToolbarTitle(R.string.junkUnpk);
        setButtonTitle(getString(R.string.function_speed));
        setHeadFragment(ApkCleanHeadFragment.TAG, null);
        setContentFragment(ApkCleanContentFragment.TAG, null);
    }

    private void showResidues() {
        setToolbarTitle(R.string.junk_uninstallResidue);
        setButtonTitle(getString(R.string.function_speed));
        setHeadFragment(FileResiduesCleanHeadFragment.TAG, null);
        setContentFragment(FileResiduesCleanContentFragment.TAG, null);
    }

    private void showCache() {
        setToolbarTitle(R.string.junkCach);
        setButtonTitle(getString(R.string.function_speed));
        setHeadFragment(CachCleanHeadFragment.TAG, null);
        setContentFragment(CachCleanContentFragment.TAG, null);
    }

    private void refreshHeadFragment() {
        if (null != headFragment)
            headFragment.finishScan();
    }

    private void refreshContentFragment() {
        // Type 5, the save power screen, leaves headSticky unchanged. Every other type marks the
        // head sticky before the content fragment starts cleaning.
        if (type != 5) {
            headSticky = true;
        }
        if (null != contentFragment)
            contentFragment.startClean();
    }

    /**
     * 点击按钮，进行优化
     */
    final void onSubmitClick() {
        refreshContentFragment();
    }

    @Override
    protected void setToolbarTitle(int passData) {
        // Re-initialises the toolbar with an empty title and this screen's back listener on every
        // call, even when passData is 0.
        initToolbar("", new BackClickListener(this));
        // 0 means no title resource, so the previous title and toolbar text stay as they were.
        if (0 == passData)
            return;
        title = getString(passData);
        setToolbarTitle(title);
    }

    public void onItemUpdate(CleanItem item) {
        if (null != headFragment)
            headFragment.onItemUpdate(item);
    }

    public void showCleanResult(TaskResult result) {
        // Hides contentView, the view that swallows touches (see initOther), before the head
        // fragment receives the result.
        hideHeader();
        notifyHeadResult(result);
    }

    public void showCleanResultAfter(TaskResult result, long duration) {
        // headSticky is cleared immediately, but the head fragment receives the result only after
        // duration milliseconds.
        headSticky = false;
        notifyHeadResultDelayed(result, duration);
    }

    public void openCompleteScreen(String title, String desc) {
        // Forwards title, description, fromType and type under the keys that
        // FunctionCompleteActivity.readIntentExtras reads. It then plays the open_complete enter
        // animation and finishes this activity, so back from the complete screen does not return
        // here.
        Intent intent = new Intent(this, FunctionCompleteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("completeDesc", desc);
        bundle.putInt("fromType", fromType);
        bundle.putInt("type",type);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.open_complete, 0);
        finish();
    }

    public void setSubmitText(String text) {
        // Example: a label X with text 3 shows X(3); the literal "none" shows the bare label.
        if ("none".equals(text)) {
            submitButton.setText(buttonTitle);
        } else {
            submitButton.setText(buttonTitle + "(" + text + ")");
        }
    }

    @Override
    protected void initViews() {
        // The receiver is registered before the layout is set and stays registered until
        // onDestroy.
        registerCloseReceiver();

        setContentView(R.layout.activity_function_info);

        readIntentExtras();

    }

    public void setAppBarColor(int color) {
        // color is a colour resource id, resolved through getResources().getColor.
        appBar.setBackgroundColor(getResources().getColor(color));
    }

    @Override
    protected void setListeners() {
        // These lookups must happen before loadData and initOther, which dereference headFrame,
        // contentView, appBar and submitButton.
        contentView = findView(R.id.mView);
        submitButton = (Button) findView(R.id.mSubmitBtn);
        toolbarTitle = (TextView) findView(R.id.toolbar_title);
        toolbarLayout = (LinearLayout) findView(R.id.ll_toolbar);
        appBar = (AppBarLayout) findView(R.id.appBar);
        headFrame = (FrameLayout) findView(R.id.mHeadFrameLayout);
    }

    @Override
    protected void loadData() {
        // From Lollipop on, the head frame gets a bottom margin of the status bar height.
        // contentView's layout params get a top margin equal to the status bar height plus the
        // action bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = DeviceInfo.getStatusBarHeight(this);
            int actionBarSize = DeviceInfo.getActionBarSize(this);
            FrameLayout.LayoutParams headParams = (FrameLayout.LayoutParams) headFrame.getLayoutParams();
            headParams.setMargins(0, 0, 0, statusBarHeight);
            headFrame.setLayoutParams(headParams);
            RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            statusParams.setMargins(0, statusBarHeight + actionBarSize, 0, 0);
        }
        // The fragments are built only after the margins are set.
        showByType();
    }

    @Override
    protected void initOther() {
        submitButton.setOnClickListener(new SubmitClickListener(this));

        // Offset changes fade the head text and restore the title. contentView consumes every
        // touch, so nothing beneath it receives them.
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        contentView.setOnTouchListener(new NoOpTouchListener(this));
    }

    public void showCpuCooling() {
        setToolbarTitle(R.string.cpu_cooling);
        setButtonTitle(getString(R.string.function_cooling));
        setHeadFragment(CPUHeadFragment.TAG, null);
        setContentFragment(CPUContentFragment.TAG, null);
    }

    public void showAutoStart() {
        setToolbarTitle(R.string.auto_start_manage);
        setButtonTitle(getString(R.string.function_stop));
        setHeadFragment(AutoHeadFragment.TAG, null);
        setContentFragment(AutoContentFragment.TAG, null);
    }

    public void showSavePower() {
        setToolbarTitle(R.string.save_power_title);
        setButtonTitle(getString(R.string.function_optimize));
        setHeadFragment(SavePowerHeadFragment.TAG, null);
        setContentFragment(SavePowerContentFragment.TAG, null);
    }

    /**
     * 重置界面
     */
    public void resetLayout() {
        // Returns the screen to its state before cleaning: hides the button, expands the app bar,
        // shows contentView again and tells the head fragment to finish its scan.
        hideSubmitButton();
        expandAppBar();
        showHeader();
        refreshHeadFragment();
    }

    public void showSubmitButton() {
        // Skips when the button is already shown or showing; the animation is loaded once and then
        // reused.
        if (!animating) {
            if (null == showAnim) {
                showAnim = AnimationUtils.loadAnimation(this, R.anim.power_bottom_in);
            }
            // A new listener is set each time, replacing the previous one on the shared Animation.
            showAnim.setAnimationListener(new ShowSubmitListener(this));
            animating = true;
            submitButton.startAnimation(showAnim);
        }
    }

    public void hideSubmitButton() {
        if (animating) {
            if (null == hideAnim) {
                hideAnim = AnimationUtils.loadAnimation(this, R.anim.power_bottom_out);
            }
            hideAnim.setAnimationListener(new HideSubmitListener(this));
            // The flag drops before the hide animation starts, so a showSubmitButton call during
            // it starts showing the button again.
            animating = false;
            submitButton.startAnimation(hideAnim);
        }
    }

    public void hideHeader() {
        contentView.setVisibility(View.GONE);
    }

    public void showHeader() {
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // With the head reference dropped, later head callbacks do nothing.
        headFragment = null;
        if (null != closeDialogReceiver) {
            unregisterReceiver(closeDialogReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Only the first back event is handled and consumed. Repeats from a held key, and all
        // other keys, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

}
