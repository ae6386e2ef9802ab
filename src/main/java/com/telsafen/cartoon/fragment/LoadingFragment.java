/*
 * Builds the view binding for a loading screen and wires a click handler onto its refresh text
 * view. BaseFragment drives the calls: createBinding runs first and returns the binding, and
 * bindListeners later reads that binding back through getBinding.
 */
package com.telsafen.cartoon.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.jieji.emu.R;

import base.BaseFragment;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import databinding.FragmentLoadingBinding;

import listener.ClickHandler;

public final class LoadingFragment extends BaseFragment<FragmentLoadingBinding> {

    public static final int INITIAL_STATE = 0;

    @Override
    public final ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // With attachToRoot set to false, the inflated root is returned without being added to the
        // container, so the parent can attach it.
        View view = inflater.inflate(R.layout.fragment_loading, container, false);
        TextView refresh = (TextView) ViewBindings.findChildViewById(view, R.id.refresh);
        // A layout without the refresh view fails here, naming the ID's full resource name,
        // instead of failing later on a null dereference.
        if (refresh == null) {
            String resourceName = view.getResources().getResourceName(R.id.refresh);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The cast requires the layout's root element to be a LinearLayout.
        return new FragmentLoadingBinding((LinearLayout) view, refresh);
    }

    @Override
    public final void bindListeners() {
        FragmentLoadingBinding binding = getBinding();

        binding.refresh.setOnClickListener(new ClickHandler(2));
    }


    @Override
    public final void initData() {
    }

}
