/*
 * Moves a ProgressBar's progress from one value toward another in step with the animation's
 * interpolated time.
 */
package animations

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

class SeekbarAnimation(
    private val progressBar: ProgressBar,
    private val from: Float,
    private val to: Float,
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        super.applyTransformation(interpolatedTime, t)
        // From 20 to 80 at 0.5 gives 50.
        progressBar.progress = (from + (to - from) * interpolatedTime).toInt()
    }
}
