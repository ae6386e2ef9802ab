package n3;

import com.telsafen.cartoon.activity.H5Activity;

import listener.ClickHandler;

import p3.Constants;

/** Tab 3: the user agreement, the privacy policy and clearing the image cache. */
public final class SettingsPage extends Page {

    @Override
    public final void bindListeners() {
        getBinding().header.setText("设置");
    }

    @Override
    public final void initData() {
        addRow("用户协议", v -> open(H5Activity.class, "url", Constants.AGREEMENT_URL));
        addRow("隐私政策", v -> open(H5Activity.class, "url", Constants.PRIVACY_URL));
        addRow("清除缓存", new ClickHandler(0));
    }
}
