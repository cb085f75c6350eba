/*
 * Lets the user pick a region by drilling through three or four tiers, each in its own list, and
 * returns the pick to the caller. initData sets the depth from the addressType extra and requests
 * the top tier. The single observer from initViewModel puts each response into the list named by
 * getType, checks its first row, clears the lower tiers and requests the next one, so one start
 * cascades into a full default choice. Clicking a row runs the same reset and request from that
 * tier down. The get* fields hold the chosen names and ids, which confirm packs into a
 * ChoiceAddressBean.
 */
package com.elrara.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.rongcloud.im.R
import com.elrara.adapter.AddressChoiceAdapter
import com.elrara.bean.ChoiceAddressBean
import com.elrara.bean.GetAreaListBean
import com.base.activity.BaseActivity
import com.ext.goneViews
import com.ext.initRecyclerView
import com.ext.showViews
import com.http.HttpResult
import com.utils.ToastHelper
import com.dorreria.CommonViewModel
import kotlinx.android.synthetic.main.activity_choice_address.*

class ChoiceAddressActivity : BaseActivity() {

    private var commonViewModel: CommonViewModel? = null
    // Tier the next response belongs to, moving province, city, county, area. The observer reads
    // it to pick the list to fill, so it must be set to the right tier before each request goes
    // out.
    private var getType = "province"
    // Depth chosen by the caller: "4" adds the area tier, and any other value gives three tiers.
    // It stays empty when the extra is absent.
    private var getAddressType: String = ""
    // Sent with every area-list request; initData sets it to "4" or "3" to match getAddressType.
    private var getUrlType = "3"
    // Name of the current choice per tier. A tier not yet chosen, or cleared because a higher tier
    // changed, holds an empty string, so it adds nothing to the joined address.
    private var getProvinceName = ""
    private var getCityName = ""
    private var getCountyName = ""
    private var getAreaName = ""
    // Ids paired with the names above, blanked in the same places whenever a higher tier changes.
    private var getProvinceId = ""
    private var getCityId = ""
    private var getCountyId = ""
    private var getAreaId = ""
    // Id of the deepest tier chosen so far; confirm returns a result only when it is non-empty.
    // For example, after a province and a city are picked it equals getCityId.
    private var getLastId = ""

    // The area adapter is created only in four-tier mode, so with three tiers it stays null and
    // every areaAdapter?. call does nothing.
    private var provinceAdapter: AddressChoiceAdapter? = null
    private var cityAdapter: AddressChoiceAdapter? = null
    private var countyAdapter: AddressChoiceAdapter? = null
    private var areaAdapter: AddressChoiceAdapter? = null

    // Backing lists passed to the adapters. The code clears and refills these same instances
    // rather than creating new ones, then calls notifyDataSetChanged on the matching adapter.
    private var provinceDataList = ArrayList<GetAreaListBean>()
    private var cityDataList = ArrayList<GetAreaListBean>()
    private var countyDataList = ArrayList<GetAreaListBean>()
    private var areaDataList = ArrayList<GetAreaListBean>()

    override fun getLayoutResource(): Int = R.layout.activity_choice_address

    override fun initView() {
        mActivity = this
        // Drawable alpha runs from 0 to 255, so 100 leaves the top layout's background partly
        // transparent.
        rootTopLayout?.background?.alpha = 100

        provinceRecyclerView?.initRecyclerView(mBaseActivity(), isScroll = 1)
        cityRecyclerView?.initRecyclerView(mBaseActivity(), isScroll = 1)
        countyRecyclerView?.initRecyclerView(mBaseActivity(), isScroll = 1)
        areaRecyclerView?.initRecyclerView(mBaseActivity(), isScroll = 1)
    }

    override fun setListener() {
        cancelTextView?.setOnClickListener {
            finish()
        }

        // Builds the result only once some tier is chosen. Tiers below the deepest choice are
        // empty strings in the bean, and address joins the four names with no separator: names
        // "A", "B", "C" and an empty area give "ABC".
        confirmTextView?.setOnClickListener {
            if (!TextUtils.isEmpty(getLastId)){
                val intent = Intent()
                val choiceAddressBean = ChoiceAddressBean()
                choiceAddressBean.provinceName = getProvinceName
                choiceAddressBean.cityName = getCityName
                choiceAddressBean.countyName = getCountyName
                choiceAddressBean.areaName = getAreaName
                choiceAddressBean.provinceId = getProvinceId
                choiceAddressBean.cityId = getCityId
                choiceAddressBean.countyId = getCountyId
                choiceAddressBean.areaId = getAreaId
                choiceAddressBean.lastId = getLastId
                choiceAddressBean.address = getProvinceName + getCityName + getCountyName + getAreaName
                intent.putExtra("choiceAddressData",choiceAddressBean)
                // The caller receives the bean under the key choiceAddressData with RESULT_OK.
                mBaseActivity().setResult(Activity.RESULT_OK,intent)
                mBaseActivity().finish()
            }else{
                // No tier has been chosen yet, for example because the first response has not
                // arrived or came back empty. The screen stays open and a short toast asks for a
                // choice.
                ToastHelper.shortToast(mBaseActivity(),"请选择地址")
            }
        }
    }

