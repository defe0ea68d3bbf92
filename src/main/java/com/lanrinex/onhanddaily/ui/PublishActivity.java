/*
 * Lets the user write and submit one of two kinds of post, chosen by the "type" extra: 0 for a
 * diary entry with an auto-located address, 1 for a HuaShui entry with content only. Typing
 * updates a length counter and the content field through contentWatcher. The submit click reads
 * that field, builds a JSON body and hands it to CreateDailyPresenter. The presenter answers
 * through the DailyEditView callbacks, which on status 0 post an AppEvent or a SettingsEvent and
 * close the screen a second later. The location callback fills address asynchronously, so a diary
 * submitted before it fires carries an empty address.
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

import com.baidu.location.BDLocation;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.api.DailyEditView;
import com.lanrinex.onhanddaily.base.BaseMVPActivity;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;
import com.lanrinex.onhanddaily.bean.CreateHuaShuiResponse;
import com.lanrinex.onhanddaily.event.AppEvent;
import com.lanrinex.onhanddaily.event.SettingsEvent;
import com.lanrinex.onhanddaily.presenter.CreateDailyPresenter;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.KeyboardUtils;
import com.lanrinex.onhanddaily.util.LocationManager;
import com.lanrinex.onhanddaily.util.Logger;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class PublishActivity extends BaseMVPActivity<CreateDailyPresenter> implements DailyEditView {
    private String logTag = "PublishActivity";
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.title)
    TextView title;
    /**
     * Post kind from the "type" extra, defaulting to 0; only 0 and 1 set a title or submit
     * anything, and any other value leaves the title unchanged and makes submit do nothing.
     */
    private int type = 0;
    /**
     * Latest editor text, copied by contentWatcher after each change; it stays null until the
     * first edit, which submit treats the same as blank input.
     */
    private String content;
    /**
     * Located address for diary posts; it starts empty and is replaced only when the location
     * callback delivers, e.g. province "X", city "Y" and null district, street and number give
     * "XY".
     */
    private String address = "";

    @Override
    public int getlayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The presenter is created and attached before any click can fire, because submit and all
        // the result callbacks go through it.
        presenter = new CreateDailyPresenter();
        presenter.attachView(this);
        etContent.addTextChangedListener(contentWatcher);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing bundle or key keeps type 0, the diary form.
            type = bundle.getInt("type", 0);
        }
        switch (type) {
            case 0:
                title.setText(getResources().getText(R.string.publish_title));
                // Only the diary form starts locating, so HuaShui posts never wait on or send an
                // address.
                locateAddress();
                break;
            case 1:
                title.setText(getResources().getText(R.string.publish_title_hs));
                break;
        }
    }

    @Override
    public void onCreateDailySuccess(BaseBean<BaseDailyResponse> bean) {
        try {
            int statusCode = bean.getStatus();
            // Any non-zero status counts as failure: a toast is shown and the screen stays open so
            // the text can be sent again.
            if (statusCode != 0) {
                Logger.debug(logTag, "statusCode=" + statusCode);
                Toast.makeText(this, "创建失败！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Logger.debug(logTag, "创建日记成功~" + statusCode);
                Toast.makeText(this, "创建成功~", Toast.LENGTH_SHORT).show();
                //通知日记页刷新
                EventBus.getDefault().post(new AppEvent());
                // Finishes after 1000 ms through a Handler on the calling thread's looper, so the
                // success toast shows over this screen before it closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }

        } catch (Exception e) {
            // Exceptions thrown while reading the response, such as from a null bean, are logged
            // and swallowed, leaving the screen open with no toast.
            Logger.error(logTag, "创建日记接口数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateHuaShuiSuccess(BaseBean<CreateHuaShuiResponse> bean) {
        try {
            int statusCode = bean.getStatus();
            // On failure the toast appears only when the server message is non-empty; a null or
            // empty message fails with no feedback.
            if (statusCode != 0) {
                String errorMsg = bean.getMessage();
                if (errorMsg != null && !errorMsg.isEmpty()) {
                    Toast.makeText(this, "创建失败!", Toast.LENGTH_SHORT).show();
                }
                return;
            } else {
                Logger.debug(logTag, "创建划水成功~" + statusCode);
                Toast.makeText(this, "创建成功~", Toast.LENGTH_SHORT).show();
                // A SettingsEvent is posted instead of AppEvent, so SearchActivity, which reloads
                // on AppEvent, is not refreshed by a HuaShui post.
                EventBus.getDefault().post(new SettingsEvent());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }

        } catch (Exception e) {
            Logger.error(logTag, "创建划水接口数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // A 401 HttpException sends the user to login; other HTTP status codes produce no message,
        // and any non-HTTP failure shows the network-failure toast.
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            //登录过期
            if (httpException.code() == 401) {
                Toast.makeText(this, "登陆过期，请重新登陆！", Toast.LENGTH_SHORT).show();
                ActivityNavigator.toLogin(this);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_submit:
                switch (type) {
                    case 0:
                        // Whitespace-only text counts as empty: "   " trims to "" and only shows
                        // the hint toast.
                        if (content == null || content.trim().equals("")) {
                            Toast.makeText(this, getResources().getString(R.string.content_hint), Toast.LENGTH_SHORT).show();
                        } else {
                            JSONObject params = new JSONObject();
                            try {
                                params.put("content", content);
                                // address may still be "" here if locating has not finished or has
                                // failed.
                                params.put("address", address);
                                RequestBody requestBody = RequestBodyUtils.toRequestBody(params);
                                presenter.createDaily(requestBody);
                                // The keyboard is hidden only on the diary path; the HuaShui
                                // branch leaves it as it is.
                                KeyboardUtils.hideKeyboard(etContent, this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        if (content == null || content.trim().equals("")) {
                            Toast.makeText(this, getResources().getString(R.string.content_hint), Toast.LENGTH_SHORT).show();
                        } else {
                            JSONObject params = new JSONObject();
                            try {
                                params.put("content", content);
                                RequestBody requestBody = RequestBodyUtils.toRequestBody(params);
                                presenter.createHuaShui(requestBody);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }

                break;
        }
    }

    @Override
    public void showLoading() {
        DialogManager.getInstance().show(this);
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counter shows the current length over 100, e.g. 37 characters gives "37/100"; this
            // watcher does not stop typing past 100.
            tvLength.setText(s.length() + "/100");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the full current text, so submit reads this field instead of querying the
            // view.
            content = etContent.getEditableText().toString();
        }
    };

    //自动定位.
    private void locateAddress() {
        // The callback may arrive after submit; whatever address holds at click time is what gets
        // sent.
        LocationManager.getInstance().startLocation(new LocationManager.LocationCallback() {
            @Override
            public void onLocation(BDLocation location) {
                // Parts are appended with no separators and null parts become empty strings, so a
                // location with every part null yields "".
                StringBuffer buffer = new StringBuffer(256);
                buffer.append(location.getProvince() == null ? "" : location.getProvince())
                        .append(location.getCity() == null ? "" : location.getCity())
                        .append(location.getDistrict() == null ? "" : location.getDistrict())
                        .append(location.getStreet() == null ? "" : location.getStreet())
                        .append(location.getStreetNumber() == null ? "" : location.getStreetNumber());
                address = buffer.toString();
                Logger.debug(getClass().getName(),"定位地址=>"+address);
            }

            @Override
            public void onDiagnostic(int locType, int diagnosticType, String diagnosticMessage) {
                Logger.debug(logTag, "locType=" + locType + ",diagnosticType=" + diagnosticType + ",diagnosticMessage = " + diagnosticMessage);
                // After a location failure the diary can still be submitted, with address left as
                // it was.
                Toast.makeText(PublishActivity.this, "获取位置失败，请检查网络或者定位权限是否开启~", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
