/*
 * Shows the about screen: the current app version, an update row, and links to a website, social
 * pages, a product page and the privacy policy. setListeners looks the views up, and loadData and
 * initOther depend on those lookups. loadData fills in the texts and hands UpdateCheckTask to the
 * shared executor, with an AboutTaskCallback built on this activity. The update row opens the
 * store through hasNewVersion, updateUrl and updateName, and only once hasNewVersion is true.
 */
package com.dalneno.clean.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneno.clean.base.activity.BaseActivity;
import com.dalneno.clean.config.CommonConfig;
import com.dalneno.clean.executor.ExecutorHolder;
import com.dalneno.clean.main.activity.ProductActivity;
import com.dalneno.clean.helper.IntentLauncher;
import com.dalneno.clean.task.UpdateCheckTask;
import com.dalneno.clean.ui.view.AboutView;
import com.dalneno.clean.ui.webview.WebViewActivity;
import com.dalneno.clean.utils.AppStoreUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.config.DeviceInfo;
import com.dalneno.common.clean.util.DisplayUtils;
import com.dalneno.common.clean.util.Logger;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
  private final String TAG = AboutActivity.class.getSimpleName();
  private AboutView aboutAcView;
  private AboutView aboutFbView;
  private AboutView aboutTtView;
  private AboutView aboutDoradoView;
  private TextView tvCurrentVersion;
  /**
   * Package-private, like hasNewVersion, updateUrl, updateName and handler, so code in the same
   * package can reach it.
   */
  TextView tvUpdateVersion;
  private final int TYPE_NONE = 0;
  private final int TYPE_UPDATE = 1;

  private RelativeLayout updateContainer;

  private TextView tvPrivacy;

  /**
   * Stays false until something else sets it. While it is false, taps on the update row do
   * nothing.
   */
  boolean hasNewVersion = false;
  String updateUrl;
  String updateName;

  Handler handler = new AboutHandler(this);

  /**
   * Hands the update check to the shared executor; its result comes back through
   * AboutTaskCallback, which holds this activity.
   */
  private void initActivity() {
    UpdateCheckTask checkTask = new UpdateCheckTask(this);
    checkTask.setCallback(new AboutTaskCallback(this));
    ExecutorHolder.getInstance().execute(checkTask);
  }

  @Override
  protected void initViews() {
    setContentView(R.layout.activity_about);
    // Screen height and width are only logged here.
    Logger.info(TAG, "高：" + DisplayUtils.getScreenHeight(context));
    Logger.info(TAG, "寬：" + DisplayUtils.getScreenWidth(context));
  }

  @Override
  protected void setListeners() {
    // Despite the hook's name, this only looks up views. The click listeners are attached in
    // initOther, which needs these fields to be set.
    tvPrivacy = (TextView) findViewById(R.id.tv_privacy);
    aboutAcView = (AboutView) findViewById(R.id.av_about_ac);
    aboutFbView = (AboutView) findViewById(R.id.av_about_fb);
    aboutTtView = (AboutView) findViewById(R.id.av_about_tt);
    aboutDoradoView = (AboutView) findViewById(R.id.av_about_dorado);
    tvCurrentVersion = (TextView) findViewById(R.id.tv_current_version);
    tvUpdateVersion = (TextView) findViewById(R.id.tv_update_version);
    updateContainer = (RelativeLayout) findViewById(R.id.rl_update_container);
  }

  @Override
  protected void loadData() {
    setToolbarTitle(R.string.about_title);
    // about_current_version is a format string that receives DeviceInfo.appVersion. The update
    // line starts out with the about_last_version text.
    tvCurrentVersion.setText(getString(R.string.about_current_version, DeviceInfo.appVersion));
    tvUpdateVersion.setText(getString(R.string.about_last_version));
    initActivity();
  }

  @Override
  protected void initOther() {
    tvPrivacy.setOnClickListener(this);
    aboutAcView.setOnClickListener(this);
    aboutFbView.setOnClickListener(this);
    aboutTtView.setOnClickListener(this);
    updateContainer.setOnClickListener(this);
    aboutDoradoView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_update_container:
        // With no new version known, the tap is ignored.
        if (hasNewVersion) {
          Logger.info(TAG, "HasNewVersion:" + hasNewVersion);
          AppStoreUtils.startStoreIntent(this, updateUrl, updateName);
        }
        break;
      case R.id.av_about_ac:
        try {
          // ACTION_VIEW throws ActivityNotFoundException when no app can open the link. Any
          // exception here shows the no-browser toast instead.
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example")));
        } catch (Exception e) {
          Toast.makeText(context, R.string.about_no_browser, Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.av_about_fb:
        try {
          Intent fbIntent = IntentLauncher.getFacebookIntent(AboutActivity.this);
          // A null intent from IntentLauncher means nothing is launched and no toast is shown.
          if (fbIntent != null) {
            startActivity(fbIntent);
          }
        } catch (Exception e) {
          Toast.makeText(context, R.string.about_no_browser, Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.av_about_tt:
        try {
          Intent ttIntent = IntentLauncher.getTwitterIntent(this);
          if (ttIntent != null) {
            startActivity(ttIntent);
          }
        } catch (Exception e) {
          Toast.makeText(context, R.string.about_no_browser, Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.av_about_dorado:
        Intent productActivity = new Intent(this, ProductActivity.class);
        startActivity(productActivity);
        break;
      case R.id.tv_privacy:
        Intent intent = new Intent(this, WebViewActivity.class);
        // The page address comes from CommonConfig.getUrl with key 102 and a default string. The
        // same call is logged below with an empty default.
        intent.putExtra("URL",
                CommonConfig.getUrl(102,
                "http://static.vendor.example/appsource/help/cleaner/Privacy-en.html"));
        Logger.info(TAG, CommonConfig.getUrl(102, "") + "");
        // WebViewActivity receives the address under URL and a title under TITLE, with FromTitle
        // set to true.
        intent.putExtra("FromTitle", true);
        intent.putExtra("TITLE", getString(R.string.privacy_title));
        startActivity(intent);
        break;
    }
  }
}
