/*
 * Shows promotions in two swipeable tabs, "Vigentes" and "Encerradas". Each tab is a
 * PromocoesFragment whose "promo_status" argument tells it which list to show. onCreate reads the
 * stored settings through the injected session and turns on the parent's mini player.
 * setFragmentView inflates the pager layout, sets the title, fills the pager through
 * setupViewPager, then links the tab strip to it and colours the tab text.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.promos;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ColorsUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Settings;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PromocoesPagerFragment extends Hilt_PromocoesPagerFragment {
    private static String TAG = PromocoesPagerFragment.class.getName();

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Context context;

    /**
     * PromocoesPagerFragment_MembersInjector assigns this field directly, so it must not be
     * private.
     */
    @Inject
    Sessao session;

    /**
     * Read from the session's "SETTINGS" entry each time the fragment is created.
     */
    private Settings settings;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = session.getObject("SETTINGS", Settings.class);
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        getParent().setTitulo(getString(R.string.promos));

        viewPager = view.findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, because the tab layout builds one tab
        // per adapter page and takes each tab's text from getPageTitle.
        setupViewPager(viewPager);
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // MODE_FIXED shows both tabs at once and shares the width between them instead of
        // scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        setColors();

        return view;
    }

    private void setColors() {
        // The normal and the selected text colour are the same value, so text colour does not mark
        // which tab is selected.
        tabLayout.setTabTextColors(ColorsUtils.setFontColor(session), ColorsUtils.setFontColor(session));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }


    /**
     * getChildFragmentManager makes the page fragments children of this fragment. The order of the
     * addFragment calls sets the tab order, "Vigentes" at position 0 and "Encerradas" at 1. The
     * two pages differ only in their "promo_status" argument.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        PromocoesFragment vigentesFragment = new PromocoesFragment();
        Bundle vigentesFragmentBundle = new Bundle();
        vigentesFragmentBundle.putString("promo_status", "vigentes");
        vigentesFragment.setArguments(vigentesFragmentBundle);
        adapter.addFragment(vigentesFragment, "Vigentes");

        PromocoesFragment encerradasFragment = new PromocoesFragment();
        Bundle encerradasFragmentBundle = new Bundle();
        encerradasFragmentBundle.putString("promo_status", "encerradas");
        encerradasFragment.setArguments(encerradasFragmentBundle);
        adapter.addFragment(encerradasFragment, "Encerradas");

        viewPager.setAdapter(adapter);
    }

    /**
     * Fragments and titles sit in two parallel lists that only addFragment fills, so index i of
     * each belongs to the same page. getItem and getPageTitle read by position and throw
     * IndexOutOfBoundsException past getCount.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
