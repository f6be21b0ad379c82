/*
 * Main screen that hosts four tab fragments in one container. Tabs switch by showing one fragment
 * and hiding the rest rather than replacing them, so each fragment keeps its state. Every
 * selection recolours the four tab labels and posts a ChangeEvent with the tab index to EventBus,
 * so subscribers learn which tab is now visible.
 */
package com.talvifen.zh.sh.activity

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.talvifen.zh.sh.R
import com.talvifen.zh.sh.base.BaseActivity
import com.talvifen.zh.sh.entity.ChangeEvent
import com.talvifen.zh.sh.fragment.HomeFragment
import com.talvifen.zh.sh.fragment.MineFragment
import com.talvifen.zh.sh.fragment.VoiceChangeFragment
import com.talvifen.zh.sh.fragment.YuyinFragment
import kotlinx.android.synthetic.main.activity_launcher.*
import org.greenrobot.eventbus.EventBus

/**
 * desc：主页，四个标签
 */
class LauncherActivity : BaseActivity() {
    /**
     * Index i here matches tab view i in selectTab, from 0 (home) to 3 (mine).
     */
    private val fragments = arrayListOf<Fragment>()

    override fun init() {
        val transaction = supportFragmentManager.beginTransaction()
        listOf(HomeFragment(), YuyinFragment(), VoiceChangeFragment(), MineFragment()).forEachIndexed { i, f ->
            // A restored activity already holds its fragments under these tags.
            fragments.add(supportFragmentManager.findFragmentByTag("tab$i")
                ?: f.also { transaction.add(R.id.fragment_container, it, "tab$i") })
        }
        // One commit adds every fragment that was not restored; when all four were restored the
        // transaction adds nothing.
        transaction.commit()

        listOf(tab_home, tab_yuyin, tab_record, tab_mine).forEachIndexed { i, tab -> tab.setOnClickListener { selectTab(i) } }
        // Commits run in the order they were made, so this show/hide transaction applies after the
        // add above, even though commit is asynchronous.
        selectTab(0)
    }

    private fun selectTab(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // A position outside 0..3 would hide every fragment.
        fragments.forEachIndexed { i, f -> if (i == position) transaction.show(f) else transaction.hide(f) }
        transaction.commit()

        listOf(tab_home, tab_yuyin, tab_record, tab_mine).forEachIndexed { i, tab ->
            tab.setTextColor(ContextCompat.getColor(this, if (i == position) R.color.app_primary else R.color.text_gray))
        }
        // The event is posted on every selection, including a tap on the tab that is already
        // selected.
        EventBus.getDefault().post(ChangeEvent(position))
    }

    override fun getContentViewId(): Int = R.layout.activity_launcher
}
