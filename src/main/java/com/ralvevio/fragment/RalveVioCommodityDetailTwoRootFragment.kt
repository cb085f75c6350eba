/*
 * Shows a commodity detail page: it requests the detail by item id through RalveVioViewModel, and
 * the observer fills the banner, price, sales, title and web content. The observer also stores the
 * specification list and the confirm-message settings. The confirm button opens a bottom dialog
 * with a two-level specification choice, where the first level comes from that list and the second
 * level is built from the chosen entry's second.list. The chosen indices are kept in getPosition
 * and getChildrenPosition, and getCommodityChoiceData turns them into the id, value and freight
 * that toConfirmOrder sends on. If the detail has not arrived, the specification list is empty and
 * confirm goes straight to showMsg with empty specification fields.
 */
package com.ralvevio.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import cn.rongcloud.im.R

import com.base.fragment.BaseFragment
import com.ext.goneViews
import com.ext.initBanner
import com.ext.initRecyclerView
import com.ext.initWebView
import com.ext.showViews
import com.ralvevio.activity.RalveVioConfirmOrderActivity
import com.ralvevio.adapter.SpecificationOneAdapter
import com.ralvevio.adapter.SpecificationTwoAdapter
import com.ralvevio.bean.RalveVioCommodityDetailBean
import com.ralvevio.bean.SpecificationListBean
import com.ralvevio.bean.SpecificationTwoBean
import com.utils.ColorHelper
import com.utils.CommonMsgPromptDialogHelper
import com.utils.CommonShareDialogHelper
import com.utils.GlideHelper
import com.utils.GlobalData
import com.utils.LogHelper
import com.utils.StringHelper
import com.utils.ToastHelper
import com.view.CustomDialog
import com.dorreria.RalveVioViewModel
import com.webview.view.X5WebView
import com.youth.banner.Banner

import java.io.Serializable

class RalveVioCommodityDetailTwoRootFragment : BaseFragment() {

    /**
     * Defaults to "hide" when the argument is absent; only the exact value "show" makes the back
     * layout visible and lets it finish the activity.
     */
    private val getShowBack by lazy { arguments().getString("showBack") ?: "hide" }
    /**
     * Falls back to an empty string, which is still passed to requestDetail unchanged.
     */
    private val getItemId by lazy { arguments().getString("itemId") ?: "" }

    private var ralveVioViewModel: RalveVioViewModel? = null

    /**
     * Stays null until a successful result with data arrives; while it is null, toConfirmOrder
     * sends no "data" extra.
     */
    private var detailBean: RalveVioCommodityDetailBean? = null

    /**
     * These dialog fields are reassigned every time the dialog is built, so they always point at
     * the latest dialog's views.
     */
    private var commodityChoiceDialog: CustomDialog? = null
    private var choiceImageView: ImageView? = null
    private var choiceNewPrice: TextView? = null
    private var choiceOldPrice: TextView? = null
    private var choiceTypeView: TextView? = null
    private var oneTitleView: TextView? = null
    private var oneRecyclerView: RecyclerView? = null
    private var oneAdapter: SpecificationOneAdapter? = null
    private var twoTitleView: TextView? = null
    private var twoRecyclerView: RecyclerView? = null
    private var twoAdapter: SpecificationTwoAdapter? = null
    /**
     * Index of the chosen first-level entry; it is kept between dialog openings, so reopening the
     * dialog restores the earlier choice.
     */
    private var getPosition = 0
    /**
     * Index of the chosen second-level value; a first-level click resets it to 0.
     */
    private var getChildrenPosition = 0

    private val bannerImageList = ArrayList<String>()

    private var getOneTitle = ""
    /**
     * Backing list owned by oneAdapter; it is changed in place and then followed by a notify call.
     */
    private var specificationOneDataList = ArrayList<SpecificationListBean>()

    private var getTwoTitle = ""
    private var specificationTwoDataList = ArrayList<SpecificationTwoBean>()

    /**
     * Whether this list is non-empty decides if confirm opens the choice dialog or skips straight
     * to showMsg.
     */
    private val specificationDataList = ArrayList<SpecificationListBean>()

    /**
     * These three values stay empty until getCommodityChoiceData runs, that is, until the dialog
     * has been opened at least once.
     */
    private var getSpecificationId = ""
    private var getSpecificationValue = ""
    private var getFreight = ""

    /**
     * Only the value "1" turns on the prompt before ordering.
     */
    private var getOpenConfirmMsg = ""
    /**
     * Starts with the detail's message and is overwritten with the selected specification's
     * confirm_msg.
     */
    private var getConfirmMsg = ""

    private var getChoiceNameOne = ""

