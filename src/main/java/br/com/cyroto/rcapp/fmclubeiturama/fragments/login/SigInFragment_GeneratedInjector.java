/*
 * Declares the injection entry point for SigInFragment.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

public interface SigInFragment_GeneratedInjector {
  void injectSigInFragment(SigInFragment sigInFragment);
}
