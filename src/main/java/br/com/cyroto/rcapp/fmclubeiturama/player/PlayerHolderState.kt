package br.com.cyroto.rcapp.fmclubeiturama.player

/**
 * One snapshot of the station player. playerState is 0 while no stream is loaded, 2 while it is
 * buffering and 3 once it is prepared or after a failed load. Being a data class, each different
 * pair is a new value for the StateFlow, so a play/pause change alone reaches the observers.
 */
data class PlayerHolderState(val playerState: Int, val isPlaying: Boolean = false)
