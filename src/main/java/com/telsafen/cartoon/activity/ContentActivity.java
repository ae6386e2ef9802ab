/*
 * Shows a title bar above a fragment container. createBinding inflates the layout and checks it,
 * then initView shows the "title" extra and wires the back button through ActivityClickListener.
 */
package com.telsafen.cartoon.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;

import com.zallalio.jieji.emu.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.BaseActivity;

import i3.ActivityClickListener;

import k3.ContentActivityBinding;

public final class ContentActivity extends BaseActivity {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_content, (ViewGroup) null, false);
        // i always holds the ID being looked up. When a lookup returns null, the exception names
        // the first missing view by its resource name.
        int i = R.id.back;
        ImageView back = (ImageView) ViewBindings.findChildViewById(view, R.id.back);
        if (back != null) {
            i = R.id.fragmentContainer;
            // The container only has to exist, because the binding keeps no reference to it.
            if (((FragmentContainerView) ViewBindings.findChildViewById(view, R.id.fragmentContainer)) != null) {
                i = R.id.pageTitle;
                TextView pageTitle = (TextView) ViewBindings.findChildViewById(view, R.id.pageTitle);
                if (pageTitle != null) {
                    return new ContentActivityBinding((LinearLayout) view, back, pageTitle);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void initData() {
    }

    /**
     * A missing "title" extra gives null, and TextView shows null as empty text.
     */
    @Override
    public final void initView() {
        ((ContentActivityBinding) getBinding()).pageTitle.setText(getIntent().getStringExtra("title"));
        ((ContentActivityBinding) getBinding()).back.setOnClickListener(new ActivityClickListener(0, this));
    }
}
