// Stand-in for the vendor platform's linear-motor vibrator (com.oplus.os.LinearmotorVibrator, the
// system service "linearmotor", which only vendor devices have). It plays a one-second pulse on
// the system Vibrator whatever the waveform, and cancels it.
package com.oplus.os;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class LinearmotorVibrator {
    private final Vibrator vibrator;

    public LinearmotorVibrator(Context context) {
        this.vibrator = context.getSystemService(Vibrator.class);
    }

    public void vibrate(WaveformEffect effect) {
        vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    public void cancelVibrate(WaveformEffect effect) {
        vibrator.cancel();
    }
}
