/*
 * Holds a fixed palette of opaque Compose colors as named constants on one Kotlin object, so UI
 * code can refer to a shade by hue and level instead of repeating hex literals. Nothing here
 * computes anything or changes state: each property is a read-only Color built from a 32-bit ARGB
 * literal. Entries are grouped by hue, and each group runs through the levels 50 to 900. Most
 * groups then add A-prefixed entries. Callers read a property directly, since there is no lookup
 * by name or index, so a new shade has to be added as another val.
 */
package com.pelrafen.utils.ui

import androidx.compose.ui.graphics.Color

/**
 * As a Kotlin object, the palette is a single instance. All its properties are initialized
 * together, through the JVM's class initialization, the first time any of them is read, so every
 * thread sees the same values. Color is an immutable value class, so passing a property to a
 * composable cannot change it for other callers.
 */
object MaterialColors {

    /**
     * The leading FF byte makes each literal larger than Int can hold, so Kotlin types it as Long
     * and the Color(Long) overload applies. That overload reads the value as 0xAARRGGBB in sRGB.
     * For example, 0xFFFDE0DC splits into alpha FF, red FD, green E0 and blue DC. Every entry in
     * this object uses the same FF alpha, so none of them is translucent.
     */
    val red_50 = Color(0xFFFDE0DC)
    val red_100 = Color(0xFFF9BDBB)
    val red_200 = Color(0xFFF69988)
    val red_300 = Color(0xFFF36C60)
    val red_400 = Color(0xFFE84E40)
    val red_500 = Color(0xFFE51C23)
    val red_600 = Color(0xFFDD191D)
    val red_700 = Color(0xFFD01716)
    val red_800 = Color(0xFFC41411)
    val red_900 = Color(0xFFB0120A)

    /**
     * The A-prefixed entries of a hue come in four levels only: A100, A200, A400 and A700. There
     * is no A300, A500 or A600 anywhere in the object, so a reference to one of those names will
     * not compile.
     */
    val red_A100 = Color(0xFFFF7997)
    val red_A200 = Color(0xFFFF5177)
    val red_A400 = Color(0xFFFF2D6F)
    val red_A700 = Color(0xFFE00032)

    val pink_50 = Color(0xFFFCE4EC)
    val pink_100 = Color(0xFFF8BBD0)
    val pink_200 = Color(0xFFF48FB1)
    val pink_300 = Color(0xFFF06292)
    val pink_400 = Color(0xFFEC407A)
    val pink_500 = Color(0xFFE91E63)
    val pink_600 = Color(0xFFD81B60)
    val pink_700 = Color(0xFFC2185B)
    val pink_800 = Color(0xFFAD1457)
    val pink_900 = Color(0xFF880E4F)

    val pink_A100 = Color(0xFFFF80AB)
    val pink_A200 = Color(0xFFFF4081)
    val pink_A400 = Color(0xFFF50057)
    val pink_A700 = Color(0xFFC51162)

    val purple_50 = Color(0xFFF3E5F5)
    val purple_100 = Color(0xFFE1BEE7)
    val purple_200 = Color(0xFFCE93D8)
    val purple_300 = Color(0xFFBA68C8)
    val purple_400 = Color(0xFFAB47BC)
    val purple_500 = Color(0xFF9C27B0)
    val purple_600 = Color(0xFF8E24AA)
    val purple_700 = Color(0xFF7B1FA2)
    val purple_800 = Color(0xFF6A1B9A)
    val purple_900 = Color(0xFF4A148C)

    val purple_A100 = Color(0xFFEA80FC)
    val purple_A200 = Color(0xFFE040FB)
    val purple_A400 = Color(0xFFD500F9)
    val purple_A700 = Color(0xFFAA00FF)

    /**
     * Hues with two-word names keep the underscore inside the hue, as in deep_purple_500. They
     * form groups separate from the one-word hue, so purple_500 and deep_purple_500 are different
     * colors, 0xFF9C27B0 and 0xFF673AB7.
     */
    val deep_purple_50 = Color(0xFFEDE7F6)
    val deep_purple_100 = Color(0xFFD1C4E9)
    val deep_purple_200 = Color(0xFFB39DDB)
    val deep_purple_300 = Color(0xFF9575CD)
    val deep_purple_400 = Color(0xFF7E57C2)
    val deep_purple_500 = Color(0xFF673AB7)
    val deep_purple_600 = Color(0xFF5E35B1)
    val deep_purple_700 = Color(0xFF512DA8)
    val deep_purple_800 = Color(0xFF4527A0)
    val deep_purple_900 = Color(0xFF311B92)