    companion object {
        /**
         * The title and from arguments are stored, but only showBack and itemId are read in this
         * class.
         */
        fun newInstance(
            showBack: String,
            title: String,
            itemId: String,
            from: String,
        ): RalveVioCommodityDetailTwoRootFragment {
            val fragment = RalveVioCommodityDetailTwoRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            bundle.putString("itemId", itemId)
            bundle.putString("from", from)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayout(): Int = R.layout.activity_point_shop_commodity_detail_two

    override fun initView() {
        // Sets the banner height to the screen width so the banner is square; for example, a
        // 1080-pixel-wide screen gives a 1080-pixel-tall banner.
        val bannerLayoutParams =
            LinearLayout.LayoutParams(view!!.findViewById<Banner>(R.id.bannerView)?.layoutParams)
        bannerLayoutParams.height = GlobalData.getInstance().screenData.screenWidth
        view!!.findViewById<Banner>(R.id.bannerView)?.layoutParams = bannerLayoutParams

        // The share icon is always visible, but its tap handler is only attached once the detail
        // result arrives.
        view!!.findViewById<ImageView>(R.id.commodityShareImage).showViews()
    }

    override fun setListener() {
        view!!.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }

        view!!.findViewById<TextView>(R.id.confirmTextView)?.setOnClickListener {
            if (specificationDataList.isNotEmpty()) {
                commodityChoiceDialog(mBaseActivity(), specificationDataList)
            } else {
                showMsg()
            }
        }
    }

    /**
     * Sets up the back-button mode first, then attaches the observer before starting the detail
     * request.
     */
    override fun initData() {
        if ("show" == getShowBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.white))
            view!!.findViewById<LinearLayout>(R.id.backLayout).showViews()
        } else {
            view!!.findViewById<LinearLayout>(R.id.backLayout).goneViews()
        }

