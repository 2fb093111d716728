/*
 * Collects feedback text and a contact email, checks them, and sends them with FeedbackTask on the
 * shared executor. Text watchers keep the submit button enabled only while both fields hold
 * non-blank text. loadData pre-fills the contact field from device accounts whose name looks like
 * an email. submitFeedback runs its checks in order and shows a toast for the first one that
 * fails; on success it shows a progress dialog and sets submitting. FeedbackTask reports back
 * through onResult, which clears the dialog and the flag and posts a result code to
 * FeedbackHandler.
 */
package com.dalneno.clean.ui.activity;

import com.afollestad.materialdialogs.MaterialDialog;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneno.clean.base.activity.BaseActivity;
import com.dalneno.clean.executor.ExecutorHolder;
import com.dalneno.clean.model2.Result;
import com.dalneno.clean.task.FeedbackCallback;
import com.dalneno.clean.task.FeedbackTask;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.DeviceInfo;
import com.dalneno.common.clean.util.Logger;

import java.util.regex.Pattern;

/**
 *
 * 意见反馈Activity
 */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, FeedbackCallback { 
  private final String TAG = FeedbackActivity.class.getSimpleName();

  private EditText contentEdit;

  private EditText contactEdit;

  private TextView submitView;

  private MaterialDialog progressDialog;

  /**
   * Message codes posted to resultHandler. onResult maps status 200 to success, 503 to busy and
   * anything else to error.
   */
  private final int RESULT_SUCCESS = 0;

  private final int RESULT_ERROR = 1;

  private final int RESULT_BUSY = 2;

  /**
   * Blocks a second request while one is in flight; only onResult clears it.
   */
  private boolean submitting = false;

  /**
   * Trimmed copies taken at submit time and handed to FeedbackTask, so edits made after submitting
   * do not change the request.
   */
  private String contactText = "";

  private String contentText = "";

  private Handler resultHandler = new FeedbackHandler(this);

  private void initActivity() {
    // 监听输入框变化，更改提交按钮显示
    contentEdit.addTextChangedListener(new ContentTextWatcher(this));
    contactEdit.addTextChangedListener(new ContactTextWatcher(this));
  }

  /**
   * The text watchers call this. Both trimmed fields must be non-empty, so input of only spaces
   * keeps the button grey and unclickable.
   */
  final void updateSubmitState() {
    String content = contentEdit.getText().toString().trim();
    String contact = contactEdit.getText().toString().trim();

    if (!"".equals(content) && !"".equals(contact)) {
      submitView.setTextColor(getResources().getColor(R.color.common_white));
      submitView.setBackgroundDrawable(getResources().getDrawable(R.drawable.feedback_submit_bg));
      submitView.setClickable(true);
    } else {
      submitView.setTextColor(getResources().getColor(R.color.common_gray));
      submitView.setBackgroundDrawable(getResources().getDrawable(R.drawable.feedback_submit_gray_bg));
      submitView.setClickable(false);
    }
  }

  private void submitFeedback() {
    contactText = contactEdit.getText().toString().trim();
    contentText = contentEdit.getText().toString().trim();
    
    
    // Returns early with no toast only when both fields are empty. If just one is empty, the
    // checks below show its own toast.
    if(TextUtils.isEmpty(contactText) && TextUtils.isEmpty(contentText)) {
      return;
    }
    
    if (submitting) {      
      //提交中
      return;
    }
    // Checks run in this order, and only the first failure is reported: network, empty content,
    // empty contact, content under 20 characters, contact not matching the email pattern, contact
    // over 220 characters.
    if (!DeviceInfo.isNetworkAvailable(getApplicationContext())) {
      Toast.makeText(getApplicationContext(), R.string.feedback_net_link_error, Toast.LENGTH_SHORT)
          .show();
    } else if ("".equals(contentText)) {
      Toast.makeText(
          getApplicationContext(),
          R.string.feedback_submit_content_null, Toast.LENGTH_SHORT).show();
    } else if ("".equals(contactText)) {
      Toast.makeText(
          getApplicationContext(),
          R.string.feedback_submit_email_null, Toast.LENGTH_SHORT).show();
    } else if (contentText.length() < 20) {
      // Length is counted after trimming, so 19 characters padded with spaces still fail.
      Toast.makeText(
          getApplicationContext(),
          R.string.feedback_submit_content_short, Toast.LENGTH_SHORT).show();
    } else if (!Pattern
        .compile(
            "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")
        .matcher(contactText).matches()) {
      Toast.makeText(
          getApplicationContext(),
          R.string.feedback_submit_email_error, Toast.LENGTH_SHORT).show();
    } else if (contactText.length() > 220) {
      Toast.makeText(
          getApplicationContext(),
          R.string.feedback_submit_email_long, Toast.LENGTH_SHORT).show();
    } else {
      // The indeterminate progress dialog stays up until onResult dismisses it.
      progressDialog = new MaterialDialog.Builder(this)
          .content(R.string.feedback_dialog_alert).contentColorRes(R.color.common_gray3)
          .progress(true, 0).show();

      // The flag is set before the task is handed off, so taps that arrive meanwhile return early.
      submitting = true;
      sendFeedbackRequest();
    }
  }

  private void sendFeedbackRequest() {
    FeedbackTask task = new FeedbackTask(contactText, contentText, this);
    ExecutorHolder.getInstance().execute(task);
  }

  @Override
  public void onResult(final Result<Object> result) {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    submitting = false;
    Logger.info(TAG, result.getCode() + "");
    if (result.getCode() == 200) {
      resultHandler.sendEmptyMessage(RESULT_SUCCESS);
    } else if (result.getCode() == 503) {
      resultHandler.sendEmptyMessage(RESULT_BUSY);
    } else {
      resultHandler.sendEmptyMessage(RESULT_ERROR);
    }
  }

  @Override
  protected void initViews() {
    setContentView(R.layout.activity_feedback);
  }

  @Override
  protected void setListeners() {
    // 初始化组件
    contentEdit = (EditText) findViewById(R.id.et_feedback_content);
    contactEdit = (EditText) findViewById(R.id.et_feedback_contact_info);
    submitView = (TextView) findViewById(R.id.tv_feedback_submit);
  }

  @Override
  protected void loadData() {
    setToolbarTitle(R.string.feedback_title);

    // 初始化按钮
    submitView.setTextColor(getResources().getColor(R.color.common_gray));
    submitView.setBackgroundDrawable(getResources().getDrawable(R.drawable.feedback_submit_gray_bg));
    // Each account whose name matches Android's email pattern is written into the field in turn,
    // so the last match wins.
    if (DeviceInfo.getSdkVersion() > 7) {
      Pattern emailPattern = Patterns.EMAIL_ADDRESS;
      Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
      for (Account account : accounts) {
        if (emailPattern.matcher(account.name).matches()) {
          String possibleEmail = account.name;
          contactEdit.setText(possibleEmail);
        }
      }
    }
  }

  @Override
  protected void initOther() {
    submitView.setOnClickListener(this);
    // Starts unclickable; updateSubmitState enables it once both fields have text.
    submitView.setClickable(false);
    initActivity();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_feedback_submit:
        Logger.info(TAG, "submit");
        submitFeedback();
        break;
    }
  }
}
