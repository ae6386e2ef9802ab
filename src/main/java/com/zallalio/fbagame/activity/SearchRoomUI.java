/*
 * Shows a room screen titled from the "title" extra: tapping the edit area closes the screen and
 * the add button opens an AddIPAddress dialog. loadData relies on initView having assigned
 * titleText, and the add button relies on loadData having created the dialog.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.view.AddIPAddress;

public class SearchRoomUI extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private RelativeLayout editLayout;
    private AddIPAddress addIpDialog;
    private Button addButton;

    private void bindListeners() {
        editLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_rl:
                finish();
                break;
            case R.id.add_bt:
                // addIpDialog is created in loadData, so this tap needs loadData to have run
                // first.
                addIpDialog.show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fullscreen is set before the layout and super.onCreate, so it is in place before the
        // screen first draws.
        GameUtils.setFullscreen(this);
        setContentView(R.layout.search_room_ui);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
        String title = getIntent().getStringExtra("title");
        titleText.setText(title);
        addIpDialog = new AddIPAddress(this);
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.title_tv);
        editLayout = (RelativeLayout) findViewById(R.id.edit_rl);
        addButton = (Button) findViewById(R.id.add_bt);

        bindListeners();
    }
}
