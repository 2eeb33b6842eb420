/*
 * Lets the user adjust how a theme's icon styling is applied, and previews the result on a grid of
 * app icons. The grid shows the items from ThemePreviewActivity.beanList. The shape picker shows
 * ShapeBean entries, with theme layers first and then built-in shapes, eight per page. The shape
 * buttons, stroke radios, colour dialog, fit radios and scale seekbar each write a setting into
 * the shared IconThemeLoader and then call updateThemeConfig, which re-renders every item's
 * previewBitmap on an IO coroutine and refreshes the grid on the UI thread when that job ends.
 * themeUtil and dm must be set, by the two-argument constructor or in onCreate, before
 * onCreateView runs, and the coroutine scope is cancelled in onDestroy.
 */
package com.welrovan.theme.store.fragment

import Utils.AppUtils
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solririo.iconshape.IconShape
import com.welrovan.theme.databinding.AbstractIconSettingsBinding
import com.welrovan.theme.databinding.AbstractItemBinding
import com.welrovan.theme.databinding.AbstractRadioButtonBinding
import com.welrovan.theme.store.ThemePreviewActivity
import com.welrovan.theme.store.x2.ThemeInfo
import com.welrovan.theme.store.x2.ThemeItem
import com.welrovan.theme.store.util.BitmapUtils
import com.welrovan.theme.store.util.IconThemeLoader
import com.tortadex.effects.ImageUtils
import com.model.x.launcher.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Implements CoroutineScope by delegation, so launch in updateThemeConfig and cancel in onDestroy
 * act on the scope from ImageUtils.createCoroutineScope(). It also serves as the listener for the
 * fit radio group.
 */
class ThemePreviewConfigFragment() : Fragment(), CoroutineScope by ImageUtils.createCoroutineScope(), RadioGroup.OnCheckedChangeListener {

    /**
     * Holds every icon setting this screen edits, and every preview is rendered through it. The
     * two-argument constructor stores the caller's instance, so the caller sees each change.
     */
    lateinit var themeUtil: IconThemeLoader

    /**
     * Only the theme name goes into the arguments bundle, because that is all onCreate needs to
     * rebuild themeUtil when the fragment comes back through the no-argument constructor.
     */
    constructor(bean: ThemeInfo, themeUtil: IconThemeLoader) : this() {
        this.themeUtil = themeUtil
        arguments = Bundle().apply { putString("theme_name", bean.name) }
    }

    /**
     * Screen metrics read in onCreate. Both adapters and SpacingDecoration size their cells from
     * widthPixels, so this must be set before the first bind.
     */
    lateinit var dm: DisplayMetrics
    lateinit var binding: AbstractIconSettingsBinding
    lateinit var adapter: PreviewAdapter
    /**
     * Index into shapeBeans of the shape shown as checked; IconShapeAdapter compares it against
     * page offset plus position.
     */
    var selectedIndex: Int = 0
    /**
     * The shape radio button currently checked, kept so that onShapeChecked can uncheck it by hand
     * when a button on any page is picked.
     */
    var checkedButton: CompoundButton? = null

