/*
 * Declares an empty class with no members or behaviour.
 */
package com.pelrafen.model.intellect

class BodyStub
