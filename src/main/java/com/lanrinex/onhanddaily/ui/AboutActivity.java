/*
 * Shows the app name and version that AppInfoUtils reads for this context, and closes on the back
 * button. It holds no state and makes no requests.
 */
package com.lanrinex.onhanddaily.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.base.BaseActivity;
import com.lanrinex.onhanddaily.util.AppInfoUtils;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    public int getlayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        TextView tvAppName = findViewById(R.id.tv_app_name);
        TextView tvVersion = findViewById(R.id.tv_version);
        tvAppName.setText(AppInfoUtils.getAppName(this));
        // The version text gets a fixed Chinese prefix that means version.
        tvVersion.setText("版本 " + AppInfoUtils.getAppVersion(this));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
