/*
 * Orders smart-type containers ascending by name, with compareValues placing any null name before
 * non-null ones.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.an4.utils.AxxonNextEventSmartType

class ContainerNameComparator : Comparator<AxxonNextEventSmartType.Container> {
    override fun compare(o1: AxxonNextEventSmartType.Container, o2: AxxonNextEventSmartType.Container): Int {
        return compareValues(o1.name, o2.name)
    }
}
