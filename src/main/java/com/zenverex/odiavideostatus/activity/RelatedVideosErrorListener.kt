package com.zenverex.odiavideostatus.activity

import com.a.a.p
import com.a.a.u

/**
 * Failures loading related videos are ignored, leaving the list as it was.
 */
internal class RelatedVideosErrorListener : p.a_2 {
    override fun a(error: u) {}
}
