/*
 * Builds and shows SweetAlert dialogs and returns each one already shown: a warning dialog for
 * confirmation and a dialog with a one-line text box. inputText reads the typed text by locating
 * that box inside the library's custom view container, and it returns an empty string when no box
 * is found.
 */
package com.zallalio.fbagame.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
        // Single-line mode stops Enter from putting a newline into the typed value.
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

    /** 输入弹窗 (showInputDialog) 中输入的文字：输入框在 SweetAlert 的自定义视图中 */
    public static String inputText(SweetAlertDialog dialog) {
        View view = dialog.findViewById(cn.pedant.SweetAlert.R.id.custom_view_container);
        // Walks down first children only, so it reaches the text box whether or not the library
        // wraps it in extra layouts. A view placed before the box in any layout would end the walk
        // there.
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        // Returns an empty string when the container is missing or when the first-child chain ends
        // at something other than an EditText.
        return view instanceof EditText ? ((EditText) view).getText().toString() : "";
    }
}
