/*
 * Renders simulator tree nodes as rows with an icon, a name and one action button whose label,
 * background and click action depend on whether the simulator is present and up to date. A row
 * whose node carries a SimulatorBean offers download, update, uninstall or delete. nds and n64 are
 * judged by installed-app checks, and every other name by a directory under the public external
 * storage folder OEM_jieji_game plus a version string saved in AppPrefs. Clicks lead either to
 * download, which opens a plugin download dialog, or to confirmDelete; the download callback and a
 * confirmed delete refresh the list through notifyDataSetChanged.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.OnRefreshListener;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.model.SimulatorBean;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.DialogUtil;
import com.zallalio.fbagame.util.AppUtils;
import com.zallalio.fbagame.util.InstallChecker;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.view.tree.BaseTreeAdapter;
import com.zallalio.fbagame.view.tree.TreeNode;

import java.io.File;
import java.util.List;

public class SimulatorTreeAdapter extends BaseTreeAdapter {
    /**
     * Kept alongside the base class's mContext: this one is used for dialogs, resources and
     * preferences, while the install and version checks use mContext.
     */
    Context context;

    public SimulatorTreeAdapter(ListView mTree, Context context, List<TreeNode> datas, int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        super(mTree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand);
        this.context = context;
    }

    public SimulatorTreeAdapter(ListView mTree, Context context, List<TreeNode> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
        this.context = context;
    }

    /**
     * 删除确认弹窗；nds和n64直接删除安装包并卸载
     * @param data
     */
    private void confirmDelete(final SimulatorBean data){
        // For nds and n64 no confirmation is shown. The file
        // OEM_jieji_game/<name>/.lib/<getBaoming()>.apk is deleted at once, and the getBaoming
        // value is handed to GameUtils.uninstallPackage.
        if (data.getName().equals("nds") || data.getName().equals("n64")) {
            new File(Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + data.getName() + File.separator +
                    ".lib" + File.separator + data.getBaoming()).getPath() + ".apk").delete();
            GameUtils.uninstallPackage(mContext, data.getBaoming());
        } else {
            // Every other simulator asks first, and nothing is removed unless the user confirms.
            DialogUtil.showConfirmDialog(context, "确定删除", String.format("确定删除%s吗？", data.getRname()), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog tDialog) {
                    StatReporter.reportItemDownload(970, data.getName(), "mnq", "", "");
                    // Removes the whole OEM_jieji_game/<name>/.lib/<getBaoming()> directory, the
                    // same path getView tests with exists(). Once it is gone, the refreshed row
                    // shows the download label again.
                    GameUtils.deleteRecursively(new File(Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + data.getName() + File.separator + ".lib"
                            + File.separator + data.getBaoming()).getPath()));
                    tDialog.dismissWithAnimation();
                    notifyDataSetChanged();   //删除后，刷新列表
                }
            });

        }
    }

    /**
     * 下载模拟器
     *
     * @param data
     */
    private void download(final SimulatorBean data) {
        // The simulator's name, getBaoming, URL, getBanbenhao and getIsext are copied into the
        // moniqi* fields of a new AppInfo. That object is the only description of the simulator
        // passed to showPluginDownloadDialog.
        AppInfo info = new AppInfo();
        info.setMoniqileixing(data.getName());
        info.setMoniqibaoming(data.getBaoming());
        info.setMoniqiurl(data.getUrl());
        info.setMoniqibanbenhao(data.getBanbenhao());
        info.setIsext(data.getIsext());
        // The target path is built from getExternalStorageDirectory and ends in getEmuname, while
        // getView and confirmDelete use getBaoming as the last path segment.
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + "OEM_jieji_game" + File.separator + data.getName()
                + File.separator + ".lib" + File.separator + data.getEmuname();
        GameLaunchUtils.showPluginDownloadDialog(info, context, path, new OnRefreshListener() {
            @Override
            public void onRefresh() {
                notifyDataSetChanged();   //刷新列表
            }
        });

    }

    @Override
    public View getView(final TreeNode node, int position, View convertView, ViewGroup parent) {
        TreeItemHolder holder = null;
        // On first inflation a TreeItemHolder is stored in the view's tag, and later calls for a
        // reused view read it back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tree_item, parent, false);
            holder = new TreeItemHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.simulator_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.actionButton = (Button) convertView.findViewById(R.id.simulator_btn);
            convertView.setTag(holder);
        } else {
            holder = (TreeItemHolder) convertView.getTag();
        }

        // An icon value of -1 means the node has no icon. INVISIBLE rather than GONE keeps the
        // icon's layout space in the row.
        if (node.getIcon() == -1) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(node.getIcon());
        }

        // Nodes without data get no button. Any other node must carry a SimulatorBean, or the cast
        // below throws ClassCastException.
        if (node.getData() == null) {
            holder.actionButton.setVisibility(View.GONE);
        } else {
            // Every branch below sets the text, background and listener, because a recycled row
            // would otherwise keep the previous node's values.
            holder.actionButton.setVisibility(View.VISIBLE);
            final SimulatorBean simulator = (SimulatorBean) node.getData();
            //n64和nds单独判断
            if (simulator.getName().equals("nds") || simulator.getName().equals("n64")) {
                if (!AppUtils.isPackageInstalled(mContext, simulator.getBaoming())) {       //判断模拟器是否安装
                    holder.actionButton.setText("下载");
                    holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_btn_simulator));
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            download(simulator);
                        }
                    });
                } else {    //已安装
                    // The server value is compared as a string with the installed version code.
                    // For example, getBanbenhao "12" against code 12 gives "12".equals("12") and
                    // the uninstall branch, while "12" against code 11 offers the update.
                    if (!simulator.getBanbenhao().equals("" + InstallChecker.getVersionCode(mContext, simulator.getBaoming()))) {    //判断本地版本号与服务器版本号是否匹配
                        holder.actionButton.setText("更新");
                        holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_btn_simulator));
                        holder.actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //删除安装包
                                new File(Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + simulator.getName() + File.separator +
                                        ".lib" + File.separator + simulator.getBaoming()).getPath() + ".apk").delete();
                                // The old .apk is deleted first, then the same download flow used
                                // for a fresh install runs.
                                download(simulator);
                            }
                        });
                    } else {//已下载，可卸载
                        holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_btn_simulator));
                        holder.actionButton.setText("卸载");
                        holder.actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDelete(simulator);
                            }
                        });
                    }
                }
            } else {
                // For simulators other than nds and n64, the simulator counts as present when the
                // directory OEM_jieji_game/<name>/.lib/<getBaoming()> exists; no version code is
                // read from the system.
                if (!Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + simulator.getName() + File.separator +
                        ".lib" + File.separator + simulator.getBaoming()).exists()) {
                    holder.actionButton.setText("下载");
                    holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_btn_simulator));
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            download(simulator);
                        }
                    });
                } else {
                    if (AppPrefs.getEmuValue(context, simulator.getBaoming()) != null) {      //有记录的版本号时与服务器版本号对比
                        // For example, a stored value "3" against a server value "4" offers the
                        // update, while equal strings show the delete label.
                        if (!simulator.getBanbenhao().equals(AppPrefs.getEmuValue(context, simulator.getBaoming()))) {
                            holder.actionButton.setText("更新");
                            holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_btn_simulator));
                            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //删除旧文件
                                    File old = new File(Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + simulator.getName() + File.separator +
                                            ".lib" + File.separator + simulator.getBaoming()).getPath());
                                    // The old directory is deleted recursively. If it still exists
                                    // afterwards, the click stops there and nothing is downloaded.
                                    GameUtils.deleteRecursively(old);
                                    if (old.exists()) {
                                        return;
                                    }
                                    download(simulator);
                                }
                            });
                        } else {
                            holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_btn_simulator));
                            holder.actionButton.setText("删除");
                            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDelete(simulator);
                                }
                            });
                        }
                    } else {
                        // With no stored version there is nothing to compare, so an existing
                        // directory is simply offered for deletion.
                        holder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_btn_simulator));
                        holder.actionButton.setText("删除");
                        holder.actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDelete(simulator);
                            }
                        });
                    }

                }
            }
        }

        // The name is set for every node, with or without data.
        holder.nameView.setText(node.getName());

        return convertView;
    }

    /**
     * Holds the three child views of tree_item so findViewById runs only when a row is first
     * inflated.
     */
    private final class TreeItemHolder {
        ImageView icon;
        TextView nameView;
        Button actionButton;
    }
}
