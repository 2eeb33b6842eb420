/*
 * Fragment that shows one wallpaper's name, like count and favorite toggle above a two-column
 * staggered grid of related wallpapers. The wallpaper arrives as a serializable argument. A
 * background coroutine scans a snapshot of all wallpapers for shared category tags and picks up to
 * ten at random. It then hands them to the main thread, which fills wallpaperDataBeans and
 * refreshes the inner adapter. Favorite state is read and written through ImageFileUtils for both
 * the main wallpaper and each grid item, and tapping a grid image opens the detail pager activity.
 */
package com.welrovan.theme.store.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welrovan.theme.databinding.AbstractWallpaperItemBinding
import com.welrovan.theme.databinding.WallpaperItemBinding
import com.welrovan.theme.store.RateAdHelper
import com.welrovan.theme.store.WallpaperDetailPagerActivity
import com.welrovan.theme.store.x2.ThemeWallpaper
import com.welrovan.theme.store.decoration.StaggeredSpacingDecoration
import com.welrovan.theme.store.progress.ProgressImageLoader
import com.welrovan.theme.store.util.ImageFileUtils
import com.tortadex.effects.ImageUtils
import com.tortadex.preview.ThemePreviewDrawable
import com.model.x.launcher.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coroutines started here run in the scope returned by ImageUtils.createCoroutineScope.
 */
