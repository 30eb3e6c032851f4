package unnamed;

import android.view.View;

/** Sets a view's bounds directly, without a layout pass. */
public class ViewBoundsBase {
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }
}
