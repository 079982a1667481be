/*
 * Declares the one method that supplies a ProgramacaoDiaFragment's dependencies.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.programs;

public interface ProgramacaoDiaFragment_GeneratedInjector {
  void injectProgramacaoDiaFragment(ProgramacaoDiaFragment programacaoDiaFragment);
}
