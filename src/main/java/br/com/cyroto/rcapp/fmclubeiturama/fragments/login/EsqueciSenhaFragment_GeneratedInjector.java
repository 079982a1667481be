/*
 * Declares how an EsqueciSenhaFragment receives its injected fields.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

public interface EsqueciSenhaFragment_GeneratedInjector {
  void injectEsqueciSenhaFragment(EsqueciSenhaFragment esqueciSenhaFragment);
}
