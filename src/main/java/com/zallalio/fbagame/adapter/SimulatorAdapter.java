/*
 * Lists emulator plugins with one action button per row, chosen from the plugin folder on external
 * storage and the version stored in AppPrefs. A missing folder gives a download button. An
 * installed plugin whose stored version differs from the bean's gives an update button that
 * deletes the folder and downloads again. Otherwise the row offers deletion through
 * SimulatorAdapter$DeleteClickListener and its confirm dialog. Downloads go through
 * GameLaunchUtils.showPluginDownloadDialog, whose refresh callback rebinds every row so the
 * buttons show the new state.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.OnRefreshListener;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.model.SimulatorBean;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;

import java.io.File;
import java.util.List;

public class SimulatorAdapter extends RecyclerView.Adapter<SimulatorAdapter.ViewHolder> {
    /**
     * Read directly by the delete listeners in this package, as context is.
     */
    public List<SimulatorBean> simulators = null;
    Context context;

    public SimulatorAdapter(List<SimulatorBean> datas, Context context) {
        this.simulators = datas;
        this.context = context;
    }

    @Override
    public SimulatorAdapter.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        View itemView = LayoutInflater.from(vg.getContext()).inflate(R.layout.simulator_layout_item, vg, false);
        return new SimulatorAdapter.ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return simulators.size();
    }

    @Override
    public void onBindViewHolder(SimulatorAdapter.ViewHolder vh, final int position) {
        vh.nameView.setText(simulators.get(position).getRname());
        // For name A and baoming B, this is OEM_jieji_game/A/.lib/B under the public external
        // storage directory.
        File target = Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + simulators.get(position).getName() + File.separator + ".lib" + File.separator + simulators.get(position).getBaoming());
        if (!target.exists()) {//没有模拟器
            vh.actionButton.setText("下载");
            vh.actionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_btn_simulator));
            vh.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadSimulator(simulators.get(position));
                }
            });
        } else {//有模拟器
            // For an installed plugin: with no stored version the row offers delete; with a stored
            // version that differs from banbenhao it offers update; with an equal one it offers
            // delete.
            if (AppPrefs.getEmuValue(context, simulators.get(position).getBaoming()) != null) {
                if (!simulators.get(position).getBanbenhao().equals(AppPrefs.getEmuValue(context, simulators.get(position).getBaoming()))) {
                    vh.actionButton.setText("更新");
                    vh.actionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_btn_simulator));
                    vh.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The update first removes the old folder and stops if the folder
                            // still exists, so no download starts over the old files.
                            File targetFile = Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + simulators.get(position).getName() + File.separator + ".lib" + File.separator + simulators.get(position).getBaoming());
                            File file = new File(targetFile.getPath());//删除文件夹
                            GameUtils.deleteRecursively(file);
                            if (file.exists()) {
                                return;
                            }
                            downloadSimulator(simulators.get(position));
                        }
                    });
                } else {
                    vh.actionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_btn_simulator));
                    vh.actionButton.setText("删除");
                    // The listener keeps this adapter and the position for the confirm step.
                    vh.actionButton.setOnClickListener(new SimulatorAdapter$DeleteClickListener(this, position));
                }
            } else {
                vh.actionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_btn_simulator));
                vh.actionButton.setText("删除");
                vh.actionButton.setOnClickListener(new SimulatorAdapter$DeleteClickListener(this, position));
            }
        }
    }

    /**
     * Wraps the simulator's name, package and url in a new AppInfo for the plugin download dialog.
     * The target folder is the external storage root plus the same relative path that
     * onBindViewHolder checks.
     */
    private void downloadSimulator(SimulatorBean data) {
        AppInfo tempInfo = new AppInfo();
        tempInfo.setMoniqileixing(data.getName());
        tempInfo.setMoniqibaoming(data.getBaoming());
        tempInfo.setMoniqiurl(data.getUrl());
        String root = Environment.getExternalStorageDirectory().toString();
        String localPath = root + File.separator + "OEM_jieji_game" + File.separator + data.getName() + File.separator + ".lib" + File.separator + data.getBaoming();
        GameLaunchUtils.showPluginDownloadDialog(tempInfo, context, localPath, new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rebinding lets each row check its folder and stored version again.
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Holds the name text and the single action button, whose label and listener change with the
     * plugin's state.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        Button actionButton;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.simulator_name);
            actionButton = itemView.findViewById(R.id.simulator_btn);
        }
    }
}
