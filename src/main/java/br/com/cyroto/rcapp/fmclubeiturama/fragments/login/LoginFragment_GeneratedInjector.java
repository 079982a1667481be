/*
 * Declares the single method that injects a LoginFragment's fields.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
