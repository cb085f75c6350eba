/*
 * Runs a sign-in screen with password, SMS-code and WeChat login, then walks the signed-in user
 * through area selection, push binding, config loading and a permission prompt before handing
 * control back. Each successful login saves account, token and raw user info to preferences,
 * records shopId, then calls inspectAreaId, which either opens the address picker (request 4) or
 * goes straight to toRequestBind. Results from the register screen (3) and the two WeChat
 * follow-up screens (1, 2) arrive through myActivityResult with their own shopId and also end in
 * requestBind. A successful bind sets the push alias and runs requestPermissions, whose every
 * branch ends in setBackData. The same requestBind call also fires the config request, whose
 * observer stores IM settings and may start the IM client.
 */
package com.login.fragment

import android.app.Activity
import android.os.Bundle
import android.content.Intent
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.rongcloud.im.im.IMManager

import com.elrara.activity.ChoiceAddressActivity
import com.elrara.bean.ChoiceAddressBean
import com.base.bean.SendBean
import com.base.fragment.BaseFragment
import com.ext.goneViews
import com.ext.showViews
import com.google.gson.Gson
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.login.activity.BindPhoneInvitationCodeActivity
import com.login.activity.InvitationCodeActivity
import com.login.activity.RegisterActivity
import com.login.bean.LoginBean
import com.login.bean.PushBindBean
import com.login.bean.WeChatLoginBean
import com.login.utils.RequestLoginEventHelper
import com.main.activity.MainActivity
import com.push.utils.JGPushHelper
import com.rongclound.utils.RongCloundHelper
import com.splash.bean.ConfigBean
import com.splash.viewmodel.AppViewModel
import com.utils.ColorHelper
import com.utils.CommonDialogCallBackHelper
import com.utils.CountDownTimerUtils
import com.utils.LogHelper
import com.utils.PermissionsDialogHelper
import com.utils.PermissionsHelper
import com.utils.PermissionsXCallBackHelper
import com.utils.PreferenceHelper
import com.utils.ProgressDialogHelper
import com.utils.StringHelper
import com.utils.TaoShopHelper
import com.utils.ToastHelper
import com.dorreria.UserViewModel
import com.yb2020.kbchg.R

