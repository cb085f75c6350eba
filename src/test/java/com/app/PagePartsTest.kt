/*
 * Checks page building blocks in isolation on a bare AppCompatActivity: the button group slide
 * fragment with its paged grids and indicator, the class tab and sort header helpers, class tab
 * pages in a wrap-content pager, and the image click listener. Taps are checked through the
 * activity each one starts, read by opened. The sort helper keeps its state in a Kotlin object
 * across calls, so header can reset that state by reflection. The tests check both fresh state and
 * state kept from earlier calls.
 */
package com.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup.LayoutParams.*
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.rongcloud.im.R
import com.base.bean.*
import com.base.view.WrapContentHeightViewPager
import com.google.android.material.tabs.TabLayout
import com.obrovex.BtnTabGroupSlideFragment
import com.obrovex.fragment.RalveVioClassTabFragment
import com.obrovex.helper.*
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog.getLatestDialog as dialog

/**
 * Native graphics mode makes marks draw the indicator into a real bitmap, so its pixel colours can
 * be sampled.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PagePartsTest : AppTestBase() {
    /**
     * Built lazily, so each test instance creates its host activity on first use.
     */
    private val act by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }
    private val main get() = app.getColor(R.color.main_color)
    private fun dp(v: Int) = (v * app.resources.displayMetrics.density).toInt()
    private fun ctl(name: String, type: String, arg: String = "") =
        ControlBean().apply { this.name = name; click_type = type; click_arg = arg }

    /** Shows the button group: its pager, pages and indicator. */
    private fun slide(line: String, btn: String, list: List<ControlBean>) = BtnTabGroupSlideFragment().run {
        transmitDatas(ControlBean().apply { type_arg = ControlBean.TypeArg().also { it.line = line; it.line_btn = btn; it.control = list } })
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, this).commitNow()
        idleFor(100)
        val p = requireView().findViewById<ViewPager>(R.id.viewPager)
        // Pages are sorted by their first item's id, so index 0 is the first page whatever the
        // pager's child order.
        Triple(p, (0 until p.childCount).map { p.getChildAt(it) as GridView }.sortedBy { it.adapter.getItemId(0) },
            requireView().findViewById<MagicIndicator>(R.id.magicIndicator))
    }

    /** The screen the app started (simple name) and its [extras]. */
    private fun opened(vararg extras: String) = act.nextStarted()!!.let { i ->
        listOf(i.component!!.className.substringAfterLast('.')) + extras.map { i.getStringExtra(it) } }
    private fun names(g: GridView) = (0 until g.adapter.count).map { (g.adapter.getItem(it) as ControlBean).name }
    /**
     * performItemClick runs the grid's item click listener as a real tap would.
     */
    private fun tap(g: GridView, i: Int) = g.performItemClick(g.getChildAt(i), i, g.adapter.getItemId(i))

    /** Colours drawn at the centre of each page mark. */
    private fun marks(m: MagicIndicator) = Bitmap.createBitmap(m.width, m.height, Bitmap.Config.ARGB_8888).let { b ->
        m.draw(Canvas(b)); (0 until m.count).map { b.getPixel(m.width * (2 * it + 1) / (2 * m.count), m.height / 2) } }

    @Test
    fun buttonGroupPagerOpensTheTappedControl() {
        // Seven task controls and one pointitem with arg "1". At 2 lines by 3 buttons, the first
        // page holds b0 to b5 and the second holds b6 and the item.
        val (p, pages, m) = slide("2", "3", List(7) { ctl("b$it", "task") } + ctl("商品", "pointitem", "1"))
        // Two lines make the pager 160 dp tall. One line makes it 80 dp in the next test.
        assertEquals(dp(160), p.height)
        assertEquals(2, p.adapter!!.count)
        assertEquals(List(6) { "b$it" }, names(pages[0]))
        assertEquals(listOf("b6", "商品"), names(pages[1]))
        val gray = app.getColor(R.color.gray_F5)
        // Each mark is sampled at the centre of its slice. With 2 marks, that is x = width/4 and
        // 3·width/4 at half height. The current page's mark is main_color and the others are
        // gray_F5.
        assertEquals(listOf(gray, main), marks(m))
        p.currentItem = 1
        idleFor(1000)
        assertEquals(listOf(main, gray), marks(m))
        tap(pages[1], 1)
        // A pointitem control opens the commodity detail with click_arg passed as itemId.
        assertEquals(listOf("RalveVioCommodityDetailActivity", "1"), opened("itemId"))
    }

    @Test
    fun onePageHasNoIndicatorAndEachClickTypeOpensItsScreen() {
        // An ad control's click_arg is split on "|" into channel, type and id, which are passed as
        // the three extras.
        val (p, pages, m) = slide("1", "3", listOf(ctl("广告", "ad", "xyad|RewardVideo|rv1"), ctl("任务", "task")))
        assertEquals(dp(80), p.height)
        assertEquals(1, pages.size)
        // With a single page, the indicator is hidden.
        assertEquals(View.GONE, m.visibility)
        tap(pages[0], 0)
        assertEquals(listOf("XyAdActivity", "xyad", "RewardVideo", "rv1"), opened("adChannel", "adType", "adId"))
        tap(pages[0], 1)
        assertEquals(listOf("ToDayTaskActivity"), opened())
    }

    /**
     * Four columns of layout, text and icon views handed to the sort header. got collects every
     * sort value the header reports.
     */
    private val l by lazy { List(4) { LinearLayout(act) } }
    private val t by lazy { List(4) { TextView(act) } }
    private val im by lazy { List(4) { ImageView(act) } }
    private val got = mutableListOf<String>()

    /** Opens the sort header, on fresh state if [reset] (the helper is a Kotlin object). */
    private fun header(reset: Boolean = false) {
        // A Kotlin object keeps its properties in static fields, so set(null, v) writes them
        // directly. Without reset, state from the previous call is kept.
        if (reset) mapOf("getPosition" to 0, "getIsUpTwo" to false, "getIsUpThree" to false, "getSort" to "0").forEach { (k, v) ->
            RalveVioClassTabHelper.javaClass.getDeclaredField(k).apply { isAccessible = true }.set(null, v) }
        RalveVioClassTabHelper.initChoiceTitle(act, l[0], l[1], l[2], l[3], t[0], t[1], t[2], t[3], im[0], im[1], im[2], im[3]) { got += it }
    }

    /** Column [c] alone has the main colour and icon [s]; the rest black, icon normal. */
    private fun shows(c: Int, s: String) = assertEquals(List(4) { if (it == c) "+$s" else "normal" }, (0..3).map { k ->
        mapOf(main to "+", app.getColor(R.color.black_3) to "")[t[k].currentTextColor] + listOf("normal", "checked", "checked_up", "checked_down")
            .first { im[k].background.constantState === act.getDrawable(R.mipmap::class.java.getField("shop_choice_$it").getInt(null))!!.constantState }
    })

    private fun pick(id: Int) = dialog().let { it.findViewById<View>(id).performClick(); assertFalse(it.isShowing) }

    @Test
    fun classTabsAndSortHeader() {
        val tabs = TabLayout(act)
        val ids = mutableListOf<String>()
        // initTabLayout reports the first tab's id on setup, then the id of each tab selected.
        RalveVioClassTabHelper.initTabLayout(tabs, listOf("7", "9", "12").map { ClassDataBean().apply { id = it; name = "类$it" } }) { ids += it }
        assertEquals(listOf("7"), ids)
        tabs.getTabAt(2)!!.view.performClick()
        assertEquals(listOf("7", "12"), ids)
        header(true)
        l[1].performClick()
        l[3].performClick()
        pick(R.id.textViewTwo)
        // Setting up the header reports "0". Column 1 reports 2, and column 3 with its second
        // dialog option reports 6.
        assertEquals(listOf("0", "2", "6"), got)
    }

    @Test
    fun sortTogglesKeptStateAndDialogChoices() {
        prefs.put("pointLabel", "金豆")
        header(true)
        // Compares each column's text colour (main_color gives "+", black_3 gives "") and its icon
        // against the shop_choice_ mipmaps, so a fresh header shows column 0 alone as "+checked".
        shows(0, "checked")
        // Columns 1 and 2 switch between up and down on each click, reporting 2 then 1 for column
        // 1 and 4 then 3 for column 2.
        listOf(1 to "up", 1 to "down", 2 to "up", 2 to "down").forEach { (c, s) -> l[c].performClick(); shows(c, "checked_$s") }
        assertEquals(listOf("0", "2", "1", "4", "3"), got)
        // A second header call without reset keeps column 2 down and reports its sort, 3, again.
        header()
        shows(2, "checked_down")
        assertEquals("3", got.last())
        l[3].performClick()
        shows(3, "checked")
        // Column 3's dialog labels its first and third options with the stored pointLabel.
        assertEquals(listOf("金豆", "折扣价+金豆"), listOf(R.id.textViewOne, R.id.textViewThree)
            .map { dialog().findViewById<TextView>(it).text.toString() })
        got.clear()
        pick(R.id.textViewOne)
        l[3].performClick()
        pick(R.id.cancelBtn)
        l[3].performClick()
        pick(R.id.textViewThree)
        // Option one reports 5, cancel reports nothing, and option three reports 7.
        assertEquals(listOf("5", "7"), got)
        // The dialog choice also survives a new header call.
        header()
        shows(3, "checked")
        assertEquals("7", got.last())
    }

    @Test
    fun classTabPagesAndImageTap() {
        // The pager has the id R.id.viewPager, and each RalveVioClassTabFragment receives the
        // pager and its own position.
        val pager = WrapContentHeightViewPager(act).apply { id = R.id.viewPager }
        act.setContentView(LinearLayout(act).apply { addView(pager, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)) })
        pager.adapter = object : FragmentPagerAdapter(act.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2
            override fun getItem(position: Int) = RalveVioClassTabFragment(pager, position)
        }
        for (page in 0..1) {
            pager.currentItem = page
            idleFor(1000)
            // Both pages measure 120 dp in the wrap-content pager after an idle.
            assertEquals(dp(120), pager.height)
        }
        val url = server.url() + "appview/useragreement"
        // A layout with click_type "web" opens WebViewActivity with the layout title and click_arg
        // as the url.
        ImageView(act).apply { setOnClickListener(ImageClickListener(act, "layout", 0, LayoutBean().apply { title = "活动"; click_type = "web"; click_arg = url })) }.performClick()
        assertEquals(listOf("WebViewActivity", "活动", url), opened("title", "url"))
    }
}
