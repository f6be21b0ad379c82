/*
 * Base for activities: onCreate sets the layout from getContentViewId and then calls init, so
 * subclass views exist inside init. It also shows short tip dialogs that dismiss themselves, and
 * passes the return from the permission settings screen to turnSystemPermissionBack.
 */
package com.talvifen.zh.sh.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

abstract class BaseActivity : AppCompatActivity() {

    lateinit var mActivity: BaseActivity

    abstract fun init()

    abstract fun getContentViewId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before init so subclasses can already use it there.
        mActivity = this
        setContentView(getContentViewId())
        init()
    }

    fun showErrorTip(view: View, msg: String) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_FAIL)
    }

    fun showNormalTip(view: View, msg: String) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_INFO)
    }

    private fun showTip(view: View, msg: String, iconType: Int) {
        val dialog = QMUITipDialog.Builder(this)
            .setIconType(iconType)
            .setTipWord(msg)
            .create()
        dialog.show()
        // Dismissal is posted on the given view 1500 ms after the dialog shows.
        view.postDelayed({ dialog.dismiss() }, 1500)
    }

    /**
     * Called on return from the system permission settings opened by XXPermissions.startPermissionActivity.
     */
    open fun turnSystemPermissionBack() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes get only the default handling from super.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack()
        }
    }
}
