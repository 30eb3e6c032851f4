/*
 * Holds seventeen Compose lambdas for the profile screen. Each is built once by
 * composableLambdaInstance when the object is first loaded and is then shared by every caller.
 * Each one wraps a named block (icon, storage, end through end6, card, badge and others) under a
 * fixed integer key and passes false as the tracking flag. Each is then cast to the plain function
 * type its callers invoke. That type is either a bare Composer-and-flags lambda, a RowScope
 * content lambda, or one that also takes a NavTarget and a Boolean.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

import com.pelrafen.an4.ui.utils.NavTarget

import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4

/** Composable lambda singletons of the profile screen, each wrapped under its fixed key. */
internal object ComposableSingletonsProfileView {

    @JvmField
    val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1573082768,
        false,
        icon
    ) as Function2<Composer, Int, Unit>

    @JvmField
    val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -837841995,
        false,
        storage
    ) as Function2<Composer, Int, Unit>

    @JvmField
    val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -627831059,
        false,
        webrtcWarning
    ) as Function2<Composer, Int, Unit>

    /**
     * This is the first of the RowScope-receiver lambdas. In the Function3 order the receiver
     * comes first, before the Composer and the flags.
     */
    @JvmField
    val lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        537919070,
        false,
        end
    ) as Function3<RowScope, Composer, Int, Unit>

    @JvmField
    val lambda_5: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1954335061,
        false,
        end2
    ) as Function3<RowScope, Composer, Int, Unit>

    @JvmField
    val lambda_6: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        992490503,
        false,
        end3
    ) as Function3<RowScope, Composer, Int, Unit>

    @JvmField
    val lambda_7: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        271640821,
        false,
        end4
    ) as Function3<RowScope, Composer, Int, Unit>

    @JvmField
    val lambda_8: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -417545567,
        false,
        end5
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Like the end lambdas, clientsItem is typed as RowScope content, so callers must invoke it
     * with a RowScope receiver.
     */
    @JvmField
    val lambda_9: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        277101440,
        false,
        clientsItem
    ) as Function3<RowScope, Composer, Int, Unit>

    @JvmField
    val lambda_10: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1152393023,
        false,
        card
    ) as Function2<Composer, Int, Unit>

    @JvmField
    val lambda_11: Function2<Composer, Int, Unit> = composableLambdaInstance(
        973207662,
        false,
        managers
    ) as Function2<Composer, Int, Unit>

    @JvmField
    val lambda_12: Function2<Composer, Int, Unit> = composableLambdaInstance(
        2019072745,
        false,
        badge
    ) as Function2<Composer, Int, Unit>

    @JvmField
    val lambda_13: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -947541417,
        false,
        videoWall
    ) as Function2<Composer, Int, Unit>

    @JvmField
    val lambda_14: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1306750774,
        false,
        groupItem
    ) as Function2<Composer, Int, Unit>

    @JvmField
    val lambda_15: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1503567861,
        false,
        inGroupItem
    ) as Function2<Composer, Int, Unit>

    /**
     * This is the only lambda that takes parameters beyond a scope. Callers pass a NavTarget and a
     * Boolean ahead of the Composer and the flags.
     */
    @JvmField
    val lambda_16: Function4<NavTarget, Boolean, Composer, Int, Unit> = composableLambdaInstance(
        -603381919,
        false,
        infoDeviceItem
    ) as Function4<NavTarget, Boolean, Composer, Int, Unit>

    /**
     * end6 is declared after the Function2 and Function4 entries, yet it uses the same RowScope
     * signature as end through end5.
     */
    @JvmField
    val lambda_17: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -791242565,
        false,
        end6
    ) as Function3<RowScope, Composer, Int, Unit>
}
