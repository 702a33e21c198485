/*
 * Declares one Error subclass, _1UCAssertError, as an inner class.
 */
package com.uc.util.base.assistant;

public final class Assertions {

    class _1UCAssertError extends Error {
    }
}
