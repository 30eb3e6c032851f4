/*
 * Maps an integer fixed at construction to one of many fixed results, so one Kotlin Function0
 * class can stand in for many separate no-argument functions. invoke compares the index with 0
 * through 28 in turn and returns the value of the matching static call or object. Indices 7 and 26
 * both yield Unit.INSTANCE. Any other value, including negatives and 29 or more, falls through to
 * a new StreetViewPanoramaOptions.
 */
package unnamed;

import com.pelrafen.an4.ui.lists.ExpandableItem;
import com.pelrafen.an4.ui.lists.plate.PlateListsViewKt;
import com.pelrafen.an4.ui.main.MainModel;
import com.pelrafen.an4.ui.main.ProfileViewKt;
import com.pelrafen.an4.ui.multicam.MulticamViewKt;
import com.pelrafen.an4.ui.multicam.views.MapItemDetailsKt;
import com.pelrafen.an4.ui.plan.FloorViewKt;
import com.pelrafen.an4.ui.settings.PrefViewsKt;
import com.pelrafen.an4.ui.utils.JoystickKt;
import com.pelrafen.an4.ui.utils.ModalBottomSheetLayoutKt;
import com.pelrafen.an4.ui.utils.PlayMethodChooserKt;
import com.pelrafen.an4.ui.utils.events.EventsListKt;
import com.pelrafen.an4.ui.utils.events.EventsRowKt;
import com.pelrafen.utils.ui.RichTextFieldKt;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IndexedProvider implements Function0 {
    /**
     * Read on every invoke; because it is final, a given instance always takes the same branch.
     */
    public final int index;

    /**
     * No range check is made here: an out-of-range index is only noticed at invoke time, where it
     * selects the fallback branch.
     */
    public IndexedProvider(int i) {
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Local copy used by the comparison chain below; each branch returns at once, so at most
        // one target runs per call.
        int i = this.index;
        if (i == 0) {
            return EventsListKt._get_zoomableTopControlsTransition$lambda$7();
        }
        if (i == 1) {
            return EventsListKt._get_zoomableTopControlsTransition$lambda$7$0();
        }
        if (i == 2) {
            return EventsListKt._get_zoomableTopControlsTransition$lambda$6$0();
        }
        if (i == 3) {
            return EventsRowKt._get_zoomedLabelRootModifier$lambda$7$0();
        }
        if (i == 4) {
            return ExpandableItem._get_icon_$lambda$7$0();
        }
        if (i == 5) {
            return ExpandableItem._get_icon_$lambda$7();
        }
        if (i == 6) {
            return FloorViewKt._get_zoomableTopControlsTransition$lambda$7$0();
        }
        if (i == 7) {
            // Index 7 returns the Unit singleton directly instead of calling another method; index
            // 26 does the same.
            return Unit.INSTANCE;
        }
        if (i == 8) {
            // Index 8 builds a fresh GoogleMapOptions on each call, so two invocations never
            // return the same instance.
            return new GoogleMapOptions();
        }
        if (i == 9) {
            return JoystickKt._get_bottomControlsTransition$lambda$7$0();
        }
        if (i == 10) {
            return JoystickKt._get_zoomableTopControlsTransition$lambda$7$0();
        }
        if (i == 11) {
            return JoystickKt._get_bottomControlsTransition$lambda$7();
        }
        if (i == 12) {
            return JoystickKt._get_zoomedLabelRootModifier$lambda$7$0$8();
        }
        if (i == 13) {
            return JoystickKt._get_zoomedLabelRootModifier$lambda$7$0$7();
        }
        if (i == 14) {
            return JoystickKt._get_topControlsTransition$lambda$7$1$0();
        }
        if (i == 15) {
            return JoystickKt._get_topControlsTransition$lambda$7$0$2();
        }
        if (i == 16) {
            return JoystickKt._get_bottomControlsTransition$lambda$7$2();
        }
        if (i == 17) {
            return JoystickKt._get_zoomableTopControlsTransition$lambda$7();
        }
        if (i == 18) {
            return MainModel._get_showDeviceInfo$lambda$7();
        }
        if (i == 19) {
            return MapItemDetailsKt._get_zoomableTopControlsTransition$lambda$7$0();
        }
        if (i == 20) {
            return ModalBottomSheetLayoutKt._get_zoomableTopControlsTransition$lambda$7();
        }
        if (i == 21) {
            return MulticamViewKt._get_zoomedLabelRootModifier$lambda$6();
        }
        if (i == 22) {
            return PlateListsViewKt._get_zoomedLabelRootModifier$lambda$7$1();
        }
        if (i == 23) {
            return PlayMethodChooserKt._get_zoomedLabelRootModifier$lambda$7$0();
        }
        if (i == 24) {
            return PrefViewsKt._get_zoomableTopControlsTransition$lambda$7$2();
        }
        if (i == 25) {
            return PrefViewsKt._get_zoomableTopControlsTransition$lambda$7();
        }
        if (i == 26) {
            return Unit.INSTANCE;
        }
        if (i == 27) {
            return ProfileViewKt._get_zoomedLabelRootModifier$lambda$7$0();
        }
        if (i == 28) {
            return RichTextFieldKt._get_zoomedLabelRootModifier$lambda$7$0();
        }
        // Default branch, reached for 29 and for every value outside 0 to 28, such as -1 or 100;
        // each call builds a new StreetViewPanoramaOptions.
        return new StreetViewPanoramaOptions();
    }
}
