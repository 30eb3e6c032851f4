/*
 * A no-argument callback that pages a date picker's pager within the given coroutine scope. Mode 0
 * scrolls to the previous page and any other mode to the next; both return Unit.
 */
package unnamed;

import androidx.compose.foundation.pager.PagerState;

import com.pelrafen.utils.pickers.date.DatePickerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class DatePickerLambda implements Function0 {
	
	public final int mode;
	public final CoroutineScope scope;
	public final PagerState pagerState;
	
	public DatePickerLambda(CoroutineScope scope, PagerState pagerState, int mode){
		this.mode = mode;
		this.scope = scope;
		this.pagerState = pagerState;
	}
	
	@Override
	public final Object invoke(){
		switch(mode){
			case 0:
				DatePickerKt.scrollToPreviousPage(scope,pagerState);
				return Unit.INSTANCE;
			// Any nonzero mode, such as 1 or -1, moves forward.
			default:
				DatePickerKt.scrollToNextPage(scope,pagerState);
				return Unit.INSTANCE;
		}
	}
	
}
