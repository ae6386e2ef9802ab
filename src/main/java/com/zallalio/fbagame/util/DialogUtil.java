package com.zallalio.fbagame.util;

import android.content.Context;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * SweetAlert 弹窗
 */
public class DialogUtil {

    /**
     * 确认弹窗："取消" 关闭弹窗，"确定" 交给 confirmListener
     */
    public static SweetAlertDialog showConfirmDialog(Context context, String title, String content,
                                                     SweetAlertDialog.OnSweetClickListener confirmListener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(confirmListener);
        dialog.showCancelButton(true);
        dialog.show();
        return dialog;
    }

    /**
     * 输入弹窗：输入框放在 SweetAlert 的自定义视图中
     */
    public static SweetAlertDialog showInputDialog(Context context, String title, String cancelText, String confirmText,
                                                   SweetAlertDialog.OnSweetClickListener cancelListener,
                                                   SweetAlertDialog.OnSweetClickListener confirmListener) {
        EditText editText = new EditText(context);
        editText.setSingleLine(true);
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(title)
                .setCustomView(editText)
                .setCancelText(cancelText)
                .setConfirmText(confirmText)
                .setCancelClickListener(cancelListener)
                .setConfirmClickListener(confirmListener);
        dialog.showCancelButton(true);
        dialog.show();
        return dialog;
    }
}
