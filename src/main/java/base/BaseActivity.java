package base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

/**
 * Activity base of the cartoon app: shows the view binding's root, then sets up the views and the data.
 */
public abstract class BaseActivity extends FragmentActivity {
    private ViewBinding binding;

    public abstract ViewBinding createBinding();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = createBinding();
        setContentView(binding.getRoot());
        initView();
        initData();
    }

    public final ViewBinding getBinding() {
        return binding;
    }

    /** The activity that hosts fragments, Glide requests and dialogs. */
    public final FragmentActivity getHostActivity() {
        return this;
    }
}
