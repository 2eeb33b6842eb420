/*
 * Shows a two-column grid of online themes that are not yet on the device, followed by a
 * full-width "more" tile, plus a floating button that opens the store tab. onStart and update
 * launch loadThemeData in the view's own coroutine scope to rebuild themeList from
 * ThemeConfigService's JSON. When that job ends, the adapter is told to redraw everything.
 * ThemeAdapter, ThemeGridSpanLookup and ThemeItemDecoration all treat position themeList.size as
 * the footer. onDetach cancels the scope.
 */
package com.welrovan.theme.store.view

import Utils.AppUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.theme.ThemeUtils
import com.welrovan.theme.databinding.AbstractThemeMoreBinding
import com.welrovan.theme.databinding.RecyclerBaseBinding
import com.welrovan.theme.databinding.ThemeItemBaseBinding
import com.welrovan.theme.store.KKStoreTabHostActivity
import com.welrovan.theme.store.TabView
import com.welrovan.theme.store.ThemeDetailActivity
import com.welrovan.theme.store.x2.ThemeInfo
import com.welrovan.theme.store.config.ThemeConfigService
import com.welrovan.theme.store.progress.ProgressImageLoader
import com.welrovan.theme.store.util.FileUtils
import com.tortadex.effects.ImageUtils
import com.tortadex.preview.ThemePreviewDrawable
import com.model.x.launcher.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min

class ThemeFeedView : TabView, CoroutineScope {
    /**
     * Backs coroutineContext, so every launch here and the cancel in onDetach act on this one
     * scope.
     */
    private val scope = ImageUtils.createCoroutineScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    /**
     * Rebuilt in place by loadThemeData. The adapter, span lookup and decoration read it directly
     * instead of keeping a copy.
     */
    val themeList: ArrayList<ThemeInfo> = ArrayList()
    val adapter = ThemeAdapter()
    /**
     * ThemeItemDecoration uses this to find the first row. It matches the span count of 2 given to
     * the GridLayoutManager.
     */
    val columnCount = 2
    lateinit var binding: RecyclerBaseBinding

    /**
     * Outer horizontal gap read from resources. ThemeItemDecoration uses the full value at the
     * grid edges and half of it between cells.
     */
    var itemPadding = 0
        private set

    val floatingButton: ImageView

