package com.zenverex.odiavideostatus.activity

import com.a.a.p
import com.a.a.u

/**
 * Logging failures are ignored, so a lost view or download count is never retried.
 */
internal object ActionErrorListener : p.a_2 {
    override fun a(error: u) {}
}
