package br.com.cyroto.rcapp.fmclubeiturama.models.programs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of GET /{radioid}/hosts (a JSON array); carried between schedule pages in Bundles.
 */
public class Hosts extends ArrayList<Host> implements Serializable {
}