    val deep_purple_A100 = Color(0xFFB388FF)
    val deep_purple_A200 = Color(0xFF7C4DFF)
    val deep_purple_A400 = Color(0xFF651FFF)
    val deep_purple_A700 = Color(0xFF6200EA)

    val indigo_50 = Color(0xFFE8EAF6)
    val indigo_100 = Color(0xFFC5CAE9)
    val indigo_200 = Color(0xFF9FA8DA)
    val indigo_300 = Color(0xFF7986CB)
    val indigo_400 = Color(0xFF5C6BC0)
    val indigo_500 = Color(0xFF3F51B5)
    val indigo_600 = Color(0xFF3949AB)
    val indigo_700 = Color(0xFF303F9F)
    val indigo_800 = Color(0xFF283593)
    val indigo_900 = Color(0xFF1A237E)

    val indigo_A100 = Color(0xFF8C9EFF)
    val indigo_A200 = Color(0xFF536DFE)
    val indigo_A400 = Color(0xFF3D5AFE)
    val indigo_A700 = Color(0xFF304FFE)

    val blue_50 = Color(0xFFE7E9FD)
    val blue_100 = Color(0xFFD0D9FF)
    val blue_200 = Color(0xFFAFBFFF)
    val blue_300 = Color(0xFF91A7FF)
    val blue_400 = Color(0xFF738FFE)
    val blue_500 = Color(0xFF5677FC)
    val blue_600 = Color(0xFF4E6CEF)
    val blue_700 = Color(0xFF455EDE)
    val blue_800 = Color(0xFF3B50CE)
    val blue_900 = Color(0xFF2A36B1)

    val blue_A100 = Color(0xFFA6BAFF)
    val blue_A200 = Color(0xFF6889FF)
    val blue_A400 = Color(0xFF4D73FF)
    val blue_A700 = Color(0xFF4D69FF)

    val light_blue_50 = Color(0xFFE1F5FE)
    val light_blue_100 = Color(0xFFB3E5FC)
    val light_blue_200 = Color(0xFF81D4FA)
    val light_blue_300 = Color(0xFF4FC3F7)
    val light_blue_400 = Color(0xFF29B6F6)
    val light_blue_500 = Color(0xFF03A9F4)
    val light_blue_600 = Color(0xFF039BE5)
    val light_blue_700 = Color(0xFF0288D1)
    val light_blue_800 = Color(0xFF0277BD)
    val light_blue_900 = Color(0xFF01579B)

    val light_blue_A100 = Color(0xFF80D8FF)
    val light_blue_A200 = Color(0xFF40C4FF)
    val light_blue_A400 = Color(0xFF00B0FF)
    val light_blue_A700 = Color(0xFF0091EA)

    val cyan_50 = Color(0xFFE0F7FA)
    val cyan_100 = Color(0xFFB2EBF2)
    val cyan_200 = Color(0xFF80DEEA)
    val cyan_300 = Color(0xFF4DD0E1)
    val cyan_400 = Color(0xFF26C6DA)
    val cyan_500 = Color(0xFF00BCD4)
    val cyan_600 = Color(0xFF00ACC1)
    val cyan_700 = Color(0xFF0097A7)
    val cyan_800 = Color(0xFF00838F)
    val cyan_900 = Color(0xFF006064)

    val cyan_A100 = Color(0xFF84FFFF)
    val cyan_A200 = Color(0xFF18FFFF)
    val cyan_A400 = Color(0xFF00E5FF)
    val cyan_A700 = Color(0xFF00B8D4)

    val teal_50 = Color(0xFFE0F2F1)
    val teal_100 = Color(0xFFB2DFDB)
    val teal_200 = Color(0xFF80CBC4)
    val teal_300 = Color(0xFF4DB6AC)
    val teal_400 = Color(0xFF26A69A)
    val teal_500 = Color(0xFF009688)
    val teal_600 = Color(0xFF00897B)
    val teal_700 = Color(0xFF00796B)
    val teal_800 = Color(0xFF00695C)
    val teal_900 = Color(0xFF004D40)
    val teal_A100 = Color(0xFFA7FFEB)
    val teal_A200 = Color(0xFF64FFDA)
    val teal_A400 = Color(0xFF1DE9B6)
    val teal_A700 = Color(0xFF00BFA5)

