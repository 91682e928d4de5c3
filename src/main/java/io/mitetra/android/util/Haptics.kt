package io.mitetra.android.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * Short vibrations: light for a tap (copy), success for a completed action.
 * Needs the android.permission.VIBRATE permission.
 */
object Haptics {
    fun success(context: Context) = vibrate(context, VibrationEffect.EFFECT_DOUBLE_CLICK, 40)

    fun light(context: Context) = vibrate(context, VibrationEffect.EFFECT_TICK, 10)

    private fun vibrate(context: Context, effect: Int, fallbackMs: Long) {
        val vibrator = context.getSystemService(Vibrator::class.java) ?: return
        vibrator.vibrate(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) VibrationEffect.createPredefined(effect)
            else VibrationEffect.createOneShot(fallbackMs, VibrationEffect.DEFAULT_AMPLITUDE)
        )
    }
}
