package br.com.cyroto.rcapp.fmclubeiturama.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import br.com.cyroto.rcapp.fmclubeiturama.RCApp;
import br.com.cyroto.rcapp.fmclubeiturama.activities.MainActivity;
import br.com.cyroto.rcapp.fmclubeiturama.di.AppComponent;

/**
 * Base of every screen: the component injects the fragment once it is attached, so injected
 * fields are set before onCreate, and the view comes from setFragmentView.
 */
public abstract class BaseFragment extends Fragment {
    private boolean injected = false;

    protected abstract void inject(AppComponent component);

    public abstract View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (!injected) {
            injected = true;
            inject(((RCApp) context.getApplicationContext()).getComponent());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setFragmentView(inflater, container, savedInstanceState);
    }

    public MainActivity getParent() {
        return (MainActivity) getActivity();
    }

    /**
     * Goes back one screen; with nothing left to go back to, the app closes.
     */
    public void onBackPressedOnFrag() {
        if (!NavHostFragment.findNavController(this).popBackStack()) {
            requireActivity().finish();
        }
    }
}
