/*
 * Drives two header controls on a listing screen: a TabLayout of categories that reports the
 * chosen category id, and a four-column sort header that reports a sort code. initTabLayout
 * rebuilds the tabs from the bean list and reports the first id at once. initChoiceTitle wires the
 * four column clicks. Each click flips that column's direction flag where it has one, then calls
 * setChoiceState, which recolours the texts and icons, updates getSort and passes it on. The
 * position, direction flags and sort live in a singleton, so they carry over to every later
 * header, and initChoiceTitle replays the stored column on setup.
 */
package com.obrovex.helper

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.rongcloud.im.R
import com.base.bean.ClassDataBean
import com.google.android.material.tabs.TabLayout
import com.ralvevio.utils.RalveVioExchangeTypeChoiceDialogHelper
import com.utils.ColorHelper

object RalveVioClassTabHelper {
    /**
     * Index of the last chosen column, 0 to 3. It starts at 0, so the first header ever built
     * opens on column one and sends "0".
     */
    private var getPosition = 0
    //第二项
    private var getIsUpTwo = false//是否上升
    //第三项
    private var getIsUpThree = false//是否上升
    /**
     * The sort code handed to callers: "0" for the first column, "1"/"2" for the second column
     * down/up, "3"/"4" for the third column down/up, and the fourth column's dialog choice.
     */
    private var getSort = "0"

    fun initTabLayout(
        tabLayout: TabLayout?,
        list: List<ClassDataBean>,
        callBack: (classId: String) -> Unit
    ) {
        //分类tab管理
        tabLayout?.removeAllTabs()
        // Adds one tab per bean, in list order, so a tab's position indexes list directly in the
        // listener below.
        for (bean in list)
            tabLayout?.let { layout ->
                layout.newTab()?.let { layout.addTab(it.setText(bean.name)) }
            }
        // The listener is attached after the tabs are added. TabLayout selects the first tab added
        // to an empty layout, so attaching it earlier would report that selection on top of the
        // explicit call at the end.
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Maps the tab's position back to its bean. For example, selecting position 2
                // sends list[2].id.
                callBack(list[tab?.position!!].id)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Tapping the tab that is already selected does nothing, so the same category is not
            // sent twice.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // An empty list adds no tabs and sends no id.
        if (list.size > 0)
            callBack(list[0].id)
    }

    fun initChoiceTitle(
        context: Context?,
        layoutOne: LinearLayout?,
        layoutTwo: LinearLayout?,
        layoutThree: LinearLayout?,
        layoutFour: LinearLayout?,
        textViewOne: TextView?,
        textViewTwo: TextView?,
        textViewThree: TextView?,
        textViewFour: TextView?,
        imageViewOne: ImageView?,
        imageViewTwo: ImageView?,
        imageViewThree: ImageView?,
        imageViewFour: ImageView?,
        callBack: (sort: String) -> Unit
    ) {
        // Column one has no direction and always sends "0".
        layoutOne?.setOnClickListener {
            setChoiceState(
                context,
                textViewOne,
                textViewTwo,
                textViewThree,
                textViewFour,
                imageViewOne,
                imageViewTwo,
                imageViewThree,
                imageViewFour,
                position = 0
            ) {
                callBack(it)
            }
        }
        layoutTwo?.setOnClickListener {
            // The flag flips before the state is applied, even when the user comes from another
            // column. Starting from false, the first tap sets it to true and sends "2" (up), and
            // the next tap sends "1" (down).
            getIsUpTwo = !getIsUpTwo
            setChoiceState(
                context,
                textViewOne,
                textViewTwo,
                textViewThree,
                textViewFour,
                imageViewOne,
                imageViewTwo,
                imageViewThree,
                imageViewFour,
                position = 1
            ) {
                callBack(it)
            }
        }
        layoutThree?.setOnClickListener {
            // Same toggle as column two. Starting from false, the first tap sends "4" (up) and the
            // second sends "3" (down).
            getIsUpThree = !getIsUpThree
            setChoiceState(
                context,
                textViewOne,
                textViewTwo,
                textViewThree,
                textViewFour,
                imageViewOne,
                imageViewTwo,
                imageViewThree,
                imageViewFour,
                position = 2
            ) {
                callBack(it)
            }
        }
        layoutFour?.setOnClickListener {
            setChoiceState(
                context,
                textViewOne,
                textViewTwo,
                textViewThree,
                textViewFour,
                imageViewOne,
                imageViewTwo,
                imageViewThree,
                imageViewFour,
                position = 3
            ) {
                // The fourth column does not send getSort. The sort comes from the dialog's choice
                // instead, and is kept so a reopened header sends it again.
                RalveVioExchangeTypeChoiceDialogHelper.exchangeTypeChoiceDialog(context) { sort ->
                    getSort = sort
                    callBack(sort)
                }
            }
        }

        // Reapplies the stored position without flipping the direction flags, then fires the
        // callback once so the caller loads data right away. If the stored position is 3, the
        // callback gets the last dialog choice in getSort and no dialog opens.
        setChoiceState(
            context,
            textViewOne,
            textViewTwo,
            textViewThree,
            textViewFour,
            imageViewOne,
            imageViewTwo,
            imageViewThree,
            imageViewFour,
            position = getPosition
        ) {
            callBack(it)
        }
    }

