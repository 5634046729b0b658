/*
 * Derives the content size from the decor view's width and height minus the visible frame's left
 * and top offsets, stores it on the shared AGMap, then calls its onSizeChanged.
 */
package ru.ps.tibetastrology;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

// Measures the visible window area before the first draw, then unregisters itself.
class DrawSizeListener implements ViewTreeObserver.OnPreDrawListener {
    final AGMap map;

    DrawSizeListener(AGMap map) {
        this.map = map;
    }

    @Override
    public boolean onPreDraw() {
        try {
            Rect r = new Rect();
            this.map.window.getDecorView().getWindowVisibleDisplayFrame(r);
            this.map.viewWidth = this.map.window.getDecorView().getWidth() - r.left;
            this.map.viewHeight = this.map.window.getDecorView().getHeight() - r.top;
            this.map.onSizeChanged(this.map.viewWidth, this.map.viewHeight);
            this.map.contentReady = false;
        } finally {
            // Because the removal sits in finally, the listener comes off even if measuring
            // throws, so it acts on one pre-draw pass at most.
            this.map.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // Returning true lets this frame draw.
        return true;
    }
}
