/*
 * Shows the emulator list as a two-level tree: loadData fetches SimulatorInfo from ApiClient and
 * bindTree flattens its titles and sub-items into TreeNodes for a SimulatorTreeAdapter. A
 * package-change receiver, registered in initView and unregistered in onDestroy, redraws the tree
 * when one package changes, and onResume redraws it on return. treeAdapter stays null until the
 * first successful response, so both redraws check it.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.SimulatorTreeAdapter;
import com.zallalio.fbagame.model.SimulatorInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.receiver.AppInstallworkReceiver;
import com.zallalio.fbagame.view.tree.BaseTreeAdapter;
import com.zallalio.fbagame.view.tree.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class SimulatorActivity extends BaseActivity {

    ListView treeList;

    protected List<TreeNode> treeNodes = new ArrayList<TreeNode>();
    private BaseTreeAdapter treeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.simulator_layou);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (treeAdapter != null) {
            treeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        AppInstallworkReceiver.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        // On failure nothing is bound and the list stays empty.
        ApiClient.getInstance(this).getSimulators(new ResponseCallback<SimulatorInfo>() {
            @Override
            public void onSuccess(SimulatorInfo obj) {
                bindTree(obj);
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        });
    }

    @Override
    protected void initView() {
        AppInstallworkReceiver.register(this, new AppInstallworkReceiver.PackageCallback() {
            @Override
            public void onPackageChanged(String packName) {
                // Only a change to this one package redraws the tree; other installs and removals
                // are ignored.
                if (packName.equals("com.dsemu.drasticcn") && treeAdapter != null) {
                    treeAdapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.v_point).setVisibility(View.GONE);
        findViewById(R.id.toolbar_down).setVisibility(View.GONE);
        titleView.setText("模拟器管理");
        treeList = (ListView) findViewById(R.id.lv_tree);
    }

    /**
     * Flattens in order, each title followed by its sub-items; a sub-item carries its title's
     * index as a string, the same string the title node carries. Example: title A with two subs
     * and B with one give A, A0, A1, B, B0, where A's subs carry "0" and B's carry "1".
     */
    private void bindTree(SimulatorInfo simulatorInfo) {
        for (int i = 0; i < simulatorInfo.getData().size(); i++) {
            SimulatorInfo.SimulatorTitle title = simulatorInfo.getData().get(i);
            treeNodes.add(new TreeNode(i + "", "-1", title.getRname()));
            for (int j = 0; j < title.getSubdata().size(); j++) {
                treeNodes.add(new TreeNode(j, i + "", title.getSubdata().get(j).getRname(), title.getSubdata().get(j)));
            }
        }
        // The adapter is built only after the nodes are filled, so it receives the complete list.
        treeAdapter = new SimulatorTreeAdapter(treeList, this, treeNodes, 1, R.drawable.tree_ex, R.drawable.tree_ec);
        treeList.setAdapter(treeAdapter);
    }

}
