/*
 * Robolectric tests of the emulator app's account screens, booted through GameHost, with user
 * records read back through StandIns to check what each request changed. One test registers, logs
 * in, and resets a password after one wrong code. Another logs in through a WeChat auth answer and
 * binds a phone that must first be released from another account. The third edits the nickname and
 * avatar, binds WeChat, submits real-name data and visits About and Settings. The package-level
 * static helpers at the end are shared with CommunityTest, and Gallery's static PHOTOS list is the
 * gallery the image picker sees.
 */
package com.zallalio.fbagame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zallalio.fbagame.activity.ActivityCertification;
import com.zallalio.fbagame.activity.ActivityReference;
import com.zallalio.fbagame.activity.BindPhoneActivity;
import com.zallalio.fbagame.activity.EditPersonalActivity;
import com.zallalio.fbagame.activity.ForgetActivity;
import com.zallalio.fbagame.activity.LoginActivity;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.activity.RegisterActivity;
import com.zallalio.fbagame.activity.RuleActivity;
import com.zallalio.fbagame.activity.SettingActivity;
import com.zallalio.fbagame.activity.UnBindPhoneActivity;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.view.ClipPictureActivity;
import com.zallalio.jieji.emu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.StandIns;

/** J12-J14: account, WeChat login, profile. Helpers here are shared with CommunityTest. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void registerLogInAndResetPassword() {
        // While nobody is logged in, the account entry opens LoginActivity; later, once logged in,
        // the same entry opens EditPersonalActivity.
        MainActivity main = GameHost.boot();
        LoginActivity login = fromMine(main, R.id.mineAccountManagement, LoginActivity.class);

        GameHost.click(login, R.id.login_register);
        RegisterActivity register = GameHost.start(login, RegisterActivity.class);
        // With the phone field empty, the code button only shows the phone-format toast and sends
        // nothing.
        GameHost.click(register, R.id.btn_countdown);
        assertEquals("请输入正确的手机号", toast());
        String phone = "13900000001";
        type(register, R.id.et_forget_phone, phone);
        GameHost.click(register, R.id.btn_countdown);
        GameHost.waitFor(() -> "验证码已发送".equals(toast()));
        // StandIns.smsCode returns the code last issued for this phone, so the form is filled as a
        // user would from the SMS.
        type(register, R.id.et_code, StandIns.smsCode(phone));
        type(register, R.id.et_password, "abc123");
        GameHost.click(register, R.id.btn_submit);
        GameHost.waitFor(register::isFinishing);
        assertEquals("注册成功", toast());
        // The account registered on this device is keyed by the union id from AppPrefs; the later
        // profile checks reuse it.
        String device = AppPrefs.getUnionId(main);
        assertEquals(phone, StandIns.user(device).getString("phone"));

        // Logs in as a different, existing account first, so the reset below starts from a
        // logged-in profile.
        GameHost.logIn(login, "13800000000", "123456");
        backTo(main);
        assertEquals("街机玩家", text(main, R.id.mineNickname));

        // The new user forgets the password: a wrong code first, then the one the SMS brought.
        EditPersonalActivity personal = fromMine(main, R.id.mineAccountManagement, EditPersonalActivity.class);
        // The bound phone is masked to its first three and last four digits: 13800000000 shows as
        // 138****0000.
        assertEquals("138****0000", text(personal, R.id.tv_personal_bind));
        GameHost.click(personal, R.id.btn_login);
        login = GameHost.start(personal, LoginActivity.class);
        GameHost.click(login, R.id.login_forget);
        ForgetActivity forget = GameHost.start(login, ForgetActivity.class);
        type(forget, R.id.et_forget_phone, phone);
        GameHost.click(forget, R.id.btn_countdown);
        // The code request is asynchronous, so the test waits until a code has been issued for
        // this phone.
        GameHost.waitFor(() -> StandIns.smsCode(phone) != null);
        String code = StandIns.smsCode(phone);
        // Picks a code that differs from the real one for certain: 111111 if the real code is
        // 000000, else 000000.
        type(forget, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.et_password, "xyz789");
        GameHost.click(forget, R.id.btn_submit);
        GameHost.waitFor(() -> "验证码错误".equals(toast()));
        // A wrong code keeps the form open for another try.
        assertFalse(forget.isFinishing());
        type(forget, R.id.et_code, code);
        GameHost.click(forget, R.id.btn_submit);
        GameHost.waitFor(forget::isFinishing);
        assertEquals("密码修改成功", toast());

        // Logging in as the new user with the new password shows that the reset took effect.
        GameHost.logIn(login, phone, "xyz789");
        backTo(personal);
        // The profile shows the union id as the user id and builds the default username from a
        // fixed prefix plus that id.
        assertEquals(device, text(personal, R.id.tv_personal_id));
        assertEquals("139****0001", text(personal, R.id.tv_personal_bind));
        assertEquals("街机用户" + device, text(personal, R.id.tv_personal_username));
    }

    @Test
    public void weChatLoginThenBindAPhoneTakenFromAnotherAccount() {
        MainActivity main = GameHost.boot();
        LoginActivity login = fromMine(main, R.id.mineAccountManagement, LoginActivity.class);
        // The WeChat button only starts the SDK request; the answer is injected by weChatAnswers
        // with code wx-login-1.
        GameHost.click(login, R.id.iv_wx_login);
        weChatAnswers("wx-login-1");
        // The openid arrives after an asynchronous exchange, so the wait accepts neither null nor
        // an empty string.
        GameHost.waitFor(() -> AppPrefs.getOpenid(main) != null && !AppPrefs.getOpenid(main).isEmpty());
        assertEquals("openid_wx-login-1", AppPrefs.getOpenid(main));
        // Resuming the login screen lets it react to the finished login by closing itself.
        backTo(login);
        assertTrue(login.isFinishing());
        String me = AppPrefs.getUnionId(main);

        EditPersonalActivity personal = fromMine(main, R.id.mineAccountManagement, EditPersonalActivity.class);
        assertEquals("已绑定", text(personal, R.id.tv_personal_wx));
        // An account created through WeChat gets a different default prefix in front of the union
        // id.
        assertEquals("微信用户" + me, text(personal, R.id.tv_personal_username));

        // 13800000003 belongs to another account: the code request offers to free it first.
        GameHost.click(personal, R.id.rl_personal_bind);
        BindPhoneActivity bind = GameHost.start(personal, BindPhoneActivity.class);
        type(bind, R.id.et_bindphone, "13800000003");
        GameHost.click(bind, R.id.btn_countdown);
        // For a number held by another account, the code request opens a SweetAlert confirm dialog
        // instead of sending a code.
        GameHost.waitFor(() -> GameHost.dialogWith(cn.pedant.SweetAlert.R.id.confirm_button) != null);
        // The message shows whole: its view is as tall as its lines.
        TextView message = (TextView) GameHost.inDialog(cn.pedant.SweetAlert.R.id.content_text);
        // The text layout's height equals the view's inner height, so no line is cut off.
        assertEquals(message.getLayout().getHeight(), message.getHeight() - message.getTotalPaddingTop() - message.getTotalPaddingBottom());
        GameHost.tap(GameHost.inDialog(cn.pedant.SweetAlert.R.id.confirm_button));
        // Confirming starts UnBindPhoneActivity, where the number must be verified by code before
        // it is released.
        UnBindPhoneActivity unbind = GameHost.start(bind, UnBindPhoneActivity.class);
        type(unbind, R.id.et_bindphone, "13800000003");
        GameHost.click(unbind, R.id.btn_countdown);
        GameHost.waitFor(() -> StandIns.smsCode("13800000003") != null);
        type(unbind, R.id.et_code, StandIns.smsCode("13800000003"));
        GameHost.click(unbind, R.id.btn_submit);
        GameHost.waitFor(unbind::isFinishing);
        // The record u1001 held the number; after the unbind its phone is an empty string.
        assertEquals("", StandIns.user("u1001").getString("phone"));

        // The bind screen stayed open under the unbind screen; now the same code request succeeds.
        GameHost.click(bind, R.id.btn_countdown);
        GameHost.waitFor(() -> "验证码已发送".equals(toast()));
        type(bind, R.id.et_pwd, "pass88");
        GameHost.click(bind, R.id.btn_submit);
        // Submitting with a password but no code is rejected at once with a toast, so no wait is
        // needed.
        assertEquals("请输入验证码", toast());
        type(bind, R.id.et_code, StandIns.smsCode("13800000003"));
        GameHost.click(bind, R.id.btn_submit);
        GameHost.waitFor(bind::isFinishing);
        assertEquals("13800000003", StandIns.user(me).getString("phone"));
        backTo(personal);
        assertEquals("138****0003", text(personal, R.id.tv_personal_bind));
    }

    @Test
    public void profileNicknameAvatarWeChatCertificationAboutAndSettings() throws IOException {
        MainActivity main = GameHost.boot();
        // Logs in as 13800000002, whose record StandIns reads below as u2000.
        logInFromMine(main, "13800000002", "123456");
        backTo(main);
        assertEquals("八神", text(main, R.id.mineNickname));

        EditPersonalActivity personal = fromMine(main, R.id.mineSetting, EditPersonalActivity.class);
        GameHost.click(personal, R.id.rl_personal_username);
        // The nickname dialog is found by its confirm button; the first tap, with the field empty,
        // only shows a toast.
        Dialog input = GameHost.dialogWith(cn.pedant.SweetAlert.R.id.confirm_button);
        GameHost.tap(input.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertEquals("修改不能为空", toast());
        // find returns the first EditText in the dialog's window.
        find(input.getWindow().getDecorView(), EditText.class).setText("街机之王");
        GameHost.tap(input.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        // The dialog closes once the rename succeeds; both the record and the profile row then
        // carry the new name.
        GameHost.waitFor(() -> !input.isShowing());
        assertEquals("街机之王", StandIns.user("u2000").getString("username"));
        assertEquals("街机之王", text(personal, R.id.tv_personal_username));

        // photo writes a 120x90 PNG into the gallery directory and makes Gallery list it first.
        File photo = photo("avatar.png", 0x3366cc);
        GameHost.click(personal, R.id.rl_img_header);
        pick(personal, photo.getPath());
        // After the pick, the profile starts the clip screen for result; its intent is replayed
        // into a ClipPictureActivity built here.
        ShadowActivity.IntentForResult clip = shadowOf(personal).getNextStartedActivityForResult();
        ClipPictureActivity clipper = Robolectric.buildActivity(ClipPictureActivity.class, clip.intent).setup().get();
        // The frame over the picture is the square Save writes: the picture area's centred square, its shorter side long.
        View pic = clipper.findViewById(R.id.src_pic), frame = clipper.findViewById(R.id.clip_frame);
        // For a picture area of 1080 by 1500 the side is 1080, and the frame sits 0 across and
        // (1500 - 1080) / 2 = 210 down from the area's top-left.
        int side = Math.min(pic.getWidth(), pic.getHeight());
        int[] picAt = new int[2], frameAt = new int[2];
        pic.getLocationInWindow(picAt);
        frame.getLocationInWindow(frameAt);
        assertEquals(Arrays.asList(side, side, picAt[0] + (pic.getWidth() - side) / 2, picAt[1] + (pic.getHeight() - side) / 2),
                Arrays.asList(frame.getWidth(), frame.getHeight(), frameAt[0], frameAt[1]));
        GameHost.click(clipper, R.id.save_btn);
        // The toast is the failure message if Save did not close the screen.
        assertTrue(toast(), clipper.isFinishing());
        // Hands the clip screen's result back to the profile as the system would.
        shadowOf(personal).receiveResult(clip.intent, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());
        // The upload is asynchronous: the server record and the stored head URL must both end up
        // pointing at an uploaded avatar.
        GameHost.waitFor(() -> StandIns.user("u2000").getString("logo").contains("/upload/avatar-"));
        GameHost.waitFor(() -> AppPrefs.getImageHeadUrl(main).contains("/upload/avatar-"));
        // Save left a non-empty clipped image in the head-icon folder.
        assertTrue(new File(Constants.HEAD_ICON_DIC, "clipheader.jpg").length() > 0);

        // Binding from the profile uses the same injected auth answer, and the openid is kept both
        // locally and on u2000.
        GameHost.click(personal, R.id.rl_personal_wx);
        weChatAnswers("wx-bind-2");
        GameHost.waitFor(() -> "openid_wx-bind-2".equals(AppPrefs.getOpenid(main)));
        assertEquals("openid_wx-bind-2", StandIns.user("u2000").getString("openid"));
        backTo(personal);
        assertEquals("已绑定", text(personal, R.id.tv_personal_wx));
        personal.finish();

        ActivityCertification certification = fromMine(main, R.id.mineRealNameAuthentication, ActivityCertification.class);
        // An empty form only shows a toast; once the name and ID number are filled, the request
        // sets ispass to 1 on the record.
        GameHost.click(certification, R.id.btn_submit);
        assertEquals("请输入真实姓名", toast());
        type(certification, R.id.et_real_name, "八神庵");
        type(certification, R.id.et_id_number, "11010519491231002X");
        GameHost.click(certification, R.id.btn_submit);
        GameHost.waitFor(certification::isFinishing);
        assertEquals(1, StandIns.user("u2000").getIntValue("ispass"));

        ActivityReference about = fromMine(main, R.id.mineAboutUs, ActivityReference.class);
        assertTrue(text(about, R.id.tv_reference_version).startsWith("版本号："));
        GameHost.click(about, R.id.tv_reference_agreement);
        RuleActivity rules = GameHost.start(about, RuleActivity.class);
        assertEquals("用户协议", text(rules, R.id.rule_title));
        // The agreement page loads Constants.gzurl into its WebView.
        assertEquals(Constants.gzurl, shadowOf((android.webkit.WebView) rules.findViewById(R.id.rule_web_view)).getLastLoadedUrl());

        // SettingActivity is built directly, not reached by a tap.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置中心", text(settings, R.id.toolbar_title));
    }

    // ------------------------------------------------------------------ steps shared with CommunityTest

    /** Opens the mine tab, taps one of its entries and returns the screen it opens. */
    static <T extends Activity> T fromMine(MainActivity main, int entry, Class<T> type) {
        // Selecting the mine tab first puts the entry on screen; start then creates the activity
        // the tap requested.
        GameHost.click(main, R.id.ll_tab_mine);
        GameHost.click(main, entry);
        return GameHost.start(main, type);
    }

    /** Opens the login screen from the mine tab's account entry and logs in there. */
    static void logInFromMine(MainActivity main, String phone, String password) {
        GameHost.click(main, R.id.ll_tab_mine);
        GameHost.click(main, R.id.mineAccountManagement);
        // The login screen is not returned here; GameHost.login completes the login from main.
        GameHost.login(main, phone, password);
    }

    /** The screen under one that closed comes back to the front: it pauses and resumes. */
    static void backTo(Activity under) {
        // Pausing and then resuming runs the screen's resume code, so it sees what the closed
        // screen changed; idle lets any request it starts complete.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(under);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(under);
        GameHost.idle();
    }

    /** WeChat hands its auth answer to WXEntryActivity the way the SDK's channel sends it. */
    static WXEntryActivity weChatAnswers(String code) {
        // The response is written into a Bundle through the SDK's own toBundle, with the
        // wx_token_key entry added beside it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "state";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target is the app's own package; assertTrue fails if send cannot deliver the answer.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        // Under Robolectric, send only records the intent; it is popped here and used to build
        // WXEntryActivity so the entry handles the answer.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        GameHost.idle();
        return entry;
    }

    /** A photo in the device's gallery (a PNG under DCIM that MediaStore lists to the picker). */
    static File photo(String name, int rgb) throws IOException {
        // mkdirs does nothing if the directory already exists; the directory lies in the current
        // test's external storage.
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        // Each column shifts the colour by x: at x = 10, 0x3366cc becomes 0x3366d6, so the image
        // is not a flat fill.
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 90; y++) {
                image.setRGB(x, y, rgb + x);
            }
        }
        ImageIO.write(image, "png", file);
        // Only this device's photos: an earlier test's are in another test's storage.
        Gallery.PHOTOS.removeIf(path -> !path.startsWith(dir.getPath()));
        // New photos go to the front, matching the newest-first order Gallery promises.
        Gallery.PHOTOS.add(0, file.getPath());
        // Registering Gallery under MediaStore's authority sends the picker's image queries to it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return file;
    }

    /** Taps these photos in the picker the activity opened (then 完成 when it picks several) and returns its result. */
    static void pick(Activity from, String... paths) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // The caller must have just started the picker for result; otherwise the test fails here.
        assertNotNull(started);
        assertEquals(MultiImageSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, started.intent).setup().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        for (String path : paths) {
            int position = -1;
            // Scans every row and keeps the last match; the list's items are compared with the
            // paths as strings.
            for (int i = 0; i < list.getCount(); i++) {
                if (path.equals(list.getItemAtPosition(i))) {
                    position = i;
                }
            }
            assertTrue("not in the picker: " + path, position >= 0);
            // The click is given a freshly built row view for that position, as a tap on the real
            // row would supply.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        }
        // A single-pick picker closes on the tap; a multi-pick one waits for the done button, the
        // second child of the list's parent.
        if (!picker.isFinishing()) {
            GameHost.tap(((LinearLayout) list.getParent()).getChildAt(1));
        }
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        GameHost.idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view of this type under root (depth first), or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are searched in order and the first hit returns, so a match deep in an
                // early branch wins over a shallower one later.
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** MediaStore's image table as the picker queries it: the gallery's files, newest first. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and mutable, so the list outlives each provider instance; photo trims it to the
         * current test's directory.
         */
        static final List<String> PHOTOS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column is returned, one row per path, in list order, whatever the
            // query asks for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PHOTOS) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports image/png.
            return "image/png";
        }

        /**
         * The provider is read-only: insert returns null, and delete and update change nothing and
         * report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