        initViewModel()
        ralveVioViewModel?.requestDetail(mBaseActivity(), getItemId)
    }

    private fun initViewModel() {
        ralveVioViewModel = ViewModelProvider(this)[RalveVioViewModel::class.java]
        // The observer is tied to this fragment's lifecycle; an errcode of 200 counts as success,
        // and any other result shows errmsg as a toast.
        ralveVioViewModel?.requestDetailResult()?.observe(this) { result ->
            if (null != result && result.errcode == 200) {
                // A successful result whose data is null is ignored without any message.
                if (null != result.data) {
                    detailBean = result.data as RalveVioCommodityDetailBean

                    // The share handler reads wx_share at tap time, so it uses whichever detail
                    // was loaded last.
                    view!!.findViewById<LinearLayout>(R.id.rightLayout)?.setOnClickListener {
                        if (null != detailBean?.wx_share) {
                            CommonShareDialogHelper.commonShareDialog(
                                mBaseActivity(),
                                getString(R.string.wx_appid),
                                detailBean?.wx_share!!.title,
                                detailBean?.wx_share!!.share_img,
                                detailBean?.wx_share!!.share_url,
                                detailBean?.wx_share!!.content,
                            ) {
                            }
                        } else {
                            ToastHelper.shortToast(mBaseActivity(), "未获取到分享数据")
                        }
                    }

                    // The banner is only rebuilt when the detail has images; with an empty image
                    // list, the banner keeps whatever it showed before.
                    if (detailBean!!.images.isNotEmpty()) {
                        bannerImageList.clear()
                        bannerImageList.addAll(detailBean!!.images)
                        for (i in bannerImageList.indices)
                            LogHelper.i("data===", "===bannerImageList===" + bannerImageList[i])
                        if (bannerImageList.isNotEmpty()) {
                            view!!.findViewById<Banner>(R.id.bannerView)
                                ?.initBanner(bannerImageList, bannerStyle = 2, indicatorGravity = 7)
                        }
                    }

                    // The price text is the first helper's string followed directly by the second
                    // helper's string, with no separator added here.
                    view!!.findViewById<TextView>(R.id.commodityPriceText)?.text =
                        StringHelper.getBalanceString2(detailBean!!.price) +
                                StringHelper.getBalanceString3(
                                    mBaseActivity(),
                                    detailBean!!.score,
                                    detailBean!!.exchange_balance,
                                    detailBean!!.balance,
                                    detailBean!!.point,
                                )

                    view!!.findViewById<TextView>(R.id.oldPriceText)?.text =
                        if (detailBean!!.old_price.toDouble() > 0) {
                            "原价：¥" + detailBean!!.old_price
                        } else {
                            ""
                        }

                    view!!.findViewById<TextView>(R.id.saleNumberText)?.text =
                        "已售" + detailBean!!.sales + "件"

                    view!!.findViewById<TextView>(R.id.commodityTitleText)?.text =
                        detailBean!!.title

                    if (!TextUtils.isEmpty(detailBean!!.content))
                        view!!.findViewById<X5WebView>(R.id.webView)
                            ?.initWebView(detailBean!!.content)

                    // Cleared before refilling so a repeated result does not duplicate the
                    // entries.
                    specificationDataList.clear()
                    if (null != detailBean!!.specification
                        && null != detailBean!!.specification.name
                        && null != detailBean!!.specification.list
                    ) {
                        // The title is stored even when the list is empty, but in that case
                        // confirm never opens the dialog.
                        getOneTitle = detailBean!!.specification.name

                        if (detailBean!!.specification.list.isNotEmpty())
                            specificationDataList.addAll(detailBean!!.specification.list)
                    }

                    getOpenConfirmMsg = detailBean!!.open_confirm_msg
                    getConfirmMsg = detailBean!!.confirm_msg
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), result?.errmsg)
            }
        }
    }

    /**
     * 商品属性选择弹窗
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun commodityChoiceDialog(
        context: Context,
        list: List<SpecificationListBean>,
    ) {
        commodityChoiceDialog = CustomDialog(context, R.layout.dialog_point_commodity_choice)
        commodityChoiceDialog?.setGravity(Gravity.BOTTOM)
        commodityChoiceDialog?.show()
        choiceImageView = commodityChoiceDialog?.findViewById<ImageView>(R.id.choiceImageView) as ImageView
        choiceNewPrice = commodityChoiceDialog?.findViewById<TextView>(R.id.choiceNewPrice) as TextView
        choiceOldPrice = commodityChoiceDialog?.findViewById<TextView>(R.id.choiceOldPrice) as TextView
        choiceTypeView = commodityChoiceDialog?.findViewById<TextView>(R.id.choiceTypeView) as TextView
        oneTitleView = commodityChoiceDialog?.findViewById<TextView>(R.id.oneTitleView) as TextView
        oneRecyclerView = commodityChoiceDialog?.findViewById<RecyclerView>(R.id.oneRecyclerView) as RecyclerView
        twoTitleView = commodityChoiceDialog?.findViewById<TextView>(R.id.twoTitleView) as TextView
        twoRecyclerView = commodityChoiceDialog?.findViewById<RecyclerView>(R.id.twoRecyclerView) as RecyclerView
        // Both levels are laid out as three-column grids.
        oneRecyclerView?.initRecyclerView(mBaseActivity(), spanCount = 3)
        twoRecyclerView?.initRecyclerView(mBaseActivity(), spanCount = 3)

        oneAdapter = SpecificationOneAdapter(specificationOneDataList)
        oneRecyclerView?.adapter = oneAdapter
        // A first-level click rebuilds the second level with its first value checked and resets
        // the child index to 0. The emptiness check reads specificationOneDataList and the values
        // come from list, which hold the same entries once the dialog is filled.
        oneAdapter?.setOnItemClickListener { _, _, position ->
            specificationTwoDataList.clear()
            twoAdapter?.notifyDataSetChanged()
            getPosition = position
            getChildrenPosition = 0
            if (specificationOneDataList[position].second.list.isNotEmpty()) {
                for (i in list[position].second.list.indices) {
                    val twoBean = SpecificationTwoBean()
                    twoBean.name = list[position].second.list[i]
                    if (i == 0) {
                        twoBean.isChecked = true
                    } else {
                        twoBean.isChecked = false
                    }
                    specificationTwoDataList.add(twoBean)
                }
            }
            twoAdapter?.notifyDataSetChanged()
            // Single selection: only the clicked first-level entry stays checked.
            for (i in specificationOneDataList.indices) {
                if (i == position) {
                    specificationOneDataList[i].isChecked = true
                } else {
                    specificationOneDataList[i].isChecked = false
                }
            }
            oneAdapter?.notifyDataSetChanged()
            // Recomputes the prices, summary and order fields for the new pair of indices.
            getCommodityChoiceData(context, list, getPosition, getChildrenPosition)
        }

        twoAdapter = SpecificationTwoAdapter(specificationTwoDataList)
        twoRecyclerView?.adapter = twoAdapter
        // A second-level click checks only the tapped value, then records its index for the order
        // fields.
        twoAdapter?.setOnItemClickListener { _, _, position ->
            for (i in specificationTwoDataList.indices) {
                if (i == position) {
                    specificationTwoDataList[i].isChecked = true
                } else {
                    specificationTwoDataList[i].isChecked = false
                }
            }
            twoAdapter?.notifyDataSetChanged()
            getChildrenPosition = position
            getCommodityChoiceData(context, list, getPosition, getChildrenPosition)
        }


        oneTitleView?.text = getOneTitle
        // Clears and notifies before adding, then marks the entry at the stored getPosition as
        // checked.
        specificationOneDataList.clear()
        oneAdapter?.notifyDataSetChanged()
        specificationOneDataList.addAll(list)
        for (y in specificationOneDataList.indices) {
            if (y == getPosition) {
                specificationOneDataList[y].isChecked = true
            } else {
                specificationOneDataList[y].isChecked = false
            }
        }
        oneAdapter?.notifyDataSetChanged()
        specificationTwoDataList.clear()
        twoAdapter?.notifyDataSetChanged()
        // Rebuilds the second level with the stored getChildrenPosition checked, so the earlier
        // value is restored; entries without second-level values leave the grid empty.
        if (list[getPosition].second.list.isNotEmpty()) {
            for (y in list[getPosition].second.list.indices) {
                val twoBean = SpecificationTwoBean()
                twoBean.name = list[getPosition].second.list[y]
                if (y == getChildrenPosition) {
                    twoBean.isChecked = true
                } else {
                    twoBean.isChecked = false
                }
                specificationTwoDataList.add(twoBean)
            }
        }
        twoAdapter?.notifyDataSetChanged()
        // Fills the header and order fields once for the restored selection, before any click.
        getCommodityChoiceData(context, list, getPosition, getChildrenPosition)

        commodityChoiceDialog?.setOnItemClickListener(R.id.cancelImageBtn) {
            commodityChoiceDialog?.dismiss()
        }
        // Dismisses the dialog before running showMsg, which may open a further prompt.
        commodityChoiceDialog?.setOnItemClickListener(R.id.confirmBtn) {
            commodityChoiceDialog?.dismiss()
            showMsg()
        }
    }


    private fun showMsg() {
        // When the prompt is on, it shows getConfirmMsg, which may be the selected specification's
        // message, and only a type of 1 continues to the order; any other type does nothing.
        if ("1" == getOpenConfirmMsg) {
            CommonMsgPromptDialogHelper.commonMsgPromptDialog(
                mBaseActivity(),
                content = getConfirmMsg,
            ) { type, _ ->
                if (1 == type) {
                    toConfirmOrder()
                }
            }
        } else {
            toConfirmOrder()
        }
    }

    /**
     * Passes the whole detail under "data", plus the specification id, value and freight last set
     * by getCommodityChoiceData.
     */
    private fun toConfirmOrder() {
        val intent = Intent(mBaseActivity(), RalveVioConfirmOrderActivity::class.java)
        if (null != detailBean) {
            intent.putExtra("data", detailBean as Serializable)
        }
        intent.putExtra("specificationId", getSpecificationId)
        intent.putExtra("specificationValue", getSpecificationValue)
        intent.putExtra("freight", getFreight)
        startActivity(intent)
    }


    /**
     * 获取已选择对数据
     */
    private fun getCommodityChoiceData(
        context: Context,
        list: List<SpecificationListBean>,
        position: Int,
        childrenPosition: Int,
    ) {
        LogHelper.i("data===", "===position===$position")
        LogHelper.i("data===", "===childrenPosition===$childrenPosition")
        // With an empty list, nothing is updated; only the two texts at the end are rewritten from
        // earlier values.
        if (list.isNotEmpty()) {
            GlideHelper.loadImage(context, choiceImageView, list[position].image_url)

            choiceNewPrice?.text =
                StringHelper.getBalanceString(
                    context,
                    list[position].price,
                    list[position].score,
                    list[position].exchange_balance,
                    list[position].balance,
                )
            choiceOldPrice?.text =
                "原价¥" + list[position].old_price

            getChoiceNameOne = list[position].name

            // Overwrites the detail-level message, so the prompt in showMsg shows the selected
            // specification's message.
            getConfirmMsg = list[position].confirm_msg

            getSpecificationId = list[position].id
            getFreight = list[position].freight
            // getTwoTitle changes only for entries that have second-level values; otherwise the
            // previous title stays, while the value is cleared.
            if (list[position].second.list.isNotEmpty()) {
                getTwoTitle = list[position].second.name
                getSpecificationValue = list[position].second.list[childrenPosition]
            } else {
                getSpecificationValue = ""
            }
        }

        twoTitleView?.text = getTwoTitle
        // The summary joins the fixed prefix, the first-level name and the second-level value; for
        // names "Red" and "L" this gives the prefix followed by "Red L", and with no second-level
        // value it ends in a trailing space.
        choiceTypeView?.text = "已选 " + getChoiceNameOne + " " + getSpecificationValue
    }
}