    override fun initData() {
        // The depth is read before the adapters are built, because initAreaAdapter and the area
        // list's visibility depend on it.
        if (!TextUtils.isEmpty(intent.getStringExtra("addressType"))){
            getAddressType = intent.getStringExtra("addressType")
        }
        // initViewModel creates commonViewModel. Running it after the request below would leave
        // commonViewModel null, and the ?. call would skip the request.
        initViewModel()

        initProvinceAdapter()
        initCityAdapter()
        initCountyAdapter()
        // Four tiers create the area adapter and show its list. Any other value hides the list and
        // leaves areaAdapter null.
        if ("4" == getAddressType){
            initAreaAdapter()

            areaRecyclerView?.showViews()
            getUrlType = "4"
        }else{
            areaRecyclerView?.goneViews()
            getUrlType = "3"
        }
        // With an empty parent id and getType still "province", this requests the top tier; its
        // response starts the cascade in the observer.
        commonViewModel?.requestGetAreaList(mBaseActivity(),"",getUrlType)
    }

    private fun initProvinceAdapter() {
        provinceAdapter = AddressChoiceAdapter(provinceDataList)
        provinceRecyclerView?.adapter = provinceAdapter
        // Choosing a province empties the lower lists, checks only the tapped row and records its
        // name and id as the deepest choice. It then blanks the lower names and ids and requests
        // that province's cities, with getType set to "city" so the reply fills the city list.
        provinceAdapter?.setOnItemClickListener { adapter, view, position ->
            cityDataList.clear()
            cityAdapter?.notifyDataSetChanged()

            countyDataList.clear()
            countyAdapter?.notifyDataSetChanged()

            if ("4" == getAddressType){
                areaDataList.clear()
                areaAdapter?.notifyDataSetChanged()
            }

            // Every row is reset so that only the tapped position ends up checked.
            for (j in provinceDataList.indices){
                if (j == position){
                    getProvinceName = provinceDataList[position].name
                    getProvinceId = provinceDataList[position].id
                    getLastId = getProvinceId

                    provinceDataList[j].isChecked = true
                }else{
                    provinceDataList[j].isChecked = false
                }
            }
            provinceAdapter?.notifyDataSetChanged()

            getCityName = ""
            getCityId = ""

            getCountyName = ""
            getCountyId = ""

            // Area fields are cleared only in four-tier mode; in three-tier mode nothing requests
            // area data, so they stay empty.
            if ("4" == getAddressType){
                getAreaName = ""
                getAreaId = ""
            }

            getType = "city"
            setAddress()
            commonViewModel?.requestGetAreaList(mBaseActivity(),getProvinceId,getUrlType)
        }
    }

    private fun initCityAdapter() {
        cityAdapter = AddressChoiceAdapter(cityDataList)
        cityRecyclerView?.adapter = cityAdapter
        // Same steps one tier down: the province choice is kept, the county and area tiers are
        // reset, and getType becomes "county" before the counties of this city are requested.
        cityAdapter?.setOnItemClickListener { adapter, view, position ->
            countyDataList.clear()
            countyAdapter?.notifyDataSetChanged()

            if ("4" == getAddressType){
                areaDataList.clear()
                areaAdapter?.notifyDataSetChanged()
            }

            for (j in cityDataList.indices){
                if (j == position){
                    getCityName = cityDataList[position].name
                    getCityId = cityDataList[position].id
                    getLastId = getCityId

                    cityDataList[j].isChecked = true
                }else{
                    cityDataList[j].isChecked = false
                }
            }
            cityAdapter?.notifyDataSetChanged()

            getCountyName = ""
            getCountyId = ""

            if ("4" == getAddressType){
                getAreaName = ""
                getAreaId = ""
            }

            getType = "county"
            setAddress()
            commonViewModel?.requestGetAreaList(mBaseActivity(),getCityId,getUrlType)
        }
    }

