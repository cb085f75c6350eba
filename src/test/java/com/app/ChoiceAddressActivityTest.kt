/*
 * Robolectric tests of the address picker against the local server replacement, seeded from its
 * data file or from inline JSON. Each test opens the picker for a result from a plain host
 * activity. It waits for the cascading lists and the address text to settle, taps rows, then
 * checks the address, the ids, the row colors and the result returned on confirm or cancel.
 */
package com.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.rongcloud.im.R
import com.elrara.activity.ChoiceAddressActivity
import com.elrara.adapter.AddressChoiceAdapter
import com.elrara.bean.ChoiceAddressBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ChoiceAddressActivityTest : AppTestBase() {
    /**
     * type is the number of levels: "4" ends at the area level and "3" at the county level.
     */
    private fun open(type: String): ChoiceAddressActivity {
        ChoiceAddressActivity.startActivityForResult(host, type, 7)
        return started(ChoiceAddressActivity::class.java)
    }

    private fun Activity.rv(id: Int) = findViewById<RecyclerView>(id)
    private fun Activity.names(id: Int) = (rv(id).adapter as AddressChoiceAdapter).data.map { it.name }
    private fun Activity.row(id: Int, i: Int): TextView {
        // Rows exist only once the list has laid out, so this waits for the holder before
        // returning its text view.
        until { rv(id).findViewHolderForAdapterPosition(i) != null }
        return rv(id).findViewHolderForAdapterPosition(i)!!.itemView as TextView
    }
    private fun Activity.waitAddress(a: String) {
        // Settled means the address text matches and the latest dialog is closed. The short idle
        // then runs any work posted after the dialog closed.
        until { text(R.id.addressTextView) == a && !ShadowDialog.getLatestDialog().isShowing }
        idleFor(10)
    }
    private fun Activity.confirm(): ChoiceAddressBean {
        click(R.id.confirmTextView)
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return shadowOf(this).resultIntent.getSerializableExtra("choiceAddressData") as ChoiceAddressBean
    }

    @Test
    fun picksAFourLevelAddress() {
        val a = open("4")
        a.waitAddress("广东省广州市天河区石牌街道")
        assertEquals(listOf("石牌街道", "五山街道"), a.names(R.id.areaRecyclerView))
        // A county tap reloads the areas, and the first area is chosen by default.
        a.row(R.id.countyRecyclerView, 1).performClick()
        a.waitAddress("广东省广州市越秀区北京街道")
        a.row(R.id.areaRecyclerView, 1).performClick()
        assertEquals("农林街道", a.row(R.id.areaRecyclerView, 1).text)
        // The chosen row is drawn in the highlight color and the others in dark gray.
        assertEquals(0xFFFF4E20.toInt(), a.row(R.id.areaRecyclerView, 1).currentTextColor)
        assertEquals(0xFF333333.toInt(), a.row(R.id.areaRecyclerView, 0).currentTextColor)
        val b = a.confirm()
        assertEquals("广东省广州市越秀区农林街道", b.address)
        assertEquals(listOf("1", "11", "112", "1122", "1122"), listOf(b.provinceId, b.cityId, b.countyId, b.areaId, b.lastId))
    }

    @Test
    fun threeLevelsStopAtTheCountyAndAClickClearsLowerLevels() {
        val a = open("3")
        // With three levels the area list is hidden from the start.
        assertEquals(View.GONE, a.rv(R.id.areaRecyclerView).visibility)
        a.waitAddress("广东省广州市天河区")
        a.row(R.id.provinceRecyclerView, 1).performClick()
        assertEquals("浙江省", a.text(R.id.addressTextView))
        // A province tap empties the city and county lists at once, before new data arrives.
        assertEquals(listOf<String>(), a.names(R.id.cityRecyclerView) + a.names(R.id.countyRecyclerView))
        a.waitAddress("浙江省杭州市西湖区")
        // another province is tapped before the one tapped first has its cities: the last tap's cities follow
        val main = shadowOf(Looper.getMainLooper())
        synchronized(server) { a.row(R.id.provinceRecyclerView, 0).performClick(); idleFor(50) }
        // Waiting without running the looper leaves the first tap's answer queued when the second
        // tap is made.
        until(runLooper = false) { !main.isIdle }
        synchronized(server) { a.row(R.id.provinceRecyclerView, 1).performClick(); main.idle() }
        a.waitAddress("浙江省杭州市西湖区")
        assertEquals(listOf("杭州市", "宁波市", "西湖区", "上城区"), a.names(R.id.cityRecyclerView) + a.names(R.id.countyRecyclerView))
        a.row(R.id.cityRecyclerView, 1).performClick()
        assertEquals(listOf<String>(), a.names(R.id.countyRecyclerView))
        a.waitAddress("浙江省宁波市海曙区")
        val b = a.confirm()
        // With three levels lastId is the county id, and the area fields stay empty.
        assertEquals(listOf("221", "", ""), listOf(b.lastId, b.areaName, b.areaId))
    }

    @Test
    fun confirmWithNothingChosenAndAFailedAnswerToast() {
        // With the server stopped every request fails, so the picker toasts the network error and
        // nothing is chosen.
        server.stop()
        val a = open("4")
        waitToast("网络连接失败")
        a.click(R.id.confirmTextView)
        assertEquals("请选择地址", toast())
        a.click(R.id.cancelTextView)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).resultCode)
    }

    @Test
    fun anEmptyChildListStopsTheCascadeAtItsParent() {
        // Province 甲 has no children; 乙 has one child, 丙, with nothing below it.
        serveData("""{"areas":[{"id":"9","name":"甲"},{"id":"8","name":"乙","children":[{"id":"81","name":"丙"}]}]}""")
        val a = open("4")
        a.waitAddress("甲")
        a.row(R.id.provinceRecyclerView, 1).performClick()
        a.waitAddress("乙丙")
        assertEquals(listOf<String>(), a.names(R.id.countyRecyclerView))
        val b = a.confirm()
        // lastId is the deepest level chosen, here the second one.
        assertEquals(listOf("81", "乙丙"), listOf(b.lastId, b.address))
    }
}
