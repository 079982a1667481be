package br.com.cyroto.rcapp.fmclubeiturama.models;

/**
 * Answer of the API operations whose body the app does not read.
 */
public class Empty {
}
