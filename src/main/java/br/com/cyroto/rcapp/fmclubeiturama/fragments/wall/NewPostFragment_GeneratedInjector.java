/*
 * Declares the hook that injects a NewPostFragment's dependencies.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.wall;

public interface NewPostFragment_GeneratedInjector {
  void injectNewPostFragment(NewPostFragment fragment);
}
