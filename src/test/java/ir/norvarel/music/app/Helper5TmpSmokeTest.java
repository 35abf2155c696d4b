package ir.norvarel.music.app;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.onlinefood.R;

import ir.norvarel.music.app.fragment.*;

import org.junit.Test;

// TEMPORARY (helper-5), deleted after the check.
public class Helper5TmpSmokeTest extends ShopTest {

    private RecyclerView rv(Fragment f, int id) {
        return (RecyclerView) f.getView().findViewById(id);
    }

    @Test
    public void all() {
        startApp();
        final FragmentPlaces fp = activity.fragmentPlaces;
        waitFor(() -> rows(fp.getView(), R.id.recyclerView) > 0 && rows(fp.getView(), R.id.recyclerViewCates) > 0);
        System.out.println("H5 places=" + rows(fp.getView(), R.id.recyclerView) + " cates=" + rows(fp.getView(), R.id.recyclerViewCates));
        RecyclerView cates = rv(fp, R.id.recyclerViewCates);
        cates.measure(0, 0); cates.layout(0, 0, 1000, 300);
        int n = rows(fp.getView(), R.id.recyclerViewCates);
        for (int i = 0; i < n; i++) {
            final int before = 0;
            cates.findViewHolderForAdapterPosition(i).itemView.performClick();
            final int pos = i;
            long end = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > end);
            System.out.println("H5 cate " + i + " cateId=" + Values.cateId + " places=" + rows(fp.getView(), R.id.recyclerView)
                + " notfound=" + fp.getView().findViewById(R.id.not_found_layout).getVisibility());
        }
        Values.cateId = 0;
        fp.load();
        waitFor(() -> rows(fp.getView(), R.id.recyclerView) >= 4);
        assertFalse(Values.isService);

        activity.bottomNavigation.setCurrentItem(1);
        shadowIdle();
        final FragmentPlacesService fs = activity.fragmentPlacesService;
        waitFor(() -> fs.getView() != null && rows(fs.getView(), R.id.recyclerView) > 0);
        System.out.println("H5 services=" + rows(fs.getView(), R.id.recyclerView) + " isService=" + Values.isService);
        activity.bottomNavigation.setCurrentItem(0);
        shadowIdle();

        FragmentSearch search = FragmentSearch.createInstance(1);
        activity.addFragment(search, "s");
        waitFor(() -> search.getView() != null && rows(search.getView(), R.id.recyclerView) >= 4);
        int all = rows(search.getView(), R.id.recyclerView);
        ((EditText) search.getView().findViewById(R.id.search_text)).setText("green");
        shadowIdle();
        System.out.println("H5 search all=" + all + " 'green'=" + rows(search.getView(), R.id.recyclerView));
        ((EditText) search.getView().findViewById(R.id.search_text)).setText("zzzz");
        shadowIdle();
        System.out.println("H5 search zzzz=" + rows(search.getView(), R.id.recyclerView) + " notfound=" + search.getView().findViewById(R.id.not_found_layout).getVisibility());
        activity.removeFragmet();
        shadowIdle();

        // open place 0 through its row
        RecyclerView list = rv(fp, R.id.recyclerView);
        list.measure(0, 0); list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> FragmentPlacesSub.context != null && FragmentPlacesSub.context.fragmentComment != null
            && FragmentPlacesSub.context.fragmentComment.getView() != null
            && FragmentPlacesSub.context.fragmentCatesActivity.getView() != null
            && rows(FragmentPlacesSub.context.fragmentComment.getView(), R.id.recyclerView) > 0
            && rows(FragmentPlacesSub.context.fragmentCatesActivity.getView(), R.id.recyclerView) > 0);
        FragmentComment fc = FragmentPlacesSub.context.fragmentComment;
        RecyclerView cl = rv(fc, R.id.recyclerView);
        cl.measure(0, 0); cl.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder h = cl.findViewHolderForAdapterPosition(0);
        System.out.println("H5 companyId=" + Values.companyId + " comments=" + rows(fc.getView(), R.id.recyclerView)
            + " title=" + ((TextView) h.itemView.findViewById(R.id.title)).getText()
            + " date=" + ((TextView) h.itemView.findViewById(R.id.date)).getText()
            + " rate=" + ((RatingBar) h.itemView.findViewById(R.id.rate)).getRating());
        FragmentCatesActivity fa = FragmentPlacesSub.context.fragmentCatesActivity;
        RecyclerView al = rv(fa, R.id.recyclerView);
        al.measure(0, 0); al.layout(0, 0, 1000, 3000);
        System.out.println("H5 placeCates=" + rows(fa.getView(), R.id.recyclerView));
        al.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowIdle();
        waitFor(() -> FragmentCatesHV.context != null);
        System.out.println("H5 subCate=" + FragmentSubCates.cateId + " hv=" + FragmentCatesHV.context);
    }

    private void shadowIdle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
