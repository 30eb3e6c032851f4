/*
 * Reads one edge of an accompanist insets type. While an inset animation is in progress it uses
 * the animated insets, and otherwise the layout insets. All four getters make this same choice and
 * differ only in the edge they return.
 */
package unnamed;

import com.google.accompanist.insets.WindowInsets;

public abstract class WindowInsetsUtils {

    public static int getTopInset(WindowInsets.Type windowInsets) {
        return (windowInsets.getAnimationInProgress() ? windowInsets.getAnimatedInsets() : windowInsets.getLayoutInsets()).getTop();
    }

    public static int getBottomInset(WindowInsets.Type windowInsets) {
        return (windowInsets.getAnimationInProgress() ? windowInsets.getAnimatedInsets() : windowInsets.getLayoutInsets()).getBottom();
    }

    public static int getLeftInset(WindowInsets.Type windowInsets) {
        return (windowInsets.getAnimationInProgress() ? windowInsets.getAnimatedInsets() : windowInsets.getLayoutInsets()).getLeft();
    }

    public static int getRightInset(WindowInsets.Type windowInsets) {
        return (windowInsets.getAnimationInProgress() ? windowInsets.getAnimatedInsets() : windowInsets.getLayoutInsets()).getRight();
    }

}
