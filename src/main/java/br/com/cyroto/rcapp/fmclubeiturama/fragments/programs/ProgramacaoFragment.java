/*
 * Builds a screen with two fixed tabs over a ViewPager, each tab holding a
 * ProgramacaoPagerFragment set up through an argument bundle, with the second flagged as the
 * favorites view. Every data argument passed from here is null, so the child fragments load their
 * own content when they resume.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.programs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ColorsUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.Hosts;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.Programs;

import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

public class ProgramacaoFragment extends Hilt_ProgramacaoFragment {
    private static String TAG = ProgramacaoFragment.class.getName();
    private TabLayout tabLayout;
    public ViewPager viewPager;
    private Context context;

    /**
     * Built in setupViewPager before the page-change listener is attached, so the listener always
     * finds it set.
     */
    ProgramacaoViewPagerAdapter adapter = null;

    @Inject
    Sessao session;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before any view exists, so the mini player is requested as soon as
        // this screen is created.
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);

        getParent().setTitulo(getString(R.string.programs));
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager(null, null, null);

        setColors();

        return view;
    }

    private void setColors() {
        // Normal and selected text get the same color, so the selected tab is not marked by its
        // text color.
        tabLayout.setTabTextColors(ColorsUtils.setFontColor(session), ColorsUtils.setFontColor(session));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void setupViewPager(Programs programas, Hosts hosts, Programs favoritos) {
        adapter = new ProgramacaoViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(setupPager(programas, hosts, favoritos, false), getString(R.string.programs));
        // The favorites tab gets no programs or hosts, only the flag set to true and a null
        // favorites list.
        adapter.addFragment(setupPager(null, null, favoritos, true), getString(R.string.fav));
        // Fixed mode spreads the two tabs across the full width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Calls the item's onResume directly; in ProgramacaoPagerFragment that starts the
                // whole fetch again for the tab just chosen.
                adapter.getItem(position).onResume();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private ProgramacaoPagerFragment setupPager(Programs programas, Hosts hosts, Programs favoritos, Boolean tipo_favorito) {
        ProgramacaoPagerFragment fragment = new ProgramacaoPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("programas", programas);
        bundle.putSerializable("hosts", hosts);
        bundle.putSerializable("favoritos", favoritos);
        // putBoolean takes a primitive, so a null tipo_favorito would throw on unboxing; both
        // callers pass a literal.
        bundle.putBoolean("tipo_favorito", tipo_favorito);
        fragment.setArguments(bundle);
        return fragment;
    }
}
