/*
 * Sets a view's four bounds in one call, and turns itself off after the first NoSuchMethodError.
 */
package unnamed;

import android.view.View;

public class ViewBoundsSetter extends ViewBoundsBase {
    /**
     * Static and shared by all instances; once it is false, later calls do nothing.
     */
    public static boolean useSetLeftTopRightBottom = true;

    @Override
    public void setLeftTopRightBottom(View viewGroup, int left, int top, int right, int bottom) {
        if (useSetLeftTopRightBottom) {
            try {
                viewGroup.setLeftTopRightBottom(left,top,right,bottom);
            } catch (NoSuchMethodError error) {
                // The method is missing at runtime, so later calls stop trying; this call also
                // leaves the bounds unchanged.
                useSetLeftTopRightBottom = false;
            }
        }
    }

}
