/*
 * Declares the one method through which a ProgramacaoFragment receives its injected members.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.programs;

public interface ProgramacaoFragment_GeneratedInjector {
  void injectProgramacaoFragment(ProgramacaoFragment programacaoFragment);
}
