package com.talvifen.zh.sh.entity

/**
 * An audio file of the works folder: its full path and the file name shown in the list.
 */
class MediaModel(var path: String = "", var name: String = "") {
}
