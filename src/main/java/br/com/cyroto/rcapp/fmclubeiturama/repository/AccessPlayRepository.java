package br.com.cyroto.rcapp.fmclubeiturama.repository;

import br.com.cyroto.rcapp.fmclubeiturama.models.podcast.Podcasts;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;

import javax.inject.Inject;

/**
 * Data access for the view models. Calls are blocking, so callers run them off the main thread.
 */
public class AccessPlayRepository {

    private final AccessPlayClient oldClient;

    @Inject
    public AccessPlayRepository(AccessPlayClient oldClient) {
        this.oldClient = oldClient;
    }

    public Podcasts getPodcasts(String radioId) {
        return oldClient.radioidPodcastsGet(radioId);
    }
}
