/*
 * Settings screen that shows the stored profile, opens other screens, runs logout and account
 * deletion through AccountPresenterImpl, and picks a color theme. The theme choice is a number in
 * the default MMKV store under "themeType": 0 is the default, 1 to 8 map to the eight chooser
 * colors, and each change is announced with a ThemeChangedEvent. Server actions return through the
 * LogoutView callbacks, which on status 0 mark the user logged out and move to login. Avatar and
 * profile text are reread on every onResume.
 */
package com.lanrinex.onhanddaily.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.tencent.mmkv.MMKV;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.api.LogoutView;
import com.lanrinex.onhanddaily.base.BaseMVPActivity;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;
import com.lanrinex.onhanddaily.event.ThemeChangedEvent;
import com.lanrinex.onhanddaily.presenter.AccountPresenterImpl;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.Logger;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;
import com.lanrinex.onhanddaily.ui.account.LoginActivity;
import com.lanrinex.onhanddaily.widget.RoundImageView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public class SettingActivity extends BaseMVPActivity<AccountPresenterImpl> implements LogoutView,
        ColorChooserDialog.ColorCallback {
    private String logTag = "SettingActivity";
    @BindView(R.id.img_head)
    RoundImageView imgHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.btn_theme_reset)
    TextView btnThemeReSet;

    @Override
    public int getlayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        presenter = new AccountPresenterImpl();
        presenter.attachView(this);
        // The reset button is shown only when a non-default theme is stored; this is checked once
        // here, not again after a reset or a selection.
        int savedTheme = MMKV.defaultMMKV().decodeInt("themeType", 0);
        if (savedTheme == 0) {
            btnThemeReSet.setVisibility(View.GONE);
        } else {
            btnThemeReSet.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.back, R.id.rl_about, R.id.rl_fk, R.id.btn_set_privacy, R.id.btn_logout, R.id.rl_user_info,
            R.id.rl_unregister, R.id.rl_set_theme, R.id.btn_theme_reset})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_set_privacy:
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.set_up_privacy));
                // The privacy page opens in the web view screen, with its title and url passed in
                // the bundle.
                bundle.putString("url", "http://file.example/app/privacy.html");
                ActivityNavigator.navigate(this, BaseWebViewActivity.class, false, bundle);
                break;

            case R.id.rl_about:
                ActivityNavigator.navigate(this, AboutActivity.class, false);
                break;
            case R.id.rl_fk:
                ActivityNavigator.navigate(this, FeedbackActivity.class, false);
                break;
            case R.id.btn_logout:
                // The result arrives in onLoginOutSuccess or onError; nothing changes locally
                // until then.
                presenter.logout();
                break;
            case R.id.rl_user_info:
                ActivityNavigator.navigate(this, UserInfoActivity.class, false);
                break;
            case R.id.rl_set_theme:
                // Custom color input is disabled, so a selection comes from the R.array.colors
                // palette, and onColorSelection matches the picked value against the eight chooser
                // colors.
                new ColorChooserDialog.Builder(this, R.string.default_theme)
                        .customColors(R.array.colors, null)
                        .titleSub(R.string.select_theme)
                        .doneButton(R.string.done)
                        .allowUserColorInputAlpha(false)
                        .allowUserColorInput(false)
                        .show(getSupportFragmentManager());
                break;
            case R.id.rl_unregister:
                presenter.unregister();
                break;
            case R.id.btn_theme_reset:
                // Writes the default 0 and announces it; the button itself stays visible until
                // initView runs again.
                MMKV.defaultMMKV().encode("themeType", 0);
                EventBus.getDefault().post(new ThemeChangedEvent());
                break;
        }
    }

    /**
     * Closing the dialog without a choice needs no action.
     */
    @Override
    public void onColorChooserDismissed(@NonNull ColorChooserDialog dialog) {

    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, int selectedColor) {
        //相同颜色直接返回
        if (selectedColor == RequestBodyUtils.getThemeColor(SettingActivity.this, R.attr.colorPrimary)) {
            // Picking the color already used as colorPrimary returns before any write or event.
            return;
        }
        MMKV mmkv = MMKV.defaultMMKV();
        // Colors are compared one by one in a fixed order, e.g. the teal entry stores 2; a color
        // matching none stores nothing, but the event below is still posted.
        if (selectedColor == getResources().getColor(R.color.chooser_blue_gray)) {
            setTheme(R.style.CustTheme_CheckFriendBlueGrey);
            mmkv.encode("themeType", 1);
        } else if (selectedColor == getResources().getColor(R.color.chooser_teal)) {
            setTheme(R.style.CustTheme_CheckFriendTeal);
            mmkv.encode("themeType", 2);
        } else if (selectedColor == getResources().getColor(R.color.chooser_brown)) {
            setTheme(R.style.CustTheme_CheckFriendBrown);
            mmkv.encode("themeType", 3);
        } else if (selectedColor == getResources().getColor(R.color.chooser_pink)) {
            setTheme(R.style.CustTheme_CheckFriendPink);
            mmkv.encode("themeType", 4);
        } else if (selectedColor == getResources().getColor(R.color.chooser_blue)) {
            setTheme(R.style.CustTheme_CheckFriendBlue);
            mmkv.encode("themeType", 5);
        } else if (selectedColor == getResources().getColor(R.color.chooser_indigo)) {
            setTheme(R.style.CustTheme_CheckFriendIndigo);
            mmkv.encode("themeType", 6);
        } else if (selectedColor == getResources().getColor(R.color.chooser_purple)) {
            setTheme(R.style.CustTheme_CheckFriendPurple);
            mmkv.encode("themeType", 7);
        } else if (selectedColor == getResources().getColor(R.color.chooser_red)) {
            setTheme(R.style.CustTheme_CheckFriendRed);
            mmkv.encode("themeType", 8);
        }
        // Posted after each selection that passed the same-color check, whether or not a number
        // was stored.
        EventBus.getDefault().post(new ThemeChangedEvent());
    }

    @Override
    public void onError(Throwable throwable) {
        // Only a 401 leads to login; other HTTP codes show nothing, and non-HTTP errors show the
        // network-failure toast.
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

    @Override
    public void onLoginOutSuccess(BaseBean<Object> bean) {
        try {
            int statusCode = bean.getStatus();
            if (statusCode != 0) {
                Logger.debug(logTag, "statusCode=" + statusCode);
                Toast.makeText(this, "退出登录失败!", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Logger.info(logTag, "退出成功！");
                // Logout clears only the logged-in flag and keeps the stored user info, unlike the
                // unregister path.
                RequestBodyUtils.setLoggedIn(false);
                ActivityNavigator.toLogin(this);
            }

        } catch (Exception e) {
            Logger.error(logTag, "登出接口数据解析失败！");
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null avatar keeps whatever image the view already holds.
        Bitmap bitmap = RequestBodyUtils.loadAvatar(this);
        if (bitmap != null) {
            imgHead.setImageBitmap(bitmap);
        }
        UserInfoResponse userInfoResponse = RequestBodyUtils.getUserInfo();
        String nick = userInfoResponse.getNickname();
        String sign = userInfoResponse.getSignature();
        // Only an empty string counts as missing: an empty nickname falls back to the username,
        // and an empty signature falls back to the hint text.
        if ("".equals(nick)) {
            tvNick.setText(userInfoResponse.getUsername());
        } else {
            tvNick.setText(nick);
        }
        if ("".equals(sign)) {
            tvSign.setText(getResources().getText(R.string.sign_hint));
        } else {
            tvSign.setText(sign);
        }
    }

    @Override
    public void onUnRegisterSuccess(BaseBean<Object> bean) {
        try {
            int statusCode = bean.getStatus();
            if (statusCode != 0) {
                Logger.debug(logTag, "statusCode=" + statusCode);
                Toast.makeText(this, "注销账户失败!", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Account deletion clears the stored user info as well as the login flag before
                // leaving.
                RequestBodyUtils.clearUserInfo();
                RequestBodyUtils.setLoggedIn(false);
                Logger.info(logTag, "注销成功！");
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing LoginActivity in
                // the task, and this screen also finishes itself.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        } catch (Exception e) {
            Logger.error(logTag, "注销账户接口数据解析失败！");
            e.printStackTrace();
        }

    }


    @Override
    public void showLoading() {
        DialogManager.getInstance().show(this);
    }

}