    /**
     * Holds the same ThemeItem objects as ThemePreviewActivity.beanList, since addAll copies
     * references, so a previewBitmap written here is visible through that list too.
     */
    val themes = ArrayList<ThemeItem>()
    /**
     * Theme layer entries come first, then the built-in shapes. This order defines the indexes
     * that selectedIndex and themeUtil.themeIndex refer to.
     */
    val shapeBeans = ArrayList<ShapeBean>()
    private val iconShapeAdapter = IconShapeAdapter()
    /**
     * spanCount rows times columnCount columns gives eight shape cells per page.
     */
    val spanCount = 2
    val columnCount = 4
    /**
     * Content scale last sent from the seekbar; onStopTrackingTouch shows how it is derived from
     * the progress.
     */
    var shapeScale = 1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!::themeUtil.isInitialized) {
            // Re-created by the system: the theme's icons are loaded again, as ThemePreviewActivity does.
            themeUtil = IconThemeLoader(requireContext(), true)
            themeUtil.setTheme(requireContext(), requireArguments().getString("theme_name") + "/icons")
        }

        dm = resources.displayMetrics
    }

    override fun onDestroy() {
        // Cancelling the scope stops any running updateThemeConfig loop at its next isActive
        // check.
        cancel()
        super.onDestroy()
    }

    /**
     * One entry of the shape picker. It is either a resource icon with a shape key for
     * AppUtils.getIconShapeByName, or a theme layer's back drawable with an empty key and
     * themeMatch set. onShapeChecked reads an empty shapeKey as: clear the shape and use the theme
     * layer.
     */
    class ShapeBean {
        var title: String
        var iconResId = 0
        var drawable: Drawable? = null
        var shapeKey: String
        var themeMatch: IconThemeLoader.IconLayers? = null

        constructor(title: String, iconResId: Int, shapeString: String) {
            this.title = title
            this.iconResId = iconResId
            this.shapeKey = shapeString
        }

        constructor(title: String, drawable: Drawable?, shapeString: String) {
            this.title = title
            this.drawable = drawable
            this.shapeKey = shapeString
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.theme_preview_config_layout, container, false)
        // Top padding is set to the status bar height so the content starts below the status bar.
        binding.container.setPadding(binding.container.left, BitmapUtils.getStatusBarHeight(activity), binding.container.right, binding.container.bottom)
        if (ThemePreviewActivity.beanList.size > 0) {
            themes.addAll(
                ThemePreviewActivity.beanList
            )
        }
        // Inverse of the mapping in onStopTrackingTouch: progress = scale * 100 - 80, so scale 1.0
        // gives 20 and scale 0.8 gives 0.
        binding.seekbar.progress = (themeUtil.getContentScale() * 100 - 80).toInt()

        val currentShape = themeUtil.getIconShape()


        adapter = PreviewAdapter(requireContext())

        binding.displayWorkspace.adapter = adapter
        binding.displayWorkspace.layoutManager = adapter.layoutManager
        binding.displayWorkspace.addItemDecoration(adapter.itemDecoration)
        // Stroke and fit controls start disabled; they are enabled further down only if the loader
        // already has a real shape.
        updateControlsEnabled("")

        //add layers that defined from theme
        binding.coverByThemeRadio.isChecked = true
        val layers = themeUtil.getLayers()
        // Each theme layer becomes an entry titled Theme1, Theme2 and so on, showing its back
        // drawable. With no layers, a single Default Shape placeholder keeps index 0 as the theme
        // entry. Both kinds use an empty shape key.
        if (layers.isNotEmpty() && layers.size > 0) {
            for (i in layers.indices) {
                val shapeBean = ShapeBean("Theme" + (i + 1), layers[i].back, "")
                shapeBean.themeMatch = layers[i]
                shapeBeans.add(shapeBean)
            }
        } else {
            val shapeBean = ShapeBean("Default Shape", R.drawable.ic_none, "")
            shapeBeans.add(shapeBean)
        }


        // Built-in shapes follow. Their keys are compared with AppUtils.getIconShapeName below and
        // passed to AppUtils.getIconShapeByName when picked. Thirty are added, so with one
        // placeholder there are 31 entries.
        val square = resources.getString(R.string.icon_shape_square)
        val shapeBean = ShapeBean(square, R.drawable.ic_adaptive_shape_square, "square")
        shapeBeans.add(shapeBean)

        val round = resources.getString(R.string.icon_shape_round)
        val shapeBean2 = ShapeBean(round, R.drawable.ic_adaptive_shape_circle, "circle")
        shapeBeans.add(shapeBean2)

        val squircle = resources.getString(R.string.icon_shape_squircle)
        val shapeBean3 = ShapeBean(squircle, R.drawable.ic_adaptive_shape_square_round, "squircle")
        shapeBeans.add(shapeBean3)

        val rounded_square = resources.getString(R.string.icon_shape_rounded_square)
        val shapeBean4 = ShapeBean(rounded_square, R.drawable.ic_adaptive_shape_round_square, "round_square")
        shapeBeans.add(shapeBean4)

        val teardrop = resources.getString(R.string.icon_shape_teardrop)
        val shapeBean5 = ShapeBean(teardrop, R.drawable.ic_adaptive_shape_teardrop, "teardrop")
        shapeBeans.add(shapeBean5)

        val hexagon = resources.getString(R.string.icon_shape_hexagon)
        val shapeBean6 = ShapeBean(hexagon, R.drawable.ic_adaptive_shape_hexagon, "hexagon")
        shapeBeans.add(shapeBean6)

        val shape4 = resources.getString(R.string.icon_shape_4)
        val shapeBean7 = ShapeBean(shape4, R.drawable.ic_adaptive_shape_4, "shape4")
        shapeBeans.add(shapeBean7)

        val amber = resources.getString(R.string.icon_shape_amber)
        val shapeBean8 = ShapeBean(amber, R.drawable.ic_adaptive_shape_amber, "amber")
        shapeBeans.add(shapeBean8)

        val stamp = resources.getString(R.string.icon_shape_stamp)
        val shapeBean9 = ShapeBean(stamp, R.drawable.ic_adaptive_shape_stamp, "stamp")
        shapeBeans.add(shapeBean9)

        val octagon = resources.getString(R.string.icon_shape_octagon)
        val shapeBean10 = ShapeBean(octagon, R.drawable.ic_adaptive_shape_octagon, "octagon")
        shapeBeans.add(shapeBean10)

        val lemon = resources.getString(R.string.icon_shape_lemon)
        val shapeBean11 = ShapeBean(lemon, R.drawable.ic_adaptive_shape_lemon, "lemon")
        shapeBeans.add(shapeBean11)

        val hive = resources.getString(R.string.icon_shape_hive)
        val shapeBean12 = ShapeBean(hive, R.drawable.ic_adaptive_shape_hive, "hive")
        shapeBeans.add(shapeBean12)

        val round_pentagon = resources.getString(R.string.icon_shape_round_pentagon)
        val shapeBean13 = ShapeBean(round_pentagon, R.drawable.ic_adaptive_shape_round_pentagon, "round_pentagon")
        shapeBeans.add(shapeBean13)

        val round_rectangle = resources.getString(R.string.icon_shape_round_rectangle)
        val shapeBean14 = ShapeBean(round_rectangle, R.drawable.ic_adaptive_shape_round_rectangle, "round_rectangle")
        shapeBeans.add(shapeBean14)

        val heart = resources.getString(R.string.icon_shape_heart)
        val shapeBean15 = ShapeBean(heart, R.drawable.ic_adaptive_shape_heart, "heart")
        shapeBeans.add(shapeBean15)

        val star = resources.getString(R.string.icon_shape_star)
        val shapeBean16 = ShapeBean(star, R.drawable.ic_adaptive_shape_star, "star")
        shapeBeans.add(shapeBean16)

        val icon_shape_1 = resources.getString(R.string.icon_shape_1)
        val shapeBean17 = ShapeBean(icon_shape_1, R.drawable.ic_adaptive_shape_1, "shape1")
        shapeBeans.add(shapeBean17)

        val icon_shape_2 = resources.getString(R.string.icon_shape_2)
        val shapeBean18 = ShapeBean(icon_shape_2, R.drawable.ic_adaptive_shape_2, "shape2")
        shapeBeans.add(shapeBean18)

        val icon_shape_3 = resources.getString(R.string.icon_shape_3)
        val shapeBean19 = ShapeBean(icon_shape_3, R.drawable.ic_adaptive_shape_3, "shape3")
        shapeBeans.add(shapeBean19)

        val icon_shape_5 = resources.getString(R.string.icon_shape_5)
        val shapeBean21 = ShapeBean(icon_shape_5, R.drawable.ic_adaptive_shape_5, "shape5")
        shapeBeans.add(shapeBean21)

        val icon_shape_6 = resources.getString(R.string.icon_shape_6)
        val shapeBean22 = ShapeBean(icon_shape_6, R.drawable.ic_adaptive_shape_6, "shape6")
        shapeBeans.add(shapeBean22)

        val icon_shape_7 = resources.getString(R.string.icon_shape_7)
        val shapeBean23 = ShapeBean(icon_shape_7, R.drawable.ic_adaptive_shape_7, "shape7")
        shapeBeans.add(shapeBean23)

        val icon_shape_8 = resources.getString(R.string.icon_shape_8)
        val shapeBean24 = ShapeBean(icon_shape_8, R.drawable.ic_adaptive_shape_8, "shape8")
        shapeBeans.add(shapeBean24)

        val icon_shape_9 = resources.getString(R.string.icon_shape_9)
        val shapeBean25 = ShapeBean(icon_shape_9, R.drawable.ic_adaptive_shape_9, "shape9")
        shapeBeans.add(shapeBean25)

        val icon_shape_10 = resources.getString(R.string.icon_shape_10)
        val shapeBean26 = ShapeBean(icon_shape_10, R.drawable.ic_adaptive_shape_10, "shape10")
        shapeBeans.add(shapeBean26)

        val icon_shape_11 = resources.getString(R.string.icon_shape_11)
        val shapeBean27 = ShapeBean(icon_shape_11, R.drawable.ic_adaptive_shape_11, "shape11")
        shapeBeans.add(shapeBean27)

        val icon_shape_12 = resources.getString(R.string.icon_shape_12)
        val shapeBean28 = ShapeBean(icon_shape_12, R.drawable.ic_adaptive_shape_12, "shape12")
        shapeBeans.add(shapeBean28)

        val icon_shape_13 = resources.getString(R.string.icon_shape_13)
        val shapeBean29 = ShapeBean(icon_shape_13, R.drawable.ic_adaptive_shape_13, "shape13")
        shapeBeans.add(shapeBean29)

        val icon_shape_14 = resources.getString(R.string.icon_shape_14)
        val shapeBean30 = ShapeBean(icon_shape_14, R.drawable.ic_adaptive_shape_14, "shape14")
        shapeBeans.add(shapeBean30)

        val icon_shape_15 = resources.getString(R.string.icon_shape_15)
        val shapeBean31 = ShapeBean(icon_shape_15, R.drawable.ic_adaptive_shape_15, "shape15")
        shapeBeans.add(shapeBean31)

        val iconShape = themeUtil.getIconShape()
        // A themeIndex above 0, or no shape set, selects themeIndex directly; this works because
        // layer entries occupy the first indexes. Otherwise the entry whose key matches the
        // current shape's name is selected. With no match, selectedIndex stays 0.
        if (themeUtil.themeIndex > 0 || iconShape == null || iconShape == IconShape.NONE) {
            selectedIndex = themeUtil.themeIndex
        } else
            for (shapeBean in shapeBeans) {
                if (shapeBean.shapeKey == AppUtils.getIconShapeName(iconShape)) {
                    selectedIndex = shapeBeans.indexOf(shapeBean)
                }
            }

        binding.iconStylePager.setAdapter(WallpaperRowAdapter(this))

        // number of shape pages, rounded up
        val pageCount = Ref.IntRef()
        // The count is held in an IntRef so that the same holder is passed to
        // IndicatorPageListener. Example: 31 entries give 31 / 8 = 3 with remainder 7, so 4 pages;
        // 32 entries give exactly 4, with no extra page.
        pageCount.element = shapeBeans.size / (columnCount * spanCount)
        if (shapeBeans.size % (columnCount * spanCount) > 0) ++pageCount.element
        // Adds one indicator image per page, using the selector drawable.
        if (pageCount.element > 0) {
            var i = 0
            do {
                val imageView = ImageView(this@ThemePreviewConfigFragment.activity)
                binding.indicator.addView(imageView)
                imageView.setImageResource(R.drawable.theme_shape_page_indicator_selector)
                ++i
            } while (i < pageCount.element)
        }

        binding.iconStylePager.registerOnPageChangeCallback(IndicatorPageListener(pageCount, this))

        //set button default checked state
        if (themeUtil.isStrokeAutoFit()) {
            // The stroke radio mirrors the loader's state. Auto fit is checked first, then the
            // exact colour values that onShapeOptionChecked writes for none, translucent and
            // white. Any other colour checks stroke_more.
            binding.radioColorGroup.check(R.id.stroke_auto_fit)
        } else if (themeUtil.getStrokeColor() == 0) {
            binding.radioColorGroup.check(R.id.none)
        } else if (themeUtil.getStrokeColor() == -0x77000001) {
            binding.radioColorGroup.check(R.id.translucent)
        } else if (themeUtil.getStrokeColor() == -0x1) {
            binding.radioColorGroup.check(R.id.stroke_white)
        } else {
            binding.radioColorGroup.check(R.id.stroke_more)
        }

        if (themeUtil.isIconFitted()) {
            binding.allAppsRadio.isChecked = true
        } else {
            binding.coverByThemeRadio.isChecked = true
        }
        // Listeners are attached only after the initial checks above, so restoring the saved state
        // neither writes it back to the loader nor triggers a re-render.
        binding.radioGroup.setOnCheckedChangeListener(this@ThemePreviewConfigFragment)

        binding.radioColorGroup.setOnCheckedChangeListener { radioGroup, i -> onShapeOptionChecked(radioGroup, i) }
        // For stroke_more, this click opens the colour dialog; onShapeOptionChecked returns early
        // for that id.
        binding.strokeMore.setOnClickListener { view -> onColorPickClick(view) }

        binding.backButton.setOnClickListener { view -> onBackClick(view) }

        // Stroke and fit controls are enabled only when a real shape is set, meaning neither null
        // nor NONE.
        if (currentShape != IconShape.NONE && currentShape != null) {
            updateControlsEnabled("hasShape")
        }

        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // The scale is applied when the drag ends rather than on each progress change, so one
            // re-render runs per gesture. Example: progress 50 gives 1 + 30 / 100 = 1.3, and
            // progress 0 gives 0.8.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                shapeScale = 1 + (seekBar.progress - 20) / 100f

                themeUtil.setContentScale(shapeScale)
                updateThemeConfig()
            }
        })

        return binding.root
    }

    class RecyclerHolder(val view: RecyclerView) : RecyclerView.ViewHolder(view) {
    }


    /**
     * Preview grid over themes. Its layout manager and decoration are exposed as fields so that
     * onCreateView can install them.
     */
    inner class PreviewAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var binding = DataBindingUtil.inflate<AbstractItemBinding>(LayoutInflater.from(context), R.layout.theme_preview_item, parent, false)
            val holder = PreviewHolder(binding)
            return holder

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as PreviewHolder
            var lp = holder.itemView.layoutParams
            // Cells are square, 90% of the screen width split over four columns; a 1080 px width
            // gives 243 px.
            val wh = (dm.widthPixels * 0.9 / 4).toInt()
            lp.width = wh
            lp.height = wh
            holder.itemView.layoutParams = lp
            holder.binding.itemText.setText(themes[position].appName)
            // Shows the rendered preview once updateThemeConfig has produced one, and otherwise
            // the raw icon.
            holder.binding.itemIcon.setImageBitmap(themes[position].previewBitmap ?: themes[position].iconBitmap)
        }

        override fun getItemCount(): Int {
            return themes.size
        }

        /**
         * Four columns with reverseLayout set to true, so position 0 starts on the bottom row and
         * rows stack upward.
         */
        val layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, true)
        val itemDecoration: RecyclerView.ItemDecoration = SpacingDecoration(this@ThemePreviewConfigFragment)
    }

    /**
     * Only the second row, positions 4 to 7, gets offsets: 10 px on top and 10% of the screen
     * width below. In the reversed grid that row sits just above positions 0 to 3, so the bottom
     * offset is the gap between the two rows; a 1080 px width gives 108 px.
     */
    class SpacingDecoration(val fragment: ThemePreviewConfigFragment) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            var pos = parent.getChildLayoutPosition(view)
            var wh = (fragment.dm.widthPixels * 0.1).toInt()

            if (4 * 1 <= pos && pos <= 4 * 2 - 1) {
                outRect.set(0, 10, 0, wh)
            }
        }
    }

    class PreviewHolder(val binding: AbstractItemBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    /**
     * A non-empty string enables the stroke, fit and apply controls, and an empty one disables
     * them. Callers pass a ShapeBean's shapeKey, so picking a theme layer entry turns the controls
     * off.
     */
    fun updateControlsEnabled(shapeString: String) {
        if (shapeString.length > 0) {
            binding.radioGroup.isEnabled = true
            binding.radioColorGroup.isEnabled = true
            binding.allAppsRadio.isEnabled = true
            binding.coverByThemeRadio.isEnabled = true
            binding.noneRadio.isEnabled = true
            binding.translucent.isEnabled = true
            binding.strokeWhite.isEnabled = true
            binding.strokeAutoFit.isEnabled = true
            binding.strokeMore.isEnabled = true
            binding.iconStrokeText.isEnabled = true
            binding.iconShapeApplyText.isEnabled = true
        } else {
            binding.radioGroup.isEnabled = false
            binding.radioColorGroup.isEnabled = false
            binding.allAppsRadio.isEnabled = false
            binding.coverByThemeRadio.isEnabled = false
            binding.noneRadio.isEnabled = false
            binding.translucent.isEnabled = false
            binding.strokeWhite.isEnabled = false
            binding.strokeAutoFit.isEnabled = false
            binding.strokeMore.isEnabled = false
            binding.iconStrokeText.isEnabled = false
            binding.iconShapeApplyText.isEnabled = false
        }
    }

    /**
     * Re-renders every item's preview from its original iconBitmap using the loader's current
     * settings. Items without an iconBitmap are skipped and keep their old preview.
     */
    fun updateThemeConfig() {
        val job = launch(Dispatchers.IO) {
            for (theme in themes) {
                if (!isActive) break
                val bm = theme.iconBitmap ?: continue
                theme.previewBitmap = BitmapUtils.createBitmap(themeUtil.resolveIcon(activity, BitmapDrawable(bm), theme.appName, theme.packageName), activity)

            }
        }
        // Runs when the job ends, including by cancellation. The refresh is posted to the UI
        // thread and is dropped if the fragment no longer has an activity.
        job.invokeOnCompletion {
            activity?.runOnUiThread {
                binding.displayWorkspace.adapter!!.notifyDataSetChanged()
            }

        }
    }

    /**
     * The none, translucent and white options write fixed colours, and stroke_auto_fit turns auto
     * fit on. Any other id, including stroke_more, returns without re-rendering, because that
     * colour comes from the dialog.
     */
    private fun onShapeOptionChecked(group: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.none) {
            themeUtil.setStrokeColor(0)
        } else if (checkedId == R.id.translucent) {
            themeUtil.setStrokeColor(-0x77000001)
        } else if (checkedId == R.id.stroke_white) {
            themeUtil.setStrokeColor(-0x1)
        } else if (checkedId == R.id.stroke_auto_fit) {
            themeUtil.setStrokeAutoFit(true)
        } else {
            return
        }
        updateThemeConfig()
    }

    /**
     * Opens a colour picker with the library palette in four columns, shown through the activity's
     * platform fragmentManager. Its listener sends the chosen colour to onColorPicked.
     */
    private fun onColorPickClick(view: View?) {
        val dlg: com.tortadex.ui.ColorPickerDialog = com.tortadex.ui.ColorPickerDialog()
        dlg.setStyle(R.style.Wallpaper_Category, R.style.Wallpaper_Category)
        val args = Bundle()
        args.putInt("title_id", R.string.dialog_color_picker)
        args.putInt("columns", 4)
        args.putInt("size", 0)
        dlg.arguments = args
        dlg.setColors(com.tortadex.ui.ColorPickerDialog.COLORS, -1)
        dlg.show(this@ThemePreviewConfigFragment.requireActivity().fragmentManager, "colorDialog")
        dlg.setOnColorSelectedListener({ i -> onColorPicked(i) })
    }

    private fun onColorPicked(i: Int) {
        // Any picked colour becomes the stroke colour. A colour outside the three fixed ones is
        // restored later as a stroke_more check.
        themeUtil.setStrokeColor(i)
        updateThemeConfig()
    }

    private fun onBackClick(view: View?) {
        // Leaves the screen by handing off to the activity's back handling.
        this@ThemePreviewConfigFragment.requireActivity().onBackPressed()
    }


    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // all_apps_radio sets the fit flag and cover_by_theme clears it. Any other id changes no
        // flag but still triggers a re-render.
        if (checkedId == R.id.all_apps_radio) {
            themeUtil.setFitFlag(true)
        } else if (checkedId == R.id.cover_by_theme) {
            themeUtil.setFitFlag(false)
        }
        "ThemePreviewConfigActivity onCheckedChanged: $checkedId"
        updateThemeConfig()

    }


    /**
     * Shows one page of at most eight shapeBeans, starting at index columnCount * spanCount *
     * pageIndex; pageIndex selects the page.
     */
    inner class IconShapeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var pageIndex = 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = DataBindingUtil.inflate<AbstractRadioButtonBinding>(
                LayoutInflater.from(activity),
                R.layout.icon_shape_item, parent, false
            )
            return IconShapeHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as IconShapeHolder
            var lp = holder.itemView.layoutParams
            // Cells are 90% of the screen width over four columns and 10% taller. A 1080 px width
            // gives 243 by 267 px, with a 109 px icon (45% of the cell width).
            lp.width = (dm.widthPixels * 0.9 / 4).toInt()
            lp.height = (lp.width * 1.1f).toInt()
            holder.itemView.layoutParams = lp
            val offset = columnCount * pageIndex * spanCount
            holder.binding.radioButton.text = shapeBeans[position + offset].title
            // Marks the stored selection and remembers its button so that a later pick can uncheck
            // it.
            if (position + offset == selectedIndex) {
                holder.binding.radioButton.isChecked = true
                checkedButton = holder.binding.radioButton
            }
            // The icon comes from the entry's drawable (theme layers), else from its resource id,
            // else from the launcher icon.
            var dr = shapeBeans[position + offset].drawable
            if (dr == null && shapeBeans[position + offset].iconResId > 0) {
                dr = AppCompatResources.getDrawable(context!!, shapeBeans[position + offset].iconResId)
            }
            if (dr == null) {
                dr = resources.getDrawable(R.drawable.ic_launcher)
            }
            val ww = (lp.width * 0.45).toInt()
            dr!!.setBounds(0, 0, ww, ww)
            holder.binding.radioButton.setCompoundDrawables(null, dr, null, null)
            holder.binding.radioButton.tag = shapeBeans[position + offset]
            // Offset and position are captured so that the handler can record the absolute index
            // into shapeBeans.
            holder.binding.radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                onShapeChecked(offset, position, buttonView, isChecked)
            }
        }

        /**
         * Only the check event acts; the uncheck fired when the previous button is cleared is
         * ignored. An entry with a key sets that built-in shape. An empty key clears the shape
         * and, for a theme layer, selects that layer.
         */
        private fun onShapeChecked(offset: Int, position: Int, buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                val b = buttonView.tag as ShapeBean
                if (b.shapeKey.length > 0) {
                    val shape = AppUtils.getIconShapeByName(b.shapeKey)
                    themeUtil.setIconShape(shape)
                } else {
                    themeUtil.setIconShape(null)
                    if (b.themeMatch != null)
                        themeUtil.selectLayer(b.themeMatch!!)

                }
                updateControlsEnabled(b.shapeKey)
                updateThemeConfig()
                selectedIndex = offset + position
                // Clearing the previous button by hand keeps a single shape checked across all
                // pages.
                if (checkedButton != null) {
                    checkedButton!!.isChecked = false
                }
                checkedButton = buttonView
            }
        }

        override fun getItemCount(): Int {
            // The last page holds only the remainder; with 31 entries, page 3 shows min(8, 31 -
            // 24) = 7 cells.
            return kotlin.math.min(columnCount * spanCount, shapeBeans.size - columnCount * spanCount * pageIndex)
        }
    }

    class IconShapeHolder(val binding: AbstractRadioButtonBinding) : RecyclerView.ViewHolder(binding.root) {
    }

}
