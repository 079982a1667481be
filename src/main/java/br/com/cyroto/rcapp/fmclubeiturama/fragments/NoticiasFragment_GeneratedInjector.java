/*
 * Declares the hook through which a NoticiasFragment instance receives its injected fields.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments;

public interface NoticiasFragment_GeneratedInjector {
  void injectNoticiasFragment(NoticiasFragment noticiasFragment);
}
