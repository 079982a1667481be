/*
 * Exposes the shared PlayerHolder player state to the UI as a StateFlow, with no state or logic of
 * its own.
 */
package br.com.cyroto.rcapp.fmclubeiturama.viewmodels.player

import androidx.lifecycle.ViewModel

import br.com.cyroto.rcapp.fmclubeiturama.player.PlayerHolder
import br.com.cyroto.rcapp.fmclubeiturama.player.PlayerHolderState

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

class PlayerViewModel @Inject constructor() : ViewModel() {

    val uiState: StateFlow<PlayerHolderState> = PlayerHolder.playerState

}
