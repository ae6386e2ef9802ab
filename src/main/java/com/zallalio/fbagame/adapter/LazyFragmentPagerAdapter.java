package com.zallalio.fbagame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment pager adapter. A page that implements {@link LazyLoadable} is kept in the pages map when
 * the pager instantiates it and is added to the FragmentManager only once the pager makes it the
 * primary item; any other page is added as soon as it is instantiated.
 */
public abstract class LazyFragmentPagerAdapter extends LazyPagerAdapter<Fragment> {

    private final FragmentManager fragmentManager;
    private FragmentTransaction curTransaction;
    private Fragment primaryFragment;

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * Returns the fragment shown at position.
     */
    protected abstract Fragment createFragment(ViewGroup container, int position);

    @Override
    protected Fragment newPage(ViewGroup container, int position) {
        return createFragment(container, position);
    }

    private FragmentTransaction transaction() {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        return curTransaction;
    }

    private String makeTag(ViewGroup container, int position) {
        return "lazy:pager:" + container.getId() + ":" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = makeTag(container, position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = newPage(container, position);
            if (fragment instanceof LazyLoadable) {
                pages.put(position, fragment);
            } else {
                transaction().add(container.getId(), fragment, tag);
            }
        }
        if (fragment != primaryFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    /**
     * Adds the lazy page at position to the FragmentManager if it is not added yet; returns it, or
     * null when the page at position is not a lazy one.
     */
    @Override
    public Fragment createPage(ViewGroup container, int position) {
        Fragment fragment = pages.get(position);
        if (fragment != null && !fragment.isAdded()) {
            String tag = makeTag(container, position);
            if (fragmentManager.findFragmentByTag(tag) == null) {
                transaction().add(container.getId(), fragment, tag);
            }
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        Fragment fragment = (Fragment) object;
        if (fragment != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
                primaryFragment.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryFragment = fragment;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment.isAdded()) {
            transaction().detach(fragment);
        }
        pages.remove(position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * Marks a fragment page that is added only when it becomes the primary page.
     */
    public interface LazyLoadable {
    }
}
