/*
 * Shows and edits the user's profile: avatar, nickname, bound phone, bound wx account, and a
 * button that opens the login screen. Changing the avatar takes three steps. A click opens the
 * image picker with request code 100. The picked path goes to ClipPictureActivity, which writes
 * the crop into headFile. That result comes back with clipRequestCode, and headFile is then
 * uploaded. A successful upload shows the new bitmap, posts AvatarUpdatedEvent and fetches the new
 * avatar URL into AppPrefs. Nickname edits are saved locally before they are submitted. onResume
 * rereads every displayed field from AppPrefs, so values changed on other screens, such as a newly
 * bound phone, appear on return.
 */
package com.zallalio.fbagame.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.AvatarUpdatedEvent;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.model.GetHeadUrlBean;
import com.zallalio.fbagame.model.LoginInfo;
import com.zallalio.fbagame.model.UserIdBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BitmapUtils;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.CryptoUtil;
import com.zallalio.fbagame.util.DialogUtil;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.view.ClipPictureActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditPersonalActivity extends BaseActivity implements View.OnClickListener{
    IWXAPI wxApi;

    TextView bindText = null;
    ImageView headerImage = null;
    TextView idText = null;
    TextView wxText = null;

    RelativeLayout wxLayout = null;
    RelativeLayout usernameLayout = null;

    TextView usernameText = null;

    RelativeLayout headerLayout = null;
    RelativeLayout bindLayout = null;
    Button loginButton = null;
    /**
     * The cropper writes to this file and the upload reads it back. It is assigned in initView, so
     * it exists before any click can start the avatar flow.
     */
    private File headFile = null;

    @Override
    protected void loadData() {

    }

    /**
     * Signs the current timestamp with Constants.UN_KEY and sends the same timestamp string next
     * to the signature. The image is sent as the multipart field "file", named after the file. A
     * status of "1" counts as success, and the server message is toasted in either case.
     */
    private void uploadAvatar(final File filePath) {
        long time = System.currentTimeMillis();     //获取当前时间戳
        RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), filePath);
        MultipartBody.Part multiPartFile = MultipartBody.Part.createFormData("file", filePath.getName(), fbody);

        ApiClient.getInstance(this).uploadFile(new ResponseCallback<UserIdBean>() {

            @Override
            public void onSuccess(UserIdBean data) {
                if (data.getStatus().equals("1")) {
                    // Decodes headFile, the same file the only caller passes in, so the header
                    // shows exactly what was uploaded.
                    Bitmap bitmap = BitmapFactory.decodeFile(headFile.getAbsolutePath());
                    headerImage.setImageBitmap(bitmap);
                    EventBusHelper.post(new AvatarUpdatedEvent());
                    //请求头像信息
                    fetchAvatarUrl();
                }
                BottomToast.showShort(getApplicationContext(), data.getMsg());
            }

            @Override
            public void onFailure(String error) {
                BottomToast.showShort(getApplicationContext(), "");
            }
        }, "avatar", multiPartFile, AppPrefs.getUnionId(this),
                CryptoUtil.sign(Constants.UN_KEY, time+""), time+"");
    }

    /**
     * Asks for the avatar URL by union id. On status "1" the logo URL is stored in AppPrefs and
     * also written into the login record through GameUtils.updateLoginLogo.
     */
    private void fetchAvatarUrl() {
        ApiClient.getInstance(this).getHeadUrl(new ResponseCallback<GetHeadUrlBean>() {

            @Override
            public void onSuccess(GetHeadUrlBean data) {
                if (data.getStatus().equals("1")) {
                    AppPrefs.setImageHeadUrl(EditPersonalActivity.this, data.getData().getLogo());
                    GameUtils.updateLoginLogo(EditPersonalActivity.this, data.getData().getLogo());
                }
            }

            @Override
            public void onFailure(String error) {
                BottomToast.showShort(getApplicationContext(), "");
            }
        }, AppPrefs.getUnionId(this));
    }

    /**
     * 修改昵称
     * @param username
     */
    private void updateUsername( final String username, final SweetAlertDialog dialog) {
        // The timestamp is signed with Constants.UN_KEY the same way as in uploadAvatar.
        long time = System.currentTimeMillis();     //获取当前时间戳

        // The name is stored under the union id and shown before the request runs, so it stays
        // local even if the request fails. onResume falls back to this value when the stored
        // LoginInfo has no username. The dialog closes on success or on failure. On a non-"1"
        // status it stays open so the user can try again.
        AppPrefs.setValueByUid(this,  AppPrefs.getUnionId(this), username);
        usernameText.setText(username);
        ApiClient.getInstance(this).submitAccount(new ResponseCallback<UserIdBean>() {
            @Override
            public void onSuccess(UserIdBean data) {
                BottomToast.showShort(getApplicationContext(), data.getMsg());

                if (data.getStatus().equals("1")) {
                    GameUtils.updateLoginUsername(EditPersonalActivity.this, username);
                    usernameText.setText(username);
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String error) {
                dialog.dismiss();
            }
        }, "username", username, AppPrefs.getUnionId(this),  CryptoUtil.sign(Constants.UN_KEY, time+""), time+"");
    }

    /**
     * Kept apart from the picker's request code 100 so onActivityResult can tell which step
     * returned.
     */
    private final int clipRequestCode = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no Intent end the flow at that step.
        if (data != null) {
            if (requestCode == 100) {
                //拿到所选择的图片，进行裁剪
                List<String> result = data.getStringArrayListExtra("select_result");
                if (result != null) {
                    // The picker runs in single mode, so only the first path is used.
                    cropPicture(result.get(0));
                }
            } else if (requestCode == clipRequestCode) {
                // headFile is the output path given to the cropper, so this uploads the cropped
                // image.
                uploadAvatar(headFile);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_personal);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // A fixed file name, so each crop overwrites the previous one.
        headFile = new File(Constants.HEAD_ICON_DIC, "clipheader.jpg");

        findViewById(R.id.toolbar_down).setVisibility(View.GONE);

        findViewById(R.id.v_point).setVisibility(View.GONE);
        bindText = (TextView)findViewById(R.id.tv_personal_bind);
        headerImage = (ImageView) findViewById(R.id.iv_header);
        idText = (TextView)findViewById(R.id.tv_personal_id);
        wxText = (TextView)findViewById(R.id.tv_personal_wx);
        wxLayout = (RelativeLayout)findViewById(R.id.rl_personal_wx);
        wxLayout.setOnClickListener( this);

        usernameLayout = (RelativeLayout)findViewById(R.id.rl_personal_username);
        usernameText = (TextView)findViewById(R.id.tv_personal_username);
        headerLayout = (RelativeLayout)findViewById(R.id.rl_img_header);
        usernameLayout.setOnClickListener(this);
        bindLayout = (RelativeLayout)findViewById(R.id.rl_personal_bind);
        loginButton = (Button)findViewById(R.id.btn_login);
        loginButton.setOnClickListener( this);
        headerLayout.setOnClickListener( this);
        bindLayout.setOnClickListener( this);

        titleView.setText("个人信息");
    }

    @Override
    public void onResume() {
        super.onResume();
        BitmapUtils.loadUserAvatar(activity, headerImage);
        if (AppPrefs.getUnionId(this) != null) idText.setText(AppPrefs.getUnionId(this));
        // The stored phone is masked before display. Stored user info, if present, replaces this
        // value below.
        if (AppPrefs.getPhone(this) != null) bindText.setText(GameUtils.maskPhone(AppPrefs.getPhone(this)));
        // The wx row counts as bound only when the openid is non-null and non-empty. The same test
        // in onClick decides whether to start binding.
        if (AppPrefs.getOpenid(this) != null && AppPrefs.getOpenid(this).length() > 0) wxText.setText("已绑定");

        // Username fallback chain: LoginInfo username, then the name stored under the union id,
        // then "街机用户" plus the union id. For example, with no user info, no saved name and union
        // id "abc", the row shows "街机用户abc".
        if (AppPrefs.getUserInfo(this) != null) {
            LoginInfo infoBean = JsonUtils.fromJson(AppPrefs.getUserInfo(this), LoginInfo.class);
            bindText.setText(GameUtils.maskPhone(infoBean.getData().getPhone()));
            if (infoBean.getData().getUsername() != null) {
                usernameText.setText(infoBean.getData().getUsername());
            }else {
                if (AppPrefs.getValueByUid(this,  AppPrefs.getUnionId(this)) != null) usernameText.setText(AppPrefs.getValueByUid(this,  AppPrefs.getUnionId(this)));
                else usernameText.setText("街机用户"+AppPrefs.getUnionId(this));
            }
        }else {
            if (AppPrefs.getValueByUid(this,  AppPrefs.getUnionId(this)) != null) usernameText.setText(AppPrefs.getValueByUid(this,  AppPrefs.getUnionId(this)));
            else usernameText.setText("街机用户"+AppPrefs.getUnionId(this));
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
    }

    //裁剪图片
    protected void cropPicture(String filePath) {
        // Passes both the source path and the output path. The result returns with clipRequestCode
        // and triggers the upload.
        Intent intent = new Intent(this, ClipPictureActivity.class);
        intent.putExtra("image_path_original", filePath);
        intent.putExtra("image_path_after_crop", headFile.getAbsolutePath());
        startActivityForResult(intent, clipRequestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_img_header:    // 换头像
                // Single selection with a camera option. Request code 100 must match the check in
                // onActivityResult.
                MultiImageSelector.create(this)
                    .showCamera(true).single().start(this, 100);
                break;
            case R.id.rl_personal_username: //修改昵称
                DialogUtil.showInputDialog(this,  "修改昵称", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Empty input and input over 6 characters are both rejected with a toast,
                        // and the dialog stays open for editing. For example, "abcdefg" (7
                        // characters) is refused and "abcdef" is submitted.
                        if (!TextUtils.isEmpty(DialogUtil.inputText(sweetAlertDialog))) {
                            if (DialogUtil.inputText(sweetAlertDialog).length() > 6) {
                                BottomToast.showShort(getApplicationContext(), "最多输入6个字符");
                            }else {
                                updateUsername(DialogUtil.inputText(sweetAlertDialog), sweetAlertDialog);
                            }
                        }else {
                            BottomToast.showShort(getApplicationContext(), "修改不能为空");
                        }
                    }
                });
                break;
            case R.id.rl_personal_bind: // 绑定手机
                // Opens the binding screen only when no phone is stored. onResume shows the new
                // number after returning.
                if (AppPrefs.getPhone(this) == null) {
                    startActivity(new Intent(this, BindPhoneActivity.class));
                }else {
                    BottomToast.showShort(this, "已绑定手机号");
                }
                break;
            case R.id.rl_personal_wx:   //绑定微信
                // wxType is set on the App singleton before sendReq, so it is in place before any
                // response. The state is the current time in milliseconds, which is different for
                // each request.
                if (AppPrefs.getOpenid(this) == null || AppPrefs.getOpenid(this).length() <= 0) {
                    App.getInstance().setWxType(1);
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = System.currentTimeMillis() +"";
                    wxApi.sendReq(req);
                }else {
                    BottomToast.showShort(this, "已绑定微信号");
                }
                break;
            case R.id.btn_login:    //登录
                startActivity(new Intent(this, LoginActivity.class));
                break;

            default:
                break;
        }
    }

}
