/*
 * Shows the personal-information protection notice in a dialog with a fixed aspect ratio. The
 * user-agreement title in the text is a link that opens RuleActivity on the agreement page. The
 * agree button hands the dialog itself to the GuideAgreeListener, so the caller decides whether to
 * close it and what happens next.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.RuleActivity;
import com.zallalio.fbagame.common.Constants;

/**
 * 移动应用个人信息保护指南
 */
public class PersonalInfoProtectionGuideDialog extends Dialog {
    /**
     * Supplied by the creator and called on every agree tap; it receives this dialog so that it
     * can close it.
     */
    private final GuideAgreeListener listener;
    private final Context context;

    public PersonalInfoProtectionGuideDialog(Context context, GuideAgreeListener onSuccessListener) {
        super(context, R.style.alert_dialog);
        this.context = context;
        listener = onSuccessListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_personal_info_protection_guide);
        Window dialogWindow = this.getWindow();
        // Width is 80% of the screen width and height is that width divided by 0.78; on a
        // 1080-pixel-wide screen this gives 864 by 1107 pixels after truncation to int.
        float screenWidth = context.getResources().getDisplayMetrics().widthPixels * 0.8f;
        float screenHigh = screenWidth / 0.78f;
        if (dialogWindow != null) {
            dialogWindow.setLayout((int) screenWidth, (int) screenHigh);
        }
        TextView guideTV = (TextView) findViewById(R.id.personalInfoProtectionGuideTV);
        // LinkMovementMethod is needed for the ClickableSpan below to receive taps; without it the
        // title is drawn as a link but does nothing when tapped.
        guideTV.setMovementMethod(LinkMovementMethod.getInstance());
        // The span offsets below count characters in this text. The nine-character greeting and
        // the newline take indices 0 to 9 and the next five characters take 10 to 14, so 15 is the
        // opening title mark and the exclusive end 25 stops just before the closing mark. Editing
        // the first two lines shifts these offsets.
        SpannableString spanString = new SpannableString(
                "欢迎使用街机123" +
                        "\n我们将通过《街机123用户协议》帮助您了解我们收集和处理个人信息的情况、您所享有的权利以及我们为保护好您的个人信息所采用的安全技术措施。在您使用街机123产品和服务前，请您认真阅读并充分理解有关条款。" +
                        "\n为向您提供更加安全、便捷、优质、个性化的服务，街机123会在您使用相关功能时申请以下设备权限，并收集相关信息，您可以自主选择是否授权我们收集这些信息，并在您的设备设置中以及app内隐私设置页面查看并管理街机123所申请的设备信息。" +
                        "\n1.为保障网络安全、运营安全以及特定场景下进行个性化推送，我们会申请您的设备权限以收集必要的设备信息。" +
                        "\n2.为存储服务日志、安装街机游戏必要插件及游戏存档操作，我们会申请您的设备存储权限。" +
                        "\n3.为向您特定场景下识别账号异常，我们会在您开启位置权限后访问您的位置信息。" +
                        "\n4.为向您提供扫码登录、支付、人脸识别功能，我们会在上述场景中申请开启相机/摄像头。" +
                        "\n5.为向您提供图片、照片或视频上传功能，我们会申请上述权限并将您主动上传的内容存储在我们服务器中。" +
                        "\n6.为向您推送您可能感兴趣的内容或资讯，我们会收集您的软件安装列表信息");
        // Link covers the agreement title in the second line
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the agreement in RuleActivity, passing its display title and the page
                // address from Constants.gzurl.
                context.startActivity(new Intent(context, RuleActivity.class).putExtra("title", "用户协议").putExtra("key_h5_url", Constants.gzurl));
            }
        }, 15, 25, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        guideTV.setText(spanString);
        findViewById(R.id.personalInfoProtectionGuideAgree).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not close itself here; closing it is left to the listener.
                listener.onAgree(PersonalInfoProtectionGuideDialog.this);
            }
        });
    }

    /**
     * Implemented by the caller to react to consent; the argument is the dialog instance that was
     * agreed to.
     */
    public interface GuideAgreeListener {
        void onAgree(PersonalInfoProtectionGuideDialog dialog);
    }

}
