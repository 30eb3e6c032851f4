/*
 * Produces a Typeface variant for a given weight and italic flag and caches each result. The outer
 * cache is keyed by Typeface's private native_instance handle, read by reflection, and the inner
 * one by the packed weight and italic style. On a miss it picks the closest font file from the
 * family resources recorded in the registry. Failing that, it falls back to Typeface.create with a
 * bold or italic style. All cache access runs under one lock.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseArray;

import androidx.collection.LongSparseArray;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.graphics.TypefaceCompat;

import java.lang.reflect.Field;

public abstract class WeightTypeface {

	public static final Field nativeInstanceField;
	public static final LongSparseArray typefaceCache;
	public static final Object cacheLock;

	static {
		Field f;
		try {
			// If the field cannot be found or made accessible, it stays null and every later call
			// returns null.
			f = Typeface.class.getDeclaredField("native_instance");
			f.setAccessible(true);
		} catch(Exception e){
			f = null;
			Log.e("WeightTypeface",e.getClass().getName(),e);
		}
		nativeInstanceField = f;
		typefaceCache = new LongSparseArray(3);
		cacheLock = new Object();
	}
	
	public static Typeface createWeightTypeface(TypefaceResourceRegistry registry, Context context, Typeface typeface, int weight, boolean italic){
		final Field f = nativeInstanceField;

        if(f == null) return null;
		
		// Cache key packs the weight and the italic flag
		final int style = (weight << 1) | (italic ? 1 : 0);
        final Object lock = cacheLock;

        synchronized(lock){
			final long nativeInstance;
            
            try {
				// A failure to read the handle is rethrown unchecked, while the lock is still
				// held.
				nativeInstance = ((Number) f.get(typeface)).longValue();
			} catch(IllegalAccessException e){
				throw new RuntimeException(e);
			}

			LongSparseArray cache = typefaceCache;
			SparseArray supportTypefaceCache = (SparseArray) cache.get(nativeInstance);
            
            if(supportTypefaceCache == null){
				SparseArray created = new SparseArray(4);
				cache.put(nativeInstance,created);
				supportTypefaceCache = created;
			} else {
				Typeface cached = (Typeface) supportTypefaceCache.get(style);

                if(cached != null) return cached;
			}

			final Typeface weightTypeface;
			
			FontResourcesParserCompat.FontFamilyFilesResourceEntry cachedEntry = null;
			final long fontKey = TypefaceResourceRegistry.keyOf(typeface);
			// Only typefaces with a family entry in the registry take the resource-file path.
			if(fontKey != 0L) cachedEntry = registry.familyEntries.get(fontKey);

			if(cachedEntry != null){
				Resources resources = context.getResources();
				FontResourcesParserCompat.FontFileResourceEntry[] entries = cachedEntry.getEntries();

				int bestScore = Integer.MAX_VALUE;
				FontResourcesParserCompat.FontFileResourceEntry bestMatch = null;

				for(FontResourcesParserCompat.FontFileResourceEntry entry : entries){
					int weightDiff = Math.abs(entry.getWeight() - weight);
					int italicPenalty = entry.isItalic() == italic ? 0 : 1;
					// Weight distance counts double, so it outranks an italic mismatch. For a
					// target of 700 upright, a 700 italic file scores 1 and a 600 upright file
					// scores 200. Ties keep the earlier entry because the comparison is strict.
					int score = weightDiff * 2 + italicPenalty;
					
					if(bestMatch == null || bestScore > score){
						bestScore = score;
						bestMatch = entry;
					}
				}

				if(bestMatch != null){
					weightTypeface = TypefaceCompat.createFromResourcesFontFile(context,resources,bestMatch.getResourceId(),bestMatch.getFileName(),0,0);
					final long key = TypefaceResourceRegistry.keyOf(weightTypeface);
					// Registers the new typeface under the same family, so a later call on it can
					// also find the resource files.
					if(key != 0L) registry.familyEntries.put(key,cachedEntry);
				} else weightTypeface = null;
			} else weightTypeface = null;
			Typeface result;
			if(weightTypeface == null) {
				// Weights of 600 and above count as bold. The style is 0 normal, 1 bold, 2 italic
				// or 3 bold italic; for example, weight 500 italic gives 2.
				int bold = weight >= 600 ? 1 : 0;
				result = Typeface.create(typeface, bold == 0 && !italic ? 0 : (bold == 0 ? 2 : (!italic ? 1 : 3)));
			} else {
				result = weightTypeface;
			}

			// Fallback results are cached too; for example, weight 700 italic is stored under 1401
			// and 700 upright under 1400.
			supportTypefaceCache.put(style, result);
			return result;
        }
	}
	
}
