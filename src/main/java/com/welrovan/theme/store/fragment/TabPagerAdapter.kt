/*
 * Pager adapter that builds each tab page the first time it is requested and caches it in the
 * fragment's tabViews list, so later visits reuse the same view. Position 0 becomes an inflated
 * TabView, 1 a wallpaper view, 2 an inflated live-wallpaper layout whose recycler loads at once,
 * and any other position an icon pack view. The page count is the size of tabViews, and each page
 * view is also its own key.
 */
package com.welrovan.theme.store.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.welrovan.theme.store.MineIconPackView
import com.welrovan.theme.store.MineWallpaperView
import com.welrovan.theme.store.TabView
import com.tortadex.wallpaper.MineWallpaperRecyclerView
import com.model.x.launcher.R

class TabPagerAdapter(val themeFragment: ThemeTabFragment) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A null slot means the page has not been built yet; destroyItem only detaches views, so a
        // cached page keeps its state when it comes back.
        var view: View? = themeFragment.tabViews[position]
        if (view == null) {
            view = when (position) {
                0 -> {
                    val tabView = LayoutInflater.from(themeFragment.context).inflate(R.layout.mine_theme_container, container, false) as TabView
                    tabView.setThemeName(themeFragment.themeName)
                    tabView.onCreate(null)
                    tabView.onStart()
                    tabView
                }
                1 -> {
                    MineWallpaperView(themeFragment.context, null).run {
                        onCreate(null)
                        this
                    }
                }
                2 -> {
                    LayoutInflater.from(themeFragment.context).inflate(R.layout.mine_live_wallpaper_view, container, false).run {
                        findViewById<MineWallpaperRecyclerView>(R.id.mine_wallpaper_recycle_view)!!.loadWallpapers(0)
                        this
                    }
                }
                else -> {
                    (MineIconPackView(themeFragment.context)).run {
                        setThemeName(themeFragment.themeName)
                        onCreate(null)
                        this
                    }
                }
            }
            themeFragment.tabViews[position] = view
        }
        // The same view is added and returned as the page key, and isViewFromObject matches keys
        // by equality.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the cached view but leaves it in tabViews, so the next instantiateItem for this
        // position reuses it.
        container.removeView(themeFragment.tabViews[position])
    }

    override fun getCount(): Int = themeFragment.tabViews.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
}
