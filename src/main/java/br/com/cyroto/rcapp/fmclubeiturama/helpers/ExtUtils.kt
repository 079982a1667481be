package br.com.cyroto.rcapp.fmclubeiturama.helpers

import br.com.cyroto.rcapp.fmclubeiturama.models.social.Social

/**
 * The socials that have a link, dropping those marked "none" or left empty.
 */
fun removeNoneSocials(socials: List<Social>): List<Social> =
    socials.filter { !it.link.isNullOrEmpty() && it.link != "none" }

/**
 * True only when permissions were asked and every one was granted.
 */
fun verifyPermissionList(permissions: Map<String, Boolean>): Boolean =
    permissions.isNotEmpty() && permissions.values.all { it }
