/*
 * Is the base for fragments. It inflates getLayout without attaching it to the container, then
 * calls initView, initData and setListener in that order once the view exists. onReStart is the
 * hook BaseActivity calls for its root fragment on restart.
 */
package com.base.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class BaseFragment : Fragment() {
    abstract fun getLayout(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun setListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        setListener()
    }

    fun mBaseActivity(): FragmentActivity = requireActivity()

    /**
     * With no arguments set, each call returns a new empty Bundle, so values written into it are
     * not kept.
     */
    fun arguments(): Bundle = arguments ?: Bundle()

    open fun transmitDatas(obj: Any?) {}

    /**
     * Does nothing unless overridden; BaseActivity.onRestart calls it on the fragment it loaded
     * through loadRootFragment.
     */
    open fun onReStart() {}

    fun setTitleLayoutColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }
}
