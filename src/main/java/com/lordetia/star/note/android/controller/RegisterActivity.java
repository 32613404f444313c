/*
 * Registration screen: it checks four inputs, can ask the server for an SMS verification code, and
 * sends the registration. Each button handler validates the input fields with
 * TextUntil.isValidate, then calls one of two request methods. Both requests share the same
 * callback pattern: a progress dialog opens in onStart and closes on success or failure, and the
 * body is parsed as ResultObject<String> and gated by Utils.checkResult. A successful registration
 * hands the response to the application's login setup, opens WXIndexActivity and leaves this
 * screen. A successful code request starts a countdown on the send button.
 */
package com.lordetia.star.note.android.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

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
import com.lordetia.star.note.android.util.TimeCountUtil;
import com.lordetia.star.note.android.util.Utils;
import com.lordetia.star.note.android.weex.WXIndexActivity;
import com.view.ClearEditTextView;

import cz.msebera.android.httpclient.Header;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity {
    /**
     * Set only in the register branch, to the trimmed phone text that is also sent as the
     * username.
     */
    private String mPhone;
    private String mValidateCode;

    @BindView(R.id.user_name)
    ClearEditTextView userName;
    @BindView(R.id.user_phone)
    ClearEditTextView userPhone;
    @BindView(R.id.login_btn)
    AppCompatTextView loginBtn;
    @BindView(R.id.login_log)
    AppCompatImageView loginLog;
    @BindView(R.id.validate_code_et)
    AppCompatEditText validateCodeEt;
    @BindView(R.id.send_validate_code)
    AppCompatButton sendValidateCode;
    @BindView(R.id.register_btn)
    AppCompatButton registerBtn;
    @BindView(R.id.password)
    ClearEditTextView password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        ShapeFactory shapeFactory = new ShapeFactory();
        // A corner radius of 50 dp, converted to pixels for this device's density, for the
        // register button background.
        int radius = DensityUtils.dp2px(this, 50);
        // The dark color is passed twice, with 0 between the two, to build the rounded background
        // of the register button.
        BasicUiUtils.setBackgroudDrawable(registerBtn, shapeFactory.getStokeRoundRectangle(getResources().getColor(R.color.dark), 0, getResources().getColor(R.color.dark),
                radius));
    }

    @OnClick({R.id.send_validate_code, R.id.login_btn, R.id.register_btn})
    public void onViewClicked(View view) {
        // Which view fired decides the action, since one handler serves three buttons.
        switch (view.getId()) {
            case R.id.send_validate_code:
                // The code request sends the phone trimmed, as registration does.
                if (!TextUntil.isValidate(userPhone.getText().toString())) {
                    showCustomToast(getString(R.string.str_input_userphone));
                } else {
                    getMsgCheckCode(userPhone.getText().toString().trim());
                }
                break;
            case R.id.login_btn:
                // Switching to login replaces this screen instead of stacking on top of it.
                StartActivityUtil.startActivity(LoginActivity.class, RegisterActivity.this);
                finish();
                break;
            case R.id.register_btn:
                // Checks run in the order name, phone, password, code, and the first one that
                // fails shows its toast and stops, so a click shows at most one message and sends
                // nothing.
                if (!TextUntil.isValidate(userName.getText().toString())) {
                    showCustomToast(getString(R.string.str_input_username));
                } else if (!TextUntil.isValidate(userPhone.getText().toString())) {
                    showCustomToast(getString(R.string.str_input_userphone));
                } else if (!TextUntil.isValidate(password.getText().toString())) {
                    showCustomToast(getString(R.string.str_input_pwd));
                } else if (!TextUntil.isValidate(validateCodeEt.getText().toString())) {
                    showCustomToast(getString(R.string.str_input_validate_code));
                } else {
                    // Fields are checked untrimmed but sent trimmed.
                    String nickName = userName.getText().toString().trim();
                    mPhone = userPhone.getText().toString().trim();
                    String code = validateCodeEt.getText().toString().trim();
                    String psw = password.getText().toString().trim();
                    // The avatar is always sent empty here, and the phone goes in as the username,
                    // the last argument.
                    requestRegister("", code, nickName, psw, mPhone);
                }
                break;
        }
    }

    private void requestRegister(String avatar, String code, String nickname, String password, String username) {
        // The callbacks update this activity's UI, so the handler is tied to
        // RegisterActivity.this.
        MyApplication.getDataApi().register(avatar, code, nickname, password, username, new BaseResponseHandler(RegisterActivity.this) {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opens when the request starts and is dismissed in both onSuccess and
                // onFailure, so it never stays up after a response.
                showProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                ResultObject<String> result = FastJSONHelper.deserializeAny(responseBody, new TypeReference<ResultObject<String>>() {});
                // An answer that checkResult rejects is an error: it shows the busy toast and this
                // screen stays.
                if (!Utils.checkResult(result, RegisterActivity.this)) {
                    return;
                }
                // new String(byte[]) decodes with the platform default charset.
                String jsonString = new String(responseBody);
                // The raw body text is handed to the app's login setup.
                getApp().initLoginInfoForApp(jsonString, "");
                StartActivityUtil.startActivity(WXIndexActivity.class, RegisterActivity.this);
                // The index screen is started before this one exits.
                RegisterActivity.this.exit();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // A transport failure shows the busy toast whatever the status code, after the
                // base handler has run.
                super.onFailure(statusCode, headers, bytes, throwable);
                showCustomToast(getString(R.string.str_system_busy));
                dismissProgressDialog();
            }
        });
    }



    /**
     * 获取短信验证码
     */
    private void getMsgCheckCode(String mPhone) {
        // The parameter mPhone shadows the field, so the request does not read or write the field.
        MyApplication.getDataApi().getSendCode(mPhone, new BaseResponseHandler(RegisterActivity.this) {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                ResultObject<String> result = FastJSONHelper.deserializeAny(responseBody, new TypeReference<ResultObject<String>>() {});
                // The countdown starts only when checkResult accepts the answer, so a rejected or
                // failed request leaves the send button as it was.
                if (Utils.checkResult(result, RegisterActivity.this)) {
                    // The countdown is bound to the send button with the values 60000 and 1000,
                    // and it is started right away.
                    TimeCountUtil timeCount = new TimeCountUtil(RegisterActivity.this, 60000, 1000, sendValidateCode);
                    timeCount.start();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                showCustomToast(getString(R.string.str_system_busy));
                dismissProgressDialog();
            }
        });
    }



}
