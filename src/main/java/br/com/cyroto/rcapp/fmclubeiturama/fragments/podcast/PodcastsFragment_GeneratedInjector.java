/*
 * Declares the one method that supplies a PodcastsFragment's dependencies.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast;

public interface PodcastsFragment_GeneratedInjector {
  void injectPodcastsFragment(PodcastsFragment podcastsFragment);
}
