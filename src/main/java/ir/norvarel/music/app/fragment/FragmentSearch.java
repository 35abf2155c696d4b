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
 * Searches the places (or services, as the tab under it shows) of Values.cateId by name: they are
 * loaded once, and the rows are those whose companyName holds the typed text, ignoring case.
 */
public class FragmentSearch extends FragmentPlaces {

    EditText searchText;
    // Every place of the last reply; null until it arrives.
    List<Kala> allList;

    public static FragmentSearch createInstance(final int itemsCount) {
        return withCount(new FragmentSearch(), itemsCount);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        searchText = (EditText) view.findViewById(R.id.search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (allList != null) {
                    show(filter(allList));
                }
            }
        });
        return view;
    }

    @Override
    int getLayout() {
        return R.layout.fragment_search;
    }

    @Override
    RecyclerView.Adapter newAdapter(List<Kala> list) {
        return new RecyclerAdapterSearch(this, list);
    }

    @Override
    boolean isService() {
        return Values.isService;
    }

    @Override
    List<Kala> filter(List<Kala> list) {
        allList = list;
        String text = searchText.getText().toString().trim().toLowerCase();
        List<Kala> found = new ArrayList<>();
        for (Kala aKala : list) {
            if (aKala.companyName.toLowerCase().contains(text)) {
                found.add(aKala);
            }
        }
        return found;
    }
}
