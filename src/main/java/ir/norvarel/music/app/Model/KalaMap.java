/*
 * Pairs a Kala item with a Bitmap of its map.
 */
package ir.norvarel.music.app.Model;

import android.graphics.Bitmap;

public class KalaMap {
    public Bitmap mapBitmap;
    public Kala aKala;
}
