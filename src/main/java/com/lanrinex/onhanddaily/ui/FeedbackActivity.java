/*
 * Collects free-text feedback and submits it through CommentPresenter, with the result coming back
 * through the GenericResultView callbacks. A TextWatcher copies every edit into the content field
 * and refreshes a length counter. The submit click reads that field, wraps it as JSON under
 * "content" and hands the request body to the presenter. onSuccess shows a toast and closes the
 * screen a second later when status is 0, and otherwise shows the server message. onError sends a
 * 401 response to the login screen.
 */
package com.lanrinex.onhanddaily.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.api.GenericResultView;
import com.lanrinex.onhanddaily.base.BaseMVPActivity;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.presenter.CommentPresenter;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.KeyboardUtils;
import com.lanrinex.onhanddaily.util.Logger;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 功能：意见反馈
 */
public class FeedbackActivity extends BaseMVPActivity<CommentPresenter> implements GenericResultView {
    private String tag = "FeedbackActivity";
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_length)
    TextView tvLength;


    /**
     * Latest text of etContent, set by contentWatcher after each edit. It stays null until the
     * first edit, and the submit check treats null the same as blank.
     */
    private String content;

    @Override
    public int getlayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void showLoading() {
        DialogManager.getInstance().show(this);
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The presenter is created and given this activity as its view before the watcher is
        // registered, so it exists before any submit click can reach it.
        presenter = new CommentPresenter();
        presenter.attachView(this);
        etContent.addTextChangedListener(contentWatcher);
    }

    /**
     * 提交反馈
     *
     * @param view
     */
    @OnClick({R.id.btn_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.btn_submit://提交
                // Null (nothing typed yet) and whitespace-only text such as "   " are both
                // rejected with a toast, and no request is sent.
                if (content == null || content.trim().equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.content_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    // The untrimmed text is sent; trim is used only for the emptiness check above.
                    jsonObject.put("content", content);

                    RequestBody body = RequestBodyUtils.toRequestBody(jsonObject);
                    presenter.submitComment(body);

                    // The keyboard is hidden only after the request is handed off. A JSONException
                    // skips both the submit and this step.
                    KeyboardUtils.hideKeyboard(etContent, this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onSuccess(BaseBean<Object> baseBean) {
        try {
            int status = baseBean.getStatus();
            // Status 0 is the only success case; any other value takes the message branch.
            if (status == 0) {//提交成功
                Toast.makeText(this, "提交成功~", Toast.LENGTH_SHORT).show();
                Logger.info(tag, "提交成功：Content=" + content);
                //延时finish
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            } else {//提交失败
                String message = baseBean.getMessage();
                // A failure with a null or empty message shows no toast and logs nothing.
                if (message != null && !message.isEmpty()) {
                    Logger.debug(tag, "statusCode=" + status + "  message=" + message);
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception while reading the response, for example a null baseBean, is logged and
            // swallowed so the screen stays open.
            Logger.error(tag, "登录接口数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            if (exception.code() == 401) {//登陆过期
                Toast.makeText(this, "登陆过期，请重新登陆！", Toast.LENGTH_SHORT).show();
                ActivityNavigator.toLogin(this);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.requst_failed), Toast.LENGTH_SHORT).show();
        }
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter is rebuilt from the new length on every change; for example, 12
            // characters shows "12/300".
            tvLength.setText(s.length() + "/300");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Copies the full text into content, which onViewClicked checks and sends at submit
            // time and onSuccess logs.
            content = etContent.getEditableText().toString();
        }
    };
}
