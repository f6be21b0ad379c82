/*
 * LitePal-persisted record with three string fields, each defaulting to empty.
 */
package com.talvifen.zh.sh.entity

import org.litepal.crud.LitePalSupport

class NoteEntity(var content: String = "", var image: String = "", var timeStr: String = ""): LitePalSupport() {
}