class WallpaperDetailChildFragment : Fragment(), CoroutineScope by ImageUtils.createCoroutineScope() {
    lateinit var binding: AbstractWallpaperItemBinding
    lateinit var wallpaperData: ThemeWallpaper
    lateinit var args: Bundle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        args = requireArguments()
        // Requires a ThemeWallpaper under "wallpaper_data"; a missing value makes this non-null
        // cast throw.
        wallpaperData = args.getSerializable("wallpaper_data") as ThemeWallpaper
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_wp_detail_fragment, container, false)
        // The list and adapter are fields that outlive the view, so a recreated view would
        // otherwise keep the previous related items.
        wallpaperDataBeans.clear()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.addItemDecoration(spacingDecoration)
        // The liked flag is taken from stored favorites, overwriting whatever the argument
        // carried.
        wallpaperData.isLike = ImageFileUtils.isFavorite(context, wallpaperData.wallpaperName)
        binding.likeIcon.setImageResource(if (wallpaperData.isLike) R.drawable.ic_love_selected else R.drawable.ic_love)
        binding.likeIcon.setOnClickListener(this::toggleFavorite)
        binding.likeNum.text = wallpaperData.likeNum.toString()
        binding.wallpaperName.text = wallpaperData.wallpaperName
        // The copy is taken on the calling thread so the background scan iterates its own list.
        val temp = ArrayList(ImageFileUtils.allWallpapers)
        // Collect up to 10 wallpapers sharing a category tag with this one
        async(Dispatchers.Default) {
            val list = mutableListOf<ThemeWallpaper>()
            temp.forEach {
                var exist = false
                // A wallpaper counts as related if it shares at least one tag. If the shown
                // wallpaper is itself in the snapshot and has any tag, it matches too.
                wallpaperData.categoryTags.forEach { tag ->
                    if (it.categoryTags.contains(tag)) {
                        exist = true
                    }
                }
                if (exist) {
                    list.add(it)
                }
            }
            // Shuffle, then keep the first min(size, 10): 25 matches give 10 random ones, 4
            // matches give all 4 in random order, and none gives an empty list.
            val picked = list.shuffled().subList(0, list.size.coerceAtMost(10))
            // wallpaperDataBeans and the adapter are changed only on the main thread.
            withContext(Dispatchers.Main) {
                wallpaperDataBeans.addAll(picked)
                adapter.notifyDataSetChanged()
            }
        }.invokeOnCompletion {
            launch(Dispatchers.Main) {
                adapter.notifyDataSetChanged()
            }
        }
        return binding.root
    }

    /**
     * Flips the main wallpaper's favorite state: swaps the icon, adds or removes the stored
     * favorite and its flag, moves the local like count by one, and shows the new count.
     */
    private fun toggleFavorite(view: View) {
        if (wallpaperData.isLike) {
            binding.likeIcon.setImageResource(R.drawable.ic_love)
            ImageFileUtils.removeFavorite(context, wallpaperData)
            ImageFileUtils.setFavorite(context, wallpaperData.wallpaperName, false)
            wallpaperData.likeNum--
        } else {
            binding.likeIcon.setImageResource(R.drawable.ic_love_selected)
            ImageFileUtils.addFavorite(context, wallpaperData)
            ImageFileUtils.setFavorite(context, wallpaperData.wallpaperName, true)
            wallpaperData.likeNum++
        }
        wallpaperData.isLike = !wallpaperData.isLike
        binding.likeNum.text = wallpaperData.likeNum.toString()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private val spacingDecoration = StaggeredSpacingDecoration()
    /**
     * This is a getter, so each read builds a new two-column vertical manager; a recreated view
     * therefore gets a fresh one rather than one still attached to the old RecyclerView.
     */
    private val gridLayoutManager get() = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    /**
     * Created once with the fragment and reused across view recreations; it reads
     * wallpaperDataBeans directly.
     */
    val adapter: WallpaperAdapter = WallpaperAdapter()
    val wallpaperDataBeans = ArrayList<ThemeWallpaper>()

    inner class WallpaperAdapter : RecyclerView.Adapter<BindingViewHolder>() {

        override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
            val bean = wallpaperDataBeans[position]
            val binding = holder.binding as WallpaperItemBinding
            binding.titleView.text = bean.likeNum.toString()
            binding.firstImage.visibility = if (bean.isApplied) View.VISIBLE else View.GONE
            if (bean.thumbUri.isNotEmpty()) {
                // Picasso shows a ThemePreviewDrawable while loading and passes the result to
                // ShadowBackgroundCallback along with the item binding.
                ProgressImageLoader.getPicasso(context).load(bean.thumbUri).run {
                    placeholder(ThemePreviewDrawable(binding.secondImage))
                    into(binding.secondImage, ShadowBackgroundCallback(this@WallpaperDetailChildFragment, binding))
                }
            }
            binding.root.run {
                // The root's params become StaggeredGridLayoutManager.LayoutParams, copied from
                // the existing ones or match-parent both ways when none are set, so the cast in
                // StaggeredSpacingDecoration succeeds.
                val lp = layoutParams?.let { StaggeredGridLayoutManager.LayoutParams(it) }
                    ?: StaggeredGridLayoutManager.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                layoutParams = lp
            }
            binding.secondImage.setOnClickListener { openDetail(bean, it) }
            // Favorite state is read again on every bind, so changes made elsewhere show once the
            // item is rebound.
            bean.isLike = ImageFileUtils.isFavorite(context, bean.wallpaperName)
            binding.imageButton.setImageResource(if (bean.isLike) R.drawable.ic_love_selected else R.drawable.ic_love)
            binding.imageButton.setOnClickListener { toggleFavorite(bean, binding, it) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder =
            BindingViewHolder(
                DataBindingUtil.inflate<WallpaperItemBinding>(
                    LayoutInflater.from(context),
                    R.layout.wallpaper_feed_item_view, parent, false
                )
            )

        private fun openDetail(bean: ThemeWallpaper, it: View) {
            // Throws if the fragment is no longer attached.
            val context = context!!
            val app = context.applicationContext
            // If the application implements RateAdHelper and showPrimeRateDialog returns true for
            // this activity, the detail screen is not opened.
            if (app is RateAdHelper && context is Activity && app.showPrimeRateDialog(context)) {
                return
            }
            WallpaperDetailPagerActivity.start(context, bean)
        }

        // Unlike the fragment's own toggle, this one changes neither likeNum nor the shown count;
        // it only swaps the icon and the stored favorite and flag.
        private fun toggleFavorite(bean: ThemeWallpaper, binding: WallpaperItemBinding, it: View) {
            if (bean.isLike) {
                binding.imageButton.setImageResource(R.drawable.ic_love)
                ImageFileUtils.removeFavorite(context, bean)
                ImageFileUtils.setFavorite(context, bean.wallpaperName, false)
            } else {
                binding.imageButton.setImageResource(R.drawable.ic_love_selected)
                ImageFileUtils.addFavorite(context, bean)
                ImageFileUtils.setFavorite(context, bean.wallpaperName, true)
            }
            bean.isLike = !bean.isLike
        }

        override fun getItemCount(): Int = wallpaperDataBeans.size

    }

    /**
     * Holds the binding under its general type; onBindViewHolder casts it to WallpaperItemBinding,
     * which is what onCreateViewHolder inflates.
     */
    class BindingViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
}
