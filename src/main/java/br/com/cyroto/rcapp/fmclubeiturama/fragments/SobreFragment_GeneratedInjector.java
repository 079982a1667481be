/*
 * Declares the hook through which a SobreFragment instance receives its injected fields.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments;

public interface SobreFragment_GeneratedInjector {
  void injectSobreFragment(SobreFragment sobreFragment);
}
