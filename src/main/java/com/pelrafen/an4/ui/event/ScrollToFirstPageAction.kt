package com.pelrafen.an4.ui.event

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.delay

class ScrollToFirstPageAction(private val pagerState: PagerState) {

    // Waits briefly, then returns the pager to its first page.
    suspend operator fun invoke() {
        delay(300)
        // scrollToPage jumps without animating and is skipped if cancelled during the delay.
        pagerState.scrollToPage(0)
    }
}
