/*
 * Opens a confirmation dialog that names the simulator at this position; DeleteConfirmListener
 * handles the confirmation and reads the adapter and position from this listener.
 */
package com.zallalio.fbagame.adapter;

import android.view.View;

import com.zallalio.fbagame.util.DialogUtil;

class SimulatorAdapter$DeleteClickListener implements View.OnClickListener {
    final int position;
    final SimulatorAdapter adapter;

    SimulatorAdapter$DeleteClickListener(SimulatorAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        DialogUtil.showConfirmDialog(adapter.context, "确定删除", String.format("确定删除%s吗？", adapter.simulators.get(position).getRname()), new SimulatorAdapter$DeleteClickListener$DeleteConfirmListener(this));
    }
}
