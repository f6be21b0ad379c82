/*
 * Shows a list built from SQLdm.queryGonglue plus four fixed image tiles, and sends every tap
 * through a video ad before navigating. A tap only records its target, either the list item in
 * clickItem or a tile title in clickTitle, and then calls showVideoAd. fragmentAdClose later reads
 * that pending state, opens the matching screen and clears both fields. When both are set, the
 * list item wins.
 */
package com.talvifen.zh.sh.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.talvifen.zh.sh.R
import com.talvifen.zh.sh.activity.WenanListActivity
import com.talvifen.zh.sh.activity.ZixunDetailActivity
import com.talvifen.zh.sh.ad.AdFragment
import com.talvifen.zh.sh.adapter.HomeAdapter
import com.talvifen.zh.sh.entity.GonglueEntity
import com.talvifen.zh.sh.util.SQLdm
import kotlinx.android.synthetic.main.fragment_home.*
import org.jetbrains.anko.support.v4.startActivity

class HomeFragment:AdFragment() {
    /**
     * Pending list selection; while non-null, the next ad close opens the detail screen with its
     * title and content.
     */
    private var clickItem:GonglueEntity? = null
    /**
     * Pending tile title; empty means no tile is waiting, so the ad close opens nothing for it.
     */
    private var clickTitle = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initKotlinWidget() {
        super.initKotlinWidget()

        topBar.setTitle("首页")
        adapter = HomeAdapter(SQLdm.queryGonglue("明日方舟"))
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            clickItem = adapter.getItem(position)
            showVideoAd()
        }
        iv1.setOnClickListener {
            clickTitle = "荒野乱斗"
            showVideoAd()
        }
        iv2.setOnClickListener {
            clickTitle = "光遇"
            showVideoAd()
        }
        iv3.setOnClickListener {
            clickTitle = "新神魔大陆"
            showVideoAd()
        }
        iv4.setOnClickListener {
            clickTitle = "仙剑奇侠传"
            showVideoAd()
        }
        Glide.with(requireContext()).load("https://img1.ali213.net/shouyou/cover/1/10149275.jpg")
            .into(iv1)
        Glide.with(requireContext()).load("https://img1.ali213.net/shouyou/cover/6/235819.jpg")
            .into(iv2)
        Glide.with(requireContext()).load("https://img1.ali213.net/shouyou/cover/1/10180763.jpg?1630984156")
            .into(iv3)
        Glide.with(requireContext()).load("https://img1.ali213.net/shouyou/cover/1/10159445.jpg?1630993508")
            .into(iv4)
    }
    /**
     * Assigned in initKotlinWidget, so touching it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: HomeAdapter
    // After the video ad closes, open whatever was clicked before it
    override fun fragmentAdClose() {
        // Posting defers navigation to the view's message queue, so it runs after the ad callback
        // returns.
        topBar.post {
            if(clickItem != null) {
                startActivity<ZixunDetailActivity>(
                    "title" to clickItem!!.title,
                    "content" to clickItem!!.content
                )
            } else if(clickTitle.isNotEmpty()){
                startActivity<WenanListActivity>(
                    "title" to clickTitle
                )
            }
            // Reset afterwards so a later ad close without a fresh tap navigates nowhere.
            clickItem = null
            clickTitle = ""
        }
    }
}
