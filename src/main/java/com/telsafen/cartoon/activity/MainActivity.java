/*
 * Main screen: a four-page ViewPager2 with swiping turned off, plus a mask over the content that
 * shows on every tab except 0. initView builds the pager, gives each navigation bar child a
 * TabClickListener carrying its position, opens tab 1, requests permissions that depend on the API
 * level and registers a back callback. selectTab changes the page, the selected navigation child,
 * the mask and the unlock toast together. selectedTab records the last tab it applied, so the
 * order of the navigation children must match the order of the pages.
 */
package com.telsafen.cartoon.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupKt;
import androidx.viewpager2.widget.ViewPager2;

import com.telsafen.cartoon.MyApplication;
import com.zallalio.jieji.emu.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.BaseActivity;

import i3.ActivityClickListener;
import i3.AppRunnable;
import i3.BackCallback;
import i3.PageAdapter;
import i3.TabClickListener;
import i3.VipClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import k3.MainActivityBinding;

import n3.ChannelPage;
import n3.HomePage;
import n3.Page;
import n3.ProfilePage;
import n3.SettingsPage;

import y.InsetsListener;

public final class MainActivity extends BaseActivity {
    public static final int DEFAULT_INDEX;
    /**
     * Starts at -1 so the first selectTab call always passes the change check and deselects
     * nothing.
     */
    public int selectedTab;

    static {
        DEFAULT_INDEX = 0;
    }

    public MainActivity() {
        this.selectedTab = -1;
    }

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_cartoon_main, (ViewGroup) null, false);
        int i = R.id.getVip;
        TextView getVip = (TextView) ViewBindings.findChildViewById(view, R.id.getVip);
        if (getVip != null) {
            i = R.id.mask;
            FrameLayout mask = (FrameLayout) ViewBindings.findChildViewById(view, R.id.mask);
            if (mask != null) {
                i = R.id.navigationBar;
                LinearLayout navigationBar = (LinearLayout) ViewBindings.findChildViewById(view, R.id.navigationBar);
                if (navigationBar != null) {
                    i = R.id.unlockDialog;
                    LinearLayout unlockDialog = (LinearLayout) ViewBindings.findChildViewById(view, R.id.unlockDialog);
                    if (unlockDialog != null) {
                        i = R.id.viewPager2;
                        ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, R.id.viewPager2);
                        if (viewPager2 != null) {
                            return new MainActivityBinding((ConstraintLayout) view, getVip, mask, navigationBar, unlockDialog, viewPager2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void initView() {
        ViewPager2 viewPager2 = ((MainActivityBinding) getBinding()).viewPager2;
        // With swiping off, the page changes only through setCurrentItem. An offscreen limit of 3
        // keeps every one of the four pages alive, since the current page plus 3 on each side
        // covers them all.
        viewPager2.setUserInputEnabled(false);
        viewPager2.setOffscreenPageLimit(3);
        viewPager2.setAdapter(new PageAdapter(new Page[]{new HomePage(), new ChannelPage(), new ProfilePage(), new SettingsPage()}, getHostActivity()));

        ((MainActivityBinding) getBinding()).getVip.setOnClickListener(new ActivityClickListener(2, this));
        ((MainActivityBinding) getBinding()).mask.setOnClickListener(new VipClickListener(0));

        ViewCompat.setOnApplyWindowInsetsListener(((MainActivityBinding) getBinding()).root, new InsetsListener(this));

        // ViewGroupKt.iterator walks the direct children of navigationBar in layout order. The
        // n-th child therefore gets index n, the same index selectTab uses for both the page and
        // the child.
        Iterator<View> descendants = ViewGroupKt.iterator(((MainActivityBinding) getBinding()).navigationBar);
        int currentChildIndex = 0;
        while (descendants.hasNext()) {
            descendants.next().setOnClickListener(new TabClickListener(this, currentChildIndex));
            currentChildIndex++;
        }
        // Opening tab 1 rather than 0 means that, with selectedTab still -1, the unlock toast and
        // the mask appear at launch.
        selectTab(1);

        // Storage permissions are asked only below API 29 and notification permission only from
        // API 33. On API 29 to 32 the list stays empty and no request is made.
        ArrayList<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT < 29) {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (Build.VERSION.SDK_INT >= 33) {
            permissions.add("android.permission.POST_NOTIFICATIONS");
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 0);
        }

        getOnBackPressedDispatcher().addCallback(this, new BackCallback(this));
    }

    /**
     * A tab equal to selectedTab does nothing. Otherwise the page switches, the old child is
     * deselected if one was set and the new child is selected. A tab outside the navigation bar's
     * child range makes getChildAt return null and throws.
     */
    public final void selectTab(int tab) {
        if (tab != this.selectedTab) {
            ((MainActivityBinding) getBinding()).viewPager2.setCurrentItem(tab);

            if (this.selectedTab >= 0) {
                ((MainActivityBinding) getBinding()).navigationBar.getChildAt(this.selectedTab).setSelected(false);
            }
            ((MainActivityBinding) getBinding()).navigationBar.getChildAt(tab).setSelected(true);

            // Every tab above 0 repeats the unlock notice. The mask is shown only when coming from
            // tab 0 or from the initial -1, since between positive tabs it is already visible. For
            // example, 1 to 2 keeps the mask, 2 to 0 hides it and 0 to 3 shows it again.
            if (tab > 0) {
                // Toasts must be shown on the main thread.
                boolean mainThread = Objects.equals(Looper.getMainLooper(), Looper.myLooper());
                if (mainThread) {
                    Toast.makeText(MyApplication.instance, "应版权方要求，需要观看视频解锁后才能观看全部内容", Toast.LENGTH_SHORT).show();
                } else {
                    // Off the main thread, the same text is posted to the main looper inside an
                    // AppRunnable built with 9.
                    new Handler(Looper.getMainLooper()).post(new AppRunnable(9, "应版权方要求，需要观看视频解锁后才能观看全部内容"));
                }

                if (this.selectedTab <= 0) {
                    ((MainActivityBinding) getBinding()).mask.setVisibility(View.VISIBLE);
                }
            } else if (this.selectedTab != 0) {
                ((MainActivityBinding) getBinding()).mask.setVisibility(View.GONE);
            }
            // selectedTab is updated last so the deselect and mask checks above compare against
            // the previous tab.
            this.selectedTab = tab;
        }
    }
}