class LoginRootFragment : BaseFragment() {
    companion object {
        /**
         * Holds the instance whose initView ran most recently; it is public and static, and
         * reading it before any initView has run throws because it is lateinit.
         */
        lateinit var mFragment: LoginRootFragment
        /**
         * The three arguments steer the flow: showBack "show" makes the back button visible and
         * finishes the host on completion, and from "main" makes setBackData open MainActivity.
         */
        fun newInstance(showBack: String, title: String, from: String): LoginRootFragment {
            val fragment = LoginRootFragment()
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            bundle.putString("from", from)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * A missing argument counts as "show", so by default the back button is visible and the host
     * finishes at the end.
     */
    private val showBack: String by lazy { arguments().getString("showBack") ?: "show" }
    private val title: String by lazy { arguments().getString("title") ?: "" }
    private val from: String by lazy { arguments().getString("from") ?: "" }
    /**
     * Either "pwd" or "code", set only through setLoginTypeState; the login button treats any
     * value other than "pwd" as code mode, and initData sets "pwd" before any click can happen.
     */
    private var loginType: String = ""
    /**
     * Password visibility flag, false at start so the field is masked; each tap on showPwdLayout
     * flips it and reapplies it.
     */
    private var isShow: Boolean = false
    private var userViewModel: UserViewModel? = null
    private var appViewModel: AppViewModel? = null
    /**
     * Filled by each successful login response and read by toRequestBind; results 1, 2 and 3 pass
     * their own shopId to requestBind and leave this field unchanged.
     */
    private var shopId: String = ""

    override fun initView() {
        mFragment = this
        // The right-hand header text is made visible here, and initData gives it the register
        // label.
        requireView().findViewById<TextView>(R.id.rightText).showViews()
    }

    override fun setListener() {
        // The click only acts when showBack is "show"; otherwise initData has already hidden the
        // layout.
        requireView().findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.rightLayout)?.setOnClickListener {
            // Request code 3 is handled in myActivityResult on the same path as the WeChat
            // follow-up codes 1 and 2.
            startActivityForResult(Intent(mBaseActivity(), RegisterActivity::class.java), 3)
        }
        requireView().findViewById<TextView>(R.id.pwdLoginBtn)?.setOnClickListener { setLoginTypeState("pwd") }
        requireView().findViewById<TextView>(R.id.codeLoginBtn)?.setOnClickListener { setLoginTypeState("code") }
        requireView().findViewById<LinearLayout>(R.id.showPwdLayout)?.setOnClickListener {
            isShow = !isShow
            setShowPwdState(isShow)
        }
        // Only emptiness is checked before sending; the field's hint is reused as the toast text,
        // so an empty number shows the prompt the user already saw.
        requireView().findViewById<TextView>(R.id.getCodeBtn)?.setOnClickListener {
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.inputPhoneNumber)?.text)) {
                ToastHelper.shortToast(mBaseActivity(), requireView().findViewById<EditText>(R.id.inputPhoneNumber)?.hint)
            } else {
                requestSend(requireView().findViewById<EditText>(R.id.inputPhoneNumber)?.text.toString())
            }
        }
        requireView().findViewById<TextView>(R.id.loginBtn)?.setOnClickListener {
            // Checks run in a fixed order: terms accepted, phone present, then password or code
            // depending on loginType; the first failure shows a toast and nothing is sent.
            if (!requireView().findViewById<CheckBox>(R.id.checkBox).isChecked) {
                ToastHelper.shortToast(mBaseActivity(), "您需要阅读并同意服务条款。")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.inputPhoneNumber)?.text)) {
                ToastHelper.shortToast(mBaseActivity(), requireView().findViewById<EditText>(R.id.inputPhoneNumber)?.hint)
            } else {
                if ("pwd" == loginType) {
                    if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.inputPwdView)?.text)) {
                        ToastHelper.shortToast(mBaseActivity(), requireView().findViewById<EditText>(R.id.inputPwdView)?.hint)
                    } else {
                        requestLogin(requireView().findViewById<EditText>(R.id.inputPhoneNumber)?.text.toString(), requireView().findViewById<EditText>(R.id.inputPwdView)?.text.toString())
                    }
                } else {
                    if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.inputCodeView)?.text)) {
                        ToastHelper.shortToast(mBaseActivity(), requireView().findViewById<EditText>(R.id.inputCodeView)?.hint)
                    } else {
                        requestMobileLogin(requireView().findViewById<EditText>(R.id.inputPhoneNumber)?.text.toString(), requireView().findViewById<EditText>(R.id.inputCodeView)?.text.toString())
                    }
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.checkBoxLayout)?.setOnClickListener {
            // Tapping anywhere on the row toggles the checkbox, not only the box itself.
            requireView().findViewById<CheckBox>(R.id.checkBox)?.isChecked = !requireView().findViewById<CheckBox>(R.id.checkBox).isChecked
        }
        requireView().findViewById<TextView>(R.id.agreementText)?.setOnClickListener {
            // The agreement page is the home URL with a fixed path appended, opened with an empty
            // title.
            TaoShopHelper.openWebView(mBaseActivity(), "", StringHelper.getHomeUrl(mBaseActivity()) + "appview/useragreement")
        }
        // The WeChat button's listener receives this fragment.
        requireView().findViewById<ImageView>(R.id.weChatLoginBtn)?.setOnClickListener(object : WeChatLoginClickListener(this) {})
    }

    override fun initData() {
        // The back layout is shown or gone to match showBack, so the back click guard and the
        // visible button agree.
        if ("show" == showBack) {
            requireView().findViewById<LinearLayout>(R.id.backLayout).showViews()
        } else {
            requireView().findViewById<LinearLayout>(R.id.backLayout).goneViews()
        }
        requireView().findViewById<TextView>(R.id.centerText)?.text = title
        requireView().findViewById<TextView>(R.id.rightText)?.text = "注册"
        // Password mode is the default; setShowPwdState then applies the mask because isShow
        // starts false.
        setLoginTypeState("pwd")
        setShowPwdState(isShow)
        // The WeChat row appears only when the stored flag is exactly "1"; a missing flag falls
        // back to "0" and hides it.
        if ("1" == PreferenceHelper.getInstance(mBaseActivity()).getString("weChatLoginOpen", "0")) {
            requireView().findViewById<LinearLayout>(R.id.weChatLoginLayout).showViews()
        } else {
            requireView().findViewById<LinearLayout>(R.id.weChatLoginLayout).goneViews()
        }
        // Observers are registered here, once per initData, before any login can finish and
        // trigger the set-area or config request.
        initViewModel()
    }

    override fun getLayout(): Int {
        return R.layout.activity_login
    }

    // 网络接口返回
    private fun initViewModel() {
        //设置区域
        userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        // The set-area result resumes the login flow: 200 continues with toRequestBind, and any
        // other code shows the server message and stops, so no bind or back navigation happens.
        userViewModel?.requestSetAreaResult()?.observe(this, Observer {
            if (null != it && 200 == it.errcode) {
                toRequestBind()
            } else {
                ToastHelper.shortToast(mBaseActivity(), it.errmsg)
            }
        })
        // 配置信息
        appViewModel = ViewModelProvider(this).get(AppViewModel::class.java)
        // Triggered by requestBind. Both IM values are stored whatever they hold, but the IM
        // client is initialised and a token requested only when im_open is "1" and the key is
        // non-empty; a non-200 result is ignored silently.
        appViewModel?.requestConfigResult()?.observe(this, Observer {
            if (null != it && 200 == it.errcode) {
                val data = it.data as ConfigBean
                PreferenceHelper.getInstance(mBaseActivity()).put("imOpen", data.im_open)
                PreferenceHelper.getInstance(mBaseActivity()).put("imAppKey", data.im_appkey)
                if ("1" == data.im_open) {
                    if (!TextUtils.isEmpty(data.im_appkey)) {
                        IMManager.getInstance().init(mBaseActivity(), data.im_appkey)
                        RongCloundHelper.requestGetToken(mBaseActivity(), data.im_appkey)
                    }
                }
            }
        })
    }

    // LoginType = pwd，code
    private fun setLoginTypeState(type: String) {
        // The selected tab gets 18sp in black_3 and the other 15sp in gray_9, and only the
        // matching input layout stays visible; any type other than "pwd" selects code mode.
        loginType = type
        if ("pwd" == type) {
            requireView().findViewById<TextView>(R.id.pwdLoginBtn)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
            requireView().findViewById<TextView>(R.id.pwdLoginBtn)?.textSize = 18f
            requireView().findViewById<TextView>(R.id.codeLoginBtn)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.gray_9))
            requireView().findViewById<TextView>(R.id.codeLoginBtn)?.textSize = 15f
            requireView().findViewById<LinearLayout>(R.id.pwdLayout).showViews()
            requireView().findViewById<LinearLayout>(R.id.codeLayout).goneViews()
        } else {
            requireView().findViewById<TextView>(R.id.pwdLoginBtn)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.gray_9))
            requireView().findViewById<TextView>(R.id.pwdLoginBtn)?.textSize = 15f
            requireView().findViewById<TextView>(R.id.codeLoginBtn)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
            requireView().findViewById<TextView>(R.id.codeLoginBtn)?.textSize = 18f
            requireView().findViewById<LinearLayout>(R.id.pwdLayout).goneViews()
            requireView().findViewById<LinearLayout>(R.id.codeLayout).showViews()
        }
    }

    /**
     * Visible mode uses HideReturnsTransformationMethod, hidden mode PasswordTransformationMethod;
     * when the field has text, the cursor is then moved to its end so typing continues after the
     * last character.
     */
    private fun setShowPwdState(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<ImageView>(R.id.showPwdImage)?.setBackgroundResource(R.mipmap.show_pwd_image)
            requireView().findViewById<EditText>(R.id.inputPwdView)?.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            requireView().findViewById<ImageView>(R.id.showPwdImage)?.setBackgroundResource(R.mipmap.close_pwd_image)
            requireView().findViewById<EditText>(R.id.inputPwdView)?.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.inputPwdView)?.text)) {
            requireView().findViewById<EditText>(R.id.inputPwdView)?.setSelection(requireView().findViewById<EditText>(R.id.inputPwdView)?.text!!.length)
        }
    }

    /**
     * 密码登录
     */
    private fun requestLogin(account: String, password: String) {
        // The progress dialog is dismissed first in the callback, before the result code is
        // checked, so it closes on failure too.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map: MutableMap<String, String> = mutableMapOf()
        map["account"] = account
        map["password"] = password
        HttpHelper.post(mBaseActivity(), StringHelper.getHomeUrl(mBaseActivity()) + "api/user/login", map, LoginBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                val result = model as HttpResult<*>
                ProgressDialogHelper.cancelProgressDialog()
                // On 200 the typed account is saved, whereas code and WeChat login save the
                // server's mobile; token and the raw response text are saved, then the area check
                // decides the next step.
                if (result.errcode == 200) {
                    val data = result.data as LoginBean
                    shopId = data.userinfo.shop_id
                    PreferenceHelper.getInstance(mBaseActivity()).setAccount(account)
                    PreferenceHelper.getInstance(mBaseActivity()).setToken(data.userinfo.token)
                    PreferenceHelper.getInstance(mBaseActivity()).setUserInfo(result.text)
                    inspectAreaId(data.userinfo.area_id)
                } else {
                    ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                }
            }
        })
    }

    /*
     * 发送验证码
     */
    private fun requestSend(mobile: String) {
        // The event value "mobilelogin" marks the code for the login endpoint used by
        // requestMobileLogin.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map: MutableMap<String, String> = mutableMapOf()
        map["mobile"] = mobile
        map["event"] = "mobilelogin"
        HttpHelper.post(mBaseActivity(), StringHelper.getHomeUrl(mBaseActivity()) + "api/sms/send", map, SendBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                val result = model as HttpResult<*>
                ProgressDialogHelper.cancelProgressDialog()
                // The server message is shown for both success and failure, while the screen is
                // still there.
                ToastHelper.shortToast(activity, result.errmsg)
                if (result.errcode == 200) {
                    // 60000 ms in 1000 ms steps gives a 60-tick countdown on the get-code button.
                    // It starts only after the server accepts the send, on a screen not yet left.
                    view?.let { CountDownTimerUtils(it.findViewById(R.id.getCodeBtn), 60000, 1000).start() }
                }
            }
        })
    }


    /**
     * 验证码登录
     */
    private fun requestMobileLogin(mobile: String, captcha: String) {
        // Same flow as password login, except the saved account is data.userinfo.mobile from the
        // response, not the typed number.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map: MutableMap<String, String> = mutableMapOf()
        map["mobile"] = mobile
        map["captcha"] = captcha
        HttpHelper.post(mBaseActivity(), StringHelper.getHomeUrl(mBaseActivity()) + "api/user/mobilelogin", map, LoginBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                val result = model as HttpResult<*>
                ProgressDialogHelper.cancelProgressDialog()
                if (result.errcode == 200) {
                    val data = result.data as LoginBean
                    shopId = data.userinfo.shop_id
                    PreferenceHelper.getInstance(mBaseActivity()).setAccount(data.userinfo.mobile)
                    PreferenceHelper.getInstance(mBaseActivity()).setToken(data.userinfo.token)
                    PreferenceHelper.getInstance(mBaseActivity()).setUserInfo(result.text)
                    inspectAreaId(data.userinfo.area_id)
                } else {
                    ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                }
            }
        })
    }

    /**
     * 绑定
     */
    private fun requestBind(registrationId: String, shopId: String) {
        // Only registration_id is posted; the shopId parameter is used solely as the push alias
        // after a 200. The server message is toasted either way, and on failure the permission
        // step and setBackData never run, so the screen stays open.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map: MutableMap<String, String> = mutableMapOf()
        map["registration_id"] = registrationId
        HttpHelper.post(mBaseActivity(), StringHelper.getHomeUrl(mBaseActivity()) + "api/push/bind", map, PushBindBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                val result = model as HttpResult<*>
                ProgressDialogHelper.cancelProgressDialog()
                ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                if (result.errcode == 200) {
                    JGPushHelper.setAlias(mBaseActivity(), alias = shopId)
                    requestPermissions()
                }
            }
        })
        // The config request is issued right after the bind post, independent of the bind result,
        // so config loading and IM setup happen even when binding fails.
        appViewModel?.requestConfig(mBaseActivity())
    }

    //微信登录
    fun requestWxLogin(code: String) {
        // Public entry point for WeChat login, taking the code as received. Code 200 follows the
        // same path as the other logins; 30101 and 30102 parse the raw response again as
        // WeChatLoginBean and pass its authtoken to a follow-up screen under request code 1 or 2;
        // any other code shows the server message.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map: MutableMap<String, String> = mutableMapOf()
        map["code"] = code
        HttpHelper.post(mBaseActivity(), StringHelper.getHomeUrl(mBaseActivity()) + "api/user/wxlogin", map, LoginBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                val result = model as HttpResult<*>
                ProgressDialogHelper.cancelProgressDialog()
                LogHelper.i("data===", "===errcode===" + result.errcode)
                when (result.errcode) {
                    200 -> {
                        val data = result.data as LoginBean
                        shopId = data.userinfo.shop_id
                        PreferenceHelper.getInstance(mBaseActivity()).setAccount(data.userinfo.mobile)
                        PreferenceHelper.getInstance(mBaseActivity()).setToken(data.userinfo.token)
                        PreferenceHelper.getInstance(mBaseActivity()).setUserInfo(result.text)
                        inspectAreaId(data.userinfo.area_id)
                    }
                    30101 -> {
                        val data = Gson().fromJson(result.text, WeChatLoginBean::class.java)
                        val intent = Intent(mBaseActivity(), BindPhoneInvitationCodeActivity::class.java)
                        intent.putExtra("authToken", data.authtoken)
                        startActivityForResult(intent, 1)
                    }
                    30102 -> {
                        val data = Gson().fromJson(result.text, WeChatLoginBean::class.java)
                        val intent = Intent(mBaseActivity(), InvitationCodeActivity::class.java)
                        intent.putExtra("authToken", data.authtoken)
                        startActivityForResult(intent, 2)
                    }
                    else -> {
                        ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                    }
                }

            }
        })
    }

    /**
     * Incoming results are passed to myActivityResult after the superclass has handled them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        myActivityResult(requestCode, resultCode, data)
    }

    /**
     * Public, so results can be fed in from outside as well as from onActivityResult. Codes 1, 2
     * and 3 need RESULT_OK and an intent carrying shopId, then bind with the current push
     * registration ID; code 4 sends the chosen area's lastId to the user view model, and its
     * observer continues with toRequestBind.
     */
    fun myActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1, 2, 3 -> {
                if (null != data && Activity.RESULT_OK == resultCode) {
                    val shopId = data.getStringExtra("shopId")!!
                    val registrationID = JGPushHelper.getRegistrationID(mBaseActivity())
                    requestBind(registrationID, shopId)
                }
            }
            4 -> {
                if (null != data && Activity.RESULT_OK == resultCode) {
                    val choiceAddressData = data.getSerializableExtra("choiceAddressData") as ChoiceAddressBean
                    userViewModel?.requestSetArea(mBaseActivity(), choiceAddressData.lastId)
                }
            }
        }
    }

    /**
     * RESULT_OK is set with an empty intent. When from is "main", a login event is sent and
     * MainActivity is started, and when showBack is "show" the host finishes; both can happen in
     * one call.
     */
    fun setBackData() {
        val intent = Intent()
        mBaseActivity().setResult(Activity.RESULT_OK, intent)
        if ("main" == from) {
            RequestLoginEventHelper.requestLoginEvent(mBaseActivity())
            startActivity(Intent(mBaseActivity(), MainActivity::class.java))
        }
        if ("show" == showBack) {
            mBaseActivity().finish()
        }
    }


    /**
     * 请求权限
     */
    private fun requestPermissions() {
        // Every branch ends in setBackData. When the permission is already held, the reminder flag
        // is reset to true; choosing "不再提醒" stores false, so later logins without the permission
        // skip the dialog. On confirm, setBackData runs whether or not the permission was granted.
        if (PermissionsHelper.isHasSplashPermissionX(mBaseActivity())) {
            setBackData()
            PreferenceHelper.getInstance(mBaseActivity()).put("remindOpenSplashPermission", true)
        } else {
            //开启提醒权限
            val remindOpenSplashPermission = PreferenceHelper.getInstance(mBaseActivity()).getBoolean("remindOpenSplashPermission", true)
            if (remindOpenSplashPermission) {
                PermissionsDialogHelper.permissionsDialog(mBaseActivity(), object : CommonDialogCallBackHelper {
                    override fun back(viewID: Int, msg: String) {
                        if (R.id.confirmTextView == viewID) {
                            PermissionsHelper.getPermissionsX(mBaseActivity(), PermissionsHelper.getNetWorkPermission(), object : PermissionsXCallBackHelper {
                                override fun back(isSuccess: Boolean, msg: String) {
                                    setBackData()
                                }
                            })
                        } else {
                            setBackData()
                            PreferenceHelper.getInstance(mBaseActivity()).put("remindOpenSplashPermission", false)
                        }
                    }
                }, content = "为了正常识别手机设备和运营商网络，保证您正常使用，请您允许" + getString(R.string.app_name) + "使用获取设备信息权限。", cancelText = "不再提醒")
            } else {
                setBackData()
            }
        }
    }

    /**
     * 判断是否选择了地区
     */
    private fun inspectAreaId(areaId: String) {
        // An area_id of "0" opens the address picker with request code 4; the chain then goes
        // myActivityResult, requestSetArea, the set-area observer, and finally toRequestBind. Any
        // other value binds at once.
        if ("0" == areaId) {
            //未设置地址进行设置
            ChoiceAddressActivity.startActivityForResult(mBaseActivity(), "4", 4)
        } else {
            toRequestBind()
        }
    }

    /**
     * Uses the shopId field saved by the latest login response, so it is only meaningful after
     * requestLogin, requestMobileLogin or requestWxLogin has succeeded.
     */
    private fun toRequestBind() {
        val registrationID = JGPushHelper.getRegistrationID(mBaseActivity())
        requestBind(registrationID, shopId)
    }
}