    val green_50 = Color(0xFFD0F8CE)
    val green_100 = Color(0xFFA3E9A4)
    val green_200 = Color(0xFF72D572)
    val green_300 = Color(0xFF42BD41)
    val green_400 = Color(0xFF2BAF2B)
    val green_500 = Color(0xFF259B24)
    val green_600 = Color(0xFF0A8F08)
    val green_700 = Color(0xFF0A7E07)
    val green_800 = Color(0xFF056F00)
    val green_900 = Color(0xFF0D5302)

    val green_A100 = Color(0xFFA2F78D)
    val green_A200 = Color(0xFF5AF158)
    val green_A400 = Color(0xFF14E715)
    val green_A700 = Color(0xFF12C700)

    val light_green_50 = Color(0xFFF1F8E9)
    val light_green_100 = Color(0xFFDCEDC8)
    val light_green_200 = Color(0xFFC5E1A5)
    val light_green_300 = Color(0xFFAED581)
    val light_green_400 = Color(0xFF9CCC65)
    val light_green_500 = Color(0xFF8BC34A)
    val light_green_600 = Color(0xFF7CB342)
    val light_green_700 = Color(0xFF689F38)
    val light_green_800 = Color(0xFF558B2F)
    val light_green_900 = Color(0xFF33691E)

    val light_green_A100 = Color(0xFFCCFF90)
    val light_green_A200 = Color(0xFFB2FF59)
    val light_green_A400 = Color(0xFF76FF03)
    val light_green_A700 = Color(0xFF64DD17)

    val lime_50 = Color(0xFFF9FBE7)
    val lime_100 = Color(0xFFF0F4C3)
    val lime_200 = Color(0xFFE6EE9C)
    val lime_300 = Color(0xFFDCE775)
    val lime_400 = Color(0xFFD4E157)
    val lime_500 = Color(0xFFCDDC39)
    val lime_600 = Color(0xFFC0CA33)
    val lime_700 = Color(0xFFAFB42B)
    val lime_800 = Color(0xFF9E9D24)
    val lime_900 = Color(0xFF827717)

    val lime_A100 = Color(0xFFF4FF81)
    val lime_A200 = Color(0xFFEEFF41)
    val lime_A400 = Color(0xFFC6FF00)
    val lime_A700 = Color(0xFFAEEA00)

    val yellow_50 = Color(0xFFFFFDE7)
    val yellow_100 = Color(0xFFFFF9C4)
    val yellow_200 = Color(0xFFFFF59D)
    val yellow_300 = Color(0xFFFFF176)
    val yellow_400 = Color(0xFFFFEE58)
    val yellow_500 = Color(0xFFFFEB3B)
    val yellow_600 = Color(0xFFFDD835)
    val yellow_700 = Color(0xFFFBC02D)
    val yellow_800 = Color(0xFFF9A825)
    val yellow_900 = Color(0xFFF57F17)

    val yellow_A100 = Color(0xFFFFFF8D)
    val yellow_A200 = Color(0xFFFFFF00)
    val yellow_A400 = Color(0xFFFFEA00)
    val yellow_A700 = Color(0xFFFFD600)

    val amber_50 = Color(0xFFFFF8E1)
    val amber_100 = Color(0xFFFFECB3)
    val amber_200 = Color(0xFFFFE082)
    val amber_300 = Color(0xFFFFD54F)
    val amber_400 = Color(0xFFFFCA28)
    val amber_500 = Color(0xFFFFC107)
    val amber_600 = Color(0xFFFFB300)
    val amber_700 = Color(0xFFFFA000)
    val amber_800 = Color(0xFFFF8F00)
    val amber_900 = Color(0xFFFF6F00)

    val amber_A100 = Color(0xFFFFE57F)
    val amber_A200 = Color(0xFFFFD740)
    val amber_A400 = Color(0xFFFFC400)
    val amber_A700 = Color(0xFFFFAB00)

