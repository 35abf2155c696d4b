package ir.norvarel.music.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.norvarel.music.app.Model.ModelHolder;
import ir.norvarel.music.app.Model.LoginHolderServiceMap;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/**
 * Starts the server stand-in and the app as a user does, and waits for the pool threads' replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    protected MainActivity activity;

    @BeforeClass
    public static void startServer() {
        ShopServer.start(18085);
    }

    @Before
    public void resetState() {
        Values.cateId = 0;
        Values.companyId = 0;
        Values.BasketcompanyId = 0;
        Values.isService = false;
        Values.lat = 35.70;
        Values.lng = 51.40;
        Values.appId = 50;
        ModelHolder.getInstance().getBasket().clear();
        LoginHolderServiceMap.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        LoginHolderServiceMap.getInstance().setLogin(null);
    }

    protected MainActivity startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        return activity;
    }

    /** Runs the main looper until the condition holds, while the pool threads talk to the server. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    protected static int rows(View root, int recyclerId) {
        RecyclerView list = (RecyclerView) root.findViewById(recyclerId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
