/*
 * Is the base for the app's screens. onCreate sets the layout from getLayoutResource, then calls
 * initView, initData and setListener in that order, so views exist before data is loaded and
 * listeners are attached. A fragment placed through loadRootFragment is remembered and told when
 * the activity restarts.
 */
package com.base.activity

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.base.fragment.BaseFragment

abstract class BaseActivity : AppCompatActivity() {
    private var rootFragment: BaseFragment? = null

    abstract fun getLayoutResource(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun setListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResource())
        initView()
        initData()
        setListener()
    }

    fun mBaseActivity(): BaseActivity = this

    fun loadRootFragment(containerId: Int, fragment: BaseFragment) {
        rootFragment = fragment
        // replace removes any fragment already in the container, and commit is carried out later
        // rather than at once.
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }

    override fun onRestart() {
        super.onRestart()
        // Only the last fragment given to loadRootFragment is told; earlier ones are no longer
        // held.
        rootFragment?.onReStart()
    }

    fun setTitleLayoutColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }
}
