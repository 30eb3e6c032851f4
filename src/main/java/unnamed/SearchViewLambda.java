/*
 * Recomposition callback for the image and plate search views. The Compose runtime invokes it with
 * a composer and a flags integer, and it calls the chosen view again with the captured label and
 * key.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.pelrafen.an4.ui.search.face.SearchFaceViewKt;
import com.pelrafen.an4.ui.search.plate.SearchPlateViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SearchViewLambda implements Function2 {
	
	public final int count,limit,variant;
	public final String label,key;
	
	public SearchViewLambda(int count, int limit, int variant, String label, String key){
		this.variant = variant;
		this.label = label;
		this.key = key;
		this.count = count;
		this.limit = limit;
	}
	
	@Override
	public final Object invoke(Object composer, Object bitfield){
		((Integer) bitfield).intValue();
		// count holds the view's change flags and limit its default-argument mask.
		switch(variant) {
			case 0:
				// OR-ing 1 sets the lowest bit before updateChangedFlags processes the flags; for
				// example, count 6 becomes 7.
				SearchFaceViewKt.SearchByImageView(label,key,(Composer) composer,RecomposeScopeImplKt.updateChangedFlags(count | 1),limit);
				return Unit.INSTANCE;
			// Any variant other than 0 shows the plate search view.
			default:
				SearchPlateViewKt.SearchByPlateView(label,key,(Composer) composer,RecomposeScopeImplKt.updateChangedFlags(count | 1),limit);
				return Unit.INSTANCE;
		}
	}
	
}
