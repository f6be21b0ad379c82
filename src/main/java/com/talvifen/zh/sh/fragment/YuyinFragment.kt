/*
 * Lists voice-pack clips from SQLdm.queryYuyin and plays them through one shared MediaPlayer. A
 * tap stores the item and its position, then shows a video ad; the play or stop toggle runs only
 * once fragmentAdClose fires. Each item's isPlay flag, redrawn through the adapter, marks the row
 * that is playing. Playback stops in onStop and on a ChangeEvent whose position is not 1, and the
 * player is released in onDestroy.
 */
package com.talvifen.zh.sh.fragment

import android.media.MediaPlayer
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvifen.zh.sh.R
import com.talvifen.zh.sh.ad.AdFragment
import com.talvifen.zh.sh.adapter.YuyinAdapter
import com.talvifen.zh.sh.entity.ChangeEvent
import com.talvifen.zh.sh.entity.Yuyin
import com.talvifen.zh.sh.util.SQLdm
import kotlinx.android.synthetic.main.fragment_yuyin.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YuyinFragment : AdFragment() {

    private var clickItem: Yuyin? = null

    override fun initKotlinWidget() {
        topBar.setTitle("语音包")

        adapter = YuyinAdapter(SQLdm.queryYuyin())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter

        // clickItem and clickPosition are set together here and read later by fragmentAdClose and
        // the completion listener.
        adapter.setOnItemClickListener { _, _, position ->
            clickItem = adapter.getItem(position)
            clickPosition = position
            showVideoAd()
        }

    }

    override fun fragmentAdClose() {
        // Posting to topBar queues the work on the main thread, where the adapter and views may be
        // changed.
        topBar.post {
            if (clickItem != null) {
                if (modelMediaPlayer.isPlaying) {
                    modelMediaPlayer.stop()
                }

                // A tap toggles the item: an idle item starts playing, and a playing item, already
                // stopped above, only has its flag cleared.
                if (!clickItem!!.isPlay) {
                    // The player was stopped above, so no other item is playing any more.
                    adapter.data.forEach { it.isPlay = false }
                    adapter.notifyDataSetChanged()
                    showLoading("")
                    try {
                        // reset returns the player to its idle state, which setDataSource requires
                        // after an earlier stop or source.
                        modelMediaPlayer.reset()
                        modelMediaPlayer.setDataSource(clickItem!!.source)
                        modelMediaPlayer.isLooping = false
                        modelMediaPlayer.setOnPreparedListener {
                            hideLoading()
                            modelMediaPlayer.start()
                            Toast.makeText(requireContext(), "正在播放，请调大音量欣赏~", Toast.LENGTH_SHORT).show()
                        }
                        // The listener reads the fields when it fires, so it clears the most
                        // recently tapped item.
                        modelMediaPlayer.setOnCompletionListener {
                            clickItem!!.isPlay = false
                            adapter.notifyItemChanged(clickPosition)
                        }
                        modelMediaPlayer.prepare()

                        // The flag is set only after prepare returns, so a failed prepare leaves
                        // it false.
                        clickItem!!.isPlay = true
                        adapter.notifyItemChanged(clickPosition)
                    } catch (e: Exception) {
                        // A missing or unreachable source plays nothing; the loading view closes.
                        hideLoading()
                        Toast.makeText(requireContext(), "播放失败！", Toast.LENGTH_SHORT).show()
                        e.printStackTrace()
                    }
                } else {
                    clickItem!!.isPlay = false
                    adapter.notifyItemChanged(clickPosition)
                }

            }
        }
    }

    private lateinit var adapter: YuyinAdapter

    private val modelMediaPlayer = MediaPlayer()

    // 点击的列表位置
    private var clickPosition = -1

    /**
     * 改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeEvent(event: ChangeEvent?) {
        event?.let {
            // Only a position other than 1 stops playback.
            if (1 != it.position) {
                if (modelMediaPlayer.isPlaying) {
                    modelMediaPlayer.stop()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()

        if (modelMediaPlayer.isPlaying) {
            modelMediaPlayer.stop()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        modelMediaPlayer.release()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_yuyin
    }
}
