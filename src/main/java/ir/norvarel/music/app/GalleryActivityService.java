/*
 * Hosts the gallery screen: it sets up the toolbar and title, then places one
 * FragmentGalleryService in the container, but only on first creation.
 */
package ir.norvarel.music.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.onlinefood.R;

import ir.norvarel.music.app.fragment.FragmentGalleryService;

/**
 * Shows FragmentGalleryService for the product in FragmentGalleryService.productId.
 */
public class GalleryActivityService extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_service);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(getString(R.string.main_gallery));
        // On recreation the fragment manager restores the earlier fragment itself, so adding one
        // here every time would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, FragmentGalleryService.createInstance(11)).commit();
        }
    }
}
