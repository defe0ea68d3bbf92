/*
 * Edits one diary's title and HTML body. initView attaches a DailyPresenter and fills the fields
 * from the intent extras, or asks the server through getDaily when no content came along. save
 * checks the body, packs id, title and content into a JSON request body and calls updateDaily. The
 * DailyDetailView callbacks below handle what comes back: they toast the outcome and, on status 0,
 * post RefreshEvent and close the screen. showLoading and hideLoading drive the app's shared
 * DialogManager dialog.
 */
package com.lanrinex.onhanddaily.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.api.DailyDetailView;
import com.lanrinex.onhanddaily.base.BaseMVPActivity;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;
import com.lanrinex.onhanddaily.event.RefreshEvent;
import com.lanrinex.onhanddaily.presenter.DailyPresenter;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.KeyboardUtils;
import com.lanrinex.onhanddaily.util.Logger;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;

import jp.wasabeef.richeditor.RichEditor;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 编辑日记：DialyDeatilWebActivity 传入 "id"、"content"（HTML）和 "title"，保存经
 * DailyPresenter.updateDaily，成功后发出 RefreshEvent（详情页重新加载）并关闭。
 */
public class DiaryEditActivity extends BaseMVPActivity<DailyPresenter> implements DailyDetailView {

    private String logTag = "DiaryEditActivity";

    private EditText etTitle;
    private RichEditor richEditor;

    /**
     * Stays 0 when there are no extras or no "id" in them, since Bundle.getInt then gives 0; save
     * sends this value as the diary's id.
     */
    private int diaryId;

    @Override
    public int getlayoutId() {
        return R.layout.activity_diary_edit;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The presenter must be attached before the extras are read, because getDaily below may
        // start a request right away.
        presenter = new DailyPresenter();
        presenter.attachView(this);

        etTitle = findViewById(R.id.et_title);
        richEditor = findViewById(R.id.richEditor);
        richEditor.setPlaceholder("记录今天的点滴…");

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back:
                        finish();
                        break;
                    case R.id.tv_save:
                        save();
                        break;
                }
            }
        };
        findViewById(R.id.back).setOnClickListener(clickListener);
        findViewById(R.id.tv_save).setOnClickListener(clickListener);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            diaryId = extras.getInt("id");
            // A missing title becomes an empty field rather than null.
            etTitle.setText(extras.getString("title", ""));
            String content = extras.getString("content");
            Logger.info(logTag, "intent传递过来的id=" + diaryId);
            if (content != null) {
                richEditor.setHtml(content);
            } else {
                // 没有带内容过来时从服务器取
                presenter.getDaily(String.valueOf(diaryId));
            }
        }
    }

    /**
     * Only the body is required. The title may be empty, and it is trimmed, while the HTML body is
     * sent exactly as the editor returns it.
     */
    private void save() {
        String content = richEditor.getHtml();
        // 只有标签（如 "<br>"）没有文字也算空
        if (content == null || Html.fromHtml(content).toString().trim().isEmpty()) {
            Toast.makeText(this, "内容不能为空哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // The server finds the diary by this id, so a screen opened without one saves under id
            // 0.
            params.put("id", diaryId);
            params.put("title", etTitle.getText().toString().trim());
            params.put("content", content);
            RequestBody body = RequestBodyUtils.toRequestBody(params);
            KeyboardUtils.hideKeyboard(etTitle, this);
            presenter.updateDaily(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 0 is success. Any other status shows a toast and keeps the screen open with the
     * edits, so the user can save again. A null response fails inside the try and is only logged.
     */
    @Override
    public void onUpdateDailySuccess(BaseBean<BaseDailyResponse> response) {
        try {
            int statusCode = response.getStatus();
            if (statusCode != 0) {
                Logger.warn(logTag, "statusCode=" + statusCode);
                Toast.makeText(this, "修改失败！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "修改成功~", Toast.LENGTH_SHORT).show();
                Logger.info(logTag, "修改日记 id=" + diaryId);
                // 详情页收到后重新加载这篇日记
                EventBus.getDefault().post(new RefreshEvent());
                // Posting before finish means the detail screen already has the event when this
                // screen closes.
                finish();
            }
        } catch (Exception e) {
            Logger.error(logTag, "修改日记数据解析失败！");
            e.printStackTrace();
        }
    }

    /**
     * Only reached when initView found no content in the extras. A null data fails on getTitle
     * inside the try and is only logged, leaving the fields as they were.
     */
    @Override
    public void onGetDailySuccess(BaseBean<BaseDailyResponse> response) {
        try {
            if (response.getStatus() != 0) {
                Toast.makeText(this, "获取详情失败！", Toast.LENGTH_SHORT).show();
            } else {
                BaseDailyResponse data = response.getData();
                etTitle.setText(data.getTitle());
                richEditor.setHtml(data.getContent());
            }
        } catch (Exception e) {
            Logger.error(logTag, "查看日记详情数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteDailySuccess(BaseBean<Object> response) {
        // 这里不删除日记；若收到删除结果，日记已不在，通知刷新并关闭
        if (response != null && response.getStatus() == 0) {
            EventBus.getDefault().post(new RefreshEvent());
            finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            // Only a 401 is acted on among HTTP errors. toLogin clears the task, so this screen
            // goes along with the rest.
            if (((HttpException) e).code() == 401) {
                Toast.makeText(this, "登陆过期，请重新登陆！", Toast.LENGTH_SHORT).show();
                ActivityNavigator.toLogin(this);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.string_common_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
        // The dialog manager skips the call when its dialog is already showing over this screen,
        // so repeated calls do not stack dialogs.
        DialogManager.getInstance().show(this);
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }
}
