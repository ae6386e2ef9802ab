/*
 * Deletes an emulator plugin folder once the user confirms in the dialog, using the adapter and
 * row position held by the DeleteClickListener that created this listener.
 */
package com.zallalio.fbagame.adapter;

import android.os.Environment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.StatReporter;

import java.io.File;

/**
 * 删除
 */

class SimulatorAdapter$DeleteClickListener$DeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {

    final SimulatorAdapter$DeleteClickListener listener;

    SimulatorAdapter$DeleteClickListener$DeleteConfirmListener(final SimulatorAdapter$DeleteClickListener listener) {
        this.listener = listener;
    }

    //删除对应位置的模拟器
    @Override
    public void onClick(SweetAlertDialog tDialog) {
        //上报删除数据
        StatReporter.reportItemDownload(970, listener.adapter.simulators.get(listener.position).getName(), "mnq", "", "");
        // Targets OEM_jieji_game/<name>/.lib/<baoming> under the public external storage
        // directory, which is the same folder SimulatorAdapter checks when binding.
        File targetFile = Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + listener.adapter.simulators.get(listener.position).getName() + File.separator + ".lib" + File.separator + listener.adapter.simulators.get(listener.position).getBaoming());
        File file = new File(targetFile.getPath());//删除文件夹
        GameUtils.deleteRecursively(file);
        tDialog.dismissWithAnimation();
        // Rebinding all rows lets the deleted row switch back to its download button once the
        // folder is gone.
        listener.adapter.notifyDataSetChanged();
    }
}
