/*
 * Login screen offering password login, or SMS-code login after the user taps the forgot-password
 * link. onCreate binds the views, styles the login button and resets the app token. The click
 * handler validates input and picks a path from flag: 0 means password mode and 1 means code mode,
 * set by the forgot-password tap. Each login request goes through MyApplication.getDataApi(); on
 * success the response body becomes the app's login info and the index screen replaces this one.
 * Requesting a code starts a 60-second countdown that keeps the send button disabled, and
 * onDestroy cancels it.
 */
package com.lordetia.star.note.android.controller;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.lorrarix.cpic.data.BaseResponseHandler;
import com.lorrarix.cpic.data.result.ResultObject;
import com.dalmeto.common.drawable.ShapeFactory;
import com.dalmeto.common.helper.FastJSONHelper;
import com.dalmeto.common.utils.BasicUiUtils;
import com.dalmeto.common.utils.DensityUtils;
import com.dalmeto.common.utils.StartActivityUtil;
import com.lordetia.star.note.android.MyApplication;
import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.base.BaseActivity;
import com.lordetia.star.note.android.util.TextUntil;
import com.lordetia.star.note.android.util.Utils;
import com.lordetia.star.note.android.view.RoundImageView;
import com.lordetia.star.note.android.weex.WXIndexActivity;
import com.view.ClearEditTextView;

