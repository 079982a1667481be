/*
 * Declares the one method that supplies a PodcastsCatFragment's dependencies.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast;

public interface PodcastsCatFragment_GeneratedInjector {
  void injectPodcastsCatFragment(PodcastsCatFragment podcastsCatFragment);
}
