/*
 * Declares the one method through which a ProgramacaoPagerFragment receives its injected members.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.programs;

public interface ProgramacaoPagerFragment_GeneratedInjector {
  void injectProgramacaoPagerFragment(ProgramacaoPagerFragment programacaoPagerFragment);
}
