/*
 * Axis-aligned rectangle with an integer corner and size, used for overlap tests and for narrowing
 * a Graphics clip. The public fields may be set directly, while the four-argument constructor
 * normalises negative sizes so that width and height end up non-negative. Most tests take
 * honorOrigin: when it is false, this rectangle is treated as if it sat at (0,0), while the other
 * rectangle keeps its own position.
 */
import javax.microedition.lcdui.Graphics;

public final class Rect {
    public int x;
    public int y;
    public int width;
    public int height;
    private boolean intersects(int inX, int inY, int inWidth, int inHeight, boolean honorOrigin) {
        // Edges are compared strictly, so rectangles that only touch, such as (0,0,10,10) and
        // (10,0,5,5), do not intersect.
        if (honorOrigin && this.x < (inX + inWidth) && (this.x + this.width) > inX && this.y < (inY + inHeight) && (this.y + this.height) > inY) {
            return true;
        }
        if (!honorOrigin && 0 < inX + inWidth && 0 + width > inX && 0 < inY + inHeight && 0 + height > inY) {
            return true;
        }
        return false;
    }
    public final boolean intersects(Rect r, boolean honorOrigin) {
        return intersects(r.x, r.y, r.width, r.height, honorOrigin);
    }
    public final Rect intersection(int inX, int inY, int inWidth, int inHeight, boolean honorOrigin) {
        int targetX1, targetY1, targetX2, targetY2, x, y, width, height;
        targetX1 = honorOrigin ? this.x : 0;
        targetY1 = honorOrigin ? this.y : 0;
        targetX2 = (targetX1 + this.width);
        targetY2 = (targetY1 + this.height);

        x = targetX1;
        if (x < inX) {
            x = inX;
        }

        y = targetY1;
        if (y < inY) {
            y = inY;
        }

        // The right edge is the smaller of the two right edges. For example, this (0,0,10,10) with
        // (5,5,10,10) gives x=5 and y=5, and since 10 < 15, width = 10 - 5 = 5.
        width = (targetX2 < (inX + inWidth)) ? ((targetX1 + this.width) - x) : ((inX + inWidth) - x);
        height = (targetY2 < (inY + inHeight)) ? ((targetY1 + this.height) - y) : ((inY + inHeight) - y);
        // Disjoint or edge-touching inputs give a zero or negative size and yield null instead of
        // an empty Rect.
        if (width <= 0 || height <= 0) {
            return null;
        }
        return new Rect(x, y, width, height);
    }
    public final Rect intersection(Rect r, boolean honorOrigin) {
        return intersection(r.x, r.y, r.width, r.height, honorOrigin);
    }
    private boolean contains(int inX, int inY, int inWidth, int inHeight, boolean honorOrigin) {
        // Bounds use <= and >=, so a rectangle contains an equal copy of itself.
        if (honorOrigin && this.x <= inX && (this.x + this.width) >= (inX + inWidth) && this.y <= inY && (this.y + this.height) >= (inY + inHeight)) {
            return true;
        }
        if (!honorOrigin && 0 <= inX && 0 + width >= inX + inWidth && 0 <= inY && 0 + height >= inY + inHeight) {
            return true;
        }
        return false;
    }
    public final boolean contains(Rect r, boolean honorOrigin) {
        return contains(r.x, r.y, r.width, r.height, honorOrigin);
    }
    public Rect(int inX, int inY, int inWidth, int inHeight) {
        this.x = 0;
        this.y = 0;
        this.width = 0;
        this.height = 0;
        // A negative size moves the corner back by that amount: Rect(10, 5, -4, 3) becomes x=6
        // with width=4. A size of zero falls into the else branch and keeps the corner with size
        // 0.
        if (inWidth > 0) {
            this.x = inX;
            this.width = inWidth;
        } else {
            this.x = inX + inWidth;
            this.width = -inWidth;
        }
        if (inHeight > 0) {
            this.y = inY;
            this.height = inHeight;
        } else {
            this.y = inY + inHeight;
            this.height = -inHeight;
        }
    }
    public Rect() {
        this.x = 0;
        this.y = 0;
        this.width = 0;
        this.height = 0;
    }
    public Rect(Rect r) {
        this(r.x, r.y, r.width, r.height);
    }
    public final void applyClip(Graphics g) {
        g.setClip(this.x, this.y, this.width, this.height);
    }
    /**
     * Narrows g's clip to the overlap of this rectangle with r, or with g's current clip when r is
     * null, using the same arithmetic as intersection. Returns false and leaves the clip untouched
     * when there is no overlap.
     */
    public final boolean clipTo(Graphics g, Rect r, boolean honorOrigin) {
        int clipX = 0;
        int clipY = 0;
        int clipWidth = 0;
        int clipHeight = 0;
        int targetX1, targetY1, targetX2, targetY2, x, y, width, height;
        if (r != null) {
            clipX = r.x;
            clipY = r.y;
            clipWidth = r.width;
            clipHeight = r.height;
        } else {
            clipX = g.getClipX();
            clipY = g.getClipY();
            clipWidth = g.getClipWidth();
            clipHeight = g.getClipHeight();
        }

        targetX1 = honorOrigin ? this.x : 0;
        targetY1 = honorOrigin ? this.y : 0;
        targetX2 = (targetX1 + this.width);
        targetY2 = (targetY1 + this.height);

        x = targetX1;
        if (x < clipX) {
            x = clipX;
        }

        y = targetY1;
        if (y < clipY) {
            y = clipY;
        }

        width = (targetX2 < (clipX + clipWidth)) ? ((targetX1 + this.width) - x) : ((clipX + clipWidth) - x);
        height = (targetY2 < (clipY + clipHeight)) ? ((targetY1 + this.height) - y) : ((clipY + clipHeight) - y);
        if (width <= 0 || height <= 0) {
            return false;
        }
        g.setClip(x, y, width, height);
        return true;
    }
    public final static Rect fromClip(Graphics g) {
        return new Rect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    }
}
