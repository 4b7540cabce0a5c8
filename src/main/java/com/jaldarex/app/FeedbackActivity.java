/*
 * Collects free-text feedback and posts it to the feedback endpoint. onCreate turns the title
 * bar's right text into an OK button and attaches a watcher that redraws a colored "n/500" counter
 * on every edit. changeText(null) draws the counter once before any typing. Tapping OK runs
 * sendFeedback, which requires non-empty text and a stored user code, then shows a progress dialog
 * while the request runs. On success it clears the box and opens MainActivity.
 */
package com.jaldarex.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarex.bean.LoginModel;
import com.jaldarex.common.App;
import com.jaldarex.common.AppManager;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;
import com.jaldarex.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {
    private ImageView mImageView;
    private TextView title_bar_right_textview;
    private EditText feedbackEidt;
    private TextView current_count;
    private View view;

    public static void open(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mImageView = (ImageView) findViewById(R.id.title_bar_left_imageview);
        // The right-hand title bar view is looked up by its imageview id but used as a TextView
        // that acts as the submit button; onClick matches this same id.
        title_bar_right_textview = (TextView) findViewById(R.id.title_bar_right_imageview);
        feedbackEidt = (EditText) findViewById(R.id.feedback_eidt);
        current_count = (TextView) findViewById(R.id.current_count);
        title_bar_right_textview.setVisibility(View.VISIBLE);
        title_bar_right_textview.setText(R.string.OK);
        title_bar_right_textview.setOnClickListener(this);
        title_bar_title_textview = (TextView) findViewById(R.id.title_bar_title_textview);
        mImageView.setVisibility(View.VISIBLE);
        title_bar_title_textview.setText(R.string.feedback);
        AppManager.getAppManager().addActivity(this);
        // Null draws the starting "0/500" before the watcher is attached, since the watcher only
        // fires on later edits.
        changeText(null);
        feedbackEidt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeText(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Colors only the count part of the counter: the span ends 4 characters before the end, which
     * excludes the fixed "/500" suffix. For 12 typed characters the text is "12/500" (length 6),
     * so the span covers indices 0 to 2, the digits "12".
     */
    private void changeText(CharSequence s) {
        String countText;
        if (s == null) {
            countText = "0/500";
        } else {
            // Counts the characters of the whole current text, not just the changed range.
            countText = s.toString().length() + "/500";
        }
        SpannableStringBuilder span = new SpannableStringBuilder(countText);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0,
                countText.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        current_count.setText(span);
    }

    @Override
    public void finish(View v) {
        super.finish(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_imageview:
                sendFeedback();
                break;

            default:
                break;
        }
    }

    private void sendFeedback() {
        String text = feedbackEidt.getText().toString();
        if (text.isEmpty()) {
            ToastUtil.toast(this, R.string.feedback_cannot_be_null);
            return;
        }
        // The request is only made when App holds a user code; otherwise the method returns
        // without showing any message.
        if (App.getInstance().GetUcode() != null) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("UserCode", App.getInstance().GetUcode());
            mParams.put("UserName", App.getInstance().GetUname());
            mParams.put("Detail", text);
            mParams.put("Type", "2");
            // The dialog is final so that both callbacks can dismiss it, whichever way the request
            // ends.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.sending_ongoing_text));
            progressDialog.show();
            VolleyFactory.instance().post(this, ReqUrl.AddFeedback, mParams, LoginModel.class, new VolleyFactory.BaseRequest<LoginModel>() {

                @Override
                public void requestSucceed(LoginModel object) {
                    progressDialog.dismiss();
                    ToastUtil.toast(FeedbackActivity.this, R.string.feedback_send_success);
                    MainActivity.open(FeedbackActivity.this);
                    // Clearing the box fires the watcher with empty text, which resets the counter
                    // to "0/500".
                    feedbackEidt.setText("");
                }

                @Override
                public void requestFailed() {
                    progressDialog.dismiss();
                    ToastUtil.toast(FeedbackActivity.this, R.string.feedback_send_fail);
                }
            }, false);
        }
    }
}
