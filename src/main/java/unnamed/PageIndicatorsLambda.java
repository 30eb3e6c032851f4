/*
 * Captures every setting of a pager's dot indicator row. When invoked with a LazyListScope, it
 * hands them and that scope to pagerRowItems, so a lazy row can build its items from one stored
 * object.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.pelrafen.utils.ui.Page_indicatorsKt;

import kotlin.jvm.functions.Function1;

public final class PageIndicatorsLambda implements Function1 {
	
	public final PagerState pagerState;
	public final int pageCount;
	/**
	 * The four colors are Compose Color values kept in their packed long form.
	 */
	public final long activeColor,inactiveColor,borderColor,backgroundColor;
	public final Shape shape;
	public final float dotSize;
	public final Modifier modifier;
	
	public PageIndicatorsLambda(PagerState pagerState, int pageCount, long activeColor, long inactiveColor, long borderColor, long backgroundColor, Shape shape, float dotSize, Modifier modifier){
		this.pagerState = pagerState;
		this.pageCount = pageCount;
		this.activeColor = activeColor;
		this.inactiveColor = inactiveColor;
		this.borderColor = borderColor;
		this.backgroundColor = backgroundColor;
		this.shape = shape;
		this.dotSize = dotSize;
		this.modifier = modifier;
	}

	@Override
	public final Object invoke(Object scope){
		// The scope argument must be a LazyListScope and is passed last, after the captured
		// values.
		return Page_indicatorsKt.pagerRowItems(pagerState,pageCount,activeColor,inactiveColor,borderColor,backgroundColor,shape,dotSize,modifier,(LazyListScope) scope);
	}
	
}