import cz.msebera.android.httpclient.Header;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.login_log)
    RoundImageView loginLog;
    @BindView(R.id.phone_num)
    ClearEditTextView phoneNum;
    @BindView(R.id.password)
    ClearEditTextView password;
    @BindView(R.id.forget_pwd)
    AppCompatTextView forgetPwd;
    @BindView(R.id.forget_rl)
    RelativeLayout forgetRl;
    @BindView(R.id.validate_code)
    AppCompatEditText validateCode;
    @BindView(R.id.send_validate_code)
    AppCompatButton sendValidateCode;
    @BindView(R.id.send_validate_code_rl)
    RelativeLayout sendValidateCodeRl;
    @BindView(R.id.login_btn)
    AppCompatButton loginBtn;
    @BindView(R.id.register)
    AppCompatTextView register;
    @BindView(R.id.look)
    AppCompatTextView look;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        initView();

        // Replaces the application-wide token each time this screen is created.
        MyApplication.setToken("");

    }
    /**
     * 0 selects password login; only the forgot-password click changes it, always to 1, so code
     * mode lasts for the rest of this screen's life.
     */
    private int flag;
    private String mValidateCode;
    final int REQ_BIND_PHONE_CODE = 4000;
    /**
     * Runs 60 s with one tick per second and starts only after a code request succeeds; the label
     * shows whole seconds left by integer division, e.g. 45999 ms gives 45.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            sendValidateCode.setEnabled(false);
            sendValidateCode.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            // Re-enables sending once the minute is up, so at most one code request per countdown.
            sendValidateCode.setEnabled(true);
            sendValidateCode.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        // The countdown would keep this finished screen alive and touch its views.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void initView() {
        ShapeFactory shapeFactory = new ShapeFactory();

        // Corner radius for the login button's rounded background, from 50 through
        // DensityUtils.dp2px.
        int radius = DensityUtils.dp2px(this, 50);
        BasicUiUtils.setBackgroudDrawable(loginBtn, shapeFactory.getStokeRoundRectangle(getResources().getColor(R.color.dark), 0, getResources().getColor(R.color.dark), radius));
    }

    @OnClick({ R.id.send_validate_code,  R.id.forget_pwd,   R.id.look,  R.id.login_btn, R.id.register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send_validate_code:
                String phoneStr = phoneNum.getText()
                        .toString().trim();
                // Only a phone string that TextUntil.isValidate accepts is sent to the server;
                // otherwise a hint toast is shown and nothing is requested.
                if (!TextUntil.isValidate(phoneStr)) {
                    showCustomToast(getString(R.string.str_input_userphone));
                    return;
                }
                getMsgCheckCode(phoneStr);
                break;
            case R.id.forget_pwd:                                 //忘记密码
                // Switches to code mode: hides the password field and the forgot-password row, and
                // shows the code input with its send button.
                password.setVisibility(View.GONE);
                forgetRl.setVisibility(View.GONE);
                sendValidateCodeRl.setVisibility(View.VISIBLE);
                flag = 1;
                break;
            case R.id.look:
                // Guest browsing: opens the index screen without logging in, then leaves this
                // screen.
                MyApplication.closeAllActivity();        //转到首页
                StartActivityUtil.startActivity(WXIndexActivity.class,this);
                this.exit();
                break;
            case R.id.login_btn:                       //登录
                String phone = phoneNum.getText().toString().trim();
                String pwd = password.getText().toString().trim();
                String validateCodeNum = validateCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showCustomToast("请输入手机号");
                    return;
                }
                // Any phone of fewer than 11 characters is refused, e.g. a 10-digit entry; longer
                // input passes this check.
                if (phone.length() < 11) {
                    showCustomToast("请输入正确的手机号");
                    return;
                }
                // Password checks apply only in password mode; there any password under 6
                // characters is refused before a request is made.
                if (TextUtils.isEmpty(pwd)&&flag!=1) {
                    showCustomToast("请输入密码");
                    return;
                }
                if (pwd.length() < 6&&flag!=1) {
                    showCustomToast("密码错误，请重新输入密码");
                    return;
                }
                // In code mode the code must be non-empty, while the password field is ignored.
                if (flag == 1&&TextUtils.isEmpty(validateCodeNum)) {
                    showCustomToast("请输入验证码");
                    return;
                }
                // Both paths pass trimmed text.
                if(flag==1) {
                    smsLogin(validateCodeNum, phone);
                }else{
                    pwdLogin(password.getText().toString().trim(), phoneNum.getText().toString().trim());
                }

                break;
            case R.id.register:                     //注册
                StartActivityUtil.startActivity(RegisterActivity.class,this);
                break;
            default:
                break;
        }
    }

    /**
     * 密码登录
     * @param pwd
     * @param account
     */
    private void pwdLogin(String pwd, String account){
        // Shows a progress dialog until the request ends. On an answer that checkResult accepts,
        // the whole response body is stored as login info, the index screen opens, and this screen
        // finishes.
        showProgressDialog();
        MyApplication.getDataApi().pwdLogin(pwd, account, new BaseResponseHandler(LoginActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                ResultObject<String> resultObject;
                resultObject = FastJSONHelper.deserializeAny(responseBody, new TypeReference<ResultObject<String>>() {
                });
                // An answer that checkResult rejects is an error: busy toast, and the screen stays.
                if (!Utils.checkResult(resultObject, LoginActivity.this)) {
                    return;
                }
                // Login info is the raw response body decoded with the platform default charset,
                // not the parsed result object.
                String user = new String(responseBody);
                getApp().initLoginInfoForApp(user, "");
                StartActivityUtil.startActivity(WXIndexActivity.class, LoginActivity.this);
                exit();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // Base handling runs first, then the dialog opened before the request is closed.
                super.onFailure(statusCode, headers, responseBody, throwable);
                dismissProgressDialog();
            }
        });
    }
    /**
     * 短信登录
     * @param code
     * @param phone
     */
    private void smsLogin(String code, String phone){
        // Same flow as pwdLogin, with the SMS code in place of the password; the dialog is shown
        // before the request is sent.
        showProgressDialog();
        MyApplication.getDataApi().Smslogin(code, phone, new BaseResponseHandler(LoginActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                ResultObject<String> resultObject;
                resultObject = FastJSONHelper.deserializeAny(responseBody, new TypeReference<ResultObject<String>>() {
                });
                if (!Utils.checkResult(resultObject, LoginActivity.this)) {
                    return;
                }
                String user = new String(responseBody);
                getApp().initLoginInfoForApp(user, "");
                StartActivityUtil.startActivity(WXIndexActivity.class, LoginActivity.this);
                exit();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
                dismissProgressDialog();
            }
        });
    }

        /**
     * 发送验证码
     */
    private void getMsgCheckCode(String phone) {
        MyApplication.getDataApi().getSendCode(phone, new BaseResponseHandler(LoginActivity.this) {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                ResultObject<String> resultObject;
                resultObject = FastJSONHelper.deserializeAny(responseBody, new TypeReference<ResultObject<String>>() {
                });
                String user = new String(responseBody);
                // Starts the 60 s countdown that disables the send button until onFinish.
                timer.start();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
                // On failure the countdown is not started, so the button stays enabled for another
                // try.
                dismissProgressDialog();

            }
        });
    }


}
