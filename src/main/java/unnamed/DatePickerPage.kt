package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.zIndex
import com.pelrafen.utils.pickers.date.DatePicker
import com.pelrafen.utils.pickers.date.DatePickerHeader
import com.pelrafen.utils.pickers.date.DatePickerState
import com.pelrafen.utils.pickers.date.YearPicker
import `j$`.time.LocalDate
import java.util.Locale

/**
 * DatePickerPage
 *
 * @param yearRange define the range of available year options
 * @param state state of Date Picker
 * @param pagerState state of current used pager
 * @param locale locale passed to the date picker
 * @param onDateSelected callback for date selection
 */
internal class DatePickerPage(
    private val yearRange: IntRange,
    private val pickerState: DatePickerState,
    private val pagerState: PagerState,
    private val onDateSelected: (LocalDate) -> Unit,
    private val locale: Locale,
) {

    @Composable
    fun PageContent(
        pagerScope: PagerScope,
        index: Int,
    ) {
        with(pagerScope) {
            val currentDate = remember {
                LocalDate.of(
                    yearRange.first + index / 12,
                    index % 12 + 1,
                    1,
                )
            }
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                DatePickerHeader(
                    date = currentDate,
                    state = pickerState,
                    pagerState = pagerState,
                    yearRange = yearRange,
                    onDateSelected = onDateSelected
                )
                Box(
                    contentAlignment = Alignment.TopStart,
                ) {
                    AnimatedVisibility(
                        visible = pickerState.yearPickerShowing,
                        modifier = Modifier
                            .zIndex(0.7f)
                            .clipToBounds(),
                        enter = slideInVertically(
                            initialOffsetY = { -it }
                        ),
                        exit = slideOutVertically(
                            targetOffsetY = { -it },
                        )
                    ) {
                        YearPicker(
                            date = currentDate,
                            state = pickerState,
                            pagerState = pagerState,
                            yearSelectIntRange = yearRange
                        )
                    }
                    DatePicker(
                        date = currentDate,
                        state = pickerState,
                        locale = locale,
                        onDateSelected = onDateSelected
                    )
                }
            }

        }
    }
}
