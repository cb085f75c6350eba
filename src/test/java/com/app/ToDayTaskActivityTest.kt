package com.app

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.rongcloud.im.R
import com.ad.activity.ToDayTaskActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class ToDayTaskActivityTest : AppTestBase() {
    @Test
    fun showsTheTitleBackButtonAndTasks() {
        loggedIn("13800000001")
        ToDayTaskActivity.startActivity(host)
        val activity = started(ToDayTaskActivity::class.java)
        assertEquals("今日任务", activity.text(R.id.centerText))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.backLayout).visibility)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        idleFor(1000)
        until { list.adapter!!.itemCount == 5 }
    }
}
