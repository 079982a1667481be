/*
 * Declares the single method that injects a NovaSenhaFragment's fields.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

public interface NovaSenhaFragment_GeneratedInjector {
  void injectNovaSenhaFragment(NovaSenhaFragment novaSenhaFragment);
}
