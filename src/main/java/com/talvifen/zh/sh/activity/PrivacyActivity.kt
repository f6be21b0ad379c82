/*
 * Shows either the user agreement or the privacy policy, with the text fetched from the server.
 * The "type" extra picks both the title and the type query parameter. The request runs on an
 * OkHttp background thread, the body is parsed with Gson, and the result is posted back with
 * runOnUiThread. Any failure along the way shows "获取失败".
 */
package com.talvifen.zh.sh.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.talvifen.zh.sh.R
import com.talvifen.zh.sh.base.BaseActivity
import com.talvifen.zh.sh.entity.ApiConfig
import com.talvifen.zh.sh.entity.PolicyModel
import com.talvifen.zh.sh.util.RxHttpManager
import kotlinx.android.synthetic.main.activity_privacy.*
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * desc：用户协议(type 1) / 隐私政策(type 0)
 */
class PrivacyActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun showRule(context: Context?, type: Int) {
            // A null context is ignored without any error.
            if (context == null) return
            val intent = Intent(context, PrivacyActivity::class.java).putExtra("type", type)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, otherwise the platform throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun init() {
        // A missing extra gives 0, which means the privacy policy.
        val type = intent.getIntExtra("type", 0)
        // Every value other than 1 gets the privacy title. For example, type 2 is titled "隐私政策"
        // but is still requested with type=2.
        topBar.setTitle(if (type == 1) "用户协议" else "隐私政策")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        val request = Request.Builder().url(ApiConfig.baseUrl + ApiConfig.getPolicy + "?type=" + type).build()
        RxHttpManager.simpleClient.newCall(request).enqueue(object : Callback {
            // This runs on an OkHttp thread, so the text view is only touched through
            // runOnUiThread.
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread { tv_content.text = "获取失败" }
            }

            override fun onResponse(call: Call, response: Response) {
                val content = try {
                    // A null body passes null to fromJson, which returns null, so it falls through
                    // to the failure text.
                    val model = Gson().fromJson(response.body()?.string(), PolicyModel::class.java)
                    // A code other than SUCCESSCODE, or a missing obj or privContent, gives null.
                    if (model != null && model.code == PolicyModel.SUCCESSCODE) model.obj?.privContent else null
                } catch (e: Exception) {
                    null
                } finally {
                    // Closing in finally frees the connection even when reading or parsing throws.
                    response.close()
                }
                // Only null switches to the failure text; an empty privContent is shown as empty.
                runOnUiThread { tv_content.text = content ?: "获取失败" }
            }
        })
    }

    override fun getContentViewId(): Int = R.layout.activity_privacy
}
