/*
 * Declares the hook through which a PlayerFragment instance receives its injected fields.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments;

public interface PlayerFragment_GeneratedInjector {
  void injectPlayerFragment(PlayerFragment playerFragment);
}
