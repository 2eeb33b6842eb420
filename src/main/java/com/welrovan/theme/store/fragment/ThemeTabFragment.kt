/*
 * Fragment that hosts four tabs (theme, wallpaper, live wallpaper, icon pack) over a view pager.
 * onCreateView adds the tab buttons, hides sort and search, fills tabViews with four empty slots
 * and attaches TabPagerAdapter, which fills those slots lazily. The theme package name is read in
 * onCreate and checked again in onResume; a changed name is pushed into the theme and icon pack
 * pages if they have been built.
 */
package com.welrovan.theme.store.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.welrovan.theme.ThemeUtils
import com.welrovan.theme.databinding.ThemeSearchBinding
import com.welrovan.theme.store.MineIconPackView
import com.example.search.view.RippleView
import com.welrovan.theme.store.TabView
import com.model.x.launcher.R

class ThemeTabFragment : BaseFragment() {

    /**
     * Indexed by page position and shared with TabPagerAdapter, which reads and stores pages here;
     * its size is the page count.
     */
    val tabViews = ArrayList<View?>()
    lateinit var binding: ThemeSearchBinding
    lateinit var themeName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.themeName = ThemeUtils.getThemePackageName(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.theme_tab_activity, container, false)
        binding.run {
            tabLayout.addTab(0, getString(R.string.theme)) {
                onThemeTabClick(it)
            }
            tabLayout.addTab(1, getString(R.string.wallpaper_title)) {
                onWallpaperTabClick(it)
            }
            tabLayout.addTab(2, getString(R.string.play_wallpaper_tab_live)) {
                onLiveTabClick(it)
            }
            tabLayout.addTab(3, getString(R.string.play_wallpaper_tab_iconpack)) {
                onIconPackTabClick(it)
            }
            sortButton.visibility = View.GONE
            searchButton.visibility = View.GONE
        }
        // Pages are created lazily by the pager adapter
        tabViews.clear()
        // Four nulls give the pager four pages. Clearing first keeps the count at four when the
        // view is created again and drops pages built for the earlier view.
        tabViews.add(null)
        tabViews.add(null)
        tabViews.add(null)
        tabViews.add(null)
        binding.tabLayout.setCurrentTab(0)
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.viewPager.setAdapter(TabPagerAdapter(this))
        binding.viewPager.addOnPageChangeListener(TabPageChangeListener(this))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val newThemeName = ThemeUtils.getThemePackageName(context)
        // The casts rely on slot 0 holding a TabView and slot 3 a MineIconPackView, which is what
        // TabPagerAdapter creates at those positions.
        if (themeName != newThemeName) {
            themeName = newThemeName
            if (tabViews.size > 0 && tabViews[0] != null) {
                (tabViews[0] as TabView).setThemeName(themeName)
            }
            if (tabViews.size > 3 && tabViews[3] != null) {
                (tabViews[3] as MineIconPackView).setThemeName(themeName)
            }
        }
    }

    private fun onThemeTabClick(it: RippleView) {
        selectTab(0)
    }

    private fun onWallpaperTabClick(it: RippleView) {
        selectTab(1)
    }

    private fun onLiveTabClick(it: RippleView) {
        selectTab(2)
    }

    private fun onIconPackTabClick(it: RippleView) {
        selectTab(3)
    }

    /**
     * Every tab click handler comes here; the pager scrolls smoothly to the page and the tab strip
     * moves its highlight to match.
     */
    fun selectTab(index: Int) {
        binding.viewPager.setCurrentItem(index, true)
        binding.tabLayout.setCurrentTab(index)
    }

    override fun onStart() {
        super.onStart()
        // Only built pages of type TabView are started; empty slots and other page types are
        // skipped.
        for (child in tabViews) {
            if (child is TabView) {
                child.onStart()
            }
        }
    }
}
