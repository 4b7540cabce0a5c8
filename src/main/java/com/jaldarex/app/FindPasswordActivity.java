/*
 * Resets a forgotten password through SMS verification and then logs the user in. The send-code
 * button posts the phone number and starts a 60-second TimeCount when the server result is 1 or 4.
 * The confirm button validates every field locally, then chains three requests: check the SMS
 * code, change the password with its MD5 hash, and log in. After a successful change, this screen
 * opens LoginActivity and finishes, and the login callback opens MainActivity. A watcher keeps the
 * new password at 16 characters or fewer.
 */
package com.jaldarex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarex.bean.IndentifyCodeBean;
import com.jaldarex.bean.LoginModel;
import com.jaldarex.common.App;
import com.jaldarex.common.AppManager;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;
import com.jaldarex.utils.MD5Util;
import com.jaldarex.utils.MobileUtil;
import com.jaldarex.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordActivity extends BaseActivity {
    private TextView mLoginTitle;
    private EditText userNameEdit;
    private EditText pwdEdit;
    private EditText pwdAgainEdit;
    private Button mFindBackButton;
    private Button sendSmsBtn;
    private EditText smsCodeEdit;
    private View view;
    /**
     * Created lazily on the first accepted code request and reused afterwards, so a later request
     * restarts the same timer; it is cancelled in onDestroy.
     */
    private TimeCount time;

    public static void open(Context context) {
        Intent intent = new Intent(context, FindPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        title_bar_left_imageview = (ImageView) findViewById(R.id.title_bar_left_imageview);
        mLoginTitle = (TextView) findViewById(R.id.title_bar_title_textview);
        view = findViewById(R.id.container);
        title_bar_left_imageview.setVisibility(View.VISIBLE);
        initActionBar(view, R.string.findback_password);
        ImageView back = (ImageView) view.findViewById(R.id.title_bar_left_imageview);
        // The back arrow opens LoginActivity rather than only finishing this screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.open(FindPasswordActivity.this);
            }
        });
        userNameEdit = (EditText) findViewById(R.id.findback_user_name_edittext);
        sendSmsBtn = (Button) findViewById(R.id.snd_Sms_Btn);
        sendSmsBtn.setOnClickListener(this);
        smsCodeEdit = (EditText) findViewById(R.id.sms_code_edittext);
        pwdEdit = (EditText) findViewById(R.id.new_psw_edittext);
        pwdAgainEdit = (EditText) findViewById(R.id.new_repsw_edittext);
        mFindBackButton = (Button) findViewById(R.id.ensure_button);
        mFindBackButton.setOnClickListener(this);
        AppManager.getAppManager().addActivity(this);
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // Any edit that leaves more than 16 characters, including a paste, shows the
                // dialog, whose OK button trims the field.
                if (str.length() > 16) {
                    ToastDialog();
                }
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
     * 具体dialog提示操作
     */
    private void ToastDialog() {
        // The dialog cannot be cancelled, so its OK button with the truncation is the only way to
        // close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.logo);
        builder.setMessage(getString(R.string.the_passcode_length_must_be_in_6_2_16));
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String pwd = pwdEdit.getText().toString();
                // Truncation reads the text at the moment OK is pressed: a 20-character entry
                // becomes its first 16 characters. Setting the text fires the watcher again, but a
                // length of 16 no longer exceeds the limit, so no second dialog appears.
                if (pwdEdit.getText().toString().length() > 16) {
                    pwd = pwdEdit.getText().toString().substring(0, 16);
                }
                pwdEdit.setText(pwd);
            }
        });
        Dialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * Checks in order that the phone is not empty, that MobileUtil.isMobileNO accepts it, and that
     * the new password length is between 6 and 16 inclusive. The first failing check shows its
     * toast and returns false.
     */
    private boolean validateMobile(boolean flage) {
        String phone = userNameEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toast(this, R.string.phone_cannot_be_null);
            return false;
        } else if (!MobileUtil.isMobileNO(phone)) {
            ToastUtil.toast(this, R.string.phone_number_is_illegal);
            return false;
        } else if (pwdEdit.length() > 16 || pwdEdit.length() < 6) {
            ToastUtil.toast(this, getString(R.string.the_passcode_length_must_be_in_6_2_16));
            return false;
        }

        return true;
    }

    private boolean validateSmsCode() {
        String code = smsCodeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toast(this, R.string.sms_verification_code_cannot_be_null);
            return false;
        } else if (code.length() != 6) {
            ToastUtil.toast(this, R.string.sms_verification_code_length_mustbe_six);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.snd_Sms_Btn:
                // The phone number is sent exactly as typed; validateMobile is not called on this
                // path.
                Map<String, String> mParams = new HashMap<>();
                mParams.put("phoneNum", userNameEdit.getText().toString());
                mParams.put("Type", "2");
                VolleyFactory.instance().post(this, ReqUrl.getPwdCode, mParams, IndentifyCodeBean.class, new VolleyFactory.BaseRequest<IndentifyCodeBean>() {

                    @Override
                    public void requestSucceed(IndentifyCodeBean object) {
                        int resultValue = object.getPhoneReturnValue();
                        // Only result values 1 and 4 start the countdown, while every result value
                        // is shown as a toast through getCorrespondingMean.
                        if (resultValue == 1 || resultValue == 4) {
                            if (time == null) {
                                // 60000 ms in total with a 1000 ms tick gives about one minute of
                                // once-per-second button updates.
                                time = new TimeCount(60000, 1000);
                            }
                            time.start();
                        }
                        ToastUtil.toast(FindPasswordActivity.this, getCorrespondingMean().get(resultValue));
                    }

                    @Override
                    public void requestFailed() {

                    }
                }, true);
                break;
            case R.id.ensure_button:
                final String pwd = pwdEdit.getText().toString();
                // Validation order on confirm: user name present, then phone and password length,
                // then SMS code, then non-empty password, then matching confirmation. Each failure
                // shows one toast and stops.
                if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
                    ToastUtil.toast(FindPasswordActivity.this, getString(R.string.user_name_cannot_be_null));
                    return;
                }
                if (!validateMobile(true)
                        || !validateSmsCode()) {
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.toast(this, R.string.passcode_cannot_be_null);
                    return;
                }
                // The confirmation must equal the new password exactly, so a trailing space in
                // only one field fails the check.
                if (TextUtils.isEmpty(pwdEdit
                        .getText().toString())
                        || !pwdAgainEdit.getText()
                        .toString()
                        .equals(pwdEdit.getText().toString())) {
                    ToastUtil.toast(FindPasswordActivity.this, getString(R.string.two_passcode_isnot_equal));
                    return;
                }


                HashMap<String, String> checkCodeParams = new HashMap<>();
                checkCodeParams.put("phoneNum", userNameEdit.getText().toString());
                checkCodeParams.put("checkCode", smsCodeEdit.getText().toString());
                // The code is checked first, and the password change only starts inside this
                // success callback. A failure at either step ends the chain, because both failure
                // callbacks do nothing.
                VolleyFactory.instance().post(this, ReqUrl.checkCode, checkCodeParams, String.class, new VolleyFactory.BaseRequest<String>() {

                    @Override
                    public void requestSucceed(String object) {
                        Map<String, String> mParams = new HashMap<>();
                        mParams.put("LoginName", userNameEdit.getText().toString());
                        // Field values are read again when the callback runs, not captured at tap
                        // time, and the password is sent as the MD5 hash of that text.
                        mParams.put("NewLoginPwd", MD5Util.stringToMD5(pwdEdit.getText().toString()));
                        mParams.put("Type", "2");
                        mParams.put("CheckCode", smsCodeEdit.getText().toString());
                        VolleyFactory.instance().post(FindPasswordActivity.this, ReqUrl.changeUserPwd, mParams, String.class, new VolleyFactory.BaseRequest<String>() {
                            @Override
                            public void requestSucceed(String object) {
                                ToastUtil.toast(FindPasswordActivity.this, R.string.find_passcode_success);
                                // Asks AppManager to finish the other activities first, then
                                // starts login, opens LoginActivity and finishes itself. The login
                                // callback later opens MainActivity.
                                AppManager.getAppManager().finishOthersActivity(FindPasswordActivity.class);
                                login(userNameEdit.getText().toString(), MD5Util.stringToMD5(pwdEdit.getText().toString()));
                                LoginActivity.open(FindPasswordActivity.this);
                                AppManager.getAppManager().finishActivity(FindPasswordActivity.this);
                            }

                            @Override
                            public void requestFailed() {

                            }
                        }, true);
                    }

                    @Override
                    public void requestFailed() {

                    }
                }, true);
                break;

            default:
                break;
        }
    }

    /**
     * Logs in with the same phone and MD5 password that were sent to the change request. The
     * request values are read from the fields, while the password stored on the returned bean is
     * the pws argument.
     */
    private void login(final String name, final String pws) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("LoginName", userNameEdit.getText().toString());
        mParams.put("LoginPwd", MD5Util.stringToMD5(pwdEdit.getText().toString()));
        mParams.put("VersionNum", "1");  //版本号
        mParams.put("Type", "2");
        VolleyFactory.instance().post(this, ReqUrl.login, mParams, LoginModel.class, new VolleyFactory.BaseRequest<LoginModel>() {
            private String userName;

            @Override
            public void requestSucceed(LoginModel userBean) {
                // Only a non-null bean is stored in App and leads to MainActivity.
                if (userBean != null) {
                    userBean.getUserCode();
                    userName = userBean.getUserName();
                    userBean.getLoginName();
                    userBean.setLoginPwd(pws);
                    userBean.setLoginName(userNameEdit.getText().toString());
                    // The login name and hashed password are set on the bean just before it is
                    // handed to App, so the stored values come from this screen rather than from
                    // the server.
                    App.getInstance().LoginSuccessful(userBean);
                    MainActivity.open(FindPasswordActivity.this);
                    FindPasswordActivity.this.finish();
                }
            }

            @Override
            public void requestFailed() {

            }
        }, true);
    }

    /**
     * Maps the SMS request result values to their messages.
     */
    private Map<Integer, String> getCorrespondingMean() {
        // A fresh map is built from string resources on each call. Result values 1 to 6 are
        // covered, and any other value yields null from get.
        Map<Integer, String> map = new HashMap<Integer, String>();
        map.put(1, getString(R.string.phone_result_value_1));
        map.put(2, getString(R.string.phone_result_value_2));
        map.put(3, getString(R.string.phone_result_value_3));
        map.put(4, getString(R.string.phone_result_value_4));
        map.put(5, getString(R.string.phone_result_value_5));
        map.put(6, getString(R.string.phone_result_value_6));
        return map;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (time != null) time.cancel();// 倒计时不再更新已关闭的页面
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            sendSmsBtn.setText(R.string.get_sms_verification_code);
            sendSmsBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The button is disabled on every tick, so a new code cannot be requested until
            // onFinish re-enables it.
            sendSmsBtn.setEnabled(false);
            // Integer division drops the remainder: with 59,400 ms left the label ends in "(59)".
            sendSmsBtn.setText(getString(R.string.get_sms_code) + "(" + millisUntilFinished
                    / 1000 + ")");
        }
    }
}
