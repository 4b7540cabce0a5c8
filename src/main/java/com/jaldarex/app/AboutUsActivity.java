/*
 * Shows an "about us" screen. onCreate shows the title bar's left image and sets the title, then
 * posts a request with Type "1" to the about endpoint. The returned publish content is rendered as
 * HTML in a single TextView. The activity registers itself with AppManager after the request has
 * been started.
 */
package com.jaldarex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarex.bean.About;
import com.jaldarex.common.AppManager;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;

import java.util.HashMap;
import java.util.Map;

public class AboutUsActivity extends BaseActivity {
    private TextView aboutUs;
    private String content;

    /**
     * Starts this screen from any Context with a plain explicit Intent and no extras.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        title_bar_left_imageview = (ImageView) findViewById(R.id.title_bar_left_imageview);
        title_bar_left_imageview.setVisibility(View.VISIBLE);
        title_bar_title_textview = (TextView) findViewById(R.id.title_bar_title_textview);
        title_bar_title_textview.setText(R.string.aboutus);
        aboutUs = (TextView) findViewById(R.id.about_us);
        lodingMessage();
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Builds the parameter map fresh on each call. The text view is only filled on success, so a
     * failed request leaves it as it was laid out.
     */
    private void lodingMessage() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("Type", "1");
        VolleyFactory.instance().post(this, ReqUrl.about, mParams, About.class, new VolleyFactory.BaseRequest<About>() {

            @Override
            public void requestSucceed(About object) {
                aboutUs.setText(Html.fromHtml(object.getPublishContent()));
            }

            @Override
            public void requestFailed() {

            }

        }, true);
    }

    @Override
    public void onClick(View v) {

    }

}
