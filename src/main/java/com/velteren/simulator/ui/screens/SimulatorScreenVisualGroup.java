/*
 * Renders the visual-symptom settings: an aura-intensity slider, an aura-type row, a photopsia
 * slider and three toggles. The aura-type row appears only when the aura intensity is above zero.
 * Six state objects come from the caller. Each control reads its value from one of them and gets a
 * cached setter, toggle or cycle object that writes back into the same state, so user input
 * changes the state and the next composition reflects it. The aura-type row is built directly as a
 * Row layout node. It opens nested groups, creates or reuses the node, applies the node's
 * properties through set, then closes everything in reverse order.
 */
package com.velteren.simulator.ui.screens;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import com.velteren.simulator.ui.components.AuraType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SimulatorScreenVisualGroup extends Lambda implements Function3 {
    /**
     * The caller owns this slider state. It is read a second time to decide whether the aura-type
     * row is shown.
     */
    private final MutableFloatState auraIntensity;
    private final MutableFloatState photopsiaIntensity;
    private final MutableState<Boolean> glareEnabled;
    private final MutableState<Boolean> haloEnabled;
    private final MutableState<Boolean> nearHaloEnabled;
    /**
     * Holds the current aura type. Its constant name forms the row label, and it is handed to the
     * cycle action behind the button.
     */
    private final MutableState<AuraType> auraType;

    SimulatorScreenVisualGroup(MutableFloatState auraIntensity, MutableFloatState photopsiaIntensity,
            MutableState<Boolean> glareEnabled, MutableState<Boolean> haloEnabled,
            MutableState<Boolean> nearHaloEnabled, MutableState<AuraType> auraType) {
        super(3);
        this.auraIntensity = auraIntensity;
        this.photopsiaIntensity = photopsiaIntensity;
        this.glareEnabled = glareEnabled;
        this.haloEnabled = haloEnabled;
        this.nearHaloEnabled = nearHaloEnabled;
        this.auraType = auraType;
    }

    @Override
    public Object invoke(Object configGroup, Object composer, Object changed) {
        // Unboxes the changed bitmask and delegates to the typed overload. Unit is returned
        // because the generic Function3 contract needs an Object result.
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
            ComposerKt.traceEventStart(54742839, changed, -1,
                    "com.velteren.simulator.ui.screens.SimulatorScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SimulatorScreen.kt:229)");
        }

        float auraValue = auraIntensity.getFloatValue();
        // Setters are remembered and only rebuilt when their state object changes
        composer.startReplaceableGroup(691093282);
        boolean auraChanged = composer.changed(auraIntensity);
        Object auraRemembered = composer.rememberedValue();
        if (auraChanged || auraRemembered == Composer.Companion.getEmpty()) {
            // Built only on first composition or when a different auraIntensity object arrives.
            // The cached instance is passed to the slider as its Function1 callback.
            auraRemembered = new AuraIntensityChanged(auraIntensity);
            composer.updateRememberedValue(auraRemembered);
        }
        Function1 auraSetter = (Function1) auraRemembered;
        composer.endReplaceableGroup();
        SimulatorScreenKt.DetailSlider("Aura Intensity", auraValue, null, auraSetter, composer, 6, 4);

        // This group wraps the conditional row, so the slots after it keep their positions whether
        // or not the row was emitted. It is closed after the if in both cases.
        composer.startReplaceableGroup(942926127);
        // Only a strictly positive intensity shows the row. For example, 0.0 hides it, 0.3 shows
        // it, and any negative value hides it as well.
        if (auraIntensity.getFloatValue() > 0.0F) {
            Modifier modifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
            // SpaceBetween puts the label at the start and the button at the end of the full-width
            // row.
            Arrangement.Horizontal horizontalArrangement = Arrangement.INSTANCE.getSpaceBetween();
            composer.startReplaceableGroup(693286680);
            ComposerKt.sourceInformation(composer, "CC(Row)P(2,1,3)76@3779L58,77@3842L130:Row.kt#2w3rfo");
            // The measure policy is built from the arrangement and top alignment, then applied to
            // the node below through set.
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(horizontalArrangement,
                    Alignment.Companion.getTop(), composer, 6);
            composer.startReplaceableGroup(-1323940314);
            ComposerKt.sourceInformation(composer, "CC(Layout)P(!1,2)77@3132L23,79@3222L420:Layout.kt#80mrfh");
            // The composite key hash identifies this position in the composition and is stored on
            // the node further down.
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Function0<ComposeUiNode> constructor = ComposeUiNode.Companion.getConstructor();
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // On first insertion a new UI node is created through the constructor. On later passes
            // the existing node at this position is reused.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            // Property updates come after the node is created or reused, in a fixed order: measure
            // policy, composition locals, key hash, then modifier. The order must hold because
            // each update uses one slot.
            Composer updater = composer;
            set(updater, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            set(updater, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // Follows the same rule as set, written out for the int hash: it is applied on insert
            // or when it differs from the stored Integer.
            if (updater.getInserting()
                    || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                updater.updateRememberedValue(compositeKeyHash);
                updater.apply(compositeKeyHash, setCompositeKeyHash);
            }
            set(updater, ComposedModifierKt.materializeModifier(composer, modifier), ComposeUiNode.Companion.getSetModifier());
            composer.startReplaceableGroup(2058660585);
            ComposerKt.sourceInformationMarkerStart(composer, -326682417, "C78@3887L9:Row.kt#2w3rfo");
            // Row content runs with the shared RowScope instance, which supplies align for the
            // label.
            RowScope rowScope = RowScopeInstance.INSTANCE;
            // The label is "Aura Type: " followed by the enum constant's declared name, so it
            // follows each change of type. A null state value would throw here.
            String label = "Aura Type: " + auraType.getValue().name();
            SimulatorScreenKt.WhiteLabel(label,
                    rowScope.align(Modifier.Companion, Alignment.Companion.getCenterVertically()), composer, 0);
            composer.startReplaceableGroup(691093673);
            // Cached like the setters: a new AuraTypeCycle is made only on first composition or
            // when the auraType state object differs. It becomes the button's click action.
            boolean auraTypeChanged = composer.changed(auraType);
            Object auraTypeRemembered = composer.rememberedValue();
            if (auraTypeChanged || auraTypeRemembered == Composer.Companion.getEmpty()) {
                auraTypeRemembered = new AuraTypeCycle(auraType);
                composer.updateRememberedValue(auraTypeRemembered);
            }
            Function0 auraTypeSelector = (Function0) auraTypeRemembered;
            composer.endReplaceableGroup();
            // The click action is the cached cycle object, and the button's content comes from
            // getChangeLabel().
            ButtonKt.TextButton(auraTypeSelector, null, false, null, null, null, null, null, null,
                    SimulatorScreenKt.getChangeLabel(), composer, 805306368,
                    510);
            // Closing runs in reverse of opening: source marker, content group, node, layout
            // group, then row group. A missing or reordered end would misalign the composer's
            // groups.
            ComposerKt.sourceInformationMarkerEnd(composer);
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
        }
        composer.endReplaceableGroup();

        // Photopsia follows the same slider pattern as aura, with its own group and cached setter.
        float photopsiaValue = photopsiaIntensity.getFloatValue();
        composer.startReplaceableGroup(691094104);
        boolean photopsiaChanged = composer.changed(photopsiaIntensity);
        Object photopsiaRemembered = composer.rememberedValue();
        if (photopsiaChanged || photopsiaRemembered == Composer.Companion.getEmpty()) {
            photopsiaRemembered = new PhotopsiaIntensityChanged(photopsiaIntensity);
            composer.updateRememberedValue(photopsiaRemembered);
        }
        Function1 photopsiaSetter = (Function1) photopsiaRemembered;
        composer.endReplaceableGroup();
        SimulatorScreenKt.DetailSlider("Photopsia (Flashes)", photopsiaValue, null, photopsiaSetter, composer, 6, 4);

        // The three toggles below repeat one pattern: unbox the Boolean, cache a toggle keyed on
        // the state object, then pass both to RowToggle. A null state value would throw on
        // unboxing.
        boolean glareValue = glareEnabled.getValue().booleanValue();
        composer.startReplaceableGroup(691094239);
        boolean glareChanged = composer.changed(glareEnabled);
        Object glareRemembered = composer.rememberedValue();
        if (glareChanged || glareRemembered == Composer.Companion.getEmpty()) {
            glareRemembered = new SimulatorScreenGlareToggle(glareEnabled);
            composer.updateRememberedValue(glareRemembered);
        }
        Function1 glareToggle = (Function1) glareRemembered;
        composer.endReplaceableGroup();
        SimulatorScreenKt.RowToggle("Glare (Starbursts)", glareValue, glareToggle, composer, 6);

        boolean haloValue = haloEnabled.getValue().booleanValue();
        composer.startReplaceableGroup(691094362);
        boolean haloChanged = composer.changed(haloEnabled);
        Object haloRemembered = composer.rememberedValue();
        if (haloChanged || haloRemembered == Composer.Companion.getEmpty()) {
            haloRemembered = new SimulatorScreenHaloToggle(haloEnabled);
            composer.updateRememberedValue(haloRemembered);
        }
        Function1 haloToggle = (Function1) haloRemembered;
        composer.endReplaceableGroup();
        SimulatorScreenKt.RowToggle("Rainbow Halos", haloValue, haloToggle, composer, 6);

        boolean nearHaloValue = nearHaloEnabled.getValue().booleanValue();
        composer.startReplaceableGroup(691094502);
        boolean nearHaloChanged = composer.changed(nearHaloEnabled);
        Object nearHaloRemembered = composer.rememberedValue();
        if (nearHaloChanged || nearHaloRemembered == Composer.Companion.getEmpty()) {
            nearHaloRemembered = new SimulatorScreenNearHaloToggle(nearHaloEnabled);
            composer.updateRememberedValue(nearHaloRemembered);
        }
        Function1 nearHaloToggle = (Function1) nearHaloRemembered;
        composer.endReplaceableGroup();
        SimulatorScreenKt.RowToggle("Near Object Halo (Vignette)", nearHaloValue, nearHaloToggle, composer, 6);

        // Closes the trace event opened at the top when tracing is on.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    // What Compose's Updater.set does: a node property is applied on insert or when it changed.
    private static <V> void set(Composer updater, V value, Function2 block) {
        // The slot holds the last value applied. Intrinsics.areEqual compares null-safely, so an
        // equal value skips the apply. Each call uses one slot, so calls must keep their order
        // between passes.
        if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), value)) {
            updater.updateRememberedValue(value);
            updater.apply(value, block);
        }
    }
}