    private fun initCountyAdapter() {
        countyAdapter = AddressChoiceAdapter(countyDataList)
        countyRecyclerView?.adapter = countyAdapter
        // In three-tier mode a county click ends the chain: getType still becomes "area", but no
        // request is made, so getLastId stays the county id. In four-tier mode it clears the area
        // list and requests it for this county.
        countyAdapter?.setOnItemClickListener { adapter, view, position ->
            if ("4" == getAddressType){
                areaDataList.clear()
                areaAdapter?.notifyDataSetChanged()
            }

            for (j in countyDataList.indices){
                if (j == position){
                    getCountyName = countyDataList[position].name
                    getCountyId = countyDataList[position].id
                    getLastId = getCountyId

                    countyDataList[j].isChecked = true
                }else{
                    countyDataList[j].isChecked = false
                }
            }
            countyAdapter?.notifyDataSetChanged()

            if ("4" == getAddressType){
                getAreaName = ""
                getAreaId = ""
            }

            getType = "area"
            setAddress()
            if ("4" == getAddressType) {
                commonViewModel?.requestGetAreaList(mBaseActivity(),getCountyId,getUrlType)
            }
        }
    }

    private fun initAreaAdapter() {
        areaAdapter = AddressChoiceAdapter(areaDataList)
        areaRecyclerView?.adapter = areaAdapter
        // Last tier: picking an area updates only the checked row, the area fields and the shown
        // text, and requests nothing further.
        areaAdapter?.setOnItemClickListener { adapter, view, position ->
            for (j in areaDataList.indices){
                if (j == position){
                    getAreaName = areaDataList[position].name
                    getAreaId = areaDataList[position].id
                    getLastId = getAreaId

                    areaDataList[j].isChecked = true
                }else{
                    areaDataList[j].isChecked = false
                }
            }
            areaAdapter?.notifyDataSetChanged()

            setAddress()
        }
    }

    // Shows the joined names of all tiers, with empty tiers adding nothing; if only a province is
    // chosen, just its name appears.
    private fun setAddress(){
        addressTextView?.text = ""
        addressTextView?.text = getProvinceName + getCityName + getCountyName + getAreaName
    }

