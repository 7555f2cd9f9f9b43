/*
 * Provides three shared row-scoped button labels (close app, not now, OK). They are exposed as
 * static fields for Java callers.
 */
package com.ralretia.player.core

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

abstract class ComposableLambdas {
    companion object {
        @JvmField val defaultLambda: @Composable RowScope.() -> Unit = { ButtonLabelContent.closeApp() }
        @JvmField val secondaryLambda: @Composable RowScope.() -> Unit = { ButtonLabelContent.notNow() }
        @JvmField val tertiaryLambda: @Composable RowScope.() -> Unit = { ButtonLabelContent.ok() }
    }
}
