package com.lanrinex.onhanddaily.base;

import android.app.DownloadManager;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.mmkv.MMKV;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.broadcast.DownloadAppReceiver;
import com.lanrinex.onhanddaily.event.ThemeChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for screens. It applies the stored theme, binds views, listens for finished downloads while
 * in front and recreates on theme change events.
 */
public abstract class BaseActivity extends AppCompatActivity {

  private DownloadAppReceiver downloadReceiver;
  private IntentFilter intentFilter;
  private Unbinder unbinder;
  
  /**
   * get the layout id
   * @return the layout id
   */
  public abstract int getlayoutId();

  /**
   * init views
   * @param savedInstanceState savedInstanceState
   */
  public abstract void initView(@Nullable Bundle savedInstanceState);
  
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().getDecorView().setSystemUiVisibility(
      View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    // The theme must be set before setContentView, or the inflated views keep the manifest theme.
    applyTheme();
    setContentView(getlayoutId());
    // Binding needs the inflated content view, and initView runs after it so it can use bound
    // views.
    unbinder = ButterKnife.bind(this);
    initView(savedInstanceState);
    // The receiver and filter are created once per instance, registered in onResume and
    // unregistered in onPause, so only the screen in front starts the install of a finished download.
    if (null == downloadReceiver) {
      downloadReceiver = new DownloadAppReceiver();
      intentFilter = new IntentFilter();
      intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    registerReceiver(downloadReceiver, intentFilter);
  }

  @Override
  protected void onPause() {
    super.onPause();
    unregisterReceiver(downloadReceiver);
  }

  @Override
  protected void onDestroy() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
    unbinder.unbind();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Guarded because onStart runs on every return to the foreground. Unregistering waits for
    // onDestroy, so stopped activities still get theme events.
    if(!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * apply the theme stored in MMKV
   */
  private void applyTheme() {
    // Stored index 0 to 8 selects a style; 1..8 are the colours SettingActivity stores. A missing
    // key gives 0, and any other value keeps the manifest theme.
    int themeType = MMKV.defaultMMKV().decodeInt("themeType", 0);
    switch (themeType) {
      case 0:
        setTheme(R.style.ThemeDefault);
        break;
      case 1:
        setTheme(R.style.CustTheme_CheckFriendBlueGrey);
        break;
      case 2:
        setTheme(R.style.CustTheme_CheckFriendTeal);
        break;
      case 3:
        setTheme(R.style.CustTheme_CheckFriendBrown);
        break;
      case 4:
        setTheme(R.style.CustTheme_CheckFriendPink);
        break;
      case 5:
        setTheme(R.style.CustTheme_CheckFriendBlue);
        break;
      case 6:
        setTheme(R.style.CustTheme_CheckFriendIndigo);
        break;
      case 7:
        setTheme(R.style.CustTheme_CheckFriendPurple);
        break;
      case 8:
        setTheme(R.style.CustTheme_CheckFriendRed);
        break;
      default:
        break;
    }
  }

  /**
   * receive changing theme event
   * @param themeChangedEvent themeChangedEvent
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onThemeChanged(ThemeChangedEvent themeChangedEvent) {
    // Recreating reruns onCreate, which reads the theme index again.
    recreate();
  }

}