    /**
     * Sum of every dy reported since construction, so it reads 0 only when the list is back at its
     * starting offset.
     */
    var totalScroll: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.theme_feed_view, this, true)
        itemPadding = context.resources.getDimension(R.dimen.theme_item_list_padding_start_end).toInt()
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(adapter.layoutManager)
        binding.recyclerView.addItemDecoration(adapter.itemDecoration)

        // Inflated into this view after the grid, so floating_button is found among this view's
        // own children.
        LayoutInflater.from(context).inflate(R.layout.floating_theme_click_button, this, true)
        floatingButton = findViewById<ImageView>(R.id.floating_button)!!
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalScroll += dy
                // Example: scrolling down 120 and then up 120 brings totalScroll back to 0 and
                // shows the button again. Any other offset hides it.
                floatingButton.visibility = if (totalScroll == 0) VISIBLE else GONE
            }
        })

        floatingButton.setOnClickListener { v -> openThemeStore(context, v) }
    }

    override fun onStart() {
        // invokeOnCompletion runs whether the job finishes or is cancelled, so the adapter redraws
        // with whatever themeList holds at that point.
        launch { loadThemeData(this@ThemeFeedView) }.invokeOnCompletion { adapter.notifyDataSetChanged() }
    }

    override fun onDetach() {
        cancel()
    }

    override fun update() {
        launch { loadThemeData(this@ThemeFeedView) }.invokeOnCompletion { adapter.notifyDataSetChanged() }
    }

    inner class ThemeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * View type of the trailing "more" tile; theme cells use type 0.
         */
        private val viewTypeMore = 1
        val layoutManager: GridLayoutManager
        val itemDecoration: RecyclerView.ItemDecoration

        init {
            layoutManager = GridLayoutManager(context, 2)
            itemDecoration = ThemeItemDecoration(this@ThemeFeedView)
            // The lookup gives the footer both columns, so it sits alone on a full-width row.
            layoutManager.spanSizeLookup = ThemeGridSpanLookup(this@ThemeFeedView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as BindingViewHolder
            if (getItemViewType(position) == 0) {
                val binding: ThemeItemBaseBinding = viewHolder.binding as ThemeItemBaseBinding
                val layoutParams = viewHolder.itemView.layoutParams
                val bean = themeList[position]
                // A Picasso load starts only for items with a preview URL. Its placeholder is a
                // ThemePreviewDrawable built around the target image view.
                if (bean.imgUrl != null) {
                    val builder = ProgressImageLoader.getPicasso(context).load(bean.imgUrl)
                    builder.placeholder(ThemePreviewDrawable(binding.previewImage))
                    builder.into(binding.previewImage, null)
                }
                binding.newTag.visibility = if (bean.isPrime) VISIBLE else GONE
                // Reconciles the locally stored like count with the server count. A stored value
                // equal to the server count, or one above it for the user's own like, is shown;
                // any other value is overwritten. Example: with a server count of 10, a stored 11
                // shows 11, while a stored 14 is reset to 10 and 10 is shown.
                var like = ThemeUtils.getLikeNum(context, bean.name, bean.themeLike)
                val dValue = like - bean.themeLike
                if (dValue != 0 && dValue != 1) {
                    ThemeUtils.setLikeNum(context, bean.name, bean.themeLike)
                    like = bean.themeLike
                }
                binding.likeCount.text = like.toString()
                binding.likeIcon.isSelected = ThemeUtils.isLiked(context, bean.name)
                binding.likeIcon.setImageResource(
                    if (ThemeUtils.isLiked(context, bean.name)) R.drawable.ic_love_selected
                    else R.drawable.ic_love
                )
                binding.themeName.text = bean.name
                // Listeners are set again on every bind because holders are reused for different
                // beans.
                binding.likeLayout.setOnClickListener { v -> onLikeClicked(this@ThemeFeedView, bean, binding, v) }
                binding.root.setOnClickListener { v -> onItemClicked(this@ThemeFeedView, bean, v) }
            } else {
                // Any other view type is the footer, which binds only the click that opens the
                // store tab.
                val binding = viewHolder.binding as AbstractThemeMoreBinding
                binding.themeMore.setOnClickListener{ v -> onMoreClicked(this@ThemeFeedView, v) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                val binding = DataBindingUtil.inflate<ThemeItemBaseBinding>(
                    LayoutInflater.from(context),
                    R.layout.theme_latest_view_item,
                    parent,
                    false
                )
                BindingViewHolder(binding)
            } else {
                val binding = DataBindingUtil.inflate<AbstractThemeMoreBinding>(
                    LayoutInflater.from(context), R.layout.theme_more_item, parent, false
                )
                BindingViewHolder(binding)
            }
        }

        /**
         * Toggles the like, treating ThemeUtils.isLiked as the current state. It updates the bean,
         * the count text, the icon and the stored liked flag together, and plays the icon
         * animation in both branches.
         */
        private fun onLikeClicked(view: ThemeFeedView, bean: ThemeInfo, binding: ThemeItemBaseBinding, v: View) {
            if (!ThemeUtils.isLiked(view.context, bean.name)) {
                // Liking raises the count, sends the upvote and stores the new count, so the next
                // bind sees a gap of one and keeps it.
                bean.themeLike++
                binding.likeCount.text = bean.themeLike.toString()
                ThemeUtils.upvote(view.context, bean)
                ThemeUtils.setLikeNum(view.context, bean.name, bean.themeLike)
                binding.likeIcon.setImageResource(R.drawable.ic_love_selected)
                bean.isLike = true
                AppUtils.reportEventQuietly(view.context, "theme_click_favorite")
                ThemeUtils.setLiked(view.context, bean.name, true)
            } else {
                // Unliking sends the downvote, lowers the shown count and clears the stored liked
                // flag.
                ThemeUtils.downvote(view.context, bean)
                bean.themeLike--
                binding.likeCount.text = bean.themeLike.toString()
                bean.isLike = false
                binding.likeIcon.setImageResource(R.drawable.ic_love)
                ThemeUtils.setLiked(view.context, bean.name, false)
            }
            binding.likeIcon.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.like_icon_anim))
        }

        private fun onItemClicked(view: ThemeFeedView, bean:ThemeInfo, v: View) {
            ThemeDetailActivity.start(view.context, bean)
        }

        private fun onMoreClicked(view: ThemeFeedView, v: View) {
            KKStoreTabHostActivity.startStoreTab(view.context, "THEME", 0, false)
        }

        override fun getItemCount(): Int
        {
            // An empty list shows nothing, not even the footer. Otherwise one position is added
            // after the themes for the "more" tile.
            return if (themeList.size == 0) 0 else themeList.size + 1 // 增加“更多”
        }

        override fun getItemViewType(position: Int): Int {
            // The footer is the position just past the last theme, e.g. position 12 when 12 themes
            // are loaded.
            return if (position == themeList.size) viewTypeMore else 0
        }
    }

    class BindingViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Clears themeList and parses the config JSON; if the JSON or its "themes" array is
         * absent, the list stays empty. A theme is kept only if its file is not found under
         * FileUtils.themeDir and its first category_name entry is "latest" in any case. The six
         * most-liked stay in latestThemes, the next six pushed out go to selectedThemes, and later
         * ones go to prime. prime then tops the list up toward 20, and everything is shuffled.
         */
        private fun loadThemeData(view: ThemeFeedView) {
            view.themeList.clear()
            val json = ThemeConfigService.getThemeConfig()
            val latestThemes: MutableList<ThemeInfo> = ArrayList()
            val selectedThemes: MutableList<ThemeInfo> = ArrayList()
            val prime: MutableList<ThemeInfo> = ArrayList()
            if (json != null) {
                val jo = JSONObject(json)
                val themes = jo.optJSONArray("themes")
                if (themes != null) {
                    val n = themes.length()
                    for (i in 0 until n) {
                        // Each array entry is cast straight to JSONObject, so a non-object entry
                        // throws.
                        val item = themes[i] as JSONObject
                        val ti = ThemeInfo()
                        ti.name = item.optString("theme_name")
                        ti.dirPath = FileUtils.themeDir
                        ti.themeId = item.optInt("theme_id")
                        ti.themeLike = item.optInt("theme_like")
                        ti.zipSize = item.optDouble("zip_size")
                        ti.isPrime = item.optInt("prime_tag") == 1 // 是否付费
                        val preview = item.optJSONArray("theme_preview")
                        if (preview != null) {
                            run {
                                var idx = 0
                                while (idx < preview.length()) {
                                    ti.themePreviews.add(ThemeUtils.encodeUrl(preview.getString(idx)))
                                    idx++
                                }
                            }
                        }
                        if (AppUtils.isNotEmptyCollection(ti.themePreviews)) {
                            // The first preview URL becomes the grid thumbnail loaded in
                            // onBindViewHolder.
                            ti.imgUrl = ti.themePreviews[0]
                        }
                        val tags = item.optJSONArray("tag_category")
                        if (tags != null) {
                            run {
                                var idx = 0
                                while (idx < tags.length()) {
                                    // Values from tag_category and category_name both go into
                                    // themeTags, with tag_category values first.
                                    ti.themeTags.add(tags[idx] as String)
                                    idx++
                                }
                            }
                        }
                        val cats = item.optJSONArray("category_name") // 取主类标签
                        if (cats != null) {
                            run {
                                var idx = 0
                                while (idx < cats.length()) {
                                    ti.themeTags.add(cats.get(idx) as String)
                                    if (idx == 0) {
                                        ti.categoryName = (cats.get(idx) as String)
                                    }
                                    idx++
                                }
                            }
                        }
                        ti.imgZipUrl = ThemeUtils.encodeUrl(item.optString("zip_url"))
                        ti.online = true
                        ti.packageName = "com.welrovan.theme." + ti.name
                        // Removes the 19-character "com.welrovan.theme." prefix, leaving the theme
                        // name, which is also the file name under the storage path.
                        val themePkg = ti.packageName.substring(19) // com.welrovan.theme.
                        // The theme name is appended directly to dirPath, so dirPath must supply
                        // any trailing separator.
                        val themeFile = File(ti.dirPath + themePkg)
                        val installed = themeFile.exists()
                        if (!installed) { // 本地没有主题文件
                            if ("latest".equals(ti.categoryName, ignoreCase = true)) { // 最新
                                latestThemes.add(ti)
                                // Each time a seventh theme arrives, the list is sorted by likes,
                                // highest first, and the least-liked theme is removed, so at most
                                // six remain. Example: with likes 50, 40, 30, 20, 10 and 5, adding
                                // a 25 drops the 5.
                                if (latestThemes.size > 6) { // 超过6个，取点赞数最高的6
                                    latestThemes.sortWith(Comparator { a: ThemeInfo, b: ThemeInfo ->
                                        compareByLikes(
                                            a,
                                            b
                                        )
                                    })
                                    val lastTheme = latestThemes.removeAt(latestThemes.size - 1)
                                    // The first six removed themes go to selectedThemes in order
                                    // of removal; every later one goes to prime.
                                    if (selectedThemes.size < 6) { // 移出的主题先取6个，其余放入备选
                                        selectedThemes.add(lastTheme)
                                    } else {
                                        prime.add(lastTheme)
                                    }
                                }
                            }
                        }
                    }
                    view.themeList.addAll(latestThemes)
                    view.themeList.addAll(selectedThemes)
                    // 用备选主题补足到20个，至少取1个
                    val primeNum = 20 - view.themeList.size
                    // Takes min(max(1, 20 − size), prime.size) themes from the front of prime.
                    // Example: 6 latest plus 6 selected gives a size of 12, so up to 8 come from
                    // prime. With only 3 in prime, all 3 are taken and the list holds 15. An empty
                    // prime adds nothing.
                    view.themeList.addAll(
                        prime.subList(
                            0,
                            min(max(1, primeNum), prime.size)
                        )
                    )
                    // Shuffling mixes latest, selected and prime themes, so grid order does not
                    // follow likes.
                    Collections.shuffle(view.themeList)
                    "initThemeData themeDataList " + view.themeList.size
                }
            }
        }

        private fun compareByLikes(a1: ThemeInfo, a2: ThemeInfo): Int {
            // Positive when a2 has more likes, which sorts higher like counts first.
            return a2.themeLike - a1.themeLike
        }

        /**
         * Opens the same store tab as the footer's onMoreClicked; the floating button uses it.
         */
        private fun openThemeStore(context: Context, view: View) {
            KKStoreTabHostActivity.startStoreTab(context, "THEME", 0, false)
        }
    }
}
