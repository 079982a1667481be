package br.com.cyroto.rcapp.fmclubeiturama.player

import android.media.MediaPlayer
import android.util.Log

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The station's live stream, one MediaPlayer for the whole app. MainActivity gives it the stream
 * URL with setup; the mini player and the player screen drive it with play and pause and follow
 * playerState.
 */
object PlayerHolder {
    private const val TAG = "PlayerHolder"

    const val STATE_IDLE = 0
    const val STATE_BUFFERING = 2
    const val STATE_READY = 3

    private var mediaPlayer: MediaPlayer? = null
    private var url: String? = null
    private var prepared = false

    private val _playerState = MutableStateFlow(PlayerHolderState(STATE_IDLE))
    val playerState: StateFlow<PlayerHolderState> = _playerState.asStateFlow()

    /**
     * False while nothing is prepared, so it never touches a player in a state where isPlaying
     * would throw.
     */
    val isPlaying: Boolean
        get() = prepared && mediaPlayer?.isPlaying == true

    /**
     * Sets the stream URL. A different URL drops the current player; the same one keeps it.
     */
    fun setup(url: String) {
        if (url == this.url) return
        release()
        this.url = url
    }

    /**
     * Toggles: pauses a playing stream, resumes a prepared one, otherwise loads the stream and
     * starts it once prepared. A tap while buffering is ignored.
     */
    fun play() {
        val player = mediaPlayer
        when {
            player == null -> prepare()
            !prepared -> Unit
            player.isPlaying -> {
                player.pause()
                emit(STATE_READY)
            }
            else -> {
                player.start()
                emit(STATE_READY)
            }
        }
    }

    /**
     * Pauses only a playing stream; does nothing when no player was created.
     */
    fun pause() {
        if (isPlaying) {
            mediaPlayer?.pause()
            emit(STATE_READY)
        }
    }

    /**
     * Frees the player; the next play loads the stream again.
     */
    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
        emit(STATE_IDLE)
    }

    private fun prepare() {
        val streamUrl = url
        if (streamUrl.isNullOrEmpty()) {
            Log.w(TAG, "play: no stream URL set")
            return
        }
        val player = MediaPlayer()
        mediaPlayer = player
        prepared = false
        try {
            player.setDataSource(streamUrl)
            player.setOnPreparedListener {
                if (mediaPlayer === it) {
                    prepared = true
                    it.start()
                    emit(STATE_READY)
                }
            }
            player.setOnErrorListener { mp, what, extra ->
                Log.e(TAG, "stream error $what/$extra")
                if (mediaPlayer === mp) {
                    release()
                    // Nothing is buffering any more: the mini player, which follows only
                    // buffering and ready, hides its spinner and offers play again.
                    emit(STATE_READY)
                }
                true
            }
            emit(STATE_BUFFERING)
            player.prepareAsync()
        } catch (e: Exception) {
            Log.e(TAG, "play: cannot open $streamUrl", e)
            release()
        }
    }

    private fun emit(state: Int) {
        _playerState.value = PlayerHolderState(state, isPlaying)
    }
}
