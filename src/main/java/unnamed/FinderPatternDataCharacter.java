/*
 * Pairs a ZXing RSS data character's value and checksum portion with its finder pattern, and adds
 * a mutable checksum field.
 */
package unnamed;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class FinderPatternDataCharacter extends DataCharacter {

    public final FinderPattern finderPattern;
	public int checksum;

    public FinderPatternDataCharacter(int value, int checksumPortion, FinderPattern finderPattern){
        super(value, checksumPortion);
        this.finderPattern = finderPattern;
    }

}
