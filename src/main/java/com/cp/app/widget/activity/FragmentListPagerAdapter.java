package com.cp.app.widget.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages come from the caller's list, which is kept by reference; its size and order define the
 * pages.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    public FragmentListPagerAdapter(FragmentManager fm,
            ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
    }

    // 注意此方法，这里只是获取Item，并不能代表ViewPager已经更新！
    /**
     * 得到一个位置上的Fragment
     * 
     * @param position 位置
     * @return 该位置上的Fragment
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 获取总的页数
     * 
     * @return 数量
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int i) {
        return instantiateAndAttach(viewgroup, i);
    }

    /**
     * 实例化一个Item并对其Fragment提交事务
     * 
     * @param container ViewGroup
     * @param position 将要创建的位置
     * @return 该位置上的Fragment
     */
    public Fragment instantiateAndAttach(ViewGroup container, int position) {
        // The value from super.instantiateItem is cast to Fragment, so anything else throws ClassCastException.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commit();
        return fragment;
    }

    /**
     * 销毁Item时对该位置上的Fragment提交事务
     * 
     * @param container 这里是ViewPager
     * @param position 位置
     * @param object 要销毁的Item
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment is looked up by position in the list, not taken from object, so the list
        // must still hold it at that index.
        Fragment fragment = fragments.get(position);
        fragmentManager.beginTransaction().hide(fragment).commit();
    }
}
