/*
 * Text view that takes the bundled Font Awesome font whichever constructor builds it, so it works
 * both from code and from a layout.
 */
package br.com.cyroto.rcapp.fmclubeiturama.helpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import br.com.cyroto.rcapp.fmclubeiturama.R;

/**
 * TextView drawn with the Font Awesome font, for icon glyphs such as "&#xf001;".
 */
public class FontAwesome extends AppCompatTextView {

    public FontAwesome(Context context) {
        super(context);
        init();
    }

    public FontAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontAwesome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after super in all three constructors, so this font replaces any typeface the layout
     * attributes set.
     */
    private void init() {
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.fontawesome));
    }
}
