/*
 * Declares how a ConfirmaFragment receives its injected fields.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

public interface ConfirmaFragment_GeneratedInjector {
  void injectConfirmaFragment(ConfirmaFragment confirmaFragment);
}
