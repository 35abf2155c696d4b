/*
 * Drives the app under Robolectric with native graphics. It polls until both lists of the places
 * fragment have rows and a picture in their first row, then prints every visible non-empty text
 * and draws the whole window into a PNG. The main looper's clock is moved on by hand so that
 * delayed image callbacks run before each check and before the capture.
 */
package ir.norvarel.music.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.onlinefood.R;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): opens MainActivity on the server stand-in as the app starts,
 * prints the texts the first screen shows and saves a screenshot to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopTest {

    @Test
    public void start() throws Exception {
        Values.lat = 0;
        Values.lng = 0;
        startApp();
        View places = activity.fragmentPlaces.getView();
        // Both lists need rows first, because picture reads the holder at adapter position 0.
        waitFor(() -> rows(places, R.id.recyclerView) > 0 && rows(places, R.id.recyclerViewCates) > 0);
        // the pictures arrive from the server too; the image loader hands them over after a delay
        waitFor(() -> {
            // Moves the paused main looper's clock on by 100 ms per poll, so that tasks posted
            // with a delay run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return picture(places, R.id.recyclerView) && picture(places, R.id.recyclerViewCates);
        });
        View root = activity.getWindow().getDecorView();
        // let the pictures fade in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(root);
        // If the window has not been laid out, its size is zero, and createBitmap then throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder is missing, this
        // throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }

    /** Whether the first row of the list shows its picture. */
    private static boolean picture(View root, int recyclerId) {
        // A null holder, as before row 0 is laid out, counts as no picture, so the poll goes on.
        RecyclerView.ViewHolder holder = ((RecyclerView) root.findViewById(recyclerId)).findViewHolderForAdapterPosition(0);
        return holder != null && ((ImageView) holder.itemView.findViewById(R.id.itemImage)).getDrawable() != null;
    }

    private static void print(View view) {
        // INVISIBLE and GONE both end the walk here, so texts under a hidden parent are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
