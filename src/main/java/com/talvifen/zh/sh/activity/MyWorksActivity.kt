/*
 * Lists audio files found under the app's audio path and plays them one at a time through a single
 * shared MediaPlayer. Loading starts only after the all-files management permission is fully
 * granted. Otherwise an empty view offers a button to the system permission page, and returning
 * from it reloads if the storage group is granted. The adapter reports taps through the Listener
 * callbacks, and the activity marks the playing row with updatePlayPosition, where -1 means none.
 */
package com.talvifen.zh.sh.activity

import android.Manifest
import android.media.MediaPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.talvifen.zh.sh.App
import com.talvifen.zh.sh.R
import com.talvifen.zh.sh.ad.AdActivity
import com.talvifen.zh.sh.adapter.MyWorksAdapter
import com.talvifen.zh.sh.entity.MediaModel
import com.talvifen.zh.sh.util.MediaUtils
import com.talvifen.zh.sh.util.MyPermissionsUtils
import kotlinx.android.synthetic.main.activity_my_works.*

/**
 * desc：我的作品
 */
class MyWorksActivity : AdActivity(), MyWorksAdapter.Listener {
    // One player shared by every row, released only in onDestroy.
    private val mMediaPlayer = MediaPlayer()
    private lateinit var adapter: MyWorksAdapter
    override fun init() {
        topBar.setTitle("我的作品")
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        adapter = MyWorksAdapter(arrayListOf()).setListener(this)
        recycler_my_works.layoutManager = LinearLayoutManager(this)
        recycler_my_works.adapter = adapter
        (recycler_my_works.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        XXPermissions.with(this).permission(Permission.MANAGE_EXTERNAL_STORAGE) // 所有文件的管理权限
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // all is false when only part of the request was granted; that case is handled
                    // like a denial.
                    if (all) {
                        loadData()
                    } else {
                        noPermission()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    super.onDenied(permissions, never)
                    noPermission()
                }
            })
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        MediaUtils.loadAudios(this, App.getContext().audioPath, MediaUtils.LoadMediaCallback { list ->
            adapter.setNewInstance(list)
            // itemCount > 0 picks the view: zero loaded audios shows the no-works message.
            isEmpty(adapter.itemCount > 0)
        })
    }

    /**
     * 判断是否为空
     */
    private fun isEmpty(isNotEmpty: Boolean) {
        if (isNotEmpty) {
            empty_my_work.hide()
        } else {
            empty_my_work.show("您还没有作品哦~", "")
        }
    }

    /**
     * 无权限
     */
    private fun noPermission() {
        empty_my_work.show(false, "未授予访问存储权限，无法查看我的作品", null,
            "去授权") {
            //授权，去系统设置页面
            XXPermissions.startPermissionActivity(this, Permission.Group.STORAGE)
        }
    }

    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        // Reloads only when the storage group is granted.
        if (XXPermissions.isGranted(this, Permission.Group.STORAGE)) {
            loadData()
        }
    }

    override fun onDelete(isNotEmpty: Boolean) {
        // Any playing audio is paused on delete, whichever row was removed.
        if (mMediaPlayer.isPlaying) {
            mMediaPlayer.pause()
        }
        isEmpty(isNotEmpty)
    }

    override fun onPlay(item: MediaModel, playPosition: Int, position: Int) {
        MyPermissionsUtils.requestPermissionsTurn(this, {
            playMyWorks(item,playPosition, position)
        }, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * 播放我的作品
     */
    private fun playMyWorks(item: MediaModel,playPosition: Int, position: Int) {
        try {
            if (mMediaPlayer.isPlaying) {
                mMediaPlayer.pause()
                // Tapping the playing row stops it. For example, playPosition 2 with position 2
                // pauses and clears the mark, while position 3 falls through and starts the new
                // file.
                if (playPosition == position) {
                    adapter.updatePlayPosition(-1)
                    return
                }
            }
            // reset must come before setDataSource, because a player that already holds a source
            // rejects another one.
            mMediaPlayer.reset()
            mMediaPlayer.setDataSource(item.path)
            mMediaPlayer.isLooping = false
            // prepare is synchronous. A bad path throws here and ends in the catch, which shows
            // the failure tip.
            mMediaPlayer.prepare()
            mMediaPlayer.setOnCompletionListener {
                adapter.updatePlayPosition(-1)
            }
            mMediaPlayer.start()
            adapter.updatePlayPosition(position)
        } catch (e: Exception) {
            showNormalTip(topBar,"播放失败！")
            e.printStackTrace()
        }
    }

    override fun onPause() {
        // Playback stops when the screen is paused, and reset drops the source so the next play
        // starts over.
        if (mMediaPlayer.isPlaying) {
            mMediaPlayer.pause()
            mMediaPlayer.reset()
            adapter.updatePlayPosition(-1)
        }
        super.onPause()
    }

    override fun onDestroy() {
        mMediaPlayer.release()
        super.onDestroy()
    }

    override fun getContentViewId(): Int = R.layout.activity_my_works
}
