/*
 * LitePal-persisted record pairing two strings with a play flag defaulting false.
 */
package com.talvifen.zh.sh.entity

import org.litepal.crud.LitePalSupport

class Yuyin(var title: String = "", var source: String = "", var isPlay: Boolean = false): LitePalSupport() {
}
