/*
 * Lets the user view and edit their nickname, signature and avatar, and sends the text changes to
 * the server through ProfileUpdatePresenter. initView attaches the presenter and fills the boxes
 * from the stored user info and the stored avatar. A text watcher keeps the signature field and a
 * length counter in step with the signature box. The avatar takes two activity results in turn:
 * pick an image, crop it to 300 by 300, then show and store it locally. Saving builds a JSON body
 * of nickname and signature, and the presenter answers through onSuccess or onError.
 */
package com.lanrinex.onhanddaily.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import com.lanrinex.onhanddaily.api.UserProfileView;
import com.lanrinex.onhanddaily.base.BaseMVPActivity;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;
import com.lanrinex.onhanddaily.presenter.ProfileUpdatePresenter;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.Logger;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;
import com.lanrinex.onhanddaily.widget.RoundImageView;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class UserInfoActivity extends BaseMVPActivity<ProfileUpdatePresenter> implements UserProfileView{
    private String TAG = "UserInfoActivity";

    @BindView(R.id.img_head)
    RoundImageView imgHead;
    @BindView(R.id.et_nick)
    EditText etNick;
    @BindView(R.id.et_sign)
    EditText etSign;
    @BindView(R.id.tv_sign_length)
    TextView tvSignLength;

    /**
     * nickname is read from its box only at save time, while signature is kept current by
     * signatureWatcher on every edit.
     */
    private String nickname;
    private String signature;

    @Override
    public int getlayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The presenter must be attached before save can be tapped, because onViewClicked calls
        // presenter.updateProfile.
        presenter = new ProfileUpdatePresenter();
        presenter.attachView(UserInfoActivity.this);

        // The nickname box starts non-focusable so that a tap is delivered as a click to
        // onViewClicked, which then makes it editable.
        etNick.setCursorVisible(false);
        etNick.setFocusable(false);
        etNick.setFocusableInTouchMode(false);

        // The watcher is added before the setText calls below, so the first setText already runs
        // afterTextChanged and fills the signature field; in the other order the field would stay
        // null until the user types.
        etSign.addTextChangedListener(signatureWatcher);

        UserInfoResponse userInfoResponse = RequestBodyUtils.getUserInfo();
        // These locals shadow the fields of the same names; the fields are not set here.
        String nickname = userInfoResponse.getNickname();
        String signature = userInfoResponse.getSignature();
        // An empty nickname falls back to the username, e.g. nickname "" and username "abc" shows
        // "abc".
        if ("".equals(nickname)) {
            etNick.setText(userInfoResponse.getUsername());
        } else {
            etNick.setText(nickname);
        }
        // An empty signature shows the default signature text, and through the watcher that text
        // also becomes the signature field's value.
        if ("".equals(signature)) {
            etSign.setText(getResources().getText(R.string.default_signature));
        } else {
            etSign.setText(signature);
        }

        // When loadAvatar returns null, the image from the layout stays in place.
        Bitmap avatar = RequestBodyUtils.loadAvatar(UserInfoActivity.this);
        if (avatar != null) {
            imgHead.setImageBitmap(avatar);
        }
    }

    public void getPicFromAblum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 1 sends the picked image to the first branch of onActivityResult.
        startActivityForResult(intent, 1);
    }


    private TextWatcher signatureWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length out of 100, e.g. 12 characters gives "12/100"; this only
            // displays the count and nothing here stops longer text.
            tvSignLength.setText(s.length() + "/100");
        }

        @Override
        public void afterTextChanged(Editable s) {
            signature = etSign.getEditableText().toString();
        }
    };

    /**
     * The flow is pick (code 1), then crop (code 2), then show and store. A null Intent or a result
     * other than RESULT_OK ends the flow for both codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    startCrop(data.getData());
                }
                break;
            case 2:
                Bundle extras = data.getExtras();
                if (resultCode == RESULT_OK && extras != null) {
                    Bitmap bitmap = extras.getParcelable("data");
                    imgHead.setImageBitmap(bitmap);
                    RequestBodyUtils.saveAvatar(this, bitmap);
                }
                break;
        }
    }

    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Aspect 1:1 asks for a square crop and the output size asks for 300 by 300; return-data
        // asks for the bitmap itself in the result Intent, which case 2 reads from the extras
        // under the key data.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        // Request code 2 sends the cropped result to the second branch of onActivityResult.
        startActivityForResult(intent, 2);
    }


    @OnClick({R.id.back, R.id.et_nick, R.id.btn_save, R.id.img_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                getPicFromAblum();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.et_nick:
                // Undoes the non-focusable setup from initView and puts the cursor after the text,
                // e.g. at index 5 for a five-character nickname.
                etNick.setFocusable(true);
                etNick.setCursorVisible(true);
                etNick.setFocusableInTouchMode(true);
                etNick.requestFocus();
                etNick.setSelection(etNick.getEditableText().length());
                break;
            case R.id.btn_save:
                nickname = etNick.getEditableText().toString();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("nickname", nickname);
                    jsonObject.put("signature", signature);
                    RequestBody requestBody = RequestBodyUtils.toRequestBody(jsonObject);
                    // The answer arrives later, in onSuccess or in onError.
                    presenter.updateProfile(requestBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void showLoading() {
        DialogManager.getInstance().show(UserInfoActivity.this);
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(BaseBean<UserInfoResponse> model) {
        try {
            int statusCode = model.getStatus();
            // Any non-zero status counts as failure; the failure toast shows only when the server
            // also sent a non-empty message, so a failure without a message shows nothing.
            if (statusCode != 0) {
                String message = model.getMessage();
                if (message != null && !message.isEmpty()) {
                    Logger.debug(TAG, "statusCode=" + statusCode + "  message=" + message);
                    Toast.makeText(this, "修改失败!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            Toast.makeText(this, "修改成功~", Toast.LENGTH_SHORT).show();
            UserInfoResponse data = model.getData();
            if (data != null) {
                Logger.info(TAG, "修改成功：username="+data.getUsername()
                        + "  nickname = " + data.getNickname()
                        + "  signature = " + data.getSignature());
                // The returned info replaces the stored user info, which initView reads the next
                // time this screen opens.
                RequestBodyUtils.saveUserInfo(data);
                etNick.setText(data.getNickname());
                etNick.setCursorVisible(false);
                etNick.setFocusable(false);
                etNick.setFocusableInTouchMode(false);
                // The saved signature moves into the hint and the box is emptied; emptying it runs
                // the watcher, which sets the signature field to an empty string.
                etSign.setHint(data.getSignature());
                etSign.setText("");
                etSign.requestFocus();
            }
        }catch (Exception e){
            Logger.error(TAG, "修改个人信息数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only HTTP 401 is handled, with a toast and a jump to login; other HTTP codes show
        // nothing, and any non-HTTP error shows the network-error text.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            if (httpException.code() == 401) {
                Toast.makeText(this, "登陆过期，请重新登陆！", Toast.LENGTH_SHORT).show();
                ActivityNavigator.toLogin(this);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }
    }
}
