/*
 * Fetches the current radio's podcasts and reduces them to a category list for the screen.
 * loadPodcasts reads the radio id from the session, runs the repository call on an IO thread and
 * delivers the result or error on the main thread. onPodcasts stores the whole podcast set and
 * sets categories, so setValue is always called on the main thread. Subscriptions are collected so
 * onCleared can drop a load still running.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.models.podcast.Category;
import br.com.cyroto.rcapp.fmclubeiturama.models.podcast.Podcasts;
import br.com.cyroto.rcapp.fmclubeiturama.repository.AccessPlayRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Loads the radio's podcasts off the main thread, keeps them in the session as "PODCASTS_KEY" for
 * PodcastsFragment, and exposes their categories. A failed load is posted to error instead.
 */
public class PodcastsCatViewModel extends ViewModel {

    private final Sessao session;
    private final AccessPlayRepository repository;
    /**
     * Holds each load's subscription; clearing it stops a late result from reaching the LiveData.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public final MutableLiveData<List<Category>> categories = new MutableLiveData<>();
    public final MutableLiveData<Throwable> error = new MutableLiveData<>();

    @Inject
    public PodcastsCatViewModel(Sessao session, AccessPlayRepository repository) {
        this.session = session;
        this.repository = repository;
    }

    public MutableLiveData<List<Category>> getCategories() {
        return categories;
    }

    public MutableLiveData<Throwable> getError() {
        return error;
    }

    public void loadPodcasts() {
        String radioId = session.get("RADIO_ID");
        // fromCallable calls getPodcasts only on subscription; a thrown exception, or a null
        // return which RxJava 3 refuses, becomes the error value.
        disposables.add(Observable.fromCallable(() -> repository.getPodcasts(radioId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPodcasts, error::setValue));
    }

    private void onPodcasts(Podcasts podcasts) {
        session.setObject("PODCASTS_KEY", podcasts);
        List<Category> list = podcasts.getCategories();
        // A null category list becomes an empty one, so the fragment can call isEmpty on it.
        categories.setValue(list != null ? list : new ArrayList<>());
    }

    @Override
    protected void onCleared() {
        // Disposes pending loads when the owner is destroyed for good.
        disposables.clear();
    }
}
