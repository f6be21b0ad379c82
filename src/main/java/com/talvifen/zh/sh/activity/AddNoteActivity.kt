/*
 * Lets the user write a note with an optional cover picture and stores it as a NoteEntity. Tapping
 * the image area asks for storage permissions, then opens single-picture selection and keeps the
 * chosen path in imagePath. The top-bar complete button only calls showVideoAd; the check and save
 * are done in the adCloseCallBack override.
 */
package com.talvifen.zh.sh.activity

import android.Manifest
import android.view.View
import com.bumptech.glide.Glide
import com.talvifen.zh.sh.R
import com.talvifen.zh.sh.ad.AdActivity
import com.talvifen.zh.sh.entity.NoteEntity
import com.talvifen.zh.sh.util.MyPermissionsUtils
import com.talvifen.zh.sh.util.PicSelectUtils
import kotlinx.android.synthetic.main.activity_add_note.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * desc：添加笔记
 */
class AddNoteActivity : AdActivity() {
    /**
     * Path of the chosen cover. It stays empty when no picture was picked, and then the entity's
     * image is left unset.
     */
    var imagePath = ""

    override fun init() {
        topBar.setTitle("添加")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.icon_complete, R.id.qmui_dialog_edit_right_icon)
            .setOnClickListener { saveNote() }
        layoutImage.setOnClickListener {
            MyPermissionsUtils.requestPermissionsTurn(mActivity, {
                PicSelectUtils.singlePic(mActivity, { pic ->
                    imagePath = pic
                    Glide.with(mActivity).load(pic).into(ivFengmian)
                    btnAddFengmian.visibility = View.GONE
                    ivFengmian.visibility = View.VISIBLE
                })
            },Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // The add-cover button reuses the image area's click, so both run the same permission and
        // picker flow.
        btnAddFengmian.setOnClickListener { layoutImage.performClick() }
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Queued on the view's message queue. Empty content after trimming shows an error and
        // keeps the screen open, with nothing saved.
        topBar.post {
            val content = etContent.text.toString().trim()
            if(content.isEmpty()){
                showErrorTip(topBar,"请先输入时间轴内容")
                return@post
            }
            val entity = NoteEntity()
            if(imagePath.isNotEmpty()){
                entity.image = imagePath
            }
            entity.content = content
            //格式化日期字符串以yyyy.MM.dd为格式
            val sdf = SimpleDateFormat("yyyy.MM.dd",Locale.getDefault())
            // Only the day is stored; the time of day is dropped.
            entity.timeStr = sdf.format(Date())
            entity.save()
            finish()
        }
    }

    private fun saveNote() {
        showVideoAd()
    }

    override fun getContentViewId(): Int = R.layout.activity_add_note
}
