package com.talvifen.zh.sh.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Launches [block] in this scope on Dispatchers.IO.
 */
fun CoroutineScope.launchIO(block: suspend () -> Unit) =
    launch(Dispatchers.IO) { block() }