    fun setChoiceState(
        context: Context?,
        textViewOne: TextView?,
        textViewTwo: TextView?,
        textViewThree: TextView?,
        textViewFour: TextView?,
        imageViewOne: ImageView?,
        imageViewTwo: ImageView?,
        imageViewThree: ImageView?,
        imageViewFour: ImageView?,
        position: Int,
        callBack: (sort: String) -> Unit
    ) {
        // Stored before styling so the next initChoiceTitle replays this column.
        getPosition = position
        // Each branch gives the chosen column's text main_color and the rest black_3. The chosen
        // icon gets a checked image, which is up or down for columns two and three, and the others
        // get the normal one.
        when (position) {
            0 -> {
                // context!! runs only when the safe-call receiver is non-null, so context may be
                // null only if every TextView is null.
                textViewOne?.setTextColor(ColorHelper.getColor(context!!, R.color.main_color))
                textViewTwo?.setTextColor(ColorHelper.getColor(context!!, R.color.black_3))
                textViewThree?.setTextColor(ColorHelper.getColor(context!!, R.color.black_3))
                textViewFour?.setTextColor(ColorHelper.getColor(context!!, R.color.black_3))
                imageViewOne?.setBackgroundResource(R.mipmap.shop_choice_checked)
                imageViewTwo?.setBackgroundResource(R.mipmap.shop_choice_normal)
                imageViewThree?.setBackgroundResource(R.mipmap.shop_choice_normal)
                imageViewFour?.setBackgroundResource(R.mipmap.shop_choice_normal)
                getSort = "0"
            }
            1 -> {
                textViewOne?.setTextColor(ColorHelper.getColor(context!!, R.color.black_3))
                textViewTwo?.setTextColor(ColorHelper.getColor(context!!, R.color.main_color))
                textViewThree?.setTextColor(ColorHelper.getColor(context!!, R.color.black_3))
                textViewFour?.setTextColor(ColorHelper.getColor(context!!, R.color.black_3))
                imageViewOne?.setBackgroundResource(R.mipmap.shop_choice_normal)
                if (getIsUpTwo) {
                    imageViewTwo?.setBackgroundResource(R.mipmap.shop_choice_checked_up)
                    getSort = "2"
                } else {
                    imageViewTwo?.setBackgroundResource(R.mipmap.shop_choice_checked_down)
                    getSort = "1"
                }
                imageViewThree?.setBackgroundResource(R.mipmap.shop_choice_normal)
                imageViewFour?.setBackgroundResource(R.mipmap.shop_choice_normal)
            }
            2 -> {
                textViewOne?.setTextColor(ColorHelper.getColor(context!!, R.color.black_3))
                textViewTwo?.setTextColor(ColorHelper.getColor(context!!, R.color.black_3))
                textViewThree?.setTextColor(ColorHelper.getColor(context!!, R.color.main_color))
                textViewFour?.setTextColor(ColorHelper.getColor(context!!, R.color.black_3))
                imageViewOne?.setBackgroundResource(R.mipmap.shop_choice_normal)
                imageViewTwo?.setBackgroundResource(R.mipmap.shop_choice_normal)
                if (getIsUpThree) {
                    imageViewThree?.setBackgroundResource(R.mipmap.shop_choice_checked_up)
                    getSort = "4"
                } else {
                    imageViewThree?.setBackgroundResource(R.mipmap.shop_choice_checked_down)
                    getSort = "3"
                }
                imageViewFour?.setBackgroundResource(R.mipmap.shop_choice_normal)
            }
            else -> {
                // Any position other than 0 to 2 lands here and leaves getSort unchanged. The
                // callback then gets the value set most recently, either by the dialog or by
                // another column.
                textViewOne?.setTextColor(ColorHelper.getColor(context!!, R.color.black_3))
                textViewTwo?.setTextColor(ColorHelper.getColor(context!!, R.color.black_3))
                textViewThree?.setTextColor(ColorHelper.getColor(context!!, R.color.black_3))
                textViewFour?.setTextColor(ColorHelper.getColor(context!!, R.color.main_color))
                imageViewOne?.setBackgroundResource(R.mipmap.shop_choice_normal)
                imageViewTwo?.setBackgroundResource(R.mipmap.shop_choice_normal)
                imageViewThree?.setBackgroundResource(R.mipmap.shop_choice_normal)
                imageViewFour?.setBackgroundResource(R.mipmap.shop_choice_checked)

            }
        }
        // Fires on every call, including the replay in initChoiceTitle, so the caller is notified
        // on each tap, even on a column that is already selected.
        callBack(getSort)
    }
}
