package ir.norvarel.music.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.onlinefood.R;

import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.Values;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the place's products by name: they are loaded once, and the rows are those whose name
 * holds the typed text (any case); no text shows them all.
 */
public class FragmentSearchInPlace extends FragmentList {

    public static FragmentSearchInPlace context;
    EditText searchText;
    List<Kala> aListAll;

    public static FragmentSearchInPlace createInstance(final int itemsCount) {
        return withCount(new FragmentSearchInPlace(), itemsCount);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        context = this;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        searchText = (EditText) view.findViewById(R.id.search_in_place_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (aListAll != null) {
                    show(filter(aListAll));
                }
            }
        });
        return view;
    }

    @Override
    int getLayout() {
        return R.layout.fragment_search_in_place;
    }

    @Override
    RecyclerView.Adapter newAdapter(List<Kala> list) {
        return new RecyclerAdapterSearchInPlace(this, list);
    }

    @Override
    List<Kala> getList(boolean refresh) throws Exception {
        return getProducts(Values.companyId, 0);
    }

    @Override
    List<Kala> filter(List<Kala> list) {
        aListAll = list;
        String text = searchText.getText().toString().trim().toLowerCase();
        List<Kala> found = new ArrayList<>();
        for (Kala aKala : list) {
            if (aKala.name.toLowerCase().contains(text)) {
                found.add(aKala);
            }
        }
        return found;
    }
}
