/*
 * Shows a compact player bar with a scrolling station name, a play button and a loading spinner.
 * setup stores the session and applies the station name and colors from settings.
 * observePlayerState collects PlayerHolder's state flow in the view tree's lifecycle scope and
 * passes each value to updateState, which swaps the button and spinner, picks the play or pause
 * icon and recolors both from the session. Call setup before states arrive, because updateState
 * reads its colors from the stored session.
 */
package br.com.cyroto.rcapp.fmclubeiturama.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewTreeLifecycleOwner

import br.com.cyroto.rcapp.fmclubeiturama.R
import br.com.cyroto.rcapp.fmclubeiturama.databinding.MiniPlayerBinding
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ColorsUtils
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Color
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Radio
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Settings
import br.com.cyroto.rcapp.fmclubeiturama.player.PlayerHolder
import br.com.cyroto.rcapp.fmclubeiturama.player.PlayerHolderState

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MiniPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: MiniPlayerBinding = MiniPlayerBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private var session: Sessao? = null
    private var onNavigateToPlayer: (() -> Unit)? = null

    init {
        binding.playMiniBtn.setOnClickListener { PlayerHolder.play() }
        binding.miniPlayer.setOnClickListener { onNavigateToPlayer?.invoke() }
    }

    fun setup(radio: Radio?, sessao: Sessao, settings: Settings) {
        this.session = sessao

        // The name is set to be selected so that the text view can scroll it.
        binding.txtMiniRadio.text = radio?.getName()
        binding.txtMiniRadio.isSelected = true

        val color = settings.color
        // settings.color must be non-null, because the !! throws a NullPointerException otherwise.
        binding.txtMiniRadio.setTextColor(ColorsUtils.toHex6(color!!.fonts))
        binding.txtOuvindo.setTextColor(ColorsUtils.toHex6(color.fonts))
        ColorsUtils.changeColor(binding.playMiniBtn, color.fonts)
        binding.miniPlayer.setBackgroundColor(ColorsUtils.toHex6(color.player))
    }

    fun setOnNavigateToPlayer(listener: Runnable) {
        // The Runnable is wrapped in a Kotlin lambda so that Java callers can pass one.
        this.onNavigateToPlayer = { listener.run() }
    }

    fun observePlayerState() {
        val owner = ViewTreeLifecycleOwner.get(this)
        // If no lifecycle owner is found, for example before the view is attached, nothing is
        // collected. The coroutine is cancelled when the owner's scope ends.
        owner?.lifecycleScope?.launch {
            PlayerHolder.playerState.collectLatest { state ->
                updateState(state)
            }
        }
    }

    internal fun updateState(state: PlayerHolderState) {
        // Any other player state leaves the button and spinner visibility as it was.
        when (state.playerState) {
            PlayerHolder.STATE_BUFFERING -> {
                binding.playMiniBtn.visibility = View.GONE
                binding.playLoading.visibility = View.VISIBLE
            }
            PlayerHolder.STATE_READY -> {
                binding.playLoading.visibility = View.GONE
                binding.playMiniBtn.visibility = View.VISIBLE
            }
        }

        // The icon follows PlayerHolder.isPlaying at the moment of the call, not the state passed
        // in.
        if (PlayerHolder.isPlaying) {
            binding.playMiniBtn.setBackgroundResource(R.drawable.ic_pause_white)
        } else {
            binding.playMiniBtn.setBackgroundResource(R.drawable.ic_play_white)
        }

        // If setup has not run, session is null and a null font color is passed on.
        val color = session?.getObject("COLORS", Color::class.java)
        ColorsUtils.changeIconColor(binding.playMiniBtn, color?.fonts)
        ColorsUtils.changeProgressTextColor(session, binding.playLoading)
    }

    fun show(show: Boolean) {
        binding.miniPlayer.visibility = if (show) View.VISIBLE else View.GONE
    }

}
