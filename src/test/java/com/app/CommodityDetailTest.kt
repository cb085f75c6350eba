/*
 * Drives the commodity detail screen under Robolectric against the test server. It opens an item
 * by id and reads its price, banner, description and share data. It then walks the specification
 * dialog, the confirm prompt and the order screen until one order reaches the server. Small Dialog
 * extensions read text, click views and list the specification rows of the latest dialog, and each
 * pick is followed by a short idle so dependent lists can rebind. Item 101 has two specification
 * levels and item 102 has none. One test rewrites the served data so that a second level comes
 * back empty.
 */
package com.app

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.rongcloud.im.R
import com.google.gson.Gson
import com.login.utils.ConfigHelper
import com.ralvevio.activity.RalveVioCommodityDetailActivity
import com.ralvevio.activity.RalveVioConfirmOrderActivity
import com.splash.bean.ConfigBean
import com.wechatsdk.WeChat
import com.webview.view.X5WebView
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class CommodityDetailTest : AppTestBase() {
    /**
     * Only the item id is passed. The wait on the title is needed because the item data arrives
     * after the activity is created, so price, banner and web view fields are filled only once it
     * returns.
     */
    private fun detail(id: String): RalveVioCommodityDetailActivity {
        RalveVioCommodityDetailActivity.startActivity(host, null, null, null, id)
        val a = started(RalveVioCommodityDetailActivity::class.java)
        until { a.text(R.id.commodityTitleText).isNotEmpty() }
        return a
    }

    /**
     * Returns the dialog shown most recently and idles 100 ms so its lists are laid out before
     * rows are read. It does not wait for a dialog to appear, so it must follow the click that
     * opens one.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { idleFor(100) }
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    /** The rows of a specification list: name, and "*" when it has the checked look. */
    private fun Dialog.rows(id: Int): List<String> {
        val list = findViewById<RecyclerView>(id)
        val checked = app.getColor(R.color.main_color)
        // Reads laid-out child views rather than the adapter, so only rows on screen count. A row
        // whose text colour equals main_color gets "*", so a checked first value and an unchecked
        // second give listOf("红色*", "蓝色").
        return (0 until list.childCount).map {
            val t = list.getChildAt(it) as TextView
            t.text.toString() + if (t.currentTextColor == checked) "*" else ""
        }
    }

    /**
     * Clicks the i-th laid-out row, then idles so the dialog can rebuild the dependent level and
     * the choice text.
     */
    private fun Dialog.pick(id: Int, i: Int) {
        findViewById<RecyclerView>(id).getChildAt(i).performClick()
        idleFor(100)
    }

    /**
     * Stores a config whose client_point_label is the suffix shown after the point amount in the
     * first test's price texts, such as "+100金豆".
     */
    private fun labels() = ConfigHelper.saveData(app, Gson().fromJson(
        """{"privilege":{"buy_list":{}},"client_point_label":"金豆","client_exchange_balance_label":"兑换币"}""",
        ConfigBean::class.java))

    @Test
    fun showsItemPicksSpecificationAndPlacesOrder() {
        labels()
        loggedIn("13800000000")
        // Cleared first so the share checks below see only what this test's share click records.
        WeChat.lastShare = null
        val a = detail("101")
        assertEquals(2, a.findViewById<Banner>(R.id.bannerView).imageViews.size)
        assertEquals("¥19.90+100金豆", a.text(R.id.commodityPriceText))
        assertEquals("原价：¥39.00", a.text(R.id.oldPriceText))
        assertEquals("已售25件", a.text(R.id.saleNumberText))
        assertEquals("保温杯", a.text(R.id.commodityTitleText))
        assertEquals("<p>316不锈钢保温杯</p>",
            shadowOf(a.findViewById<X5WebView>(R.id.webView)).lastLoadDataWithBaseURL.data)

        // rightLayout opens the share dialog. The shared title and item link are read back from
        // WeChat.lastShare at indices 1 and 3.
        a.click(R.id.rightLayout)
        dialog().click(R.id.shareWeChatText)
        assertEquals("保温杯", WeChat.lastShare[1])
        assertEquals("http://127.0.0.1/item/101", WeChat.lastShare[3])

        a.click(R.id.confirmTextView)
        var d = dialog()
        // When the dialog opens, the first value of each level is already checked.
        assertEquals(listOf("红色*", "蓝色"), d.rows(R.id.oneRecyclerView))
        assertEquals(listOf("350ml*", "500ml"), d.rows(R.id.twoRecyclerView))
        assertEquals("颜色", d.text(R.id.oneTitleView))
        assertEquals("容量", d.text(R.id.twoTitleView))
        // Choosing the second capacity while the first colour stays checked updates the choice
        // text to that pair.
        d.pick(R.id.twoRecyclerView, 1)
        assertEquals("已选 红色 500ml", d.text(R.id.choiceTypeView))
        // Picking the second colour rebuilds the second level from that colour's values. Only
        // 500ml remains, and it is shown checked.
        d.pick(R.id.oneRecyclerView, 1)
        assertEquals(listOf("红色", "蓝色*"), d.rows(R.id.oneRecyclerView))
        assertEquals(listOf("500ml*"), d.rows(R.id.twoRecyclerView))
        // Closing with the cancel image keeps the chosen pair, as the reopened dialog below shows.
        d.click(R.id.cancelImageBtn)

        a.click(R.id.confirmTextView)
        d = dialog()
        assertEquals(listOf("红色", "蓝色*"), d.rows(R.id.oneRecyclerView))
        // Price and old price now come from the chosen specification rather than the item: 21.90
        // and 120 here, against 19.90 and 100 on the detail screen.
        assertEquals("¥21.90+120金豆", d.text(R.id.choiceNewPrice))
        assertEquals("原价¥41.00", d.text(R.id.choiceOldPrice))
        assertEquals("已选 蓝色 500ml", d.text(R.id.choiceTypeView))
        // Confirm opens a prompt first. Only the prompt's confirm starts the order screen.
        d.click(R.id.confirmBtn)
        val prompt = dialog()
        assertEquals("确认兑换蓝色款吗？", prompt.text(R.id.contentTextView))
        prompt.click(R.id.confirmTextView)

        val order = started(RalveVioConfirmOrderActivity::class.java)
        assertEquals("保温杯", order.text(R.id.commodityTitleText))
        assertEquals("规格：500ml", order.text(R.id.specificationText))
        assertEquals("运费：¥5", order.text(R.id.freightText))
        order.click(R.id.confirmTextView)
        until { order.text(R.id.resultText) == "下单成功" }
        // single() also checks that exactly one order was placed. Its item, specification id and
        // specification value are read as strings.
        val placed = server.orders().single()
        assertEquals(listOf("101", "1012", "500ml"),
            listOf("item_id", "specification_id", "specification_value").map { placed[it].asString })
    }

    @Test
    fun noOldPriceNoSpecificationsNoShareGoesStraightOn() {
        // Item 102 has no old price, no share data and no specifications, and it is opened without
        // a login.
        val a = detail("102")
        assertEquals("", a.text(R.id.oldPriceText))
        a.click(R.id.rightLayout)
        assertEquals("未获取到分享数据", toast())
        // With no specifications, confirm opens the order screen directly, with no dialog or
        // prompt. Its specification line then has nothing after the label.
        a.click(R.id.confirmTextView)
        val order = started(RalveVioConfirmOrderActivity::class.java)
        assertEquals("50积分+10兑换金", order.text(R.id.commodityPriceText))
        assertEquals("规格：", order.text(R.id.specificationText))
    }

    @Test
    fun emptySecondLevelAndPromptCancel() {
        // Replaces the served second-level list with an empty one. Picking the second first-level
        // value then leaves no second-level rows.
        serveData(File("stubs/server/data.json").readText().replace("[\"500ml\"]}}]", "[]}}]"))
        loggedIn("13800000000")
        val a = detail("101")
        a.click(R.id.confirmTextView)
        val d = dialog()
        d.pick(R.id.oneRecyclerView, 1)
        assertEquals(listOf<String>(), d.rows(R.id.twoRecyclerView))
        // The choice text keeps the trailing space where the second value would go.
        assertEquals("已选 蓝色 ", d.text(R.id.choiceTypeView))
        d.click(R.id.confirmBtn)
        // Cancelling the prompt starts nothing, which nextStarted confirms below.
        dialog().click(R.id.cancelTextView)
        assertNull(a.nextStarted())
        a.click(R.id.confirmTextView)
        dialog().click(R.id.confirmBtn)
        dialog().click(R.id.confirmTextView)
        val order = started(RalveVioConfirmOrderActivity::class.java)
        assertEquals("规格：", order.text(R.id.specificationText))
        assertEquals("运费：¥5", order.text(R.id.freightText))
        order.click(R.id.confirmTextView)
        until { order.text(R.id.resultText) == "下单成功" }
        // The placed order still carries a specification id even though the chosen second level
        // was empty.
        assertEquals("1012", server.orders().single()["specification_id"].asString)
    }
}
