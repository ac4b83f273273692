package com.hanks.htextview.rainbow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the RainbowTextView of the htextview library, which no registry here serves: a
 * TextView whose text is painted with a rainbow gradient across its width.
 */
public class RainbowTextView extends TextView {

    private static final int[] COLORS = {
            Color.RED, Color.rgb(255, 140, 0), Color.rgb(200, 170, 0), Color.rgb(0, 150, 0),
            Color.BLUE, Color.rgb(75, 0, 130), Color.MAGENTA
    };

    public RainbowTextView(Context context) {
        super(context);
    }

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RainbowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        getPaint().setShader(new LinearGradient(0, 0, Math.max(width, 1), 0, COLORS, null,
                Shader.TileMode.MIRROR));
    }
}
