/*
 * Renders the distortion settings as two sliders and one toggle inside a column, using three state
 * objects owned by the caller. Each control reads its current value from its state. It also gets a
 * setter object that writes back into that same state, so moving a slider or flipping the toggle
 * changes the state and the next composition shows the new value. Each setter is cached in the
 * composer inside its own replaceable group. It is rebuilt only on first composition or when a
 * different state object arrives. Group starts and ends must pair up and keep their order, because
 * the composer matches slots by position.
 */
package com.velteren.simulator.ui.screens;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class SimulatorScreenDistortionGroup extends Lambda implements Function3 {
    /**
     * The caller owns these states and shares them. This lambda only reads them during composition
     * and hands them to the setters it builds.
     */
    private final MutableFloatState diplopiaIntensity;
    private final MutableFloatState vibrationIntensity;
    private final MutableState<Boolean> palinopsiaEnabled;

    SimulatorScreenDistortionGroup(MutableFloatState diplopiaIntensity, MutableFloatState vibrationIntensity,
            MutableState<Boolean> palinopsiaEnabled) {
        // An arity of 3 matches Function3: the column scope, the composer and the changed bitmask.
        super(3);
        this.diplopiaIntensity = diplopiaIntensity;
        this.vibrationIntensity = vibrationIntensity;
        this.palinopsiaEnabled = palinopsiaEnabled;
    }

    @Override
    public Object invoke(Object configGroup, Object composer, Object changed) {
        // Unboxes the changed bitmask and delegates to the typed overload. The generic Function3
        // contract needs an Object result, so Unit is returned.
        invoke((ColumnScope) configGroup, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(ColumnScope configGroup, Composer composer, int changed) {
        // Nothing to recompose when the inputs are unchanged
        if ((changed & 0x51) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // The trace event opened here is closed at the end of this method under the same check.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(47362518, changed, -1,
                    "com.velteren.simulator.ui.screens.SimulatorScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SimulatorScreen.kt:247)");
        }

        // Reading the value during composition registers this group as a reader, so a write
        // through the setter triggers recomposition here.
        float diplopiaValue = diplopiaIntensity.getFloatValue();
        // Setters are remembered and only rebuilt when their state object changes
        composer.startReplaceableGroup(691094736);
        // changed() compares the state object with the one stored on the previous pass. It must
        // run before rememberedValue(), because each call uses the next slot in order.
        boolean diplopiaChanged = composer.changed(diplopiaIntensity);
        Object diplopiaRemembered = composer.rememberedValue();
        // Empty marks the first composition, when no setter exists yet. A different state object
        // also forces a new setter, so writes go to the current state.
        if (diplopiaChanged || diplopiaRemembered == Composer.Companion.getEmpty()) {
            diplopiaRemembered = new SimulatorScreenDiplopiaSetter(diplopiaIntensity);
            composer.updateRememberedValue(diplopiaRemembered);
        }
        Function1 diplopiaSetter = (Function1) diplopiaRemembered;
        composer.endReplaceableGroup();
        // Passing the cached instance keeps the slider's callback argument identical across
        // passes. A freshly built setter would not compare equal to the old one.
        SimulatorScreenKt.DetailSlider("Double Vision (Diplopia)", diplopiaValue, null, diplopiaSetter, composer, 6, 4);

        float vibrationValue = vibrationIntensity.getFloatValue();
        composer.startReplaceableGroup(691094873);
        boolean vibrationChanged = composer.changed(vibrationIntensity);
        Object vibrationRemembered = composer.rememberedValue();
        if (vibrationChanged || vibrationRemembered == Composer.Companion.getEmpty()) {
            vibrationRemembered = new SimulatorScreenVibrationSetter(vibrationIntensity);
            composer.updateRememberedValue(vibrationRemembered);
        }
        Function1 vibrationSetter = (Function1) vibrationRemembered;
        composer.endReplaceableGroup();
        SimulatorScreenKt.DetailSlider("Visual Vibration", vibrationValue, null, vibrationSetter, composer, 6, 4);

        // The Boolean state is unboxed here, so a null value would throw on booleanValue().
        boolean palinopsiaValue = palinopsiaEnabled.getValue().booleanValue();
        composer.startReplaceableGroup(691095019);
        boolean palinopsiaChanged = composer.changed(palinopsiaEnabled);
        Object palinopsiaRemembered = composer.rememberedValue();
        if (palinopsiaChanged || palinopsiaRemembered == Composer.Companion.getEmpty()) {
            palinopsiaRemembered = new SimulatorScreenPalinopsiaToggle(palinopsiaEnabled);
            composer.updateRememberedValue(palinopsiaRemembered);
        }
        Function1 palinopsiaToggle = (Function1) palinopsiaRemembered;
        composer.endReplaceableGroup();
        SimulatorScreenKt.RowToggle("Palinopsia (Afterimages)", palinopsiaValue, palinopsiaToggle, composer, 6);

        // Closes the trace event opened at the top when tracing is on.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
