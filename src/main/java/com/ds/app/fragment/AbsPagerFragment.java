/*
 * Base for tabbed screens. It inflates a shared layout, wires the header views and back button,
 * then hands off to the subclass through initData(). The subclass fills titles and fragments and
 * calls initView(), which attaches a pager adapter over copies of them and links the tabs to the
 * pager.
 */
package com.ds.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ds.app.R;
import com.google.android.material.tabs.TabLayout;
import com.norrenia.lzcms.liveroom.adapter.BasePasliderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager screen with a header (status bar space, back button, tabs). Subclasses fill titles and
 * fragments in initData() and then call initView() to build the tabs.
 */
public abstract class AbsPagerFragment extends Fragment {
    /**
     * Protected so that subclasses can hide or resize the header parts in initData().
     */
    protected View stutasBar;
    protected View relativeHeader;
    private View backBtn;
    protected TabLayout tabText;
    private ViewPager viewPager;
    protected List<String> titles = new ArrayList<>();
    protected List<Fragment> fragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_abs_pager_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stutasBar = view.findViewById(R.id.abs_pager_status_bar);
        relativeHeader = view.findViewById(R.id.abs_pager_header);
        backBtn = view.findViewById(R.id.abs_pager_back);
        tabText = (TabLayout) view.findViewById(R.id.abs_pager_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.abs_pager_pager);
        // isShowBack() is asked once each time the view is created; a click then goes to the
        // activity's back handling.
        backBtn.setVisibility(isShowBack() ? View.VISIBLE : View.GONE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Called last, after every view is found, so the subclass may use the views and call
        // initView() here or later, for example after a load.
        initData();
    }

    void initView() {
        // The fragments list is copied, so later changes to it reach the pager only through
        // another initView(). The child fragment manager makes the pages owned by this fragment.
        viewPager.setAdapter(new BasePasliderAdapter(getChildFragmentManager(), new ArrayList<>(fragments), titles.toArray(new String[0])));
        // Must come after setAdapter, because the tabs are built from the adapter the pager holds
        // at this call.
        tabText.setupWithViewPager(viewPager);
    }

    protected abstract void initData();

    protected abstract boolean isShowBack();
}
