/*
 * Declares the injection entry point for PerfilFragment.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

public interface PerfilFragment_GeneratedInjector {
  void injectPerfilFragment(PerfilFragment perfilFragment);
}
