/*
 * Pager adapter over a list of fragments kept in insertion order, where page i shows the i-th
 * fragment added. addFragment does not notify the pager, and getCount reads the list size
 * directly. The adapter remembers the pager from startUpdate and the fragment the pager marks as
 * primary. Callers can then read the current fragment or jump to a page by fragment class.
 */
package com.hjq.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : FragmentPagerAdapter 基类
 */
public class BaseFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> mFragmentSet = new ArrayList<>();
    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private F mCurrentFragment;
    private ViewPager mViewPager;

    public BaseFragmentAdapter(FragmentActivity activity) {
        // Only the page on screen is resumed, so a fragment's onResume runs when its page shows.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment) {
        mFragmentSet.add(fragment);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        // The pager this adapter is set on; setCurrentItem(Class) turns its page.
        if (container instanceof ViewPager) {
            mViewPager = (ViewPager) container;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentFragment = (F) object;
    }

    /**
     * Turns the pager to the first page whose fragment is of this class.
     */
    public void setCurrentItem(Class<? extends F> clazz) {
        // Needs an exact class match, so a subclass of clazz does not count. With no match, or
        // before any startUpdate call, nothing happens.
        for (int i = 0; i < mFragmentSet.size(); i++) {
            if (mFragmentSet.get(i).getClass() == clazz) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(i);
                }
                return;
            }
        }
    }

    public F getCurrentFragment() {
        return mCurrentFragment;
    }
}