    private fun initViewModel(){
        commonViewModel = ViewModelProvider(this).get(CommonViewModel::class.java)
        // Single handler for every area-list response. A reply does not name its tier, so getType
        // decides where it goes. A 200 with a non-empty list fills that tier, checks and records
        // its first row, resets the lower tiers, advances getType and requests the next tier,
        // which repeats down to the last tier.
        commonViewModel?.requestGetAreaListResult()?.observe(this, object : Observer<HttpResult<*>> {
            override fun onChanged(mHttpResult: HttpResult<*>?) {
                // Any code other than 200 goes to the else branch and shows errmsg. This includes
                // a null result, whose errcode reads as null.
                when(mHttpResult?.errcode){
                    200 ->{
                        val dataList = mHttpResult.data as ArrayList<GetAreaListBean>
                        // An empty list changes nothing and getType is not moved back, so the tier
                        // above stays the deepest choice and getLastId keeps its id.
                        if (dataList.size > 0){
                            when(getType){
                                "province" ->{
                                    provinceDataList.clear()
                                    provinceDataList.addAll(dataList)

                                    cityDataList.clear()
                                    cityAdapter?.notifyDataSetChanged()

                                    countyDataList.clear()
                                    countyAdapter?.notifyDataSetChanged()

                                    if ("4" == getAddressType){
                                        areaDataList.clear()
                                        areaAdapter?.notifyDataSetChanged()
                                    }

                                    // Auto-selects the first province. For rows [P1, P2], P1 is
                                    // checked, its id becomes getLastId, and its cities are
                                    // requested next.
                                    for (j in provinceDataList.indices){
                                        if (j == 0){
                                            getProvinceName = provinceDataList[0].name
                                            getProvinceId = provinceDataList[0].id
                                            getLastId = getProvinceId

                                            provinceDataList[j].isChecked = true
                                        }else{
                                            provinceDataList[j].isChecked = false
                                        }
                                    }
                                    provinceAdapter?.notifyDataSetChanged()

                                    getCityName = ""
                                    getCityId = ""

                                    getCountyName = ""
                                    getCountyId = ""

                                    if ("4" == getAddressType){
                                        getAreaName = ""
                                        getAreaId = ""
                                    }

                                    getType = "city"
                                    setAddress()

                                    // Skips the request if the first row's id is empty. An empty
                                    // parent id is what initData uses to fetch the top tier, so
                                    // such a request would bring provinces back into the city
                                    // branch.
                                    if (!TextUtils.isEmpty(getProvinceId)){
                                        commonViewModel?.requestGetAreaList(mBaseActivity(),getProvinceId,getUrlType)
                                    }
                                }
                                "city" ->{
                                    // Fills the cities of the province chosen last, auto-selects
                                    // the first city and requests its counties.
                                    cityDataList.clear()
                                    cityDataList.addAll(dataList)

                                    countyDataList.clear()
                                    countyAdapter?.notifyDataSetChanged()

                                    if ("4" == getAddressType){
                                        areaDataList.clear()
                                        areaAdapter?.notifyDataSetChanged()
                                    }

                                    for (j in cityDataList.indices){
                                        if (j == 0){
                                            getCityName = cityDataList[0].name
                                            getCityId = cityDataList[0].id
                                            getLastId = getCityId

                                            cityDataList[j].isChecked = true
                                        }else{
                                            cityDataList[j].isChecked = false
                                        }
                                    }
                                    cityAdapter?.notifyDataSetChanged()

                                    getCountyName = ""
                                    getCountyId = ""

                                    if ("4" == getAddressType){
                                        getAreaName = ""
                                        getAreaId = ""
                                    }

                                    getType = "county"
                                    setAddress()
                                    if (!TextUtils.isEmpty(getCityId)){
                                        commonViewModel?.requestGetAreaList(mBaseActivity(),getCityId,getUrlType)
                                    }
                                }
                                "county" ->{
                                    countyDataList.clear()
                                    countyDataList.addAll(dataList)
                                    countyAdapter?.notifyDataSetChanged()

                                    if ("4" == getAddressType){
                                        areaDataList.clear()
                                        areaAdapter?.notifyDataSetChanged()
                                    }

                                    for (j in countyDataList.indices){
                                        if (j == 0){
                                            getCountyName = countyDataList[0].name
                                            getCountyId = countyDataList[0].id
                                            getLastId = getCountyId

                                            countyDataList[j].isChecked = true
                                        }else{
                                            countyDataList[j].isChecked = false
                                        }
                                    }
                                    countyAdapter?.notifyDataSetChanged()

                                    if ("4" == getAddressType){
                                        getAreaName = ""
                                        getAreaId = ""
                                    }

                                    getType = "area"
                                    setAddress()

                                    // Only four-tier mode goes on to areas. In three-tier mode the
                                    // cascade ends here, with the first county's id as getLastId.
                                    if ("4" == getAddressType && !TextUtils.isEmpty(getCountyId)){
                                        commonViewModel?.requestGetAreaList(mBaseActivity(),getCountyId,getUrlType)
                                    }
                                }
                                "area" ->{
                                    // Final tier of the cascade: fills the area list and selects
                                    // its first row, without advancing getType or requesting more.
                                    areaDataList.clear()
                                    areaDataList.addAll(dataList)
                                    areaAdapter?.notifyDataSetChanged()

                                    for (j in areaDataList.indices){
                                        if (j == 0){
                                            getAreaName = areaDataList[0].name
                                            getAreaId = areaDataList[0].id
                                            getLastId = getAreaId

                                            areaDataList[j].isChecked = true
                                        }else{
                                            areaDataList[j].isChecked = false
                                        }
                                    }
                                    areaAdapter?.notifyDataSetChanged()

                                    setAddress()
                                }
                            }
                        }
                    }
                    else ->{
                        ToastHelper.shortToast(mBaseActivity(),mHttpResult?.errmsg)
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Set in initView to the running instance. Reading it before any instance has reached
         * initView throws UninitializedPropertyAccessException.
         */
        lateinit var mActivity:ChoiceAddressActivity
        /**
         * 启动地址选择界面。
         *
         * @param activity          发起跳转的界面。
         * @param addressType       地址类型 3：省市区  4：省市区县
         * @param requestCode       请求码。
         */
        fun startActivityForResult(activity: Activity?, addressType: String = "3", requestCode: Int = 0) {
            // With a null activity the intent is still built, but nothing is started, because the
            // launch is a safe call.
            val intent = Intent(activity, ChoiceAddressActivity::class.java)
            intent.putExtra("addressType", addressType)
            activity?.startActivityForResult(intent, requestCode)
        }
    }
}
