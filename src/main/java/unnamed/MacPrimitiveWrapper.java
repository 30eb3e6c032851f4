/*
 * Tink wrapper for Mac that declares Mac as both its primitive and input primitive class, and
 * turns a whole primitive set into one WrappedMac on wrap.
 */
package unnamed;

import com.google.crypto.tink.Mac;
import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.PrimitiveWrapper;

import java.util.logging.Logger;

/**
 * The implementation of {@code PrimitiveWrapper<Mac>}.
 */
public final class MacPrimitiveWrapper implements PrimitiveWrapper {
    public static final Logger logger = Logger.getLogger(MacPrimitiveWrapper.class.getName());

    @Override
    public final Class getPrimitiveClass() {
        return Mac.class;
    }

    @Override
    public final Class getInputPrimitiveClass() {
        return Mac.class;
    }

    @Override
    public final Object wrap(final PrimitiveSet primitiveSet) {
        return new WrappedMac(primitiveSet);
    }
}
