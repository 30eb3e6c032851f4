/*
 * Holder that pairs a menu popup window with its menu builder and an int index, all set once in
 * the constructor.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MenuPopupWindow;

public final class PopupMenuHolder {
    public final MenuPopupWindow popupWindow;
    public final MenuBuilder menu;
    public final int index;

    public PopupMenuHolder(MenuPopupWindow popupWindow, MenuBuilder menu, int index) {
        this.popupWindow = popupWindow;
        this.menu = menu;
        this.index = index;
    }
}
