/*
 * Fragment base whose view is the root of the binding from createBinding; once that view exists,
 * onViewCreated runs bindListeners and then initData, so both can use getBinding.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Fragment base of the cartoon app: its view is the root of the binding that createBinding makes.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
    private VB binding;

    public abstract ViewBinding createBinding(LayoutInflater inflater, ViewGroup container);

    public abstract void bindListeners();

    public abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createBinding must return an instance of VB; because of erasure the cast is unchecked,
        // so a wrong type fails only where the binding is later used as VB.
        binding = (VB) createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindListeners();
        initData();
    }

    public final VB getBinding() {
        return binding;
    }
}
