// Stand-in for the vendor platform's linear-motor waveform (com.oplus.os.WaveformEffect): an effect
// type number built with WaveformEffect.Builder.
package com.oplus.os;

public class WaveformEffect {
    private final int effectType;

    private WaveformEffect(int effectType) {
        this.effectType = effectType;
    }

    public static class Builder {
        private int effectType;

        public Builder setEffectType(int effectType) {
            this.effectType = effectType;
            return this;
        }

        public WaveformEffect build() {
            return new WaveformEffect(effectType);
        }
    }
}
