package br.com.cyroto.rcapp.fmclubeiturama.models.promotion;

import java.util.ArrayList;

/**
 * Answer of GET /{radioid}/promotions (a JSON array).
 */
public class Promotions extends ArrayList<Promotion> {
}
