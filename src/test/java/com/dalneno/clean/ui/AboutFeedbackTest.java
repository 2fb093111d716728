/*
 * Checks the About and Feedback screens against a local stub server that is started on a free port
 * before each test and stopped after it. About must show the installed version and the one
 * reported by the server, and send each row to its page. Feedback must reject bad input with one
 * toast per rule, refuse to send when offline, deliver a good entry to the server and close, and
 * show an error when the server is unreachable.
 */
package com.dalneno.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalneno.clean.Host;
import com.dalneno.clean.main.activity.ProductActivity;
import com.dalneno.clean.ui.activity.AboutActivity;
import com.dalneno.clean.ui.activity.FeedbackActivity;
import com.dalneno.clean.ui.webview.WebViewActivity;
import com.dalneno.clean2.pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for any free port.
        server = new LocalServer(0).useAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aboutShowsTheVersionAndTheNewerOneFromTheUpdateServer() throws Exception {
        Host.installBrowser();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.about_current_version, "1.0"),
                ((TextView) about.findViewById(R.id.tv_current_version)).getText().toString());
        TextView update = (TextView) about.findViewById(R.id.tv_update_version);
        // The newer version comes from the server reply, which arrives after setup, so the test
        // waits rather than checking once.
        Host.waitUntil(() -> about.getString(R.string.about_new_version, "2.0").equals(update.getText().toString()));

        about.findViewById(R.id.rl_update_container).performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The message prints the actual URI if the check fails.
        assertTrue(store.getDataString(), store.getDataString().contains("id=com.dalneno.clean2.pro"));
    }

    @Test
    public void aboutRowsOpenTheirPages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.av_about_ac).performClick();
        // Each click starts one activity, which is read back from the shadow's queue before the
        // next click.
        assertEquals("http://www.vendor.example", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.av_about_dorado).performClick();
        assertEquals(ProductActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.tv_privacy).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(about.getString(R.string.privacy_title), privacy.getStringExtra("TITLE"));
        assertTrue(privacy.getBooleanExtra("FromTitle", false));
    }

    /**
     * Builds a fresh Feedback screen for each attempt, fills both fields and presses submit. It
     * returns the activity so the caller can map the resulting toast to a string id.
     */
    private static FeedbackActivity feedback(String content, String contact) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText(content);
        ((EditText) activity.findViewById(R.id.et_feedback_contact_info)).setText(contact);
        activity.findViewById(R.id.tv_feedback_submit).performClick();
        return activity;
    }

    @Test
    public void feedbackChecksEachFieldBeforeSending() {
        String content = "The deep clean missed my old downloads folder.";
        assertEquals(R.string.feedback_submit_content_null, toastOf(feedback("", "me@example.com")));
        // The checks go field by field: empty content, content that is too short (here nine
        // characters), empty contact, then a malformed contact.
        assertEquals(R.string.feedback_submit_content_short, toastOf(feedback("too short", "me@example.com")));
        assertEquals(R.string.feedback_submit_email_null, toastOf(feedback(content, "")));
        assertEquals(R.string.feedback_submit_email_error, toastOf(feedback(content, "not-an-email")));
        StringBuilder longMail = new StringBuilder();
        // Ten letters are added per pass until the length reaches 220. The loop stops at exactly
        // 220, so the address is 220 + 12 = 232 characters long.
        while (longMail.length() < 220) {
            longMail.append("abcdefghij");
        }
        assertEquals(R.string.feedback_submit_email_long, toastOf(feedback(content, longMail + "@example.com")));

        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even valid input stops at the connectivity check, so the server
        // must have received nothing across all of these attempts.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(R.string.feedback_net_link_error, toastOf(feedback(content, "me@example.com")));
        assertTrue(server.feedbacks.isEmpty());
    }

    @Test
    public void goodFeedbackReachesTheServerAndClosesTheScreen() throws Exception {
        String content = "The deep clean missed my old downloads folder.";
        FeedbackActivity activity = feedback(content, "me@example.com");
        Host.waitUntil(activity::isFinishing);
        assertEquals(Host.app().getString(R.string.feedback_submit_succ), ShadowToast.getTextOfLatestToast());
        // The expected record joins contact and content with a bar, contact first.
        assertEquals("me@example.com|" + content, server.feedbacks.get(0));
    }

    @Test
    public void feedbackTheServerCannotTakeShowsTheError() throws Exception {
        // The server is stopped before submitting so the send itself fails. Input that passes
        // validation then shows the submit-error toast, which may arrive after the request.
        server.stop();
        feedback("The deep clean missed my old downloads folder.", "me@example.com");
        Host.waitUntil(() -> Host.app().getString(R.string.feedback_submit_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Maps the latest toast back to one of the validation string ids. It returns 0 when none
     * match, which fails the caller's equality check.
     */
    private static int toastOf(FeedbackActivity activity) {
        String text = ShadowToast.getTextOfLatestToast();
        for (int id : new int[]{R.string.feedback_submit_content_null, R.string.feedback_submit_content_short,
                R.string.feedback_submit_email_null, R.string.feedback_submit_email_error,
                R.string.feedback_submit_email_long, R.string.feedback_net_link_error}) {
            if (activity.getString(id).equals(text)) {
                return id;
            }
        }
        return 0;
    }
}