    val orange_50 = Color(0xFFFFF3E0)
    val orange_100 = Color(0xFFFFE0B2)
    val orange_200 = Color(0xFFFFCC80)
    val orange_300 = Color(0xFFFFB74D)
    val orange_400 = Color(0xFFFFA726)
    val orange_500 = Color(0xFFFF9800)
    val orange_600 = Color(0xFFFB8C00)
    val orange_700 = Color(0xFFF57C00)
    val orange_800 = Color(0xFFEF6C00)
    val orange_900 = Color(0xFFE65100)

    val orange_A100 = Color(0xFFFFD180)
    val orange_A200 = Color(0xFFFFAB40)
    val orange_A400 = Color(0xFFFF9100)
    val orange_A700 = Color(0xFFFF6D00)

    val deep_orange_50 = Color(0xFFFBE9E7)
    val deep_orange_100 = Color(0xFFFFCCBC)
    val deep_orange_200 = Color(0xFFFFAB91)
    val deep_orange_300 = Color(0xFFFF8A65)
    val deep_orange_400 = Color(0xFFFF7043)
    val deep_orange_500 = Color(0xFFFF5722)
    val deep_orange_600 = Color(0xFFF4511E)
    val deep_orange_700 = Color(0xFFE64A19)
    val deep_orange_800 = Color(0xFFD84315)
    val deep_orange_900 = Color(0xFFBF360C)

    val deep_orange_A100 = Color(0xFFFF9E80)
    val deep_orange_A200 = Color(0xFFFF6E40)
    val deep_orange_A400 = Color(0xFFFF3D00)
    val deep_orange_A700 = Color(0xFFDD2C00)

    /**
     * Brown has only the numbered levels 50 through 900 and no A-prefixed entries, so a name such
     * as brown_A100 does not exist. The same holds for the grey and blue_grey groups that follow.
     */
    val brown_50 = Color(0xFFEFEBE9)
    val brown_100 = Color(0xFFD7CCC8)
    val brown_200 = Color(0xFFBCAAA4)
    val brown_300 = Color(0xFFA1887F)
    val brown_400 = Color(0xFF8D6E63)
    val brown_500 = Color(0xFF795548)
    val brown_600 = Color(0xFF6D4C41)
    val brown_700 = Color(0xFF5D4037)
    val brown_800 = Color(0xFF4E342E)
    val brown_900 = Color(0xFF3E2723)

    /**
     * In every numbered grey entry the red, green and blue bytes are equal, for example 0xFF9E9E9E
     * for grey_500. The shared byte falls as the level rises, from FA at level 50 down to 21 at
     * level 900.
     */
    val grey_50 = Color(0xFFFAFAFA)
    val grey_100 = Color(0xFFF5F5F5)
    val grey_200 = Color(0xFFEEEEEE)
    val grey_300 = Color(0xFFE0E0E0)
    val grey_400 = Color(0xFFBDBDBD)
    val grey_500 = Color(0xFF9E9E9E)
    val grey_600 = Color(0xFF757575)
    val grey_700 = Color(0xFF616161)
    val grey_800 = Color(0xFF424242)
    val grey_900 = Color(0xFF212121)

    /**
     * These two extend grey past 900 with a letter suffix instead of a new level number.
     * grey_1000b is opaque black, with all three channels 00, and grey_1000w is opaque white, with
     * all three channels FF. Both carry level 1000, so only the suffix tells them apart.
     */
    val grey_1000b = Color(0xFF000000)
    val grey_1000w = Color(0xFFFFFFFF)

    /**
     * blue_grey is the last group and, like brown and grey, has no A-prefixed entries. Unlike
     * grey, its channels differ: blue_grey_500 is 0xFF607D8B, which is red 60, green 7D and blue
     * 8B.
     */
    val blue_grey_50 = Color(0xFFECEFF1)
    val blue_grey_100 = Color(0xFFCFD8DC)
    val blue_grey_200 = Color(0xFFB0BEC5)
    val blue_grey_300 = Color(0xFF90A4AE)
    val blue_grey_400 = Color(0xFF78909C)
    val blue_grey_500 = Color(0xFF607D8B)
    val blue_grey_600 = Color(0xFF546E7A)
    val blue_grey_700 = Color(0xFF455A64)
    val blue_grey_800 = Color(0xFF37474F)
    val blue_grey_900 = Color(0xFF263238)

}
